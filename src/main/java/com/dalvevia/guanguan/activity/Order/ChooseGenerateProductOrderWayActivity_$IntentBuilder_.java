package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds the intent for ChooseGenerateProductOrderWayActivity_. A support fragment is tried first,
 * then a framework fragment, then a plain context.
 */
public class ChooseGenerateProductOrderWayActivity_$IntentBuilder_
    extends ActivityIntentBuilder<ChooseGenerateProductOrderWayActivity_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public ChooseGenerateProductOrderWayActivity_$IntentBuilder_(Fragment fragment) {
        // The context is the fragment's host activity. The fragment is kept so the result comes
        // back to it rather than to the activity.
        super(fragment.getActivity(), ChooseGenerateProductOrderWayActivity_.class);
        fragment_ = fragment;
    }

    public ChooseGenerateProductOrderWayActivity_$IntentBuilder_(Context context) {
        super(context, ChooseGenerateProductOrderWayActivity_.class);
    }

    public ChooseGenerateProductOrderWayActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), ChooseGenerateProductOrderWayActivity_.class);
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
                        // A non-Activity context cannot get a result, so requestCode is ignored
                        // and the activity is just started.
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
