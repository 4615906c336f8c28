/*
 * Shows a horizontally scrolling row of sort items built from a title list, each a SortItemView
 * sized to a share of the screen width. Two copies of the titles are kept: originalTitles as
 * given, and displayedTitles, where updateTitle may swap in one replacement label. selectedIndex
 * and expandedIndex decide how each item is styled. Every change rebuilds all items with fresh
 * click listeners that carry their index. itemContainer must be bound before any method that
 * rebuilds is called.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_product_sort)
public class ProductSortView extends HorizontalScrollView {
    @ViewById(R.id.view_product_sort_item_container)
    protected LinearLayout itemContainer;

    private ArrayList<String> originalTitles = new ArrayList<String>();
    private ArrayList<String> displayedTitles = new ArrayList<String>();
    private int selectedIndex = -1;
    private int expandedIndex = -1;
    private boolean expanded;

    OnProductSortItemClickListener listener;

    public ProductSortView(Context context) {
        super(context);
    }

    public ProductSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void rebuildItems() {
        if (displayedTitles == null || displayedTitles.size() == 0) {
            return;
        }

        int titleCount = displayedTitles.size();
        itemContainer.removeAllViews();

        int maxCount = 4;
        // At most four items share the screen width and the rest are reached by scrolling.
        // Example: a 1080 px screen gives 360 px each for 3 titles and 270 px each for 6.
        int itemWidth = ScreenAdapter.getScreenWidth() / ((titleCount <= maxCount) ? titleCount : maxCount);
        for (int i = 0; i < titleCount; i++) {
            String title = displayedTitles.get(i);

            SortItemView sortItemView = new SortItemView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);

            sortItemView.setTitle(title);
            sortItemView.setLayoutParams(lp);

            // An expanded item is drawn selected and expanded; while any item is expanded no other
            // item shows as selected, otherwise only selectedIndex does.
            if (isItemExpanded(i)) {
                sortItemView.setIsSelected(true);
                sortItemView.setIsExpanded(true);
            } else {
                if (expandedIndex == -1) {
                    sortItemView.setIsSelected(selectedIndex == i);
                } else {
                    sortItemView.setIsSelected(false);
                }
                sortItemView.setIsExpanded(false);
            }

            sortItemView.setOnClickListener(new ProductSortItemClickListener(this, i));

            itemContainer.addView(sortItemView);
        }
    }

    public void updateTitle(String title, int index) {
        if (originalTitles == null || index < 0 || index >= originalTitles.size()) {
            return;
        }

        // Starts again from originalTitles, so only one replaced label shows at a time: for [A, B,
        // C], updateTitle("X", 1) gives [A, X, C], and a later updateTitle("Y", 2) gives [A, B,
        // Y].
        displayedTitles.clear();
        displayedTitles.addAll(originalTitles);

        displayedTitles.set(index, title);
        selectedIndex = index;

        rebuildItems();
    }

    public void setTitles(List<String> titles) {
        originalTitles.clear();
        displayedTitles.clear();

        originalTitles.addAll(titles);
        displayedTitles.addAll(titles);
        // A new title list drops any selection or expansion.
        selectedIndex = -1;
        expandedIndex = -1;

        rebuildItems();
    }

    public void setExpanded(boolean expanded, int index) {
        this.expanded = expanded;
        // Collapsing clears the index to -1, which lets selectedIndex show again on the next
        // rebuild.
        this.expandedIndex = (expanded) ? index : -1;
        rebuildItems();
    }

    public boolean isItemExpanded(int index) {
        return (expandedIndex == index) && expanded;
    }

    public void setListener(OnProductSortItemClickListener listener) {
        this.listener = listener;
    }
}
