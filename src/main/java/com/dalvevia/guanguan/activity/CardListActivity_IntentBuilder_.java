package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds and starts the intent for CardListActivity_ from a framework fragment, a support fragment
 * or a plain context.
 */
public class CardListActivity_IntentBuilder_
    extends ActivityIntentBuilder<CardListActivity_IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public CardListActivity_IntentBuilder_(android.app.Fragment fragment) {
        super(fragment.getActivity(), com.dalvevia.guanguan.activity.CardListActivity_ .class);
        fragment_ = fragment;
    }

    public CardListActivity_IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), com.dalvevia.guanguan.activity.CardListActivity_ .class);
        fragmentSupport_ = fragment;
    }

    public CardListActivity_IntentBuilder_(Context context) {
        super(context, com.dalvevia.guanguan.activity.CardListActivity_ .class);
    }

    /**
     * The support fragment is checked first, then the framework fragment, then the context, so the
     * result returns to the caller that made the builder.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_ != null) {
                // The overload taking an options bundle needs API 16 or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                // Only an Activity context can get a result back. Other contexts start the
                // activity without requestCode.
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
