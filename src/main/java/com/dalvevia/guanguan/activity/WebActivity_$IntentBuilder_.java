package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The fragment constructors call fragment.getActivity() for the context, so the fragment must
 * already be attached.
 */
public class WebActivity_$IntentBuilder_
        extends ActivityIntentBuilder<WebActivity_$IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;
    private Fragment fragment_;

    public WebActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), WebActivity_.class);
        fragmentSupport_ = fragment;
    }

    public WebActivity_$IntentBuilder_(Context context) {
        super(context, WebActivity_.class);
    }

    public WebActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), WebActivity_.class);
        fragment_ = fragment;
    }

    /**
     * The support fragment wins, then the framework fragment, then the context. lastOptions is not
     * passed on the support fragment path, and below API 16 it is not passed anywhere.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_ != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot return a result, so requestCode is ignored
                    // here.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
