/*
 * Passes a click straight to the sales detail view's collect method; the clicked view plays no
 * part.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

class SalesDetailCollectClickListener implements View.OnClickListener {

  final SalesDetailView salesDetailView;

  SalesDetailCollectClickListener(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void onClick(View view) {
    this.salesDetailView.collect();
  }
}
