package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * At most one of fragment_ and fragmentSupport_ is set, and it decides which component receives
 * the result.
 */
public class ChangeNameActivity_$IntentBuilder_
    extends ActivityIntentBuilder<ChangeNameActivity_$IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public ChangeNameActivity_$IntentBuilder_(Context context) {
        super(context, ChangeNameActivity_.class);
    }

    public ChangeNameActivity_$IntentBuilder_(Fragment fragment) {
        // The fragment must already be attached, since getActivity() supplies the context.
        super(fragment.getActivity(), ChangeNameActivity_.class);
        fragment_ = fragment;
    }

    public ChangeNameActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), ChangeNameActivity_.class);
        fragmentSupport_ = fragment;
    }

    /**
     * The order is support fragment, then platform fragment, then an Activity context. For any
     * other Context there is nothing to deliver a result to, so it starts plainly and ignores
     * requestCode.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_ != null) {
            // This path drops lastOptions.
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else if (fragment_ != null) {
            // The overloads that take an options Bundle exist only from API 16. Older devices
            // start without lastOptions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                fragment_.startActivityForResult(intent, requestCode);
            }
        } else if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
        return new PostActivityStarter(context);
    }

}
