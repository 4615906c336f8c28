package com.dalvevia.guanguan.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevia.guanguan.R;

/**
 * 自定义线条 可以是实线也可以是虚线
 */
public class DashLineView extends View {

    private int dashLength;//虚线段长度
    private int gapLength;//间隔长度
    private int lineStyle;
    private int lineColor;
    private Paint paint;

    public DashLineView(Context context) {
        super(context);
        initPaint();
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DashPathEffect is not applied to lines under hardware acceleration on many Android
        // versions, so this view draws in software.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        readAttributes(context, attrs);
        initPaint();
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        readAttributes(context, attrs);
        initPaint();
    }

    /**
     * 设置画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (lineStyle == 0) {
            paint.setStrokeWidth(this.getHeight());
        } else {
            paint.setStrokeWidth(2);
        }
        paint.setColor(lineColor);

        // The intervals alternate drawn and skipped lengths. The defaults 6 and 4 repeat every
        // 10px, and the phase of 1 shifts the pattern's start by 1px. Solid lines get no dashes.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{dashLength,gapLength}, 1);

        if (lineStyle != 0) {
            paint.setPathEffect(pathEffect);
        }
    }

    /**
     * 读取自定义参数
     * @param context
     * @param attrs
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes the dash length, gap and color all stay 0.
        if (context == null || attrs == null) {
            return;
        }

        // 读取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashLineView);
        dashLength = a.getDimensionPixelOffset(R.styleable.DashLineView_dashLength, 6);
        gapLength = a.getDimensionPixelOffset(R.styleable.DashLineView_gapLength, 4);
        lineStyle = a.getInt(R.styleable.DashLineView_lineStyle, 0); //线的样式，0为实心，1为虚线
        lineColor = a.getColor(R.styleable.DashLineView_lineColor, getResources().getColor(R.color.solid_line_color));
        // The TypedArray must be recycled after reading; no values are read from it afterwards.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineStyle == 0) {
            // The height is known only once laid out, so the solid stroke takes it here.
            paint.setStrokeWidth(getHeight());
            canvas.drawLine(0f, 0f, getWidth(), getHeight(), paint);
        } else {
            canvas.drawLine(0f, 0f, getWidth(), getHeight(), paint);  //绘制虚线
        }

    }

    /**
     * 设置线条颜色
     * @param lineColor
     */
    public void setLineColor(int lineColor) {
        // Updates the paint directly, unlike the other fields, which are used only when the paint
        // is built.
        this.lineColor = lineColor;
        paint.setColor(lineColor);
    }
}
