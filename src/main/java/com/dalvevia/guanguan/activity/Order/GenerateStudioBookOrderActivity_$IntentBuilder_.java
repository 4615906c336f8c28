package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds the intent for GenerateStudioBookOrderActivity_ and launches it from a context, a
 * framework fragment or a support fragment.
 */
public class GenerateStudioBookOrderActivity_$IntentBuilder_
    extends ActivityIntentBuilder<GenerateStudioBookOrderActivity_$IntentBuilder_>
{

    private android.support.v4.app.Fragment fragmentSupport;
    private Fragment fragment;

    public GenerateStudioBookOrderActivity_$IntentBuilder_(Context context) {
        super(context, GenerateStudioBookOrderActivity_.class);
    }

    public GenerateStudioBookOrderActivity_$IntentBuilder_(Fragment fragment) {
        // The fragment's host activity serves as the context, and the fragment is kept so that
        // results are delivered to it.
        super(fragment.getActivity(), com.dalvevia.guanguan.activity.Order.GenerateStudioBookOrderActivity_.class);
        this.fragment = fragment;
    }

    public GenerateStudioBookOrderActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), com.dalvevia.guanguan.activity.Order.GenerateStudioBookOrderActivity_.class);
        fragmentSupport = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        // A support fragment takes precedence, then a framework fragment, then the context.
        if (fragmentSupport!= null) {
            fragmentSupport.startActivityForResult(intent, requestCode);
        } else {
            if (fragment!= null) {
                // The overload that takes an options Bundle needs JELLY_BEAN or later. On older
                // versions the options are not passed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the activity is started
                    // plainly and the requestCode is unused.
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
