/*
 * Calls the sales detail view's left-time update each time it runs. Any repetition must come from
 * whoever schedules it.
 */
package com.dalvevia.guanguan.View;

class SalesDetailLeftTimeRunnable implements Runnable {

  final SalesDetailView salesDetailView;

  SalesDetailLeftTimeRunnable(SalesDetailView salesDetailView) {
    this.salesDetailView = salesDetailView;
  }

  @Override
  public void run() {
    this.salesDetailView.updateLeftTime();
  }
}
