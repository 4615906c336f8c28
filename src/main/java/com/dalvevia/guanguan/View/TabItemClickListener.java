/*
 * Click listener tied to one tab index of a TabView; a click stores that index with setSelectIndex
 * and then calls updateSelection, in that order.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

/**
 * Click listener for the tab view
 */
class TabItemClickListener implements View.OnClickListener {

    final TabView tabView;
    final int index;

    TabItemClickListener(final TabView tabView, final int index) {
        this.tabView = tabView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        tabView.setSelectIndex(index);
        tabView.updateSelection();
    }
}
