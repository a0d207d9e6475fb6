/*
 * Draws everything in onDraw from the content square inside the padding: the stroke width, the
 * ring radius and the text size all scale with the side of that square. The arc and the label
 * share one integer percentage, so they always agree.
 */
package com.zaldenix.cet4.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round progress bar with its number: a grey ring, an orange arc for progress / max from the
 * top clockwise, and the percentage written in the middle. android:progress and android:max set
 * it from a layout.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

	private Paint paint;
	private RectF oval = new RectF();

	public RoundProgressBarWidthNumber(Context context) {
		this(context, null);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public RoundProgressBarWidthNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIndeterminate(false);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Example: a 120 px square gives a stroke of 10 and a text size of 30.
		float stroke = size / 12;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Half the stroke is taken off the radius so the ring stays inside the square. For a 120
		// px square the radius is 55 and the outer edge of the ring lands at 60.
		float radius = (size - stroke) / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, paint);

		// Integer division rounds down, so progress 2 of max 3 gives 66%, and the arc is 237.6
		// degrees rather than 240. A max of 0 or less draws an empty ring instead of dividing by
		// zero.
		int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
		paint.setColor(Color.rgb(249, 138, 19));
		canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);

		String number = percent + "%";
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(size / 4);
		float textWidth = paint.measureText(number);
		// The ascent is negative, so subtracting half of descent plus ascent lowers the baseline
		// until the middle of the glyphs sits on cy.
		canvas.drawText(number, cx - textWidth / 2, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
