package com.zaldenix.cet4.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A determinate progress bar drawn as a ring: the arc starts at the top and sweeps clockwise
 * through progress / max of the circle, in the circle progress colour.
 */
public class CircleProgressBar extends ProgressBar {

	private Paint paint;
	private RectF oval = new RectF();
	private int cricleProgressColor = Color.rgb(249, 138, 19);

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style is the determinate one, so setProgress takes effect.
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIndeterminate(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setCricleProgressColor(int color) {
		cricleProgressColor = color;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (getMax() <= 0) {
			return;
		}
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float stroke = size / 10;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		paint.setStrokeWidth(stroke);
		paint.setColor(cricleProgressColor);
		canvas.drawArc(oval, -90, 360f * getProgress() / getMax(), false, paint);
	}
}
