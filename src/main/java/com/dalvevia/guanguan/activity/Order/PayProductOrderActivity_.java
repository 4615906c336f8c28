package com.dalvevia.guanguan.activity.Order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderIntroductionView;
import com.dalvevia.guanguan.View.Order.OrderPayType;
import com.dalvevia.guanguan.View.Order.OrderStatusView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayProductOrderActivity_
        extends PayProductOrderActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance. It calls onViewChanged whenever the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ and super.onCreate run, so the listener
        // registers here. The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so EventBus registration in the parent happens before
        // initViews runs.
        setContentView(R.layout.activity_pay_product);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Runs after every setContentView. Fields are looked up again, and initViews runs again:
     * listeners are reset and the balance reloads.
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

    @Override
    public void setContentView(int layoutResID) {
        // super first, so findViewById in onViewChanged sees the new layout.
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
     * Intent builders for launching this screen. Fragment variants route startForResult through
     * that fragment.
     */
    public static PayProductOrderActivity_$IntentBuilder_ intent(Context context) {
        return new PayProductOrderActivity_$IntentBuilder_(context);
    }

    public static PayProductOrderActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PayProductOrderActivity_$IntentBuilder_(supportFragment);
    }

    public static PayProductOrderActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new PayProductOrderActivity_$IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
