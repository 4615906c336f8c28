package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The fragment constructors take the context from fragment.getActivity(), so the fragment must be
 * attached when the builder is made.
 */
public class StudioDetailActivity_$IntentBuilder_
        extends ActivityIntentBuilder<StudioDetailActivity_$IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;
    private Fragment fragment_;

    public StudioDetailActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), StudioDetailActivity_.class);
        fragmentSupport_ = fragment;
    }

    public StudioDetailActivity_$IntentBuilder_(Context context) {
        super(context, StudioDetailActivity_.class);
    }

    public StudioDetailActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), StudioDetailActivity_.class);
        fragment_ = fragment;
    }

    /**
     * Starts from the support fragment first, then the framework fragment, then the activity
     * context. The support fragment path never passes lastOptions. Options only reach the fragment
     * call on API 16 and above.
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
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // dropped and a plain start is made.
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
