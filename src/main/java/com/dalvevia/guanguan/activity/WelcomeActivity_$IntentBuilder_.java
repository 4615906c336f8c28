package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds the intent for WelcomeActivity_. Starts it from a support fragment first, then a
 * framework fragment, then a plain context.
 */
public class WelcomeActivity_$IntentBuilder_
    extends ActivityIntentBuilder<WelcomeActivity_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public WelcomeActivity_$IntentBuilder_(Fragment fragment) {
        // The context is the fragment's host activity. The fragment is kept so the result is
        // delivered to it.
        super(fragment.getActivity(), WelcomeActivity_.class);
        fragment_ = fragment;
    }

    public WelcomeActivity_$IntentBuilder_(Context context) {
        super(context, WelcomeActivity_.class);
    }

    public WelcomeActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), WelcomeActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            // The options bundle is not passed on the support-fragment path.
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                // The options overload exists only from Jelly Bean on. Older versions drop
                // lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // ignored.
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
