/*
 * Installs its own OnViewChangedNotifier while the superclass onCreate runs, so registration lands
 * on it, then restores the previous notifier and sets the layout. Each setContentView overload
 * then notifies that notifier, which leads to onViewChanged. There both views are looked up and
 * assigned before initViews runs, so initViews can rely on them.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the annotated views and calls initViews whenever the content view
 * is set.
 */
public final class AddressListActivity_ extends AddressListActivity implements
		HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap has to wrap init_ so that registerOnViewChangedListener records this activity
		// on this instance's notifier. Restoring the previous notifier afterwards leaves whatever
		// notifier was current before untouched.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_address_list);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both fields are assigned before initViews runs because initViews uses navigationBar and
		// listView straight away.
		navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.address_list_navigation_bar));
		listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.address_list_view));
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
