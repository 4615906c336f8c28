package com.dalvevia.guanguan.activity.Order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the book order layout's views into the parent's fields and runs initViews
 * once a content view is set.
 */
public final class GenerateProductBookOrderActivity_
    extends GenerateProductBookOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ attaches to whichever notifier is current, so this
        // instance's notifier is swapped in first and the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view fires onViewChanged, so view fields are filled only after
        // super.onCreate has returned.
        setContentView(R.layout.book_order_layout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the expected widget type; a layout with another view type under
        // these ids fails here with a ClassCastException.
        timeField = ((TextField) hasViews.internalFindViewById(R.id.timeField));
        realityField = ((TextField) hasViews.internalFindViewById(R.id.realityPayField));
        orderHeaderView = ((OrderHeaderView) hasViews.internalFindViewById(R.id.orderHeaderView));
        commitButton = ((Button) hasViews.internalFindViewById(R.id.commitButton));
        customFeeField = ((TextField) hasViews.internalFindViewById(R.id.customFeeField));
        cardField = ((TextField) hasViews.internalFindViewById(R.id.cardField));
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content view rebinds the fields
        // and runs initViews again.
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

    public static GenerateProductBookOrderActivity_$IntentBuilder_ intent(Context context) {
        return new GenerateProductBookOrderActivity_$IntentBuilder_(context);
    }

    public static GenerateProductBookOrderActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GenerateProductBookOrderActivity_$IntentBuilder_(supportFragment);
    }

    public static GenerateProductBookOrderActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new GenerateProductBookOrderActivity_$IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
