/*
 * Lets the user choose how to pay an order among the wechat, ali and balance fields, each a
 * TextField whose right image shows a checked or unchecked radio icon. Click listeners attached in
 * bindClickListeners, once the three fields are bound, keep payType and balanceChecked in step
 * with those icons. wechat and ali always exclude each other. setSingleChoice decides whether
 * balance excludes them too or can be combined with one of them. Callers read the outcome through
 * getPayType and isBalanceChecked.
 */
package com.dalvevia.guanguan.View.Order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The view for order's pay type
 */
@EViewGroup(R.layout.order_pay_type)
public class OrderPayType extends LinearLayout {

    @ViewById(R.id.wechat)
    protected TextField wechatView;
    @ViewById(R.id.ali)
    protected TextField aliView;
    @ViewById(R.id.balance)
    protected TextField balanceView;

    /**
     * Read at click time, so changing it takes effect on the next tap; false by default, which
     * allows combining.
     */
    boolean singleChoice; // single choice or multiple choice

    boolean balanceChecked; // if balance field is checked
    private float balance;

    /**
     * NONE stands for neither wechat nor ali nor, in single-choice mode, balance being picked.
     */
    GlobalConfig.ORDER_PAY_TYPE payType = GlobalConfig.ORDER_PAY_TYPE.WECHAT;

    public OrderPayType(Context context) {
        super(context);
    }

    public OrderPayType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderPayType(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    protected void bindClickListeners() {
        wechatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected wechat deselects it, leaving NONE; the balance
                // state is untouched.
                if (payType == GlobalConfig.ORDER_PAY_TYPE.WECHAT) {
                    wechatView.setRightImageResid(R.drawable.ic_radio_bg);
                    wechatView.refreshViews();

                    payType = GlobalConfig.ORDER_PAY_TYPE.NONE;
                } else {
                    payType = GlobalConfig.ORDER_PAY_TYPE.WECHAT;
                    wechatView.setRightImageResid(R.drawable.ic_radio_checked_bg);
                    aliView.setRightImageResid(R.drawable.ic_radio_bg);

                    wechatView.refreshViews();
                    aliView.refreshViews();
                    // For example, in single-choice mode with balance checked, a tap on wechat
                    // gives payType WECHAT and balanceChecked false.
                    if (singleChoice) {
                        balanceChecked = false;
                        balanceView.setRightImageResid(R.drawable.ic_radio_bg);
                        balanceView.refreshViews();
                    }
                }
            }
        });

        // Same logic as the wechat listener with the roles of wechat and ali swapped.
        aliView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType == GlobalConfig.ORDER_PAY_TYPE.ALI) {
                    aliView.setRightImageResid(R.drawable.ic_radio_bg);
                    aliView.refreshViews();

                    payType = GlobalConfig.ORDER_PAY_TYPE.NONE;
                } else {
                    payType = GlobalConfig.ORDER_PAY_TYPE.ALI;
                    aliView.setRightImageResid(R.drawable.ic_radio_checked_bg);
                    wechatView.setRightImageResid(R.drawable.ic_radio_bg);

                    aliView.refreshViews();
                    wechatView.refreshViews();
                    if (singleChoice) {
                        balanceChecked = false;
                        balanceView.setRightImageResid(R.drawable.ic_radio_bg);
                        balanceView.refreshViews();
                    }
                }
            }
        });

        balanceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking balance resets payType to NONE only in single-choice mode, where
                // payType was BALANCE; in multiple-choice mode a wechat or ali choice stays.
                if (balanceChecked) {
                    balanceView.setRightImageResid(R.drawable.ic_radio_bg);
                    balanceView.refreshViews();

                    balanceChecked = false;
                    if (singleChoice) {
                        payType = GlobalConfig.ORDER_PAY_TYPE.NONE;
                    }
                } else {
                    balanceChecked = true;
                    // In single-choice mode balance becomes the whole payment and both other icons
                    // are cleared; otherwise only the balance icon changes and payType keeps its
                    // value, for example WECHAT with balanceChecked true.
                    if (singleChoice) {
                        payType = GlobalConfig.ORDER_PAY_TYPE.BALANCE;
                        balanceView.setRightImageResid(R.drawable.ic_radio_checked_bg);
                        aliView.setRightImageResid(R.drawable.ic_radio_bg);
                        wechatView.setRightImageResid(R.drawable.ic_radio_bg);

                        balanceView.refreshViews();
                        aliView.refreshViews();
                        wechatView.refreshViews();
                    } else {
                        balanceView.setRightImageResid(R.drawable.ic_radio_checked_bg);
                        balanceView.refreshViews();
                    }
                }
            }
        });
    }

    public GlobalConfig.ORDER_PAY_TYPE getPayType() {
        return payType;
    }

    public boolean isBalanceChecked() {
        return this.balanceChecked;
    }

    public void setBalance(float balance) {
        this.balance = balance;

        // The float is appended in Java's default form, so 12.5f shows as ￥12.5 and 10f as ￥10.0;
        // balanceView must already be bound.
        this.balanceView.setContentText("我的余额：￥" + balance);

        this.balanceView.refreshViews();
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

}
