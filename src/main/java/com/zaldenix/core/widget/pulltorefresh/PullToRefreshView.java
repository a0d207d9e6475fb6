/*
 * A header row and a footer row are added as the first and last children. The whole column is
 * moved by one value, the header's top margin: at -headerHeight only the wrapped view shows, at 0
 * the header shows, and at -(header+footer) the content is slid up to show the footer.
 * onInterceptTouchEvent records the down point and takes over a move once isRefreshViewScroll
 * finds a pull and sets mPullState. onTouchEvent then moves the margin and, on release, calls a
 * listener. No new pull starts until the matching complete method is called.
 */
package com.zaldenix.core.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Wraps one list or scroll view given in the layout. Pulled down at the top of that view it shows
 * a header and, once pulled past it and released, asks its header listener to refresh; pulled up
 * at the bottom it does the same with a footer for loading more. The listener calls
 * on{Header,Footer}RefreshComplete when done.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * mPullState holds one of the first two values; mHeaderState and mFooterState each hold one of
	 * the last three.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private TextView mFooterTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;

	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;

	/**
	 * The raw screen y of the last down or handled move. Every delta is measured from it.
	 */
	private int mLastMotionY;
	private int mPullState;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderTextView = new TextView(context);
		mHeaderTextView.setTextColor(Color.DKGRAY);
		mHeaderUpdateTextView = new TextView(context);
		mHeaderUpdateTextView.setTextSize(12);
		mHeaderUpdateTextView.setTextColor(Color.GRAY);
		mHeaderView = bar(context, mHeaderProgressBar, mHeaderTextView, mHeaderUpdateTextView);
		// An UNSPECIFIED measure gives the header's natural height before any layout pass, which
		// is needed to hide it with a matching negative margin.
		mHeaderViewHeight = measuredHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// The header sits just above the top edge until it is pulled down.
		params.topMargin = -mHeaderViewHeight;
		// init runs before the layout's own children are inflated, so the header becomes child 0
		// and its margin moves everything below it.
		addView(mHeaderView, params);
		setHeaderState(PULL_TO_REFRESH);
	}

	/**
	 * Builds a centred row: a small spinner, hidden until the state is REFRESHING, and a column of
	 * texts with padding of 20 and 15 px.
	 */
	private View bar(Context context, ProgressBar progressBar, TextView... texts) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		progressBar.setVisibility(View.GONE);
		bar.addView(progressBar);
		LinearLayout textColumn = new LinearLayout(context);
		textColumn.setOrientation(VERTICAL);
		textColumn.setGravity(Gravity.CENTER_HORIZONTAL);
		textColumn.setPadding(20, 15, 20, 15);
		for (TextView text : texts) {
			textColumn.addView(text);
		}
		bar.addView(textColumn);
		return bar;
	}

	private int measuredHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer goes after the layout's own child, below the bottom edge.
		mFooterProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mFooterTextView = new TextView(getContext());
		mFooterTextView.setTextColor(Color.DKGRAY);
		mFooterView = bar(getContext(), mFooterProgressBar, mFooterTextView);
		mFooterViewHeight = measuredHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		setFooterState(PULL_TO_REFRESH);
		// If there are several, the last AdapterView or ScrollView child wins. The header and
		// footer are plain LinearLayouts, so they never match.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) child;
			} else if (child instanceof ScrollView) {
				mScrollView = (ScrollView) child;
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setLastUpdated(String lastUpdated) {
		mHeaderUpdateTextView.setText(lastUpdated);
	}

	/**
	 * To be called by the header listener: the header hides again and pulls are allowed once more.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		setHeaderState(PULL_TO_REFRESH);
	}

	public void onFooterRefreshComplete() {
		// The footer is brought into view through the header's margin, so hiding the footer means
		// putting that margin back.
		setHeaderTopMargin(-mHeaderViewHeight);
		setFooterState(PULL_TO_REFRESH);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// onTouchEvent reads the same raw coordinate, so the deltas in both methods agree.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once this returns true, the child gets a cancel and the rest of the gesture comes to
			// onTouchEvent.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// The bar follows half of the finger's way.
			int topMargin = getHeaderTopMargin() + deltaY / 2;
			if (mPullState == PULL_DOWN_STATE) {
				// The header cannot go higher than hidden. With a 60 px header, the margin reaches
				// 0 (release to refresh) after 120 px of pull.
				setHeaderTopMargin(Math.max(topMargin, -mHeaderViewHeight));
				setHeaderState(getHeaderTopMargin() >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else if (mPullState == PULL_UP_STATE) {
				setHeaderTopMargin(Math.min(topMargin, -mHeaderViewHeight));
				// With a 60 px header and a 50 px footer, the margin must reach -110, which takes
				// about 100 px of upward pull.
				setFooterState(Math.abs(getHeaderTopMargin()) >= mHeaderViewHeight + mFooterViewHeight
						? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN_STATE) {
				if (mHeaderState == RELEASE_TO_REFRESH) {
					// Margin 0 keeps the header in view while it refreshes. The listener is called
					// on the UI thread in the middle of this event.
					setHeaderTopMargin(0);
					setHeaderState(REFRESHING);
					if (mOnHeaderRefreshListener != null) {
						mOnHeaderRefreshListener.onHeaderRefresh(this);
					}
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (mFooterState == RELEASE_TO_REFRESH) {
					// Holds the content slid up just far enough to show the whole footer while it
					// loads.
					setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
					setFooterState(REFRESHING);
					if (mOnFooterRefreshListener != null) {
						mOnFooterRefreshListener.onFooterRefresh(this);
					}
				} else {
					// Released short of the mark, the bar jumps back with no animation.
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		}
		// The gesture is always consumed, so it stays with this view until it ends.
		return true;
	}

	/** Whether a move of deltaY belongs to a pull: down at the very top or up at the very end. */
	private boolean isRefreshViewScroll(int deltaY) {
		// While either side is refreshing nothing counts as a pull, and a zero delta decides
		// nothing.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || deltaY == 0) {
			return false;
		}
		if (mAdapterView != null) {
			View first = mAdapterView.getChildAt(0);
			// An adapter view with no child rows counts as being at the top. Otherwise the first
			// row must be position 0 and must not sit above the top padding.
			if (deltaY > 0 && (first == null || mAdapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= mAdapterView.getPaddingTop())) {
				mPullState = PULL_DOWN_STATE;
				return true;
			}
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// At the end means the last item of the adapter is shown and its bottom is within the
			// view's height.
			if (deltaY < 0 && last != null
					&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// When there is both a list and a scroll view, the list was checked first.
			if (deltaY > 0 && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			}
			if (deltaY < 0 && child != null
					&& child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	/**
	 * Only REFRESHING shows the spinner. The text asks the user to pull, to release, or says that
	 * a refresh is under way.
	 */
	private void setHeaderState(int state) {
		mHeaderState = state;
		mHeaderProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderTextView.setText(state == REFRESHING ? "正在刷新..."
				: state == RELEASE_TO_REFRESH ? "松开后刷新" : "下拉刷新");
	}

	/**
	 * Does the same as setHeaderState for the footer, with wording about loading more.
	 */
	private void setFooterState(int state) {
		mFooterState = state;
		mFooterProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mFooterTextView.setText(state == REFRESHING ? "正在加载..."
				: state == RELEASE_TO_REFRESH ? "松开后加载" : "上拉加载更多");
	}
}
