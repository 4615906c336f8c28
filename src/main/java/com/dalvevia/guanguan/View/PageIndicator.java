/*
 * Shows a centered horizontal row of small dot views, one per page. One dot uses the selected
 * drawable and animator, and the rest use the unselected ones. Sizes, margin, drawables and
 * animators come from XML attributes, and any left unset fall back to defaults in initDefaults.
 * setCount rebuilds the row and selects the first dot. setCurrentIndex then moves the selection by
 * restyling the old and new dots and replaying the two shared Animator instances on them.
 */
package com.dalvevia.guanguan.View;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvevia.guanguan.R;

public class PageIndicator extends LinearLayout {
    /**
     * -1 marks a size not given in XML; initDefaults turns any negative width, height or margin
     * into 5 dp.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;
    private int animatorRes = R.animator.scale_with_alpha;
    /**
     * 0 means no separate animator for leaving the selected state, so initDefaults loads a second
     * copy of animatorRes instead.
     */
    private int unselectedAnimatorRes = 0;
    private int selectedDrawableRes = R.drawable.page_indicator;
    /**
     * Field initializers run top to bottom, so this takes the default selected drawable declared
     * just above.
     */
    private int unselectedDrawableRes = selectedDrawableRes;
    private int currentIndex = 0;
    private int count = 0;

    private Animator selectedAnimator;
    private Animator unselectedAnimator;

    public PageIndicator(final Context context) {
        super(context);
        init(context, null);
    }

    public PageIndicator(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Adds one dot with the given background and plays the given animator on it. One animator is
     * shared by many dots, so a running one is ended first, which jumps its previous target to its
     * final values before it is retargeted.
     */
    private void addIndicator(int res, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(res);

        addView(indicator, indicatorWidth, indicatorHeight);
        // addView with a width and height gives the child LinearLayout params, so this cast holds;
        // margins can only be set after that.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = indicatorMargin;
        lp.rightMargin = indicatorMargin;
        indicator.setLayoutParams(lp);

        animator.setTarget(indicator);
        animator.start();
    }

    private void rebuildIndicators() {
        removeAllViews();
        if (count <= 0) {
            return;
        }

        // Child 0 starts with the selected drawable, matching the currentIndex of 0 that setCount
        // sets.
        addIndicator(selectedDrawableRes, selectedAnimator);
        for (int i = 1; i < count; i++) {
            addIndicator(unselectedDrawableRes, unselectedAnimator);
        }
    }

    /**
     * Fills every value still unset after readAttributes. Example: at a density of 2.0, each unset
     * size becomes dpToPx(5) = 10 px.
     */
    private void initDefaults(Context context) {
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;

        animatorRes = (animatorRes == 0) ? R.animator.scale_with_alpha : animatorRes;
        selectedAnimator = AnimatorInflater.loadAnimator(context, animatorRes);
        if (unselectedAnimatorRes == 0) {
            // A separate instance is loaded even from the same resource so the deselect and select
            // animations can run on two dots at once.
            unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorRes);
            unselectedAnimator.setInterpolator(new PageIndicatorInterpolator(this));
        } else {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, unselectedAnimatorRes);
        }

        selectedDrawableRes = (selectedDrawableRes == 0) ? R.drawable.page_indicator : selectedDrawableRes;
        unselectedDrawableRes = (unselectedDrawableRes == 0) ? selectedDrawableRes : unselectedDrawableRes;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Attributes must be read before defaults are applied, since initDefaults only fills
        // values still at their unset markers.
        readAttributes(context, attrs);
        initDefaults(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator);

            indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.PageIndicator_indicatorWidth, -1);
            indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.PageIndicator_indicatorHeight, -1);
            indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.PageIndicator_indicatorMargin, -1);

            animatorRes = typedArray.getResourceId(R.styleable.PageIndicator_indicatorAnimator, R.animator.scale_with_alpha);
            unselectedAnimatorRes = typedArray.getResourceId(R.styleable.PageIndicator_indicatorAnimatorReverse, 0);

            selectedDrawableRes = typedArray.getResourceId(R.styleable.PageIndicator_indicatorDrawable, R.drawable.page_indicator);
            unselectedDrawableRes = typedArray.getResourceId(R.styleable.PageIndicator_indicatorDrawableUnselected, selectedDrawableRes);

            typedArray.recycle();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 5 dp at density 1.5 gives 7.5 +
     * 0.5 = 8 px.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Rebuilds all dots and resets the selection to the first one; with a count of 0 or less the
     * row is empty and setCurrentIndex(0) returns at once because 0 is not below count.
     */
    public void setCount(int count) {
        this.count = count;
        this.currentIndex = 0;
        rebuildIndicators();
        setCurrentIndex(this.currentIndex);
    }

    /**
     * Indexes outside 0 to count-1 are ignored. Example: moving from 1 to 3 gives child 1 the
     * unselected drawable and animator and child 3 the selected ones. Selecting the index already
     * shown aims both animators at one dot, and the selected drawable wins because it is set last.
     */
    public void setCurrentIndex(int currentIndex) {
        if (currentIndex >= count || currentIndex < 0) {
            return;
        }

        if (unselectedAnimator.isRunning()) {
            unselectedAnimator.end();
        }
        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
        }

        View currentIndocator = getChildAt(this.currentIndex);
        currentIndocator.setBackgroundResource(unselectedDrawableRes);
        unselectedAnimator.setTarget(currentIndocator);
        unselectedAnimator.start();

        View selectedIndocator = getChildAt(currentIndex);
        selectedIndocator.setBackgroundResource(selectedDrawableRes);
        selectedAnimator.setTarget(selectedIndocator);
        selectedAnimator.start();

        // Stored only after the restyle, because the code above still needs the old index to find
        // the previous dot.
        this.currentIndex = currentIndex;
    }
}
