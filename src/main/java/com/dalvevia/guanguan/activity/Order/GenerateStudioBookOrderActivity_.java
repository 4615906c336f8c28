package com.dalvevia.guanguan.activity.Order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views and starts initViews() each time the content view is set.
 */
public final class GenerateStudioBookOrderActivity_ extends GenerateStudioBookOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Our notifier is swapped in so that init_ registers this listener on it. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is called after super.onCreate, so EventBus registration happens before the views
        // are bound.
        setContentView(R.layout.generate_studio_book_order_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, which rebinds the fields and runs initViews()
        // again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is looked up before initViews() runs, because initViews() uses them.
        commitButton = ((Button) hasViews.internalFindViewById(R.id.gg_generate_studio_book_order_commit_btn));
        bookFeeArea = hasViews.internalFindViewById(R.id.gg_generate_studio_book_order_book_fee_area);
        bookFeeTextView = ((TextView) hasViews.internalFindViewById(R.id.gg_generate_studio_book_order_book_fee_text));
        timeField = ((TextField) hasViews.internalFindViewById(R.id.gg_order_book_tv_time));
        distanceField = ((TextView) hasViews.internalFindViewById(R.id.gg_order_book_tv_distance));
        orderHeaderView = ((OrderHeaderView) hasViews.internalFindViewById(R.id.gg_order_book_models));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.gg_order_book_title_bar));
        initViews();
    }

    public static GenerateStudioBookOrderActivity_$IntentBuilder_ intent(Context context) {
        return new GenerateStudioBookOrderActivity_$IntentBuilder_(context);
    }

    public static GenerateStudioBookOrderActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new GenerateStudioBookOrderActivity_$IntentBuilder_(fragment);
    }

    public static GenerateStudioBookOrderActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GenerateStudioBookOrderActivity_$IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
