package com.dalvevia.guanguan.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.StudioIntroductionView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

        public final class ProductDetailActivity_ extends com.dalvevia.guanguan.activity.ProductDetailActivity implements HasViews, OnViewChangedListener {
            private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

            private void init_(Bundle savedInstanceState) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }

            @Override // android.app.Activity
            public void onCreate(Bundle savedInstanceState) {
                OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
                init_(savedInstanceState);
                super.onCreate(savedInstanceState);
                OnViewChangedNotifier.replaceNotifier(previousNotifier);
                setContentView(R.layout.activity_product_detail);
            }

            @Override // android.app.Activity
            public void setContentView(int layoutResID) {
                super.setContentView(layoutResID);
                this.onViewChangedNotifier_.notifyViewChanged(this);
            }

            @Override // android.app.Activity
            public void setContentView(View view) {
                super.setContentView(view);
                this.onViewChangedNotifier_.notifyViewChanged(this);
            }

            @Override // android.app.Activity
            public void setContentView(View view, ViewGroup.LayoutParams params) {
                super.setContentView(view, params);
                this.onViewChangedNotifier_.notifyViewChanged(this);
            }

            @Override
            public void onViewChanged(HasViews hasViews) {
                this.actionView = hasViews.internalFindViewById(R.id.action_view);
                this.scrollView = (PullToRefreshScrollView) hasViews.internalFindViewById(R.id.content_view);
                this.publicImageArea = (LinearLayout) hasViews.internalFindViewById(R.id.public_image_area);
                this.buyImageView = (ImageView) hasViews.internalFindViewById(R.id.buy);
                this.collectImageView = (ImageView) hasViews.internalFindViewById(R.id.collect);
                this.coverImageView = (ImageView) hasViews.internalFindViewById(R.id.cover);
                this.nameTextView = (TextView) hasViews.internalFindViewById(R.id.name);
                this.descriptionView = (TextView) hasViews.internalFindViewById(R.id.description);
                this.studioIntroductionView = (StudioIntroductionView) hasViews.internalFindViewById(R.id.introduction_view);
                this.shareImageView = (ImageView) hasViews.internalFindViewById(R.id.share);
                this.webView = (WebView) hasViews.internalFindViewById(R.id.viewpager);
                this.priceView = (TextView) hasViews.internalFindViewById(R.id.price);
                this.back = hasViews.internalFindViewById(R.id.back);
                initViews();
            }

            public static ProductDetailActivity_$IntentBuilder_ intent(Context context) {
                return new ProductDetailActivity_$IntentBuilder_(context);
            }

            public static ProductDetailActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
                return new ProductDetailActivity_$IntentBuilder_(supportFragment);
            }

            public static ProductDetailActivity_$IntentBuilder_ intent(Fragment fragment) {
                return new ProductDetailActivity_$IntentBuilder_(fragment);
            }
        

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
