/*
 * Paints a chat-bubble background itself: onDraw fills a rounded rectangle with a fixed
 * top-to-bottom green gradient, then draws a tail of two cubic curves near the bottom left for
 * side 0 or, for any other side, near the right edge and 28 px higher. setBubbleSide picks the
 * side and sets the padding whose bottom strip holds the tail. Each draw also points the static
 * leftBubbleColors and rightBubbleColors at the colors used. Both constructors load a nine-patch
 * resource and log its transparent region.
 */
package com.brimetia.mms.ui;

import com.brimetia.mms.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class HcBubbleView extends LinearLayout {
  private Paint bubblePaint;
  private Path bubblePath;
  private Rect bubbleBounds;
  private GradientDrawable bubbleGradient;
  public int[] colors;
  private boolean useCustomDraw = true;
  private int bubbleSide;
  public static int[] leftBubbleColors = null;
  public static int[] rightBubbleColors = null;

  public HcBubbleView(Context context) {
    super(context);
    initNinePatch();
  }

  public HcBubbleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initNinePatch();
  }
  /**
   * GradientDrawable takes eight values, an x and y radius per corner in the order top-left,
   * top-right, bottom-right, bottom-left; each corner gets the same value for both.
   */
  static void setCornerRadii(GradientDrawable drawable, float tl, float tr, float br, float bl) {
    drawable.setCornerRadii(new float[] { tl, tl, tr, tr, br, br, bl, bl });
  }

  /**
   * Example for side 0: height 100 and bottom padding 30 give tailTop 67, 3 px above the
   * rectangle's bottom at 70, with the tip at 77 just inside the left padding; other sides start
   * 28 px higher, at 39, and mirror this against the right padding.
   */
  private Path buildTailPath(int[] colors) {
    Path path = new Path();
    int tailTop = getHeight() - getPaddingBottom() - 3;
    int right = getPaddingRight();

    if (bubbleSide == 0){
      int left = 0;
      path.moveTo(left + 15 + getPaddingLeft(), tailTop);
      path.cubicTo(left + 20 + getPaddingLeft(), tailTop + 3, left + 10 + getPaddingLeft(), tailTop + 6, left + 3 + getPaddingLeft(), tailTop + 10);
      path.cubicTo(left + 25 + getPaddingLeft(), tailTop + 8, left + 30 + getPaddingLeft(), tailTop + 3, left + 35 + getPaddingLeft(), tailTop);
    }
    else{
      tailTop -= 28;
      path.moveTo((getWidth() - getPaddingRight()) - 15, tailTop);
      path.cubicTo((getWidth() - getPaddingRight()) - 16, tailTop + 3, (getWidth() - getPaddingRight()) - 7, tailTop + 6, (getWidth() - getPaddingRight()) - 3, tailTop + 10);
      path.cubicTo((getWidth() - getPaddingRight()) - 20, tailTop + 8, (getWidth() - getPaddingRight()) - 25, tailTop + 4, (getWidth() - getPaddingRight()) - 35, tailTop);
    }
    return path;
  }

  /**
   * Both branches set the same padding; the 30 px bottom leaves the strip below the rectangle
   * where the tail is drawn.
   */
  public void setBubbleSide(int side) {
    bubbleSide = side;

    if (side == 0) {
      setPadding(10, 2, 10, 30);
    }
    else {
      setPadding(10, 2, 10, 30);
    }
  }
  public void logDraw(){
    Log.e("READ", "this is call on onDraw()");
  }
  @Override
  protected void onDraw(Canvas canvas) {
    logDraw();
    if (!useCustomDraw) {
      super.onDraw(canvas);
      return;
    }

    bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint tailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // With 10 px side padding, side 0 spans x 5 to the full width and the other side spans 0 to
    // width minus 8.
    if (bubbleSide == 0)
      bubbleBounds = new Rect(getPaddingLeft() - 5, 0, getWidth(), getHeight() - getPaddingBottom());
    else
      bubbleBounds = new Rect(0, 0, getWidth()+2 - getPaddingRight(), getHeight() - getPaddingBottom());
    bubblePath = new Path();
    int color1 = Color.GREEN;
    int color2 =  0xFF00FF99;
    colors = new int[] { color1, color2 };

    bubbleGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    // A rectangle, so the corner radii give the rounded look.
    bubbleGradient.setShape(GradientDrawable.RECTANGLE);
    bubbleGradient.setDither(true);
    bubbleGradient.setGradientRadius((float)(200.0D * Math.sqrt(5.0D)));
    bubbleGradient.setBounds(bubbleBounds);
    bubbleGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    if (bubbleSide != 0) {
      setCornerRadii(bubbleGradient, 12f, 12f, 12f, 12f);
    } else {
      setCornerRadii(bubbleGradient, 12f, 12f, 12f, 12f);
    }
    bubbleGradient.draw(canvas);

    leftBubbleColors = rightBubbleColors = colors;
    // The tail uses the gradient's bottom color, the one at the edge where the tail meets the
    // bubble.
    if (bubbleSide != 0) {
      tailPaint.setColor(rightBubbleColors[1]);
    } else {
      tailPaint.setColor(leftBubbleColors[1]);
    }
    tailPaint.setAntiAlias(true);
    canvas.drawPath(buildTailPath(colors), tailPaint);

    super.onDraw(canvas);
  }
  /**
   * Sets fixed bounds of 200 by 300 only to log the transparent region; the drawable is not kept.
   */
  private void initNinePatch(){
    NinePatchDrawable np = (NinePatchDrawable)getContext().getResources().getDrawable(R.drawable.ninepatch);
    np.setBounds(0,0,200,300);
    Log.e("9patch", "r:"+np.getTransparentRegion());
  }
}
