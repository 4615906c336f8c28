package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public class AboutActivity_$IntentBuilder_ extends ActivityIntentBuilder<AboutActivity_$IntentBuilder_> {
	private Fragment fragment_;
	private android.support.v4.app.Fragment fragmentSupport_;

	public AboutActivity_$IntentBuilder_(Fragment fragment) {
		// The fragment must be attached, because its activity is used as the context.
		super(fragment.getActivity(), AboutActivity_.class);
		fragment_ = fragment;
	}

	public AboutActivity_$IntentBuilder_(Context context) {
		super(context, AboutActivity_.class);
	}

	public AboutActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
		super(fragment.getActivity(), AboutActivity_.class);
		fragmentSupport_ = fragment;
	}

	@Override
	public PostActivityStarter startForResult(int requestCode) {
		// Results go to the support fragment first, then the platform fragment, then the context.
		if (fragmentSupport_!= null) {
			fragmentSupport_.startActivityForResult(intent, requestCode);
		} else {
			if (fragment_!= null) {
				// The options bundle is passed only from API 16, where the overloads taking it
				// exist.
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
