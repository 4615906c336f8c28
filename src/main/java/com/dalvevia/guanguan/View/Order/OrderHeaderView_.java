/*
 * Subclass that fills OrderHeaderView with content: it inflates the order_header layout into
 * itself and then looks up the icon, title, subtitle and note views by id. Each constructor
 * registers this object as a listener on its own OnViewChangedNotifier, making that notifier the
 * current one only for the registration and then restoring the previous one. onFinishInflate
 * inflates and notifies, which calls onViewChanged to assign the fields; the parent's bind is
 * usable only after this.
 */
package com.dalvevia.guanguan.View.Order;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderHeaderView_ extends OrderHeaderView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public OrderHeaderView_(Context context) {
        super(context);
        init_();
    }

    public OrderHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated a second time if onFinishInflate runs
        // again, which would add a duplicate set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.order_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        note = (TextView) hasViews.internalFindViewById(R.id.note);
        subtitle = (TextView) hasViews.internalFindViewById(R.id.subtitle);
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
