/*
 * Told which view changed its selected index, and the new index.
 */
package com.dalvevia.guanguan.interfaces;

import android.view.View;

public interface OnSelectIndexChangedListener {

    void onSelectIndexChanged(View view, int index);
}
