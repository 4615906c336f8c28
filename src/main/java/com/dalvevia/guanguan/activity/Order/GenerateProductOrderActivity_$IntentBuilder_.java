package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds the intent for GenerateProductOrderActivity_; the constructor used decides which
 * component starts it.
 */
public class GenerateProductOrderActivity_$IntentBuilder_
    extends ActivityIntentBuilder<GenerateProductOrderActivity_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public GenerateProductOrderActivity_$IntentBuilder_(Context context) {
        super(context, GenerateProductOrderActivity_.class);
    }

    public GenerateProductOrderActivity_$IntentBuilder_(Fragment fragment) {
        // The fragment's host activity becomes the context, so the fragment must be attached when
        // the builder is created.
        super(fragment.getActivity(), GenerateProductOrderActivity_.class);
        fragment_ = fragment;
    }

    public GenerateProductOrderActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), GenerateProductOrderActivity_.class);
        fragmentSupport_ = fragment;
    }

    /**
     * Start order is support fragment, then platform fragment, then an activity context; a result
     * comes back only through those three paths.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                // The overload taking options exists only from Jelly Bean on; earlier versions
                // start without lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A plain context cannot receive a result, so requestCode is dropped here.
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
