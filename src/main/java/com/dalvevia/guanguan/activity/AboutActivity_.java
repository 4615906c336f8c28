/*
 * Subclass of the about screen that binds its version field and offers intent builders to launch
 * it. onCreate makes its own notifier current so that init_ registers this activity there. It then
 * sets the layout, which fires that notifier, so onViewChanged looks up the field and runs
 * initViews. Every setContentView overload notifies again, so replacing the content rebinds the
 * field and reruns initViews. The nested builder starts the activity for a result through
 * whichever support fragment, framework fragment or context it was built from.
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

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_ extends AboutActivity implements
		HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The instance notifier is current only while init_ registers this listener and the
		// superclass onCreate runs. The previous notifier is then restored, so later registrations
		// elsewhere do not land here.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This still reaches onViewChanged after the restore, because each setContentView override
		// calls onViewChangedNotifier_ directly.
		setContentView(R.layout.activity_about);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The cast is unchecked, so the layout's view with this id must be a TextField or a
		// ClassCastException is thrown.
		versionField = ((TextField) hasViews.internalFindViewById(R.id.version));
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

	public static IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
		return new IntentBuilder_(fragmentSupport);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), AboutActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(Context context) {
			super(context, AboutActivity_.class);
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), AboutActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The support fragment is tried first, then the framework fragment, then the context.
			// An options bundle is passed only on Jelly Bean and later for framework fragments and
			// plain contexts. A context that is not an Activity cannot receive a result, so the
			// activity is only started.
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
