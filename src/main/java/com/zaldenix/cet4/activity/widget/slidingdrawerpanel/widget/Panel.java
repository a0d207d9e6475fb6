package com.zaldenix.cet4.activity.widget.slidingdrawerpanel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.zaldenix.cet4.R;

/**
 * A panel that slides down from the top: its content sits above its handle and is hidden while
 * the panel is closed. A tap on the handle opens or closes it. The layout names the two children
 * with the handle and content attributes; without them the first child is the content and the
 * last one the handle.
 */
public class Panel extends LinearLayout {

	private static final int ANIMATION_DURATION = 300;

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private int handleId;
	private int contentId;
	private View handle;
	private View content;
	private boolean isOpen;
	private Interpolator interpolator;
	private ValueAnimator animator;
	private OnPanelListener panelListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		a.recycle();
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = handleId != 0 ? findViewById(handleId) : getChildAt(getChildCount() - 1);
		content = contentId != 0 ? findViewById(contentId) : getChildAt(0);
		content.setVisibility(GONE);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!isOpen, true);
			}
		});
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	/** null slides at an even speed. */
	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean open, boolean animate) {
		if (open == isOpen) {
			return;
		}
		// A slide still running ends first, telling the listener where it got to.
		if (animator != null) {
			animator.cancel();
		}
		isOpen = open;
		if (!animate) {
			content.setVisibility(open ? VISIBLE : GONE);
			notifyPanelListener();
			return;
		}
		content.setVisibility(VISIBLE);
		int height = contentHeight();
		// Content and handle move together by the content's height.
		animator = open ? ValueAnimator.ofFloat(-height, 0) : ValueAnimator.ofFloat(0, -height);
		animator.setDuration(ANIMATION_DURATION);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float y = (Float) animation.getAnimatedValue();
				content.setTranslationY(y);
				handle.setTranslationY(y);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				content.setTranslationY(0);
				handle.setTranslationY(0);
				content.setVisibility(isOpen ? VISIBLE : GONE);
				notifyPanelListener();
			}
		});
		animator.start();
	}

	private int contentHeight() {
		if (content.getHeight() > 0) {
			return content.getHeight();
		}
		content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return content.getMeasuredHeight();
	}

	private void notifyPanelListener() {
		if (panelListener == null) {
			return;
		}
		if (isOpen) {
			panelListener.onPanelOpened(this);
		} else {
			panelListener.onPanelClosed(this);
		}
	}
}
