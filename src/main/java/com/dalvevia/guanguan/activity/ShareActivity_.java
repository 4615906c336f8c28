package com.dalvevia.guanguan.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevia.guanguan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete activity to launch. It binds the container and share target views, then calls
 * initViews.
 */
public final class ShareActivity_
  extends ShareActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This activity's notifier is current while init_ registers the listener and super.onCreate
    // runs. The previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers onViewChanged, which runs initViews. This has to come after
    // super.onCreate.
    setContentView(R.layout.activity_share);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Each overload notifies so the views are rebound whichever one is used.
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
   * A missing id leaves that view null, and initViews would then throw when adding its click
   * listener.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    containerView = hasViews.internalFindViewById(R.id.containerView);
    sinaView = hasViews.internalFindViewById(R.id.sinaView);
    wechatMessageView = hasViews.internalFindViewById(R.id.wechatMessageView);
    qqView = hasViews.internalFindViewById(R.id.qqView);
    qzoneView = hasViews.internalFindViewById(R.id.qzoneView);
    wechatTimelineView = hasViews.internalFindViewById(R.id.wechatTimelineView);
    initViews();
  }

  public static ShareActivity_$IntentBuilder_ intent(Context context) {
    return new ShareActivity_$IntentBuilder_(context);
  }

  public static ShareActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ShareActivity_$IntentBuilder_(supportFragment);
  }

  public static ShareActivity_$IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ShareActivity_$IntentBuilder_(fragment);
  }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
