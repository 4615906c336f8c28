package com.dalvevia.guanguan.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.GridView;
import com.dalvevia.guanguan.View.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudioDetailActivity_
        extends StudioDetailActivity
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so init_ registers the activity as a listener on
        // it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the fields and runs initViews.
        // This runs after super.onCreate, so the EventBus registration comes first.
        setContentView(R.layout.activity_studio_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies, so replacing the content rebinds the fields and
        // runs initViews again.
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

    public static StudioDetailActivity_$IntentBuilder_ intent(Context context) {
        return new StudioDetailActivity_$IntentBuilder_(context);
    }

    public static StudioDetailActivity_$IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new StudioDetailActivity_$IntentBuilder_(supportFragment);
    }

    public static StudioDetailActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new StudioDetailActivity_$IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout. initViews must stay last
        // because it reads all of these fields.
        headerImageView = ((ImageView) hasViews.internalFindViewById(R.id.activity_studio_detail_iv_head));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.view_navigation_bar));
        expandButton = ((Button) hasViews.internalFindViewById(R.id.activity_studio_detail_btn_expand));
        relativeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_studio_detail_rl_top));
        cityView = ((TextView) hasViews.internalFindViewById(R.id.activity_studio_detail_tv_location));
        gridView = ((GridView) hasViews.internalFindViewById(R.id.activity_studio_detail_grid_view));
        headLayoutView = ((View) hasViews.internalFindViewById(R.id.activity_studio_detail_ll_header));
        tagDescriptionView = ((TextView) hasViews.internalFindViewById(R.id.activity_studio_detail_tv_label));
        wantCustomView = ((View) hasViews.internalFindViewById(R.id.activity_studio_detail_btn_want));
        scrollView = ((PullToRefreshScrollView) hasViews.internalFindViewById(R.id.activity_studio_detail_scroll_view));
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.activity_studio_detail_tv_header));
        webContainer = ((View) hasViews.internalFindViewById(R.id.activity_studio_detail_rl_web_container));
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
