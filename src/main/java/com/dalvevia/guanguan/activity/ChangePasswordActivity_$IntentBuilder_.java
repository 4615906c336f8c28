package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * At most one fragment field is set, and it chooses who receives the result.
 */
public class ChangePasswordActivity_$IntentBuilder_
    extends ActivityIntentBuilder<ChangePasswordActivity_$IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public ChangePasswordActivity_$IntentBuilder_(Context context) {
        super(context, ChangePasswordActivity_.class);
    }

    public ChangePasswordActivity_$IntentBuilder_(Fragment fragment) {
        // The fragment must be attached, because getActivity() supplies the context.
        super(fragment.getActivity(), ChangePasswordActivity_.class);
        fragment_ = fragment;
    }

    public ChangePasswordActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), ChangePasswordActivity_.class);
        fragmentSupport_ = fragment;
    }

    /**
     * The order is support fragment, then platform fragment, then an Activity context. Any other
     * Context starts without a result and ignores requestCode.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_ != null) {
            // The support fragment path ignores lastOptions.
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else if (fragment_ != null) {
            // Options overloads exist only from API 16, so earlier devices drop lastOptions.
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
