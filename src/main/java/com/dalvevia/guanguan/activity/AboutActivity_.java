package com.dalvevia.guanguan.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the annotated view and calls initViews whenever the content view
 * is set.
 */
public final class AboutActivity_ extends AboutActivity implements
		HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapped in so init_ registers this activity with its own notifier. The previous notifier
		// is restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after super.onCreate. The override below then binds versionField and runs initViews.
		setContentView(R.layout.activity_about);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		versionField = ((TextField) hasViews.internalFindViewById(R.id.version));
		initViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload notifies, so initViews runs again on each call.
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

	public static AboutActivity_$IntentBuilder_ intent(Fragment fragment) {
		return new AboutActivity_$IntentBuilder_(fragment);
	}

	public static AboutActivity_$IntentBuilder_ intent(Context context) {
		return new AboutActivity_$IntentBuilder_(context);
	}

	public static AboutActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
		return new AboutActivity_$IntentBuilder_(fragmentSupport);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
