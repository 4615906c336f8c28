package com.dalvevia.guanguan.View;

/**
 * Each run updates the remaining time once and does not schedule itself again.
 */
class SalesDetailInitRunnable implements Runnable {

  final SalesDetailView salesDetailView;

  SalesDetailInitRunnable(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void run() {
    this.salesDetailView.updateLeftTime();
  }
}
