/*
 * Passes a click straight to the sales detail view's buy method; the clicked view plays no part.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

class SalesDetailBuyClickListener implements View.OnClickListener {

  final SalesDetailView salesDetailView;

  SalesDetailBuyClickListener(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void onClick(View view) {
    this.salesDetailView.buy();
  }
}
