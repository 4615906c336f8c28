/*
 * A single tab with an icon, a title and a badge view, filled from view_tab_item by its underscore
 * subclass. Callers store separate title, color and icon values for the selected and unselected
 * looks, and setIsSelect applies one of the two sets. Clicks anywhere on the tab reach this view
 * first and are passed on to one outside listener, with the tab itself as the clicked view.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_tab_item)
public class TabItemView extends RelativeLayout implements View.OnClickListener {

  /**
   * Receives the tab on click; when null, clicks are dropped.
   */
  private View.OnClickListener clickListener;
  /**
   * Packed color ints passed straight to setTextColor; both are 0 until their setters run.
   */
  private int selectedTitleColor;
  private int unSelectedTitleColor;
  private String selectedTitle = null;
  private String unSelectedTitle = null;
  private Drawable selectedImage = null;
  private Drawable unSelectedImage = null;
  private boolean selected = false;

  @ViewById(R.id.badge)
  protected View badgeView;

  @ViewById(R.id.tab_image)
  protected ImageView iconView;

  @ViewById(R.id.tab_item)
  protected TextView titleView;

  public TabItemView(Context context) {
    super(context);
  }

  public TabItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Needs the bound views. All three values for the chosen state are applied even when null, so an
   * unset title or icon empties that view.
   */
  private void updateSelectedState(boolean selected) {
    if (selected) {
      this.titleView.setText(this.selectedTitle);
      this.titleView.setTextColor(this.selectedTitleColor);

      this.iconView.setImageDrawable(this.selectedImage);
    } else {
      this.titleView.setText(this.unSelectedTitle);
      this.titleView.setTextColor(this.unSelectedTitleColor);

      this.iconView.setImageDrawable(this.unSelectedImage);
    }
  }

  @AfterViews
  protected void setupViews() {
    // Listening to its own clicks makes the whole tab area tappable; onClick then forwards each
    // click.
    this.setOnClickListener(this);
  }

  public void setBadgeCount(int count) {
    // Only shows or hides the badge and never displays the number. A count of zero or less hides
    // it with GONE.
    if (count > 0) {
      this.badgeView.setVisibility(View.VISIBLE);
    } else {
      this.badgeView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View view) {
    if (this.clickListener != null) {
      // Passes this tab as the clicked view, which is also the view this listener is registered
      // on.
      this.clickListener.onClick(this);
    }
  }

  public void setClickListener(View.OnClickListener listener) {
    this.clickListener = listener;
  }

  /**
   * Applies the stored look right away. Set the selected and unselected values first, because
   * their setters alone do not repaint.
   */
  public void setIsSelect(boolean selected) {
    this.selected = selected;

    this.updateSelectedState(selected);
  }

  public void setSelectImage(Drawable image) {
    this.selectedImage = image;
  }

  public void setSelectTitle(String title) {
    this.selectedTitle = title;
  }

  public void setSelectTitleColor(int color) {
    this.selectedTitleColor = color;
  }

  public void setUnSelectImage(Drawable image) {
    this.unSelectedImage = image;
  }

  public void setUnSelectTitle(String title) {
    this.unSelectedTitle = title;
  }

  public void setUnSelectTitleColor(int color) {
    this.unSelectedTitleColor = color;
  }
}
