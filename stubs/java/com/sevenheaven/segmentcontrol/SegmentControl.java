/*
 * Stand-in for the SegmentControl widget library (com.sevenheaven.segmentcontrol), which no
 * registry here serves: a small working segmented control. Its labels come from the layout
 * attribute app:texts, split on "|" (e.g. app:texts="A|B"); the first segment starts selected
 * and a tap on another one selects it and tells the listener its index.
 */
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SegmentControl extends View {
    private static final int COLOR = Color.rgb(249, 138, 19);

    private String[] texts = new String[0];
    private int selectedIndex = 0;
    private OnSegmentControlClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("texts".equals(attrs.getAttributeName(i)) && attrs.getAttributeValue(i) != null) {
                    texts = attrs.getAttributeValue(i).split("\\|");
                }
            }
        }
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int pad = (int) paint.getTextSize();
        int wantW = getPaddingLeft() + getPaddingRight();
        for (String text : texts) {
            wantW += (int) paint.measureText(text) + 2 * pad;
        }
        int wantH = (int) (fm.descent - fm.ascent) + pad + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts.length == 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float segW = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) texts.length;
        float bottom = getHeight() - getPaddingBottom();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (top + bottom - fm.ascent - fm.descent) / 2;
        for (int i = 0; i < texts.length; i++) {
            rect.set(left + i * segW, top, left + (i + 1) * segW, bottom);
            paint.setStyle(i == selectedIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(COLOR);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == selectedIndex ? Color.WHITE : COLOR);
            canvas.drawText(texts[i], rect.centerX(), baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (texts.length == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float segW = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) texts.length;
            int index = (int) ((event.getX() - getPaddingLeft()) / segW);
            if (index >= 0 && index < texts.length && index != selectedIndex) {
                selectedIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onSegmentControlClick(index);
                }
            }
        }
        return true;
    }

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }
}
