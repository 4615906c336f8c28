package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Intent builder for PayProductOrderActivity_. It remembers the launching fragment so results go
 * back to it.
 */
public class PayProductOrderActivity_$IntentBuilder_
        extends ActivityIntentBuilder<PayProductOrderActivity_$IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public PayProductOrderActivity_$IntentBuilder_(Context context) {
        super(context, PayProductOrderActivity_.class);
    }

    public PayProductOrderActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        // getActivity() returns null when the fragment is detached. Build only from an attached
        // fragment.
        super(fragment.getActivity(), PayProductOrderActivity_.class);
        fragmentSupport_ = fragment;
    }

    public PayProductOrderActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), PayProductOrderActivity_.class);
        fragment_ = fragment;
    }

    /**
     * A support fragment wins over a platform fragment, which wins over the plain context. Options
     * go along only on JELLY_BEAN or later, and never on the support fragment path.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_ != null) {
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
                    // A context that is not an Activity cannot receive results, so requestCode is
                    // ignored.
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
