package com.brimetia.mms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

//View with the hue wheel in it.
class ColorWheelView extends View {
	// We draw a ring with radius = wheelRadius, and stroke-width = 32
	private static int wheelRadius = 100;
	/**
	 * These are static, so every instance shares them. onMeasure overwrites all three, and
	 * wheelCenter always ends up equal to wheelRadius.
	 */
	private static int wheelCenter = 100;
	private static int centerCircleRadius = 32;

	// The listener attached to this view. When the user selects a color, the
	// listener is called with the new color (when he
	// lets go of the button)
	private ColorChangeListener listener;

	/**
	 * The wheel wraps around at angle 0, which is why the last entry equals the first. A ratio of
	 * 0 and a ratio near 1 then both give RED.
	 */
	private final int[] hueColors;
	private Paint ringPaint;
	private Paint centerPaint;
	private boolean centerPressed;
	private boolean centerHovered;

	ColorWheelView(Context context, ColorChangeListener listener,
			int initialColor) {
		super(context);
		this.listener = listener;
		// These are the colors going around the hue wheel. The first color is
		// repeated at the end, for convenience.
		hueColors = new int[] { Color.RED, Color.MAGENTA, Color.BLUE,
				Color.CYAN, Color.GREEN, Color.YELLOW, Color.WHITE,
				Color.BLACK, Color.RED };
		// The gradient is centred at 0,0 because onDraw moves the canvas origin to the wheel
		// centre before drawing.
		SweepGradient hue = new SweepGradient(0, 0, hueColors, null);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(hue);
		ringPaint.setStyle(Paint.Style.STROKE);
		// Set the stroke width of the ring.
		ringPaint.setStrokeWidth(32);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(initialColor);
		centerPaint.setStrokeWidth(5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This call paints the wheel. Take an arc, then draw it onto the canvas
		// with drawOval.
		// The arc is r-w/2, so that the color runs down of the thickness of the
		// arc.
		float r = wheelRadius - ringPaint.getStrokeWidth() * 0.5f;

		// Translate the origin, so that drawOval works.
		canvas.translate(wheelRadius, wheelRadius);
		canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);

		// This call paints the center button. It actually draws a filled circle
		// into the center of the wheel.
		canvas.drawCircle(0, 0, centerCircleRadius, centerPaint);

		// While the center button is pressed, draw a ring around it, opaque
		// when the touch is still on the button and half transparent otherwise.
		if (centerPressed) {
			// setAlpha changes the paint color itself, so the color is saved here and restored at
			// the end. Otherwise the picked color would keep alpha 0x80.
			int color = centerPaint.getColor();
			centerPaint.setStyle(Paint.Style.STROKE);
			if (centerHovered)
				centerPaint.setAlpha(0xFF);
			else
				centerPaint.setAlpha(0x80);
			// Draw the circle, then switch back to a filled circle, and the old
			// color.
			canvas.drawCircle(0, 0,
					centerCircleRadius + centerPaint.getStrokeWidth(),
					centerPaint);
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(color);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// We want the wheel to fill the screen in portrait and landscape, so
		// just fill minimum(width, height).
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The wheel is sized from the shorter side. For example, 300x400 gives radius 150, a
		// centre circle of 50 and a ring stroke of 50, so the drawn ring spans 100..150 from the
		// centre.
		wheelRadius = width <= height ? width / 2 : height / 2;
		wheelCenter = wheelRadius;
		centerCircleRadius = wheelRadius / 3;
		ringPaint.setStrokeWidth(centerCircleRadius);
		// The view is always square. An odd width such as 301 gives radius 150 and a 300-pixel
		// view.
		setMeasuredDimension(2 * wheelRadius, 2 * wheelCenter);
	}

	// Linear interpolate between colour A and colour B, by positioning 'ratio'
	// of the way between them.
	private int lerp(int ca, int cb, float ratio) {
		// For example, ca 0, cb 255 and ratio 0.5 give round(127.5) = 128.
		return Math.round((cb - ca) * ratio) + ca;
	}

	// Given an array of 'count' 'colors', lineraly interpolate the 'ratio'th
	// one.
	// E.g, if ratio = 0, return color[0]. If ratio=1 return colors[colors.size
	// - 1], if ratio = 0.5,
	// return the color in the center of [0 .. size-1]. If there are two colors
	// in color, interpolate
	// the given color on a line between them.
	private int colorAt(int[] colors, float ratio) {
		if (ratio <= 0)
			return colors[0];
		else if (ratio >= 1)
			return colors[colors.length - 1];
		// With 9 colors, ratio 0.5 gives position 4.0, which is GREEN exactly. Ratio 0.0625 gives
		// 0.5, halfway between RED and MAGENTA. Since ratio < 1, index + 1 stays in range.
		float position = ratio * (colors.length - 1);
		int index = (int) position;
		float withincolor = position - index;
		int color0 = colors[index], color1 = colors[index + 1];
		return Color.argb(
				lerp(Color.alpha(color0), Color.alpha(color1), withincolor),
				lerp(Color.red(color0), Color.red(color1), withincolor),
				lerp(Color.green(color0), Color.green(color1), withincolor),
				lerp(Color.blue(color0), Color.blue(color1), withincolor));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The distance to the centre of the wheel decides whether the touch
		// is on the center button.
		float dx = event.getX() - wheelRadius, dy = event.getY() - wheelCenter;
		// x is measured from wheelRadius and y from wheelCenter; both are equal after onMeasure.
		boolean inCenter = Math.sqrt(dx * dx + dy * dy) <= centerCircleRadius;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Where the press lands decides the whole gesture. A press on the centre confirms the
			// color, and a press anywhere else picks one.
			centerPressed = inCenter;
			if (inCenter) {
				centerHovered = true;
				invalidate();
				break;
			}
			// A press outside the center button picks a color like a move.
		case MotionEvent.ACTION_MOVE:
			if (centerPressed) {
				// A redraw happens only when the touch crosses the edge of the centre button.
				if (centerHovered != inCenter) {
					centerHovered = inCenter;
					invalidate();
				}

			} else {
				// atan2 returns -pi..pi, and dividing by 2*pi gives -0.5..0.5. Negative values are
				// shifted into 0..1, so straight down gives 0.25, which is BLUE.
				float angle = (float) Math.atan2(dy, dx) / 6.283185f;
				if (angle < 0)
					angle = angle + 1;
				centerPaint.setColor(colorAt(hueColors, angle));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (centerPressed) {
				// Letting go outside the centre reports nothing.
				if (inCenter) {
					listener.colorChanged(centerPaint.getColor());
				}
				centerPressed = false;
				invalidate();
			}
			break;
		}
		// Every event is consumed, because without a true return from ACTION_DOWN no move or up
		// events would follow.
		return true;
	}
};
