/*
 * Subclass that inflates the order_pay_type layout into OrderPayType, binds the balance, wechat
 * and ali fields by id and then attaches the click listeners. Each constructor registers this
 * object on its own OnViewChangedNotifier, which is made current only for that call before the
 * previous one is restored, and onFinishInflate inflates and notifies.
 */
package com.dalvevia.guanguan.View.Order;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderPayType_ extends OrderPayType
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public OrderPayType_(Context context) {
        super(context);
        init_();
    }

    public OrderPayType_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrderPayType_(Context context, AttributeSet attrs, int defStyle) {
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
        // Prevents a second inflation, and so a duplicate set of child views, if onFinishInflate
        // runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.order_pay_type, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        balanceView = (TextField) hasViews.internalFindViewById(R.id.balance);
        wechatView = (TextField) hasViews.internalFindViewById(R.id.wechat);
        aliView = (TextField) hasViews.internalFindViewById(R.id.ali);
        // The listeners refer to all three fields, so they are attached only after the fields are
        // assigned here.
        bindClickListeners();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
