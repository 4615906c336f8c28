/*
 * A navigation bar built with AndroidAnnotations: its layout is inflated and its child views
 * injected by id, after which the @AfterViews init runs. Constructors with attributes only read
 * XML values into fields, because the views do not exist yet. init runs those values through the
 * setters, wires the left button's click listener and calls updateViews. Setters for titles,
 * icons, the title text and the right button count only store a field, which shows after the next
 * updateViews. Visibility, color and listener setters act on the views at once.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionRes;

/**
 * 自定义导航条
 */
@EViewGroup(R.layout.layout_navigationbar)
public class NavigationBar extends RelativeLayout {
	
    /**
     * Injected from layout_navigationbar. These fields are null until injection, so the
     * view-facing setters cannot run from the constructors.
     */
    @ViewById(R.id.left_btn)
    protected Button leftButton;
	
	@ViewById(R.id.tv_title)
	protected TextView titleView;
	
	@ViewById(R.id.right_btn1)
	protected Button rightButton1;
	
	@ViewById(R.id.right_btn2)
	protected Button rightButton2;
    
    @ViewById(R.id.divider)
    protected View divider;

    /**
     * The base horizontal padding of the title, doubled in updateViews when two right buttons
     * show.
     */
    @DimensionRes(R.dimen.navigationsidespace)
    protected float sidePadding;
    /** about navgationLeftButton */
    private int leftDrawableResid = 0;
    /**
     * Set from XML only when the leftButton attribute is not a resource reference.
     */
    private String leftTitle = null;
    /**
     * Applied in init through setLeftButtonHidden.
     */
    private boolean leftButtonHidden = false;
    private String title = null;
    /** about navgationRightButton */
    private int rightButtonNumber = 0;
    /** rightButton1 */
    private int rightButton1Resid = 0;
    private String rightButton1Title = null;
    /** rightButton2 */
    private int rightButton2Resid = 0;
    private String rightButton2Title = null;
    
    /**
     * Applied in init through setDividerHidden.
     */
    private boolean dividerHidden = false;

    /**
	 * 初始化函数
	 */
	@AfterViews
    protected void init() {
		//初始化基本属性
        setLeftDrawbleResid(leftDrawableResid);
        // These setters only write the same fields back. They matter for their values, not for any
        // effect on the views.
        setLeftTitle(leftTitle);
        setTitle(title);
        setRightButtonNumber(rightButtonNumber); //按钮数目
        setRightButton1Resid(rightButton1Resid);
        setRightButton1Title(rightButton1Title);
        setRightButton2Resid(rightButton2Resid);
        setRightButton2Title(rightButton2Title);
        // Unlike the setters above, these two change view visibility straight away.
        setLeftButtonHidden(leftButtonHidden);
        setDividerHidden(dividerHidden);
        //左侧按钮点击监听
        setLeftButtonClickListener(new NavigationBarBackListener(this));
        //初始化View属性
        updateViews();
    }
	
	/**
	 * Without attributes every field keeps its default: no title, no right buttons, and a visible
	 * left button with no icon or text.
	 */
	public NavigationBar(Context context) {
		super(context);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        readAttributes(context, attrs);
	}

