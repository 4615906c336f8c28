package com.dalvevia.guanguan.activity.Order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderIntroductionView;
import com.dalvevia.guanguan.View.Order.OrderStatusView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that finds and assigns the annotated views of CompleteOrderActivity and then calls its
 * initViews. Start this class through intent(), not the base class.
 */
public final class CompleteOrderActivity_
    extends CompleteOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static CompleteOrderActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new CompleteOrderActivity_$IntentBuilder_(fragment);
    }

    public static CompleteOrderActivity_$IntentBuilder_ intent(Context context) {
        return new CompleteOrderActivity_$IntentBuilder_(context);
    }

    public static CompleteOrderActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CompleteOrderActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around super.onCreate, so the registration in init_ lands on
        // this activity's own notifier. The earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after super.onCreate, so onViewChanged, and therefore initViews, runs once
        // the base onCreate is done.
        setContentView(2130968622);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must match the @ViewById ids on the base fields. A mismatch leaves a field
        // null or fails the cast.
        balancePayView = ((TextView) hasViews.internalFindViewById(2131624130));
        aliPayView = ((TextView) hasViews.internalFindViewById(2131624132));
        userInfoView = ((OrderIntroductionView) hasViews.internalFindViewById(2131624127));
        commitButton = ((Button) hasViews.internalFindViewById(2131624072));
        productView = ((OrderIntroductionView) hasViews.internalFindViewById(2131624126));
        statusView = ((OrderStatusView) hasViews.internalFindViewById(2131624118));
        wechatPayView = ((TextView) hasViews.internalFindViewById(2131624131));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(2131624069));
        headerView = ((OrderHeaderView) hasViews.internalFindViewById(2131624099));
        timeTextView = ((TextView) hasViews.internalFindViewById(2131624125));
        initViews();
    }

    /**
     * All three overloads notify, so every setContentView call reassigns the fields and runs
     * initViews again.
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

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
