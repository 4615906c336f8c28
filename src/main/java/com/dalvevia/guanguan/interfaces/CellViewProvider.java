package com.dalvevia.guanguan.interfaces;

/**
 * A ListItemBinder whose cells come in several view types.
 */
public interface CellViewProvider extends ListItemBinder {

    int viewTypeAtPosition(int position);
}
