package com.dalvevia.guanguan.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Launch this subclass rather than WebActivity. It binds the navigation bar and web view, then
 * runs initViews.
 */
public final class WebActivity_
        extends WebActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current only while init_ and super.onCreate run. init_
        // registers the activity as a listener on it, and the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the fields and runs initViews.
        setContentView(R.layout.activity_web);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies, so replacing the content rebinds the fields and
        // calls initViews again.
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

    public static WebActivity_$IntentBuilder_ intent(Context context) {
        return new WebActivity_$IntentBuilder_(context);
    }

    public static WebActivity_$IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new WebActivity_$IntentBuilder_(supportFragment);
    }

    public static WebActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new WebActivity_$IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null. initViews runs last because it uses both fields.
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.view_navigation_bar));
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
