/*
 * Toggles a tapped row in the list view's selected positions and then refreshes the adapter. A
 * maxSelectCount of 1 makes the selection single-choice. A larger positive count caps how many
 * rows can be held, and zero or less means no cap.
 */
package com.dalvevia.guanguan.View;

import android.view.View;
import android.widget.AdapterView;

class ButtonListItemClickListener implements AdapterView.OnItemClickListener {

  final ButtonListView listView;

  ButtonListItemClickListener(ButtonListView listView) {
    this.listView = listView;
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (this.listView.selectedPositions.contains(position)) {
      // Removes at the index that indexOf returns, so the entry equal to position is the one that
      // goes, not whatever sits at index position.
      this.listView.selectedPositions.remove(this.listView.selectedPositions.indexOf(position));
    } else {
      if (this.listView.maxSelectCount > 0) {
        if (this.listView.maxSelectCount == 1) {
          // Single-choice mode drops the old pick before the new one is added, so at most one
          // position is ever held.
          this.listView.selectedPositions.clear();
        } else if (this.listView.selectedPositions.size() >= this.listView.maxSelectCount) {
          // At the cap, a new row is refused and the adapter is not refreshed. For example, with a
          // cap of 2 and rows 5 and 2 held, tapping 7 changes nothing.
          return;
        }
      }
      this.listView.selectedPositions.add(position);
    }
    this.listView.adapter.notifyDataSetChanged();
  }
}
