/*
 * Runs animation progress backwards: input 0 gives 1 and input 1 gives 0, so for example 0.25
 * gives 0.75.
 */
package com.dalvevia.guanguan.View;

import android.view.animation.Interpolator;

class PageIndicatorInterpolator implements Interpolator {

  final PageIndicator indicator;

  PageIndicatorInterpolator(PageIndicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public float getInterpolation(float v) {
    return Math.abs(1.0f - v);
  }
}
