/*
 * initImgUrl supplies the list, and startRoll installs the adapter once and schedules rollTask on
 * a Handler. Each run of rollTask schedules itself again, so the pager keeps moving until a touch
 * or detaching removes the task. Pages, dots and URLs are all matched by the same index.
 */
package com.zaldenix.cet4.activity.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zaldenix.cet4.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide show of pictures loaded from URLs. Once started it moves to the next picture every few
 * seconds (after the last it starts over), pauses while touched, and marks the dot of the shown
 * picture. A tap on a picture reports its URL.
 */
public class RollViewPager extends ViewPager {

	/**
	 * The delay is in milliseconds. It applies both between moves and after a touch ends, before
	 * rolling resumes.
	 */
	private static final int ROLL_DELAY = 4000;

	public interface OnViewClickListener {
		void viewClick(String url);
	}

	private Context mContext;
	private ArrayList<View> dots;
	private OnViewClickListener onViewClickListener;
	private List<String> imgUrlList = new ArrayList<String>();
	private Handler handler = new Handler();
	/**
	 * Only startRoll sets this flag and nothing clears it. It lets a finished touch restart
	 * rolling only on a pager that was already started.
	 */
	private boolean rolling;

	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (imgUrlList.size() > 0) {
				// With 3 URLs, page 2 moves to (2+1)%3 = 0, the first picture. The size check
				// avoids taking a modulo by zero on an empty list, and the task is scheduled again
				// either way.
				setCurrentItem((getCurrentItem() + 1) % imgUrlList.size());
			}
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public RollViewPager(Context context, ArrayList<View> dots,
			OnViewClickListener onViewClickListener) {
		super(context);
		this.mContext = context;
		this.dots = dots;
		this.onViewClickListener = onViewClickListener;
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The dot with the same index as the selected page gets the focus drawable, and
				// every other dot is reset to the normal one.
				for (int i = 0; i < RollViewPager.this.dots.size(); i++) {
					RollViewPager.this.dots.get(i).setBackgroundResource(
							i == position ? R.drawable.dot_focus : R.drawable.dot_normal);
				}
			}
		});
	}

	public void initImgUrl(List<String> imgUrlList) {
		// The adapter reads this field on every call, so getCount and instantiateItem use
		// whichever list was set last.
		this.imgUrlList = imgUrlList;
	}

	public void startRoll() {
		if (getAdapter() == null) {
			setAdapter(new RollAdapter());
		}
		rolling = true;
		// Removing the task first keeps a single pending rollTask when startRoll runs more than
		// once.
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, ROLL_DELAY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping the timer on touch-down keeps the picture from moving under the finger.
			handler.removeCallbacks(rollTask);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The task is removed before it is scheduled again, so a full ROLL_DELAY passes after
			// release and no second copy gets queued.
			handler.removeCallbacks(rollTask);
			if (rolling) {
				handler.postDelayed(rollTask, ROLL_DELAY);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// A pager taken off the screen stops rolling.
		handler.removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}

	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final String url = imgUrlList.get(position);
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Picasso.with(mContext).load(url).into(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onViewClickListener.viewClick(url);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView that instantiateItem returned for this position.
			container.removeView((View) object);
		}
	}
}
