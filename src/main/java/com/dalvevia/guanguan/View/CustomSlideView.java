/*
 * Draws a two-thumb range slider over a row of labelled stops and reports the chosen stop indexes.
 * setOptions resets the range to the full list. onMeasure fixes the width and thumb size and
 * places both thumbs on their selected stops. onDraw computes the step width if it is still 0,
 * then draws the track, the labels, the selected span and the thumbs. onTouch moves the grabbed
 * thumb, and on release snaps both thumbs to the nearest stops and updates the selected indexes.
 * Thumb positions are x coordinates of circle centres in pixels.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.util.ScreenAdapter;

import java.util.ArrayList;

public class CustomSlideView extends View implements View.OnTouchListener {

    /**
     * IDEL means no thumb is held. READY_MIN and READY_MAX name the thumb that follows move
     * events.
     */
    enum DRAG_STATE {
        IDEL,
        READY_MIN,
        READY_MAX,
    }

    private ArrayList<String> options;
    /**
     * Indexes into options. setOptions resets them to 0 and size - 1, and releasing a drag sets
     * them from the snapped thumb positions.
     */
    private int selectedMinIndex = 0;
    private int selectedMaxIndex = 0;

    /**
     * Centre x of each thumb. The first stop lies at thumbSize / 2 and the last at viewWidth -
     * thumbSize / 2.
     */
    private int minThumbX = 0;
    private int maxThumbX = 0;
    private DRAG_STATE dragState = DRAG_STATE.IDEL;
    private float touchX = 0;
    private float touchY = 0;
    /**
     * Also the track height and thumb diameter. It stays 0 until onMeasure reads it from the
     * screenmargin dimension.
     */
    private int thumbSize = 0; //滑块大小
    private int viewWidth = 0;
    /**
     * Pixels between two neighbouring stops. A value of 0 means it is not computed yet or there
     * are fewer than two labels.
     */
    private int stepWidth = 0;

    private Paint paint;

    public CustomSlideView(Context context) {
        super(context);
        init();
    }

    public CustomSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化界面，设置基本属性
     */
    private void init() {
        initPaint();
        setOnTouchListener(this);
    }

    /**
     * 初始化画笔相关属性
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.slidetexttip));
    }

    /**
     * 获取标签文字高度
     * @return 文字高度
     */
    private int getTextHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Spans from the font's top to its descent, rounded up, plus 2 px. It adds to the view
        // height and places the label baseline under the track.
        return (int) Math.ceil(metrics.descent - metrics.top) + 2;
    }

    /**
     * 获取区间左侧选中值下标
     * @return 区间左侧选中值下标
     */
    public int getSelectedMinIndex() {
        return selectedMinIndex;
    }

    /**
     * 获取区间右侧选中值下标
     * @return 区间右侧选中值下标
     */
    public int getSelectedMaxIndex() {
        return selectedMaxIndex;
    }

    /**
     * 界面绘制函数
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A single label or none draws nothing, since there is no range.
        if (options == null || options.size() <= 1) {
            return;
        }
        //计算每步长度
        if (stepWidth == 0) {
            // Computed here because setOptions may run before measuring, while viewWidth and
            // thumbSize are still 0. Example: width 1000, thumb 40 and 5 labels give (1000 - 40) /
            // 4 = 240.
            stepWidth = (viewWidth - thumbSize) / (options.size() - 1);
        }
        //绘制灰色区域
        paint.setColor(getResources().getColor(R.color.custom_gray_view_color));
        // The grey track is a capsule: an end circle at each stop end, joined by a rectangle
        // between the two centres.
        canvas.drawCircle(thumbSize/2, thumbSize/2, thumbSize/2, paint);
        RectF rectF = new RectF(thumbSize/2, 0, viewWidth-(thumbSize/2), thumbSize);
        canvas.drawRect(rectF, paint);
        canvas.drawCircle(viewWidth-(thumbSize/2), thumbSize/2, thumbSize/2, paint);

        paint.setColor(getResources().getColor(R.color.grey));
        //绘制标签文字
        int x = thumbSize/2;
        // Labels sit one text height below the track, starting at the first stop's centre.
        int y = thumbSize + getTextHeight();
        int optionCount = options.size();
        String min = options.get(0);
        String max = options.get(optionCount-1);
        canvas.drawText(min, x, y, paint);
        canvas.drawText(max, viewWidth - thumbSize / 2 - getResources().getDimensionPixelOffset(R.dimen.slidetextmaxoffset),
                y, paint);

        // Inner labels advance one step each. With thumb 40 and step 240, label 2 starts at x = 20
        // + 480 = 500.
        for (int i = 1; i < optionCount-1; ++i) {
            x += stepWidth;
            canvas.drawText(options.get(i), x, y, paint);
        }
        //绘制选中区域
        paint.setColor(getResources().getColor(R.color.custom_slide_selected_color));
        // The selected span runs from centre to centre, over the grey track.
        rectF.set(minThumbX, 0, maxThumbX, thumbSize);
        canvas.drawRect(rectF, paint);

        paint.setColor(getResources().getColor(R.color.custom_slide_thumb_color));
        // 绘制缩放块
        canvas.drawCircle(minThumbX, thumbSize/2, thumbSize/2, paint);
        canvas.drawCircle(maxThumbX, thumbSize/2, thumbSize/2, paint);
    }

    /**
     * view尺寸测量回调函数
     * @param widthMeasureSpec 宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent must supply MarginLayoutParams, since the margins are read before the view
        // has a width.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.getLayoutParams();
        // Before the first layout the width is 0, so the screen width minus the horizontal margins
        // is used instead.
        int width = (this.getWidth() == 0) ?
                (ScreenAdapter.getScreenWidth()-layoutParams.leftMargin-layoutParams.rightMargin) : this.getWidth();
        int margin = getResources().getDimensionPixelOffset(R.dimen.screenmargin);

        // Every measure pass puts both thumbs on the selected stops, counted from the ends of the
        // bar; before any drag they sit at the ends.
        int stepsFromEnd = (options == null) ? 0 : options.size() - 1 - selectedMaxIndex;
        // margin / 2 equals thumbSize / 2, because both come from screenmargin. This is the same
        // formula the snap on release uses, counted from the left end for min and from the right
        // end for max.
        minThumbX = margin / 2 + stepWidth * selectedMinIndex;
        maxThumbX = width - (margin / 2) - stepWidth * stepsFromEnd;

        // Height is the track height plus one label line.
        int height = margin + getTextHeight();
        viewWidth = width;
        thumbSize = getResources().getDimensionPixelOffset(R.dimen.screenmargin);
        setMeasuredDimension(width, height);
    }

    /**
     * 设置标签选项
     * @param options 滑条选项
     */
    public void setOptions(ArrayList<String> options) {
        // An empty or null list is ignored and keeps the previous options. A single label has no
        // step to slide over.
        if (options == null || options.size() < 1) {
            return;
        }
        this.options = options;
        // Called before measuring, both sizes are 0 and this gives 0. onDraw then recomputes it
        // once the sizes are known.
        stepWidth = (options.size() > 1) ? (viewWidth - thumbSize) / (options.size() - 1) : 0;
        minThumbX = thumbSize / 2;
        maxThumbX = viewWidth - (thumbSize / 2);
        selectedMinIndex = 0;
        selectedMaxIndex = options.size() - 1;
        invalidate();
    }

    /**
     * 触摸事件回调函数
     * 处理拖动事件
     * @param v 触摸的View
     * @param event 事件
     * @return 是否被捕获
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Multi-touch events are consumed and ignored.
        if (event.getPointerCount() > 1) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A second down during a drag is ignored, and the current thumb stays held.
                if (dragState != DRAG_STATE.IDEL) {
                    break;
                }

                touchX = event.getX();
                touchY = event.getY();
                // Only touches within the track's vertical band can grab a thumb.
                if (touchY < 0 || touchY > thumbSize) {
                    break;
                }
                //按下时按钮位置判断按下的是那个滑钮
                if ((minThumbX - thumbSize/2) <= touchX && (minThumbX + thumbSize/2) >= touchX) {
                    dragState = DRAG_STATE.READY_MIN;
                } else if ((maxThumbX - thumbSize/2) <= touchX && (maxThumbX + thumbSize/2) >= touchX) {
                    dragState = DRAG_STATE.READY_MAX;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Release or cancel ends any drag and snaps both thumbs, even ones that were not
                // moved.
                dragState = DRAG_STATE.IDEL;
                touchX = 0;
                touchY = 0;
                // No stops to snap to until options with two or more labels have been drawn.
                if (stepWidth == 0) {
                    break;
                }

                // Adding half a step rounds to the nearest stop. Example: thumb 40, step 240 and x
                // 150 give (150 + 120 - 20) / 240 = 1, which snaps to 20 + 240 = 260.
                int minIndex = (minThumbX + stepWidth / 2 - thumbSize / 2) / stepWidth;
                int maxIndex = (maxThumbX + stepWidth / 2 - thumbSize / 2) / stepWidth;
                minThumbX = thumbSize / 2 + stepWidth * minIndex;
                maxThumbX = thumbSize / 2 + stepWidth * maxIndex;
                selectedMinIndex = minIndex;
                selectedMaxIndex = maxIndex;

                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragState == DRAG_STATE.IDEL) {
                    break;
                }
                float curX = event.getX();
                // Offsets are measured from the previous move event, because touchX is updated on
                // every move.
                float offset = curX - touchX;

                touchX = curX;
                touchY = event.getY();

                if (dragState == DRAG_STATE.READY_MIN) {
                    minThumbX += offset;
                    // The min thumb stays between the left end and one step left of the max thumb.
                    minThumbX = Math.max(minThumbX, thumbSize / 2);
                    minThumbX = Math.min(minThumbX, maxThumbX - stepWidth);
                } else if (dragState == DRAG_STATE.READY_MAX) {
                    maxThumbX += offset;
                    // The max thumb stays between one step right of the min thumb and the right
                    // end.
                    maxThumbX = Math.min(maxThumbX, viewWidth - (thumbSize / 2));
                    maxThumbX = Math.max(maxThumbX, minThumbX + stepWidth);
                }

                invalidate();
                break;
            }
        }
        // Every touch is reported as consumed, including the ignored ones.
        return true;
    }
}
