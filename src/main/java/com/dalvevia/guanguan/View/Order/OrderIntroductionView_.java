/*
 * Subclass that inflates the order_introduction layout into OrderIntroductionView, binds
 * contentView and hintView by id and then runs setup, so the attribute values reach the views.
 * Each constructor registers this object on its own OnViewChangedNotifier, which is made current
 * only for that call before the previous one is restored. onFinishInflate drives the sequence.
 */
package com.dalvevia.guanguan.View.Order;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderIntroductionView_ extends OrderIntroductionView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public OrderIntroductionView_(Context context) {
        super(context);
        init_();
    }

    public OrderIntroductionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderIntroductionView_(Context context, AttributeSet attrs, int defStyle) {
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
        // Guards against inflating the layout twice if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.order_introduction, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentView = (TextView) hasViews.internalFindViewById(R.id.content);
        hintView = (TextView) hasViews.internalFindViewById(R.id.hint);
        // setup runs only after both fields are assigned, since applyIntroduction writes to both;
        // the attribute values were already read in the parent constructor.
        setup();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
