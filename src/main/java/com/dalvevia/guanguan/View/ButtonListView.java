/*
 * Shows a grid of text buttons, one per option string, through an ItemListAdapter that calls back
 * into this view's newView and bindData. Callers set the options, then call refresh, which clears
 * the selection and sets the adapter's item count. Positions in selectedPositions are drawn
 * blue-gray and the rest gray. Clicks go to a ButtonListItemClickListener that receives this view.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;

import java.util.ArrayList;

public class ButtonListView extends GridView implements ListItemBinder {
    /**
     * Holds adapter positions. getSelectedPositions returns this same list, so callers see and
     * share later changes to it.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    ItemListAdapter adapter;
    int maxSelectCount;

    //only select the first item when the options count is 1
    private boolean selectIfOnyOneChoise;
    private ArrayList<String> options;

    public ButtonListView(Context context) {
        super(context);
        init();
    }

    public ButtonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(GridView.AUTO_FIT);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER);
        setColumnWidth(getResources().getDimensionPixelOffset(R.dimen.buttonsize));
        setScrollContainer(false);
        setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.buttonspace));
        setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.buttonverticalspace));

        // The adapter starts with zero items, so nothing shows until refresh runs after
        // setOptions.
        adapter = new ItemListAdapter(0, this);
        setAdapter(adapter);

        // OnItemClick
        setOnItemClickListener(new ButtonListItemClickListener(this));

    }

    /**
     * Does nothing while options is null. Otherwise every earlier selection is lost. With the
     * one-choice flag set and a single option, position 0 starts selected.
     */
    public void refresh() {
        if (options != null) {
            selectedPositions.clear();
            if (selectIfOnyOneChoise && options != null && options.size() == 1) {
                selectedPositions.add(0);
            }

            // This count decides how many positions the adapter asks bindData to fill.
            adapter.setCount(options.size());
        }
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public void bindData(int position, View view, ViewGroup parentViewGroup) {
        // Positions beyond the current list are left unbound. That can happen if the options are
        // replaced by a shorter list without calling refresh.
        if (position < options.size()) {
            TextView textView = (TextView) view.findViewById(R.id.titleTextView);
            textView.setText(options.get(position));
            // set selected
            if (selectedPositions.contains(position)) {
                textView.setBackgroundResource(R.drawable.custom_button_blue_gray);
            } else {
                textView.setBackgroundResource(R.drawable.custom_button_gray);
            }
        }
    }

    @Override
    public View newView(int position, View convertView, ViewGroup parentViewGroup) {
        // Recycled views are returned as they are; bindData then overwrites their text and
        // background.
        if (convertView == null) {
            return LayoutInflater.from(getContext()).inflate(R.layout.listview_item_button, null);
        }

        return convertView;
    }

    // setters
    public void setMaxSelectCount(int maxCount) {
        this.maxSelectCount = maxCount;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setSelectIfOnyOneChoise(boolean selectIfOnyOneChoise) {
        this.selectIfOnyOneChoise = selectIfOnyOneChoise;
    }
}
