/*
 * Sort header item made of a title and a small triangle, inflated from view_sort_item in every
 * constructor. Selection colors both parts theme red instead of dark gray, and expansion sets
 * which way the triangle points. The stored fields only mirror the last values set; the child
 * views hold what is shown.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

public class SortItemView extends LinearLayout {

  private String title;
  private boolean selected;
  private boolean expanded;

  protected TextView titleView;

  protected TriangleView triangleView;

  public SortItemView(Context context) {
    super(context);

    this.initViews();
  }

  public SortItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.initViews();
  }

  public SortItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.initViews();
  }

  protected void initViews() {
    // Attaching to this layout makes rootView this view itself, so the lookups below search its
    // new children.
    View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_sort_item, this, true);

    this.titleView = (TextView)rootView.findViewById(R.id.item_titleTextView);
    this.triangleView = (TriangleView)rootView.findViewById(R.id.item_triangleView);
  }

  public void setIsExpanded(boolean expanded) {
    this.expanded = expanded;

    // Expanded points the triangle up and collapsed points it down, because upsideDown draws the
    // apex at the bottom.
    this.triangleView.setUpsideDown(!expanded);
  }

  public void setIsSelected(boolean selected) {
    this.selected = selected;

    this.triangleView.setHighlight(selected);

    // The text color follows the same two theme colors the triangle uses for highlight.
    this.titleView.setTextColor(this.getResources().getColor(selected ? R.color.theme_red_color: R.color.theme_dark_gray_color));
  }

  public void setTitle(String title) {
    this.title = title;

    this.titleView.setText(title);
  }
}
