package com.dalvevia.guanguan.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the address field and confirm button, then calls initViews
 * whenever the content view is set.
 */
public final class AddAddressActivity_ extends AddAddressActivity implements
		HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapped in so init_ registers this activity with its own notifier. The previous notifier
		// comes back after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after super.onCreate. The override below then binds both fields and runs initViews.
		setContentView(R.layout.activity_add_address);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		addressField = ((TextField) hasViews.internalFindViewById(R.id.address));
		commitButton = ((Button) hasViews.internalFindViewById(R.id.confirm));
		initViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView overload notifies, so every call rebinds the views and reruns
		// initViews.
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

	public static AddAddressActivity_$IntentBuilder_ intent(Fragment fragment) {
		return new AddAddressActivity_$IntentBuilder_(fragment);
	}

	public static AddAddressActivity_$IntentBuilder_ intent(Context context) {
		return new AddAddressActivity_$IntentBuilder_(context);
	}

	public static AddAddressActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
		return new AddAddressActivity_$IntentBuilder_(fragmentSupport);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
