package com.dalvevia.guanguan.View;

import android.view.View;

/**
 * Clicks on the attached view call share on the sales detail view.
 */
class SalesDetailShareClickListener implements View.OnClickListener {

  final SalesDetailView salesDetailView;

  SalesDetailShareClickListener(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void onClick(View view) {
    this.salesDetailView.share();
  }
}
