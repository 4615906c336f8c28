package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds the intent for HomeActivity_ and starts it from a context, a framework fragment or a
 * support fragment, so a result goes back to whichever one started it.
 */
public class HomeActivity_$IntentBuilder_
    extends ActivityIntentBuilder<HomeActivity_$IntentBuilder_>
{

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public HomeActivity_$IntentBuilder_(Context context) {
        super(context, HomeActivity_.class);
    }

    public HomeActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), HomeActivity_.class);
        fragment_ = fragment;
    }

    public HomeActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), HomeActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        // Order of choice: support fragment, then framework fragment, then the context. Options
        // are passed only on API 16 and above. A context that is not an activity cannot receive a
        // result, so it only starts the activity.
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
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
