/*
 * Callback that receives the index of a tapped product sort item.
 */
package com.dalvevia.guanguan.View;

public interface OnProductSortItemClickListener {

  public void onProductSortItemClick(int position);
}
