/*
 * Draws a download button as a status bitmap inside a ring arc whose length shows progress. Styled
 * attributes set the ring width, its colour and an optional bitmap. setStatus swaps the bitmap for
 * one of seven states, and setProgress sets the arc's sweep. The view sizes itself from the bitmap
 * plus the ring width and padding, so a bitmap must be present before it is measured.
 */
package com.zaldenix.cet4.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zaldenix.cet4.R;

public class DownLoadView extends View {
    /**
     * 未下载，连接中，连接失败，下载中，暂停下载，下载错误，下载完成
     */
    public static final int STATUS_NOT_DOWNLOAD = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECT_ERROR = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_DOWNLOAD_ERROR = 5;
    public static final int STATUS_COMPLETE = 6;

    private Paint mPaint;
    private int mProgressColor = Color.BLUE;// 默认蓝色
    /**
     * Ring stroke width in pixels; it stays 0 when the circle_width attribute is absent, leaving
     * no space for a ring around the bitmap.
     */
    private int mCircleWidth;
    private Bitmap mImage;
    private int mProgress;

    /**
     * Starts as connecting, so a view with no drawable attribute shows the waiting bitmap.
     */
    private int currentState = STATUS_CONNECTING;
    /**
     * Sweep angle in degrees for the arc, not a percentage: 90 draws a quarter ring and 360 a full
     * one.
     */
    private int currentProgress;

    private int mWidth;
    private int mHeight;

    public DownLoadView(Context context) {
        this(context, null);
    }

    public DownLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DownLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CustomProgressBar, defStyle, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CustomProgressBar_circle_width:
                    mCircleWidth = a.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_PX, 20,
                                    getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CustomProgressBar_progress_color:
                    mProgressColor = a.getColor(attr, Color.BLUE);
                    break;
                case R.styleable.CustomProgressBar_progress:
                    mProgress = a.getInt(attr, 0);
                    break;
                case R.styleable.CustomProgressBar_drawable:
                    mImage = BitmapFactory.decodeResource(getResources(),
                            a.getResourceId(attr, 0));
                    break;
            }
        }
        a.recycle();
        // onMeasure and onDraw read mImage without a null check, so a bitmap is chosen here when
        // the attributes gave none.
        if (mImage == null) {
            changebg(currentState);
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 去除锯齿
    }

    /**
     * Each call decodes a fresh bitmap and redraws, but the view is not measured again, so a
     * bitmap of a different size is scaled into the old bounds.
     */
    public void setStatus(int status) {
        currentState = status;
        changebg(currentState);
    }

    public int getStatus() {// status
        return currentState;
    }

    private void changebg(int currentState) {
        // Four states share the not-downloaded image; a value outside 0 to 6 leaves the image
        // unchanged and skips the redraw.
        switch (currentState) {
            case STATUS_NOT_DOWNLOAD:
                mImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.btn_notdownload);
                invalidate();
                break;
            case STATUS_CONNECTING:
                mImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.btn_waiting);
                invalidate();
                break;
            case STATUS_CONNECT_ERROR:
                mImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.btn_notdownload);
                invalidate();
                break;
            case STATUS_DOWNLOADING:
                mImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.btn_downloading);
                invalidate();
                break;
            case STATUS_PAUSED:
                mImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.btn_notdownload);
                invalidate();
                break;
            case STATUS_DOWNLOAD_ERROR:
                mImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.btn_notdownload);
                invalidate();
                break;
            case STATUS_COMPLETE:
                mImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.btn_downloaded);
                invalidate();
                break;
        }
    }

    public void setProgress(int progress) {
        this.currentProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored. With padding 0, ring width 20 and a bitmap 48 pixels
        // wide, the width is 20 × 2 + 48 = 88.
        int desireWidthSize = getPaddingLeft() + getPaddingRight()
                + mCircleWidth * 2 + mImage.getWidth();
        mWidth = desireWidthSize;
        int desireHeightSize = getPaddingTop() + getPaddingBottom()
                + mCircleWidth * 2 + mImage.getHeight();
        mHeight = desireHeightSize;
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int center = mWidth / 2;// 圆心的x坐标

        // 画小图
        Rect mrect = new Rect(getPaddingLeft() + mCircleWidth,// 图片区域大小
                getPaddingTop() + mCircleWidth, // 左顶右底
                mWidth - getPaddingRight() - mCircleWidth,
                mHeight - getPaddingBottom() - mCircleWidth);
        canvas.drawBitmap(mImage, null, mrect, mPaint);

        // 画圆弧
        mPaint.setColor(mProgressColor); // 设置圆环的颜色
        mPaint.setStrokeWidth(mCircleWidth); // 设置圆环的宽度
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心

        // The arc's box is the bitmap's size and centred in the view, so the stroke, which is
        // centred on the box edge, lies half over the bitmap and half in the ring gap.
        RectF oval = new RectF(mWidth / 2 - mImage.getWidth() / 2, mHeight / 2
                - mImage.getHeight() / 2, mWidth / 2 + mImage.getWidth() / 2,
                mHeight / 2 + mImage.getHeight() / 2);

        /**
         * 画圆弧 ，画圆环的方式 CurrentProgress对应的角度
         */
        canvas.drawArc(oval, 0, currentProgress, false, mPaint); // 根据进度画圆弧

    }
}
