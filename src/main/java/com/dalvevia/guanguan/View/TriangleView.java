/*
 * Draws a filled triangle spanning the whole view. It points up by default and down when
 * upsideDown is set, in theme red when highlighted and dark gray otherwise. Each setter triggers a
 * redraw.
 */
package com.dalvevia.guanguan.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevia.guanguan.R;

public class TriangleView extends View {

  private Paint paint;

  private boolean upsideDown;
  private boolean highlight;

  public TriangleView(Context context) {
    super(context);

    this.initPaint();
  }

  public TriangleView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.initPaint();
  }

  public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.initPaint();
  }

  private void initPaint() {
    // Makes sure drawing stays enabled so onDraw runs for this view.
    this.setWillNotDraw(false);

    this.paint = new Paint();
    this.paint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The color is looked up on every draw, so a change to highlight shows on the next redraw.
    this.paint.setColor(this.getResources().getColor(this.highlight ? R.color.theme_red_color : R.color.theme_dark_gray_color));

    // A new path is built from the current size on each draw, so a resize needs no extra work.
    Path path = new Path();

    if (this.upsideDown) {
      // Apex at bottom center with the base along the top edge. For example, a 20 by 10 view gives
      // the points (10,10), (0,0) and (20,0). The halving is integer, so a width of 21 still puts
      // the apex at 10.
      path.moveTo(this.getWidth() / 2, this.getHeight());
      path.lineTo(0, 0);
      path.lineTo(this.getWidth(), 0);
    }  else {
      path.moveTo(this.getWidth() / 2, 0);
      path.lineTo(0, this.getHeight());
      path.lineTo(this.getWidth(), this.getHeight());
    }
    path.close();

    canvas.drawPath(path, this.paint);
  }

  public void setHighlight(boolean highlight) {
    this.highlight = highlight;

    // Asks for a redraw so the new color appears; the same holds for setUpsideDown with the
    // direction.
    this.invalidate();
  }

  public void setUpsideDown(boolean upsideDown) {
    this.upsideDown = upsideDown;

    this.invalidate();
  }
}
