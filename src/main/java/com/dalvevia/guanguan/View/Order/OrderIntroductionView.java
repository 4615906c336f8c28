/*
 * Shows an introduction text with a hint, set up from XML attributes: the text, a hint that is
 * either a drawable or a string, and a gravity code. readAttributes stores those values in fields
 * at construction. After the content and hint views are bound, setup copies the values onto them
 * through applyIntroduction. setIntroductionString later replaces only the text.
 */
package com.dalvevia.guanguan.View.Order;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The introduction view in the order screen
 */
@EViewGroup(R.layout.order_introduction)
public class OrderIntroductionView extends RelativeLayout {
    @ViewById(R.id.content)
    protected TextView contentView;
    @ViewById(R.id.hint)
    protected TextView hintView;

    private String introduction;
    private String hint;
    private int drawableRes;
    /**
     * Gravity code from XML: 1 means left, 2 center and 3 right; 0, the default when the attribute
     * is unset, or any other value leaves the TextView's own gravity.
     */
    private int gravity;

    public OrderIntroductionView(Context context) {
        super(context);
    }

    public OrderIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);

    }

    public OrderIntroductionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyIntroduction() {
        this.contentView.setText(introduction);
        if (gravity == 1) {
            this.contentView.setGravity(Gravity.LEFT);
        } else if (gravity == 2) {
            this.contentView.setGravity(Gravity.CENTER);
        } else if (gravity == 3) {
            this.contentView.setGravity(Gravity.RIGHT);
        }


        // the hint attribute is either a drawable resource or a text
        if (TextUtils.isEmpty(hint)) {
            // The drawable goes to the left of the hint text; when neither form was given,
            // drawableRes is 0, which sets no drawable.
            this.hintView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        } else {
            this.hintView.setText(hint);
        }
    }

    @AfterViews
    protected void setup() {
        this.applyIntroduction();
    }

    /**
     * The hint attribute is read first as a drawable resource, and only when that gives 0 is it read as
     * text, so XML never sets both hint and drawableRes.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderIntroductionView);
            this.introduction = typedArray.getString(R.styleable.OrderIntroductionView_introduction);
            // getResourceId gives 0 when the attribute holds a plain string rather than a
            // reference, so a drawable reference fills drawableRes and leaves hint null, while
            // plain text gives 0 and is then read as the hint.
            this.drawableRes = typedArray.getResourceId(R.styleable.OrderIntroductionView_introductionHint, 0);
            if (drawableRes == 0) {
                this.hint = typedArray.getString(R.styleable.OrderIntroductionView_introductionHint);
            }
            this.gravity = typedArray.getInt(R.styleable.OrderIntroductionView_introductionGravity, 0);
            // The TypedArray must be recycled after use, so every value is copied into a field
            // before this call.
            typedArray.recycle();
        }
    }

    public void setIntroductionString(String introduction) {
        // The stored field is updated too, so a later applyIntroduction shows the new text;
        // contentView must already be bound.
        this.introduction = introduction;
        this.contentView.setText(introduction);
    }
}
