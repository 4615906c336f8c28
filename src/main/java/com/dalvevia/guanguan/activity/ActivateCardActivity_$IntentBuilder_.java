package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public class ActivateCardActivity_$IntentBuilder_ extends ActivityIntentBuilder<ActivateCardActivity_$IntentBuilder_> {
	private Fragment fragment_;
	private android.support.v4.app.Fragment fragmentSupport_;

	public ActivateCardActivity_$IntentBuilder_(Fragment fragment) {
		// The fragment must be attached, because its activity serves as the context.
		super(fragment.getActivity(), ActivateCardActivity_.class);
		fragment_ = fragment;
	}

	public ActivateCardActivity_$IntentBuilder_(Context context) {
		super(context, ActivateCardActivity_.class);
	}

	public ActivateCardActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
		super(fragment.getActivity(), ActivateCardActivity_.class);
		fragmentSupport_ = fragment;
	}

	@Override
	public PostActivityStarter startForResult(int requestCode) {
		// The support fragment takes the result first, then the platform fragment, then the
		// context.
		if (fragmentSupport_!= null) {
			fragmentSupport_.startActivityForResult(intent, requestCode);
		} else {
			if (fragment_!= null) {
				// The options bundle goes only to the API 16 overloads, which accept it.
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
