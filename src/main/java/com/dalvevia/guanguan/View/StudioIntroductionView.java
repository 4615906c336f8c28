/*
 * Studio introduction card showing a logo image, a name, a description and an action button from
 * view_studio_introduction. Its view fields are filled by id lookup in the underscore subclass
 * once the layout is inflated. bindData then loads a logo URL into the image, sets the two texts
 * and sets the button's click handler.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_studio_introduction)
public class StudioIntroductionView extends RelativeLayout {

  @ViewById(R.id.name)
  protected TextView titleText;

  @ViewById(R.id.description)
  protected TextView subtitleText;

  @ViewById(R.id.button)
  protected Button actionButton;

  @ViewById(R.id.logoImageView)
  protected ImageView coverImage;

  /**
   * Constructors only pass through to RelativeLayout, so the view fields stay null here and
   * bindData cannot run until they are bound.
   */
  public StudioIntroductionView(Context context) {
    super(context);
  }

  public StudioIntroductionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StudioIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Call only after the views are bound. Each call replaces the button's earlier click listener.
   * The null third argument goes to ImageLoaderUtil.displayImage as is.
   */
  public void bindData(String imageurl, String title, String subtitle, View.OnClickListener clickListener) {
    ImageLoaderUtil.displayImage(imageurl, this.coverImage, null);
    this.titleText.setText(title);
    this.subtitleText.setText(subtitle);

    this.actionButton.setOnClickListener(clickListener);
  }
}
