/*
 * Inflates view_sales_detail into this layout and then fills every @ViewById field of
 * SalesDetailView by id. Its constructors register it with a private OnViewChangedNotifier,
 * swapping that in only for the registration and restoring the previous notifier. onFinishInflate
 * inflates once and notifies, which runs onViewChanged. That method binds the views and then calls
 * onViewsReady, so listener setup in the parent sees bound views.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesDetailView_ extends SalesDetailView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the layout is inflated into this view only once.
     */
    private boolean viewsInjected_ = false;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public SalesDetailView_(Context context) {
        super(context);
        init_();
    }

    public SalesDetailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SalesDetailView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaced, which is put back right after
        // registering so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewsInjected_) {
            viewsInjected_ = true;
            inflate(getContext(), R.layout.view_sales_detail, this);
            viewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        salesPriceView = (TextView) hasViews.internalFindViewById(R.id.fragment_sales_detail_info_salesPrice);
        scrollView = (PullToRefreshScrollView) hasViews.internalFindViewById(R.id.main_pull_refresh_scrollview);
        shareButton = (ImageView) hasViews.internalFindViewById(R.id.fragment_sales_detail_collect_button);
        leftTimeView = (TextView) hasViews.internalFindViewById(R.id.fragment_sales_detail_info_leftTime);
        descriptionView = (TextView) hasViews.internalFindViewById(R.id.fragment_sales_detail_intro);
        leftNumberView = (TextView) hasViews.internalFindViewById(R.id.fragment_sales_detail_info_leftNumber);
        productNameView = (TextView) hasViews.internalFindViewById(R.id.fragment_sales_detail_info_title);
        htmlView = (WebView) hasViews.internalFindViewById(R.id.fragment_sales_detail_html);
        collectButton = (ImageView) hasViews.internalFindViewById(R.id.fragment_sales_detail_cart_button);
        imagesContainer = (LinearLayout) hasViews.internalFindViewById(R.id.fragment_sales_detail_images);
        productImage = (ImageView) hasViews.internalFindViewById(R.id.fragment_sales_detail_product_image);
        studioView = (StudioIntroductionView) hasViews.internalFindViewById(R.id.fragment_sales_detail_studio);
        buyButton = hasViews.internalFindViewById(R.id.fragment_sales_detail_studio_buy);
        oldPriceView = (TextView) hasViews.internalFindViewById(R.id.fragment_sales_detail_info_oldPrice);
        // Called last, after all fourteen fields are assigned, because initListeners uses the
        // scroll view, the cover image and the buttons.
        onViewsReady();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast relies on the caller asking for the type the layout holds; the
        // explicit casts in onViewChanged are where a mismatch would fail.
        return (T) findViewById(id);
    }
}
