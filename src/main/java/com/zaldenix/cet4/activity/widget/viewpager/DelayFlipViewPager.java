package com.zaldenix.cet4.activity.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page flips settle slowly: every settle after a swipe or a smooth
 * setCurrentItem takes FLIP_DURATION ms.
 */
public class DelayFlipViewPager extends ViewPager {

	private static final int FLIP_DURATION = 800;

	public DelayFlipViewPager(Context context) {
		super(context);
		setFlipScroller(context);
	}

	public DelayFlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipScroller(context);
	}

	/** ViewPager keeps its scroller private, so the slow one is put in its place by reflection. */
	private void setFlipScroller(Context context) {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scrollerField.set(this, new FlipScroller(context, (Interpolator) interpolatorField.get(null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class FlipScroller extends Scroller {

		FlipScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, FLIP_DURATION);
		}
	}
}
