/*
 * Holds the child views of one card row; newView finds them once and keeps the holder in the row's
 * tag, so bindData can restyle the row without further lookups.
 */
package com.dalvevia.guanguan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.View.DashLineView;

class CardListActivityViewHolder{
    final CardListActivity activity;
    public ImageView backgroundView;
    public TextView valueView;
    public View borderView;
    public DashLineView lineView;
    public TextView nameView;
    public TextView descriptionView;
    public TextView timeView;

    CardListActivityViewHolder(CardListActivity activity){
        this.activity = activity;
    }
}
