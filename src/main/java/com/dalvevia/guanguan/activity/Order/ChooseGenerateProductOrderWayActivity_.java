package com.dalvevia.guanguan.activity.Order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the annotated views and then runs initViews. The intent builders start this class.
 */
public final class ChooseGenerateProductOrderWayActivity_
    extends ChooseGenerateProductOrderWayActivity
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ChooseGenerateProductOrderWayActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new ChooseGenerateProductOrderWayActivity_$IntentBuilder_(fragment);
    }

    public static ChooseGenerateProductOrderWayActivity_$IntentBuilder_ intent(Context context) {
        return new ChooseGenerateProductOrderWayActivity_$IntentBuilder_(context);
    }

    public static ChooseGenerateProductOrderWayActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChooseGenerateProductOrderWayActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is active only during super.onCreate, so the registration in init_ goes to
        // this activity. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating triggers onViewChanged, which binds the views and calls initViews.
        setContentView(R.layout.activity_choose_generate_product_order);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies. Every call rebinds all five fields and runs
        // initViews again, which resets the listeners.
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
        // All five fields are assigned before initViews, which uses each of them.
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
        return (T) findViewById(id);
    }
}
