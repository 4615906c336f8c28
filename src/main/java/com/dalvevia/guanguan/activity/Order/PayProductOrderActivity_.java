/*
 * Extends PayProductOrderActivity so that its view fields are filled from activity_pay_product and
 * its initViews runs once they are set. It also supplies builders that launch it. onCreate
 * registers this instance as listener on its own notifier while super.onCreate runs, so the
 * parent's EventBus registration happens before any view work; it then inflates the layout. The
 * setContentView overrides fire the notifier, and onViewChanged assigns the eight fields before
 * calling initViews. IntentBuilder_ starts the activity from a support fragment, a platform
 * fragment or a context, in that order of preference.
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

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderIntroductionView;
import com.dalvevia.guanguan.View.Order.OrderPayType;
import com.dalvevia.guanguan.View.Order.OrderStatusView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayProductOrderActivity_
        extends PayProductOrderActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds onViewChanged as its listener and is fired after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made current only around init_ and super.onCreate, so the listener registration binds to
        // this instance. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which triggers onViewChanged. initViews then reads the
        // intent's view model.
        setContentView(R.layout.activity_pay_product);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All eight fields are set before initViews, which uses them at once. An id absent from the
     * layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        commitButton = ((Button) hasViews.internalFindViewById(R.id.commitButton));
        multipayButton = ((Button) hasViews.internalFindViewById(R.id.multipayButton));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.navigationBar));
        userInfoView = ((OrderIntroductionView) hasViews.internalFindViewById(R.id.userInfoView));
        statusView = ((OrderStatusView) hasViews.internalFindViewById(R.id.statusView));
        payTypeView = ((OrderPayType) hasViews.internalFindViewById(R.id.payTypeView));
        orderHeaderView = ((OrderHeaderView) hasViews.internalFindViewById(R.id.orderHeaderView));
        productIntroductionView = ((OrderIntroductionView) hasViews.internalFindViewById(R.id.productIntroductionView));
        initViews();
    }

    /**
     * Each overload notifies only after the new content is in place. Calling setContentView again
     * reruns initViews and with it loadBalance.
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
     * The overload chosen picks the object that startForResult launches from.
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
     * The cast is unchecked; a wrong expected type fails where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayProductOrderActivity_.class);
        }

        /**
         * The fragment's host activity becomes the Intent's context, and the fragment is kept so
         * that it receives the result.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayProductOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PayProductOrderActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Falls back from support fragment to platform fragment to an Activity context. A context
         * that is not an Activity can only call startActivity, so requestCode is ignored. Options
         * are passed only from API 16 (JELLY_BEAN), where the Bundle overloads exist.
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
