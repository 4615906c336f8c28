/*
 * When clicked, asks the sales detail view's view model to show the image at the URL fixed when
 * this listener was built.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

class ImageUrlClickListener implements View.OnClickListener {

  final SalesDetailView salesDetailView;
  final String url;

  ImageUrlClickListener(SalesDetailView salesDetailView, String url) {
    this.salesDetailView = salesDetailView;
    this.url = url;
  }

  @Override
  public void onClick(View view) {
    this.salesDetailView.viewModel.showImageWithUrl(this.url);
  }
}
