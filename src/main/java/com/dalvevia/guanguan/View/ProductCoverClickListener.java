/*
 * When clicked, reads the product cover URL from the sales detail view model and has the same view
 * model show that image.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

class ProductCoverClickListener implements View.OnClickListener {

  final SalesDetailView salesDetailView;

  ProductCoverClickListener(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void onClick(View view) {
    this.salesDetailView.viewModel.showImageWithUrl(this.salesDetailView.viewModel.getProductCover());
  }
}
