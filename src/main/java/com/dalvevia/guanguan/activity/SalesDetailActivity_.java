/*
 * Wires SalesDetailActivity's view field through the AndroidAnnotations notifier. onCreate
 * registers this activity as the listener and then sets the layout. Every setContentView variant
 * sends a notification, and onViewChanged then looks up the sales detail view and runs initViews,
 * so initViews runs again after each content change.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.SalesDetailView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the annotated views and calls initViews whenever the content view
 * is set.
 */
public final class SalesDetailActivity_ extends SalesDetailActivity implements
		HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This instance's notifier is current only while super.onCreate runs, so the registration
		// in init_ lands in it; the previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Must follow the registration, because it triggers onViewChanged, which fills
		// salesDetailView before initViews uses it.
		setContentView(R.layout.activity_sales_detail);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		salesDetailView = ((SalesDetailView) hasViews.internalFindViewById(R.id.sales_detail_view));
		initViews();
	}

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
