/*
 * Labeled input row built from view_textfield: an optional title icon, a title, content shown
 * either as an editable field or as read-only text, a right icon and four border lines. Settings
 * come from XML attributes read in the two- and three-argument constructors, or from setters, and
 * are kept in fields. Only refreshViews copies them onto the child views. It runs once when the
 * views are bound and again whenever a caller invokes it. Texts can be given as strings or as
 * string resource ids, and a positive id takes precedence over the string.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_textfield)
public class TextField extends RelativeLayout {

  private String titleText;
  private String contentText;
  private String contentPlaceHolder;

  /**
   * Resource id alternatives to the strings above. refreshViews uses an id whenever it is above 0
   * and the matching string otherwise.
   */
  private int titleStringResid;
  private int contentStringResid;
  private int contentPlaceHolderResid;

  /**
   * Sizes are in pixels, applied with COMPLEX_UNIT_PX; colors are packed color ints, not resource
   * ids.
   */
  private int titleTextSize;
  private int contentTextSize;
  private int titleTextColor;
  private int contentTextColor;

  private int titleImageResid;
  private int rightImageResid;

  /**
   * canEdit decides which content view is shown; inputType and borderType are codes decoded in
   * refreshViews and updateBorders.
   */
  private boolean canEdit;
  private int inputType;
  private int borderType;

  // 1 = left, 2 = center, 3 = right
  private int gravity = 1;

  @ViewById(R.id.textfield_titleimageview)
  protected ImageView titleImage;

  @ViewById(R.id.textfield_titletext)
  protected TextView titleTextView;

  @ViewById(R.id.textfield_contentedittext)
  protected EditText contentEditText;

  @ViewById(R.id.textfield_contenttextview)
  protected TextView contentTextView;

  @ViewById(R.id.textfield_rightimageview)
  protected ImageView rightImage;

  @ViewById(R.id.textfield_left_border)
  protected View leftBorder;

  @ViewById(R.id.textfield_top_border)
  protected View topBorder;

  @ViewById(R.id.textfield_right_border)
  protected View rightBorder;

  @ViewById(R.id.textfield_bottom_border)
  protected View bottomBorder;

  /**
   * Without attributes nothing is read. Every setting keeps its Java default of 0, null or false,
   * apart from gravity at 1, until setters and refreshViews change it.
   */
  public TextField(Context context) {
    super(context);
  }

  public TextField(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.readAttributes(context, attrs);
  }

  public TextField(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    // If either argument is null there is nothing to read, and the defaults described on the
    // one-argument constructor stay.
    if (context == null || attrs == null) {
      return;
    }

    // Resolves this view's TextField styleable attributes. The array is recycled at the end, so it
    // must not be used past this method.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextField);

    this.titleImageResid = array.getResourceId(R.styleable.TextField_titleImage, 0);
    this.titleText = array.getString(R.styleable.TextField_titleText);
    // Decoded in refreshViews: 0 plain text, 1 password, 2 decimal number, 3 phone.
    this.inputType = array.getInt(R.styleable.TextField_inputType, 0);
    // The id is looked up only when no string came back. A non-empty string therefore leaves the
    // resid at 0, and refreshViews falls back to the string.
    if (TextUtils.isEmpty(this.titleText)) {
      this.titleStringResid = array.getResourceId(R.styleable.TextField_titleText, 0);
    }

    this.contentText = array.getString(R.styleable.TextField_contentText);
    if (TextUtils.isEmpty(this.contentText)) {
      this.contentStringResid = array.getResourceId(R.styleable.TextField_contentText, 0);
    }

    this.contentPlaceHolder = array.getString(R.styleable.TextField_contentPlaceHolder);
    if (TextUtils.isEmpty(this.contentPlaceHolder)) {
      this.contentPlaceHolderResid = array.getResourceId(R.styleable.TextField_contentPlaceHolder, 0);
    }

    // Content is read-only text unless canEdit is set true in XML.
    this.canEdit = array.getBoolean(R.styleable.TextField_canEdit, false);

    this.rightImageResid = array.getResourceId(R.styleable.TextField_rightImage, 0);
    this.borderType = array.getInt(R.styleable.TextField_borderType, 0);
    // A missing size attribute gives 20 pixels, and a missing color gives theme dark gray.
    this.titleTextSize = array.getDimensionPixelSize(R.styleable.TextField_titleTextSize, 20);
    this.titleTextColor = array.getColor(R.styleable.TextField_titleTextColor, this.getResources().getColor(R.color.theme_dark_gray_color));
    this.contentTextSize = array.getDimensionPixelSize(R.styleable.TextField_contentTextSize, 20);
    this.contentTextColor = array.getColor(R.styleable.TextField_contentTextColor, this.getResources().getColor(R.color.theme_dark_gray_color));
    // Defaults to 1, left alignment; the codes are listed on the gravity field.
    this.gravity = array.getInt(R.styleable.TextField_contentGravity, 1);

    // Every value is copied into fields before this, so the recycled array is no longer needed.
    array.recycle();
  }

  // borderType is a bit mask: 1 left, 2 top, 4 right, 8 bottom
  private void updateBorders() {
    boolean visible;
    // Each test shifts the mask down and checks its lowest bit. For example, borderType 10 (8 + 2)
    // gives 10 % 2 = 0 so left is hidden, 5 % 2 = 1 so top is shown, 2 % 2 = 0 so right is hidden,
    // and 1 % 2 = 1 so bottom is shown.
    visible = this.borderType % 2 > 0;
    // A hidden border is INVISIBLE rather than GONE, so it still takes its space in the layout.
    this.leftBorder.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

    visible = this.borderType / 2 % 2 > 0;
    this.topBorder.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

    visible = this.borderType / 4 % 2 > 0;
    this.rightBorder.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

    visible = this.borderType / 8 % 2 > 0;
    this.bottomBorder.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Runs once the child views are bound, which is when the attribute values read in the
   * constructor first reach the screen.
   */
  @AfterViews
  protected void setupViews() {
    this.refreshViews();
  }

  /**
   * Watchers build up on the editable field and also fire when refreshViews sets its text.
   */
  public void addTextWatcher(TextWatcher textWatcher) {
    this.contentEditText.addTextChangedListener(textWatcher);
  }

  /**
   * The setters below only store values, so call this afterwards to show them. Each call rewrites
   * every child view from the fields, which also replaces anything typed in the editable field
   * with contentText or its resource.
   */
  public void refreshViews() {
    this.rightImage.setImageResource(this.rightImageResid);
    // The title icon is hidden further down when its resid is 0; the right icon's visibility is
    // never changed here.
    this.titleImage.setImageResource(this.titleImageResid);
    if (this.titleStringResid > 0) {
      this.titleTextView.setText(this.titleStringResid);
    } else {
      this.titleTextView.setText(this.titleText);
    }

    // Both content views get the same text, so whichever one canEdit shows has the value.
    if (this.contentStringResid > 0) {
      this.contentEditText.setText(this.contentStringResid);
      this.contentTextView.setText(this.contentStringResid);
    } else {
      this.contentEditText.setText(this.contentText);
      this.contentTextView.setText(this.contentText);
    }

    // Only the editable field gets a hint; the read-only view gets none.
    if (this.contentPlaceHolderResid > 0) {
      this.contentEditText.setHint(this.contentPlaceHolderResid);
    } else {
      this.contentEditText.setHint(this.contentPlaceHolder);
    }

    // Exactly one of the two content views is visible, and GONE removes the other from the layout.
    if (this.canEdit) {
      this.contentEditText.setVisibility(View.VISIBLE);
      this.contentTextView.setVisibility(View.GONE);
    } else {
      this.contentEditText.setVisibility(View.GONE);
      this.contentTextView.setVisibility(View.VISIBLE);
    }

    // Sizes are applied as raw pixels, matching how readAttributes read them with
    // getDimensionPixelSize.
    this.contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentTextSize);
    this.contentEditText.setTextColor(this.contentTextColor);
    this.contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.contentTextSize);
    this.contentTextView.setTextColor(this.contentTextColor);

    // A gravity code other than 1, 2 or 3 leaves both content views with their current gravity.
    if (this.gravity == 1) {
      this.contentEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      this.contentTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    } else if (this.gravity == 2) {
      this.contentEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      this.contentTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    } else if (this.gravity == 3) {
      this.contentEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      this.contentTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
    this.titleTextView.setTextColor(this.titleTextColor);

    // 0 is plain text, 1 a password (also masked by the password transformation), 2 a decimal
    // number and 3 a phone number. Any other value leaves the input type unchanged.
    switch (this.inputType) {
      case 0:
        this.contentEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        break;
      case 1:
        this.contentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.contentEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        break;
      case 2:
        this.contentEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        break;
      case 3:
        this.contentEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        break;
      default:
        break;
    }

    // The title icon shows only when a nonzero resid is set, so a row with no icon drops the empty
    // space.
    if (this.titleImageResid == 0) {
      this.titleImage.setVisibility(View.GONE);
    } else {
      this.titleImage.setVisibility(View.VISIBLE);
    }

    // Borders go last; they depend only on borderType, not on the content settings above.
    this.updateBorders();
  }

  /**
   * Reads the editable field in both modes. In read-only mode it holds the same text refreshViews
   * gave the visible text view.
   */
  public String getContentText() {
    return this.contentEditText.getText().toString();
  }

  /**
   * Like the other setters, takes effect only at the next refreshViews. For example, 5 (1 + 4)
   * shows the left and right borders.
   */
  public void setBorderType(int borderType) {
    this.borderType = borderType;
  }

  public void setCanEdit(boolean canEdit) {
    this.canEdit = canEdit;
  }

  public void setContentPlaceHolder(String contentPlaceHolder) {
    this.contentPlaceHolder = contentPlaceHolder;
  }

  public void setContentPlaceHolderResid(int contentPlaceHolderResid) {
    this.contentPlaceHolderResid = contentPlaceHolderResid;
  }

  public void setContentStringResid(int stringResid) {
    this.contentStringResid = stringResid;
  }

  public void setContentText(String contentText) {
    this.contentText = contentText;
  }

  public void setContentTextColor(int contentTextColor) {
    this.contentTextColor = contentTextColor;
  }

  public void setContentTextSize(int contentTextSize) {
    this.contentTextSize = contentTextSize;
  }

  public void setInputType(int inputType) {
    this.inputType = inputType;
  }

  public void setRightImageResid(int rightImageResid) {
    this.rightImageResid = rightImageResid;
  }

  public void setTitleImageResid(int titleImageResid) {
    this.titleImageResid = titleImageResid;
  }

  public void setTitleStringResid(int titleStringResid) {
    this.titleStringResid = titleStringResid;
  }

  public void setTitleText(String titleText) {
    this.titleText = titleText;
  }

  public void setTitleTextColor(int titleTextColor) {
    this.titleTextColor = titleTextColor;
  }

  public void setTitleTextSize(int titleTextSize) {
    this.titleTextSize = titleTextSize;
  }
}
