package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Starts PayBookProductFeeActivity_ from a context, a framework fragment or a support fragment, so
 * a result returns to whichever one started it.
 */
public class PayBookProductFeeActivity_$IntentBuilder_
    extends ActivityIntentBuilder<PayBookProductFeeActivity_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public PayBookProductFeeActivity_$IntentBuilder_(Context context) {
        super(context, PayBookProductFeeActivity_.class);
    }

    public PayBookProductFeeActivity_$IntentBuilder_(Fragment fragment) {
        // The fragment's activity serves as the context. The fragment is kept so that
        // startForResult can route through it.
        super(fragment.getActivity(), PayBookProductFeeActivity_.class);
        fragment_ = fragment;
    }

    public PayBookProductFeeActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), PayBookProductFeeActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        // The support fragment is tried first, then the framework fragment, then the context, so
        // the result reaches the fragment's onActivityResult.
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                // The overload that takes a Bundle exists only from Jelly Bean on, so older
                // versions drop lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is ignored
                    // here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }
        return new PostActivityStarter(context);
    }

}
