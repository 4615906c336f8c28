package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds and starts the intent for AvailableCardListActivity_ from a framework fragment, a support
 * fragment or a plain context.
 */
public class AvailableCardListActivity_IntentBuilder_
    extends ActivityIntentBuilder<AvailableCardListActivity_IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public AvailableCardListActivity_IntentBuilder_(android.app.Fragment fragment) {
        super(fragment.getActivity(), com.dalvevia.guanguan.activity.AvailableCardListActivity_ .class);
        fragment_ = fragment;
    }

    public AvailableCardListActivity_IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), com.dalvevia.guanguan.activity.AvailableCardListActivity_ .class);
        fragmentSupport_ = fragment;
    }

    public AvailableCardListActivity_IntentBuilder_(Context context) {
        super(context, com.dalvevia.guanguan.activity.AvailableCardListActivity_ .class);
    }

    /**
     * Preference order is support fragment, then framework fragment, then context, so the result
     * is delivered to the fragment that made the builder.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            // This path does not pass lastOptions.
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_ != null) {
                // The overload taking an options bundle exists only from Jelly Bean (API 16).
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
