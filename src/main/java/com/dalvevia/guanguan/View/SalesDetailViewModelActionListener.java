/*
 * When any view model action completes, re-reads the collected flag from the view model and sets
 * it on the sales detail view, whatever the action code or message. Action starts change nothing.
 */
package com.dalvevia.guanguan.View;

import com.dalvevia.guanguan.interfaces.ViewModelActionListener;

class SalesDetailViewModelActionListener implements ViewModelActionListener {

  final SalesDetailView salesDetailView;

  SalesDetailViewModelActionListener(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void onViewModelActionComplte(int action, String msg) {
    this.salesDetailView.setCollected(this.salesDetailView.viewModel.getIsCollected());
  }

  @Override
  public void onViewModelActionStart(int action) {

  }
}
