/*
 * Inflates view_product_sort into this view and then binds itemContainer to its child by id. The
 * constructors register this view with its own OnViewChangedNotifier, swapping it in as the
 * current notifier only for the registration and restoring the previous one. onFinishInflate
 * inflates once and notifies the listener, which runs onViewChanged, and only then calls the
 * parent's onFinishInflate.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvevia.guanguan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductSortView_ extends ProductSortView
        implements HasViews, OnViewChangedListener {

    private boolean viewsInjected_ = false;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductSortView_(Context context) {
        super(context);
        init_();
    }

    public ProductSortView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductSortView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated a second time if onFinishInflate runs
        // again.
        if (!viewsInjected_) {
            viewsInjected_ = true;
            inflate(getContext(), R.layout.view_product_sort, this);
            viewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        itemContainer = (LinearLayout) hasViews.internalFindViewById(R.id.view_product_sort_item_container);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
