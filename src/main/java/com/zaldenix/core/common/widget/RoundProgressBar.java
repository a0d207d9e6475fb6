/*
 * A View that draws two arcs on one shared Paint and one RectF, both set up again in each onDraw:
 * a full grey ring, then a coloured arc whose sweep comes from progress and max. Each setter
 * stores its value and asks for a redraw.
 */
package com.zaldenix.core.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / max. The view's
 * background (an icon) shows inside it. Setters may be called from any thread.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private static final int RING_COLOR = 0xFFDDDDDD;
	private int progressColor = 0xFF87C973;
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	/**
	 * The one-argument constructor delegates here, so every instance gets the stroke style.
	 */
	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setCricleProgressColor(int color) {
		progressColor = color;
		postInvalidate();
	}

	public void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke scales with the view but is never under 4 px: a 96x96 view gets 8 px. The
		// oval is inset by half the stroke so the ring stays inside the bounds.
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
		paint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(RING_COLOR);
		canvas.drawArc(oval, 0, 360, false, paint);
		// With max zero or below only the grey ring is drawn, which avoids dividing by zero.
		if (max > 0) {
			paint.setColor(progressColor);
			// Starts at -90 degrees, the top. For progress 25 and max 100 the sweep is 90 degrees,
			// which ends at three o'clock. Progress above max is capped to a full ring.
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
		}
	}
}
