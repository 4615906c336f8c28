/*
 * Told the badge count to show for the tab at an index.
 */
package com.dalvevia.guanguan.interfaces;

public interface OnTabbarBadgeChangedListener {

    void onTabbarBadgeChanged(int index, int displayCount);
}
