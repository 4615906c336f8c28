/*
 * Subclass of SettingsActivity that drives the AndroidAnnotations lifecycle. onCreate sets the
 * layout, and each setContentView variant notifies a per-instance notifier. The resulting
 * onViewChanged fills the view fields and then calls initViews. Static intent builders start this
 * subclass from a Context, a support Fragment or a platform Fragment.
 */
package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_
  extends SettingsActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Notifier owned by this instance. onCreate makes it current only while init_ and the parent
   * onCreate run, so this activity registers as a listener on its own notifier.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The order matters. This notifier is installed, init_ registers this activity on it, the
    // parent onCreate subscribes to EventBus, and the previous notifier is restored. Only then
    // does setContentView trigger onViewChanged, so initViews runs after the parent's onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_settings);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Each overload notifies after the parent call, so the views already exist when onViewChanged
   * looks them up.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Assigns every view field by id, then calls initViews last because it dereferences those
   * fields.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    passwordField = ((TextField) hasViews.internalFindViewById(R.id.passwordField));
    clearCacheField = ((TextField) hasViews.internalFindViewById(R.id.clearCacheField));
    headArea = ((TextField) hasViews.internalFindViewById(R.id.headArea));
    supportField = ((TextField) hasViews.internalFindViewById(R.id.supportField));
    navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.navigationBar));
    aboutField = ((TextField) hasViews.internalFindViewById(R.id.aboutField));
    headImageView = ((ImageView) hasViews.internalFindViewById(R.id.headImageView));
    logoutField = ((TextField) hasViews.internalFindViewById(R.id.logoutField));
    feedbackField = ((TextField) hasViews.internalFindViewById(R.id.feedbackField));
    nameField = ((TextField) hasViews.internalFindViewById(R.id.nameField));
    initViews();
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static IntentBuilder_ intent(android.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

    /**
     * The cast is unchecked and takes the type the caller assigns to; a view of another class
     * fails with ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

      private android.support.v4.app.Fragment fragmentSupport_;
      private android.app.Fragment fragment_;

      public IntentBuilder_(Context context) {
        super(context, SettingsActivity_.class);
      }

      public IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), SettingsActivity_.class);
        fragmentSupport_ = fragment;
      }

      public IntentBuilder_(android.app.Fragment fragment) {
        super(fragment.getActivity(), SettingsActivity_.class);
        fragment_ = fragment;
      }

      /**
       * Picks a launcher in order: support fragment, platform fragment, then an Activity context.
       * The support-fragment path drops lastOptions, and the platform fragment passes them only
       * from API 16 (JELLY_BEAN). A non-Activity context falls back to startActivity, which
       * delivers no result.
       */
      @Override
      public PostActivityStarter startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
          fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
          if (fragment_ != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
              fragment_.startActivityForResult(intent, requestCode);
            }
          } else {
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
}
