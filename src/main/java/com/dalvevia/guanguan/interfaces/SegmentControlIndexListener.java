/*
 * Told which SegmentControl changed its selected index, and the new index.
 */
package com.dalvevia.guanguan.interfaces;

import com.dalvevia.guanguan.View.SegmentControl;

public interface SegmentControlIndexListener {

    void onSegmentControlIndexChanged(SegmentControl control, int index);
}
