/*
 * When clicked, has the sales detail view model open the studio detail; the clicked view plays no
 * part.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

class StudioDetailClickListener implements View.OnClickListener {

  final SalesDetailView salesDetailView;

  StudioDetailClickListener(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void onClick(View view) {
    this.salesDetailView.viewModel.intoStudioDetail();
  }
}
