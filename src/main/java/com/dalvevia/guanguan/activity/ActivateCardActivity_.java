/*
 * Subclass of the card activation screen that binds its code field, password field and confirm
 * button, and offers intent builders to launch it. onCreate makes its own notifier current so that
 * init_ registers this activity there. It then sets the layout, firing that notifier, so
 * onViewChanged finds the three views before running initViews. Every setContentView overload
 * notifies again, which rebinds the fields and reattaches the click listener. The nested builder
 * starts the activity for a result from a support fragment, a framework fragment or a context.
 */
package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivateCardActivity_ extends ActivateCardActivity
		implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The instance notifier is current only while init_ registers this listener and the
		// superclass onCreate runs, after which the previous notifier is put back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This fires onViewChanged even after the restore, because the setContentView overrides
		// notify onViewChangedNotifier_ directly.
		setContentView(R.layout.activity_activate_card);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// All three lookups must succeed before initViews runs, since initViews attaches a
		// listener to commit and doCommit reads both text fields.
		cardField = ((TextField) hasViews.internalFindViewById(R.id.card));
		passwordField = ((TextField) hasViews.internalFindViewById(R.id.password));
		commit = ((Button) hasViews.internalFindViewById(R.id.confirm));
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

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(
			android.support.v4.app.Fragment fragmentSupport) {
		return new IntentBuilder_(fragmentSupport);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The generic return lets each caller pick the view type without writing a cast; a wrong
		// type fails only where the result is assigned.
		return (T) findViewById(id);
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ActivateCardActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(Context context) {
			super(context, ActivateCardActivity_.class);
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), ActivateCardActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// A support fragment takes priority, then a framework fragment, then the context.
			// lastOptions is used only on Jelly Bean and later, except on the ActivityCompat path.
			// A context that is not an Activity just starts the activity without getting a result
			// back.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						fragment_.startActivityForResult(intent, requestCode, this.lastOptions);
					} else {
						fragment_.startActivityForResult(intent, requestCode);
					}
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
							context.startActivity(intent, lastOptions);
						} else {
							context.startActivity(intent);
						}
					}
				}
			}
			return new PostActivityStarter(context);
		}
	}
}
