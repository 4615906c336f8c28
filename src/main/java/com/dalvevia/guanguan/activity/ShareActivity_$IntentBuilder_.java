package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds intents for ShareActivity_. When a fragment is given, the result goes to that fragment's
 * onActivityResult.
 */
public class ShareActivity_$IntentBuilder_
    extends ActivityIntentBuilder<ShareActivity_$IntentBuilder_> {

  private android.support.v4.app.Fragment fragmentSupport_;
  private android.app.Fragment fragment_;

  public ShareActivity_$IntentBuilder_(Context context) {
    super(context, ShareActivity_.class);
  }

  public ShareActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
    // The fragment must be attached, since getActivity() supplies the context.
    super(fragment.getActivity(), ShareActivity_.class);
    fragmentSupport_ = fragment;
  }

  public ShareActivity_$IntentBuilder_(android.app.Fragment fragment) {
    super(fragment.getActivity(), ShareActivity_.class);
    fragment_ = fragment;
  }

  @Override
  public PostActivityStarter startForResult(int requestCode) {
    if (fragmentSupport_!= null) {
      fragmentSupport_.startActivityForResult(intent, requestCode);
    } else {
      if (fragment_ != null) {
        // The options bundle is passed only from Jelly Bean on, where that overload exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          fragment_.startActivityForResult(intent, requestCode);
        }
      } else {
        // A context that is not an Activity cannot receive a result, so the request code is
        // dropped.
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