	public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        readAttributes(context, attrs);
	}

    /**
     * 加载NavgationBar属性
     * @param context
     * @param attrs
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }

        // 读取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        // One attribute serves as either icon or text. A drawable reference gives a nonzero id
        // used as the icon. A plain string gives id 0 and is read as the button text.
        leftDrawableResid = a.getResourceId(R.styleable.NavigationBar_leftButton, 0);
        if (leftDrawableResid == 0) {
            leftTitle = a.getString(R.styleable.NavigationBar_leftButton);
        }

        leftButtonHidden = a.getBoolean(R.styleable.NavigationBar_leftButtonHidden, false);
        dividerHidden = a.getBoolean(R.styleable.NavigationBar_dividerHidden, false);
        title = a.getString(R.styleable.NavigationBar_title);

        // Defaults to 0, which updateViews treats as hiding both right buttons.
        rightButtonNumber = a.getInt(R.styleable.NavigationBar_rightButtonNumber, 0);
        // Right buttons follow the same rule: a drawable reference becomes the icon, and the
        // text is read only when there is no id.
        rightButton1Resid = a.getResourceId(R.styleable.NavigationBar_rightButton1Title, 0);
        if (rightButton1Resid == 0) {
            rightButton1Title = a.getString(R.styleable.NavigationBar_rightButton1Title);
        }
        rightButton2Resid = a.getResourceId(R.styleable.NavigationBar_rightButton2Title, 0);
        if (rightButton2Resid == 0) {
            rightButton2Title = a.getString(R.styleable.NavigationBar_rightButton2Title);
        }

        // Returns the attribute array for reuse; the values were already copied into fields.
        a.recycle();
    }

    /**
     * 显示或隐藏左侧按钮.
     * @param leftButtonHidden 是否隐藏.
     */
    public void setLeftButtonHidden(boolean leftButtonHidden) {
        // GONE takes the button out of the layout as well as hiding it.
        int viewVisibility = leftButtonHidden ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(viewVisibility);
    }

    /**
     * 初始化button、textView等内容
     */
    public void updateViews() {
        // init left button
        leftButton.setText(leftTitle);
        // An id of 0 shows no icon. Otherwise the icon is drawn to the left of the text.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(leftDrawableResid, 0, 0, 0);
        // init title
        titleView.setText(title);
        // init right button
        float rightPadding = sidePadding;
        float leftPadding = sidePadding;

        // Counts other than 0, 1 and 2 leave the right buttons' visibility as the layout sets it
        // and keep single padding.
        switch (rightButtonNumber) {
            case 0: {
                rightButton1.setVisibility(View.GONE);
                rightButton2.setVisibility(View.GONE);

                // Clearing these fields means that a later switch to one or two buttons shows
                // empty buttons unless their titles or icons are set again.
                setRightButton1Title(null);
                setRightButton2Title(null);
                setRightButton1Resid(0);
                setRightButton2Resid(0);
                break;
            }

            case 1:
                rightButton1.setVisibility(View.VISIBLE);
                rightButton2.setVisibility(View.GONE);

                break;

            case 2:
                // With two right buttons the padding is doubled on both sides alike. Example:
                // sidePadding 12 gives 24 on the left and 24 on the right.
                rightPadding = 2*sidePadding;
                leftPadding = 2*sidePadding;
                rightButton1.setVisibility(View.VISIBLE);
                rightButton2.setVisibility(View.VISIBLE);

                break;
        }

        rightButton1.setText(rightButton1Title);
        rightButton1.setCompoundDrawablesWithIntrinsicBounds(rightButton1Resid, 0, 0, 0);
        rightButton2.setText(rightButton2Title);
        rightButton2.setCompoundDrawablesWithIntrinsicBounds(rightButton2Resid, 0, 0, 0);

        // Padding is applied on every updateViews, so a change in button count also updates the
        // title's padding.
        titleView.setPadding((int) leftPadding, 0, (int) rightPadding, 0);
    }

	/**
	 * 是否显示分隔条
	 * @param dividerHidden
	 */
	public void setDividerHidden(boolean dividerHidden) {
        int viewVisibility = dividerHidden ? View.GONE : View.VISIBLE;
        divider.setVisibility(viewVisibility);
    }

    /**
     * @return right button 1
     */
    public Button getRightButton1() {
        // Returns the injected button itself, so callers can change it directly.
        return rightButton1;
    }

    /**
     * set leftButton's click listener
     * @param clickListener
     */
	public void setLeftButtonClickListener(OnClickListener clickListener) {
        leftButton.setOnClickListener(clickListener);
    }

    /**
     * 设置左侧按钮的图标
     * @param leftDrawableResid
     */
	public void setLeftDrawbleResid(int leftDrawableResid) {
		// Stored only, and shown by the next updateViews.
		this.leftDrawableResid = leftDrawableResid;
	}

    /**
     * 设置左侧按钮的标题
     * @param leftTitle
     */
    public void setLeftTitle(String leftTitle) {
        // Stored only, and shown by the next updateViews.
        this.leftTitle = leftTitle;
    }
    
    /**
     * set rightButton1's click listener
     * @param clickListener
     */
    public void setRightButton1ClickListener(OnClickListener clickListener) {
        rightButton1.setOnClickListener(clickListener);
    }

    /**
 	 * 设置右侧按钮1图标
 	 * @param resid 图标资源id
 	 */
    public void setRightButton1Resid(int resid) {
        // Stored only. An id of 0 removes the icon on the next updateViews.
        rightButton1Resid = resid;
    }

    /**
     * 设置右侧按钮1标题.
     * @param title 标题文字.
     */
    public void setRightButton1Title(String title) {
        // Stored only. updateViews with a count of 0 resets it to null.
        rightButton1Title = title;
    }
    
    /**
     * 设置右侧按钮1标题颜色.
     * @param color 标题颜色.
     */
	public void setRightButton1TitleColor(int color) {
		// Acts on the button at once, so it needs the views to be injected.
		rightButton1.setTextColor(color);
	}

    /**
     * set rightButton2's click listener
     * @param clickListener
     */
    public void setRightButton2ClickListener(OnClickListener clickListener) {
        rightButton2.setOnClickListener(clickListener);
    }

    /**
 	 * 设置右侧按钮2图标
 	 * @param resid 图标资源id
 	 */
    public void setRightButton2Resid(int resid) {
        // Stored only. An id of 0 removes the icon on the next updateViews.
        rightButton2Resid = resid;
    }

    /**
     * 设置右侧按钮2标题.
     * @param title 标题文字.
     */
    public void setRightButton2Title(String title) {
        // Stored only. updateViews with a count of 0 resets it to null.
        rightButton2Title = title;
    }

	/**
	 * 设置右侧按钮2标题颜色.
	 * @param color 标题颜色.
	 */
	public void setRightButton2TitleColor(int color) {
		// Acts on the button at once, so it needs the views to be injected.
		rightButton2.setTextColor(color);
	}

    /**
     * 设置右边按钮的数量.
     * @param buttonNumber
     */
	public void setRightButtonNumber(int buttonNumber) {
		// Stored only. Visibility and title padding follow on the next updateViews.
		rightButtonNumber = buttonNumber;
	}

    /**
     * 设置标题.
     * @param title 标题文字。
     */
    public void setTitle(String title) {
        // Stored only, and shown by the next updateViews.
        this.title = title;
    }

}
