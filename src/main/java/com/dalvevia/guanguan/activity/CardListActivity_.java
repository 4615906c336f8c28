package com.dalvevia.guanguan.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.SegmentControl;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardListActivity_ extends CardListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static CardListActivity_IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CardListActivity_IntentBuilder_(fragment);
    }

    public static CardListActivity_IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new CardListActivity_IntentBuilder_(fragment);
    }

    public static CardListActivity_IntentBuilder_ intent(Context context) {
        return new CardListActivity_IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the notifier in around super.onCreate so init_ registers this activity on its own
        // notifier, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so EventBus registration in
        // CardListActivity.onCreate comes before the views and initViews.
        setContentView(R.layout.activity_mycards);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant rebinds the fields and runs initViews again.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the two annotated fields are bound here; the lists and the pager are found in
        // initViews.
        segmentControl = ((SegmentControl) hasViews.internalFindViewById(R.id.clipsegment_segment_control));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.card_navigation_bar));
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
