/*
 * Extends PayMultiActivity so that its view fields are filled from the activity_pay_multi layout
 * and its initViews runs once those fields are set. It also offers builders that launch this
 * activity. onCreate makes this instance's notifier current while it registers itself as listener,
 * then inflates the layout. Every setContentView overload then fires the notifier, which calls
 * onViewChanged; that method assigns the fourteen view fields through internalFindViewById before
 * calling initViews. IntentBuilder_ launches the activity from whichever support fragment,
 * platform fragment or context it was built with.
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
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderIntroductionView;
import com.dalvevia.guanguan.View.Order.OrderPayType;
import com.dalvevia.guanguan.View.Order.OrderStatusView;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayMultiActivity_
        extends PayMultiActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: init_ registers onViewChanged on it, and each setContentView override
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier current and returns the previous one, so the
        // registration in init_ lands on this instance's notifier. The previous notifier is
        // restored as soon as super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate goes through the overridden setContentView below, which
        // triggers onViewChanged and so initViews.
        setContentView(R.layout.activity_pay_multi);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Looks up every view field by id before calling initViews, so initViews can use them. An id
     * missing from the layout leaves its field null, and a view of a different class fails the
     * cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        payTypeView = ((OrderPayType) hasViews.internalFindViewById(R.id.payTypeView));
        needPayTitle = ((TextView) hasViews.internalFindViewById(R.id.needPayTitle));
        timeView = ((TextView) hasViews.internalFindViewById(R.id.timeView));
        priceTitle = ((TextView) hasViews.internalFindViewById(R.id.priceTitle));
        commitButton = ((Button) hasViews.internalFindViewById(R.id.commitButton));
        productInfoView = ((OrderIntroductionView) hasViews.internalFindViewById(R.id.productIntroductionView));
        priceContent = ((TextField) hasViews.internalFindViewById(R.id.priceContent));
        leftPayTitle = ((TextView) hasViews.internalFindViewById(R.id.leftPayTitle));
        userInfoView = ((OrderIntroductionView) hasViews.internalFindViewById(R.id.userInfoView));
        leftPayContent = ((TextField) hasViews.internalFindViewById(R.id.leftPayContent));
        callButton = ((ImageView) hasViews.internalFindViewById(R.id.callButton));
        needPayContent = ((TextField) hasViews.internalFindViewById(R.id.needPayContent));
        statusView = ((OrderStatusView) hasViews.internalFindViewById(R.id.statusView));
        orderHeaderView = ((OrderHeaderView) hasViews.internalFindViewById(R.id.orderHeaderView));
        initViews();
    }

    /**
     * Each overload notifies only after the superclass has set the content, so the lookups in
     * onViewChanged see the new view tree. Every call therefore reruns initViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Entry points for launching this activity; the overload chosen decides which object
     * startForResult later uses to start it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Unchecked cast: the type is taken from the caller's expected type, so a mismatch shows up as
     * a ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Holds at most one of the two fragment fields, set by the matching constructor.
     * startForResult tests them in order and falls back to the context.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayMultiActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the Intent's context and keeps the fragment so that
         * the result is delivered to it.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayMultiActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PayMultiActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context. A
         * context that is not an Activity can only call startActivity, so requestCode is dropped
         * and no result comes back. Options are passed only on API 16 (JELLY_BEAN) and up, where
         * the Bundle overloads exist.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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
}
