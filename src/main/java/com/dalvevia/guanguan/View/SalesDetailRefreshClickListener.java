package com.dalvevia.guanguan.View;

import android.view.View;

/**
 * Clicks on the attached view call buy on the sales detail view.
 */
class SalesDetailRefreshClickListener implements View.OnClickListener {

  final SalesDetailView salesDetailView;

  SalesDetailRefreshClickListener(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void onClick(View view) {
    this.salesDetailView.buy();
  }
}
