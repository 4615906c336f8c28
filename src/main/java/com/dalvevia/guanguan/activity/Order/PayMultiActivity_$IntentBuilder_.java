package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Intent builder for PayMultiActivity_. It keeps the launching fragment, if any, so startForResult
 * can route through it.
 */
public class PayMultiActivity_$IntentBuilder_
        extends ActivityIntentBuilder<PayMultiActivity_$IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public PayMultiActivity_$IntentBuilder_(Context context) {
        super(context, PayMultiActivity_.class);
    }

    public PayMultiActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        // getActivity() is null for a detached fragment, so only pass an attached one.
        super(fragment.getActivity(), PayMultiActivity_.class);
        fragmentSupport_ = fragment;
    }

    public PayMultiActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), PayMultiActivity_.class);
        fragment_ = fragment;
    }

    /**
     * Tried in this order: support fragment, platform fragment, then context. lastOptions is
     * passed only on JELLY_BEAN and later, where the options overloads exist. The support fragment
     * path never passes it.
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
                    // A non-Activity context cannot get a result back, so requestCode is dropped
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
