/*
 * A touch first records its start Y at the top of the list. Moves then drive a small state machine
 * (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING) that drags the refresh bar down through
 * its top padding and updates its text. Releasing past the bar's full height calls the listener.
 * The state stays REFRESHING until the caller invokes onRefreshComplete.
 */
package com.zaldenix.cet4.activity.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView that refreshes when pulled down from its top. The list has one header, so item
 * positions start at 1: it holds the refresh bar and, below it, any views given to
 * addCustomView. Loading more is left to the caller's OnScrollListener.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * In DONE the bar is hidden by a negative top padding equal to its height. In REFRESHING it is
	 * fully shown with the spinner.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// The bar moves a third of the finger's way.
	private static final int RATIO = 3;

	private LinearLayout headView;
	private LinearLayout refreshBar;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int refreshBarHeight;

	private int state = DONE;
	/**
	 * This flag is true from the moment a pull's start Y is recorded until the finger lifts or the
	 * gesture is cancelled.
	 */
	private boolean isRecored;
	private int startY;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		initWidget(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget(context);
	}

	private void initWidget(Context context) {
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.VERTICAL);

		refreshBar = new LinearLayout(context);
		refreshBar.setOrientation(LinearLayout.HORIZONTAL);
		refreshBar.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(20, 15, 20, 15);
		tipsTextView = new TextView(context);
		tipsTextView.setTextColor(Color.DKGRAY);
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextColor(Color.GRAY);
		lastUpdatedTextView.setTextSize(12);
		texts.addView(tipsTextView);
		texts.addView(lastUpdatedTextView);
		refreshBar.addView(progressBar);
		refreshBar.addView(texts);
		headView.addView(refreshBar);

		// The bar is measured before any layout so that its natural height is known and can be
		// used as the hiding offset and as the pull threshold.
		refreshBar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		refreshBarHeight = refreshBar.getMeasuredHeight();
		changeHeaderViewByState();

		// The header has no data and cannot be selected, which is why list item positions start at
		// 1.
		addHeaderView(headView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Adds a view (e.g. a slide show) to the header, under the refresh bar. */
	public void addCustomView(RelativeLayout customView) {
		headView.addView(customView);
	}

	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText("最近更新: "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeaderViewByState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener there is nothing to refresh, so the list only scrolls.
		if (refreshListener != null) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A start point is recorded only when the first row, the header, is visible.
				if (getFirstVisiblePosition() == 0 && !isRecored) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that reaches the top partway through a gesture takes its start point from
				// where that happens.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				if (state != REFRESHING && isRecored) {
					// Example: with a bar 60 px high, a finger 150 px down gives an offset of 50,
					// so the state stays PULL_TO_REFRESH with 50 px of bar showing. At 180 px the
					// offset reaches 60 and the state becomes RELEASE_TO_REFRESH.
					int offset = (y - startY) / RATIO;
					if (state == RELEASE_TO_REFRESH) {
						// Moving the selection to 0 keeps the list pinned at its first row while
						// the bar is being pulled.
						setSelection(0);
						if (offset <= 0) {
							state = DONE;
						} else if (offset < refreshBarHeight) {
							state = PULL_TO_REFRESH;
						}
					} else if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if (offset <= 0) {
							state = DONE;
						} else if (offset >= refreshBarHeight) {
							state = RELEASE_TO_REFRESH;
						}
					} else if (offset > 0) {
						state = PULL_TO_REFRESH;
					}
					changeHeaderViewByState();
					if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
						// A padding of offset minus height shows exactly offset pixels of the bar,
						// for example -10 for an offset of 50 and a height of 60.
						refreshBar.setPadding(0, offset - refreshBarHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Letting go before the full height is reached cancels the pull and hides the bar
				// again.
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					// Because the state is now REFRESHING, further drags are ignored until
					// onRefreshComplete resets it.
					refreshListener.onRefresh();
				}
				isRecored = false;
				break;
			}
		}
		// The event is always passed on, so the list scrolls normally alongside the pull.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		case REFRESHING:
			// Zero padding shows the whole bar while the refresh runs.
			refreshBar.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		case DONE:
			refreshBar.setPadding(0, -refreshBarHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		}
	}
}
