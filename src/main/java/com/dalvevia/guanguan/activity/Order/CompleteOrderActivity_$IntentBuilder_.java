package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds the intent for CompleteOrderActivity_ and starts it from the fragment or context it was
 * created with.
 */
public class CompleteOrderActivity_$IntentBuilder_
    extends ActivityIntentBuilder<CompleteOrderActivity_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public CompleteOrderActivity_$IntentBuilder_(Fragment fragment) {
        // Use this only while the fragment is attached, because getActivity() returns null
        // otherwise.
        super(fragment.getActivity(), CompleteOrderActivity_.class);
        fragment_ = fragment;
    }

    public CompleteOrderActivity_$IntentBuilder_(Context context) {
        super(context, CompleteOrderActivity_.class);
    }

    public CompleteOrderActivity_$IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
        super(supportFragment.getActivity(), CompleteOrderActivity_.class);
        fragmentSupport_ = supportFragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        // A support fragment takes precedence and receives the result. lastOptions is not passed
        // on this path.
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_ != null) {
                // The overload that takes an options bundle exists only from Jelly Bean on. Older
                // devices lose lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                // A context that is not an Activity cannot get a result back, so requestCode is
                // dropped there.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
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
