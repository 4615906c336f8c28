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
                this.actionView = hasViews.findViewById(R.id.action_view);
                this.scrollView = (PullToRefreshScrollView) hasViews.findViewById(R.id.content_view);
                this.publicImageArea = (LinearLayout) hasViews.findViewById(R.id.public_image_area);
                this.buyImageView = (ImageView) hasViews.findViewById(R.id.buy);
                this.collectImageView = (ImageView) hasViews.findViewById(R.id.collect);
                this.coverImageView = (ImageView) hasViews.findViewById(R.id.cover);
                this.nameTextView = (TextView) hasViews.findViewById(R.id.name);
                this.descriptionView = (TextView) hasViews.findViewById(R.id.description);
                this.studioIntroductionView = (StudioIntroductionView) hasViews.findViewById(R.id.introduction_view);
                this.shareImageView = (ImageView) hasViews.findViewById(R.id.share);
                this.webView = (WebView) hasViews.findViewById(R.id.viewpager);
                this.priceView = (TextView) hasViews.findViewById(R.id.price);
                this.back = hasViews.findViewById(R.id.back);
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
        }
