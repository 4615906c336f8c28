/*
 * Binds the views that the parent activity declares and hands it control once they exist. onCreate
 * puts this instance's notifier in place only while super.onCreate registers listeners, then
 * restores the old one and sets the layout. Every setContentView overload notifies listeners,
 * which leads to onViewChanged: it fills the five view fields by id and then calls initViews. The
 * nested IntentBuilder_ launches this screen from a Context, a platform Fragment or a support
 * Fragment.
 */
package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseGenerateProductOrderWayActivity_
    extends ChooseGenerateProductOrderWayActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * This notifier belongs to this instance. Listeners registered on it get onViewChanged each
     * time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registers with whichever notifier is current at the static level. onCreate makes that this
     * instance's notifier, so this call must stay between the two replaceNotifier calls.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the previous one. The
        // previous one is put back after super.onCreate, so later registrations go where they went
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored. The override below sends the notification, so
        // views are bound and initViews runs here, inside onCreate.
        setContentView(R.layout.activity_choose_generate_product_order);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call notifies, so setting content again re-binds the fields and re-runs initViews.
        // That re-reads the intent and re-attaches all listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five ids must exist in the layout, or the matching field is null when initViews uses
        // it.
        productButton = ((Button) hasViews.internalFindViewById(R.id.activity_choose_generate_order_way_phone_book));
        closeButton = ((ImageView) hasViews.internalFindViewById(R.id.activity_choose_generate_order_way_close_imageview));
        locationTextView = ((TextView) hasViews.internalFindViewById(R.id.activity_choose_generate_order_way_location_textview));
        containerView = hasViews.internalFindViewById(R.id.base_activity_container_view);
        bookButton = ((Button) hasViews.internalFindViewById(R.id.activity_choose_generate_order_way_common_book));
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails only at the caller's own cast.
        return (T) findViewById(id);
    }

    /**
     * Holds the intent that targets this class, plus the fragment that should launch it, if any,
     * so a result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * The fragment must be attached, because getActivity supplies the context for the intent.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChooseGenerateProductOrderWayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, ChooseGenerateProductOrderWayActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseGenerateProductOrderWayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // Returns a wrapper around the context for follow-up calls after the launch.
            return new PostActivityStarter(context);
        }

    }
}
