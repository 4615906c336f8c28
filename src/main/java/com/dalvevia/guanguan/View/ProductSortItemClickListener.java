/*
 * Forwards a click to the sort view's listener with the position fixed at construction. The
 * listener is read at click time, so one set after this was built still gets the call.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

class ProductSortItemClickListener implements View.OnClickListener {

  final ProductSortView productSortView;
  final int position;

  ProductSortItemClickListener(ProductSortView productSortView, int position) {
    this.productSortView = productSortView;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    // With no listener set, the click is dropped.
    if (this.productSortView.listener != null) {
      this.productSortView.listener.onProductSortItemClick(this.position);
    }
  }
}
