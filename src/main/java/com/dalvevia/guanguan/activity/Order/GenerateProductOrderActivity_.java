package com.dalvevia.guanguan.activity.Order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.ButtonListView;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the product order layout's views into the parent's fields and runs initViews
 * once a content view is set.
 */
public final class GenerateProductOrderActivity_
    extends GenerateProductOrderActivity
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
        // Setting the content view fires onViewChanged, so initViews runs after super.onCreate,
        // after the EventBus registration in the parent.
        setContentView(R.layout.generate_product_order_layout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the expected widget type; a layout with another view type under
        // these ids fails here with a ClassCastException.
        colorButtonList = ((ButtonListView) hasViews.internalFindViewById(R.id.colorButtonList));
        commitButton = ((Button) hasViews.internalFindViewById(R.id.commitButton));
        phoneField = ((TextField) hasViews.internalFindViewById(R.id.phoneField));
        cardField = ((TextField) hasViews.internalFindViewById(R.id.cardField));
        realityPayField = ((TextField) hasViews.internalFindViewById(R.id.realityPayField));
        addressField = ((TextField) hasViews.internalFindViewById(R.id.addressField));
        sizeButtonList = ((ButtonListView) hasViews.internalFindViewById(R.id.sizeButtonList));
        orderHeaderView = ((OrderHeaderView) hasViews.internalFindViewById(R.id.orderHeaderView));
        nameField = ((TextField) hasViews.internalFindViewById(R.id.nameField));
        sizeImageView = ((ImageView) hasViews.internalFindViewById(R.id.sizeImageView));
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content view rebinds the fields
        // and runs initViews again, re-reading the intent's view model.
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

    public static GenerateProductOrderActivity_$IntentBuilder_ intent(Context context) {
        return new GenerateProductOrderActivity_$IntentBuilder_(context);
    }

    public static GenerateProductOrderActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GenerateProductOrderActivity_$IntentBuilder_(supportFragment);
    }

    public static GenerateProductOrderActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new GenerateProductOrderActivity_$IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
