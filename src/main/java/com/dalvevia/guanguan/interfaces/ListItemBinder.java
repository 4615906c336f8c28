package com.dalvevia.guanguan.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * Creates and fills the cells of an ItemListAdapter.
 */
public interface ListItemBinder {

    View newView(int position, View convertView, ViewGroup parent);

    void bindData(int position, View view, ViewGroup parent);
}
