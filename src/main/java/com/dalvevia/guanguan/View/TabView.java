/*
 * Horizontal tab bar that lays out a list of TabItemView objects at equal widths, keeps one
 * selected index and tells a listener whenever that index is set. setItemList replaces the
 * children and then selects index 0. setSelectIndex marks the matching tab selected and all other
 * tabs unselected before notifying.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvevia.guanguan.interfaces.OnSelectIndexChangedListener;

import java.util.ArrayList;

public class TabView extends LinearLayout {

  private ArrayList<TabItemView> items = null;
  private int selectedIndex = 0;
  private OnSelectIndexChangedListener selectIndexChangedListener = null;

  public TabView(Context context) {
    super(context);
  }

  public TabView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void layoutItems() {
    if (this.items == null || this.items.size() == 0) {
      return;
    }

    int count = this.items.size();
    // The weight sum equals the tab count and each tab weighs 1, so for example 4 tabs get a
    // quarter of the width each.
    this.setWeightSum(count);

    for (int i = 0; i < count; i++) {
      TabItemView item = this.items.get(i);
      // Each tab gets a TabItemClickListener carrying its index, which replaces any click listener
      // it had before.
      item.setClickListener(new TabItemClickListener(this, i));

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT
      );
      params.weight = 1;
      item.setLayoutParams(params);

      this.addView(item);
    }

    // Selecting index 0 also notifies the listener, so every non-empty setItemList reports a
    // selection of 0. An empty or null list returns earlier and skips this.
    this.setSelectIndex(0);
  }

  /**
   * Requires items to be set, and the index is not range-checked. For example, with 3 tabs and
   * index 1, tabs 0 and 2 get false and tab 1 gets true; an index outside the list leaves every
   * tab unselected.
   */
  final void updateSelection() {
    int count = this.items.size();

    for (int i = 0; i < count; i++) {
      TabItemView item = this.items.get(i);
      if (i == this.selectedIndex) {
        item.setIsSelect(true);
      } else {
        item.setIsSelect(false);
      }
    }
  }

  private void notifySelectIndexChanged() {
    if (this.selectIndexChangedListener != null) {
      this.selectIndexChangedListener.onSelectIndexChanged(this, this.selectedIndex);
    }
  }

  public void setBadgeAtIndex(int index, int count) {
    // A missing list or an index outside it is ignored.
    if (this.items == null || index < 0 || index >= this.items.size()) {
      return;
    }

    TabItemView item = this.items.get(index);
    item.setBadgeCount(count);
  }

  public void setItemList(ArrayList<TabItemView> itemList) {
    // Earlier tabs go first, so the new list alone fills the bar.
    this.removeAllViews();
    // The list is kept by reference, so later changes to it affect updateSelection and
    // setBadgeAtIndex but are not laid out again.
    this.items = itemList;

    this.layoutItems();
  }

  public void setSelectIndex(int index) {
    // The listener is called even when the index is unchanged.
    this.selectedIndex = index;
    this. updateSelection();
    this.notifySelectIndexChanged();
  }

  public void setSelectIndexChangedListener(OnSelectIndexChangedListener selectIndexChangedListener) {
    this.selectIndexChangedListener = selectIndexChangedListener;
  }
}
