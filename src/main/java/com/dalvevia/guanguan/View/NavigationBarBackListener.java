/*
 * When clicked, finishes the activity that holds the navigation bar. The bar's context must be an
 * Activity, or the cast throws ClassCastException.
 */
package com.dalvevia.guanguan.View;

import android.app.Activity;
import android.view.View;

class NavigationBarBackListener implements View.OnClickListener {

  final NavigationBar navigationBar;

  NavigationBarBackListener(NavigationBar navigationBar) {
    this.navigationBar = navigationBar;
  }

  @Override
  public void onClick(View view) {
    ((Activity)this.navigationBar.getContext()).finish();
  }
}
