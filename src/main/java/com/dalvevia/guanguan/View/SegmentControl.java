/*
 * Shows a row of equal-width tabs built from a title list, each inflated from an item layout with
 * a title, an indicator bar and a badge. One index is current: its title uses the highlight color
 * and its indicator is visible, while all others use the normal color with the indicator hidden. A
 * tap on another tab changes the index and notifies the listener, but setting the index in code
 * does not. Text size and colors come from XML attributes in the two-argument constructor or from
 * the setters.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.interfaces.SegmentControlIndexListener;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_segment_control)
public class SegmentControl extends LinearLayout implements View.OnClickListener {
    @ViewById(R.id.view_product_sort_item_container)
    protected LinearLayout itemContainer;

    private ArrayList<String> titles;
    /**
     * Tracks the tab views this control added, in title order, so clicks map back to an index and
     * a rebuild removes only these children.
     */
    private ArrayList<View> itemViews = new ArrayList<View>();
    private int currentIndex;

    /**
     * Pixel size, applied with COMPLEX_UNIT_PX since getDimensionPixelSize already converts to
     * pixels.
     */
    private int textSize;
    private int textColor;
    private int textHighlightColor;
    private int indicatorColor;

    private SegmentControlIndexListener listener;

    public SegmentControl(Context context) {
        super(context);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces all tabs and resets the selection to 0 without notifying the listener. A null or
     * empty title list leaves the existing tabs as they are.
     */
    private void rebuildItems() {
        if (titles == null || titles.size() == 0) {
            return;
        }

        for (View itemView : itemViews) {
            itemContainer.removeView(itemView);
        }
        itemViews.clear();
        // A weight sum equal to the tab count, with weight 1 per tab, gives each tab an equal
        // share of the width.
        itemContainer.setWeightSum(titles.size());

        for (String title : titles) {
            // Inflated without a parent, so the layout params are set explicitly below.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_segment_control_item, null);

            TextView titleView = (TextView) itemView.findViewById(R.id.view_segment_control_item_title);
            View indicatorView = itemView.findViewById(R.id.view_segment_control_item_indicator);

            titleView.setText(title);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setTextColor(textColor);
            indicatorView.setBackgroundColor(indicatorColor);
            indicatorView.setVisibility(View.INVISIBLE);

            itemViews.add(itemView);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            itemView.setLayoutParams(layoutParams);

            itemContainer.addView(itemView);

            itemView.setOnClickListener(this);
        }

        setCurrentIndex(0);
    }

    private void updateSelection() {
        // An index past the last tab leaves the current styling unchanged, though the index itself
        // is already stored.
        if (itemViews == null || currentIndex >= itemViews.size()) {
            return;
        }

        int itemCount = itemViews.size();
        for (int i = 0; i < itemCount; i++) {
            View itemView = itemViews.get(i);

            TextView titleView = (TextView) itemView.findViewById(R.id.view_segment_control_item_title);
            View indicatorView = itemView.findViewById(R.id.view_segment_control_item_indicator);

            if (i == currentIndex) {
                titleView.setTextColor(textHighlightColor);
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(textColor);
                indicatorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setBadgeVisible(int badge, int index) {
        if (itemViews != null && index < itemViews.size()) {
            View itemView = itemViews.get(index);
            View badgeView = itemView.findViewById(R.id.view_segment_control_item_badge);
            // Any positive badge count shows the badge; zero or less removes it from layout with
            // GONE.
            if (badge > 0) {
                badgeView.setVisibility(VISIBLE);
            } else {
                badgeView.setVisibility(GONE);
            }
        }
    }

    /**
     * Fallbacks come from app resources: the big font size, and black for text, highlight and
     * indicator colors.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);

        textSize = typedArray.getDimensionPixelSize(R.styleable.SegmentControl_segmentTextSize, getResources().getDimensionPixelOffset(R.dimen.font_size_big));
        textColor = typedArray.getColor(R.styleable.SegmentControl_segmentTextColor, getResources().getColor(R.color.font_black));
        textHighlightColor = typedArray.getColor(R.styleable.SegmentControl_segmentTextHighlightColor, getResources().getColor(R.color.font_black));
        indicatorColor = typedArray.getColor(R.styleable.SegmentControl_segmentIndicatorColor, getResources().getColor(R.color.font_black));

        typedArray.recycle();
    }

    @Override
    public void onClick(View view) {
        // A view not in the list gives -1, which setCurrentIndex turns into 0. Tapping the current
        // tab does nothing.
        int index = itemViews.indexOf(view);
        if (index != currentIndex) {
            setCurrentIndex(index);
            if (listener != null) {
                listener.onSegmentControlIndexChanged(this, currentIndex);
            }
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Negative indexes are clamped to 0.
        if (this.currentIndex < 0) {
            this.currentIndex = 0;
        }
        updateSelection();
    }

    /**
     * The style setters only store a value. Indicator color and text size apply at the next
     * setTitleList, and text colors at the next selection change.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setOnSegmentControlIndexChangedListener(SegmentControlIndexListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextHighlightColor(int textHighlightColor) {
        this.textHighlightColor = textHighlightColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitleList(ArrayList<String> titleList) {
        // Keeps the caller's list itself rather than a copy, then rebuilds.
        this.titles = titleList;
        rebuildItems();
    }
}
