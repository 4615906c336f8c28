/*
 * Reloads the sales detail view model's data for both pull directions of the pull-to-refresh
 * scroll view. Pulling down and pulling up therefore start the same reload.
 */
package com.dalvevia.guanguan.View;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SalesDetailPullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

  final SalesDetailView salesDetailView;

  SalesDetailPullToRefreshListener(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    this.salesDetailView.viewModel.loadData();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    this.salesDetailView.viewModel.loadData();
  }
}
