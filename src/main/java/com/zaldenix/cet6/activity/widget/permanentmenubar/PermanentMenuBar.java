/*
 * A horizontal icon strip whose single image is divided by touch position into equal-width items.
 * The touch listener records the x of each press and, on release, maps a near-stationary tap to an
 * item index, updates the selection and notifies the registered OnItemClickListener.
 */
package com.zaldenix.cet6.activity.widget.permanentmenubar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldenix.cet6.R;

/**
 * 图标菜单条。整条宽度按按钮个数等分，点击区域对应菜单项。
 * 
 */
public class PermanentMenuBar extends FrameLayout {
	private Context mContext;
	private ImageView permanentMenuIcon;

	/**
	 * Number of equal-width hit zones; it must be positive, since every touch divides the width by
	 * it.
	 */
	private int btnNum = 5; // 按钮个数
	/**
	 * Starts at 0, so tapping the first item before any other produces no callback.
	 */
	private int currSelectIndex = 0; // 当前选中项
	private OnItemClickListener oicl;
	private int downX;

	public PermanentMenuBar(Context context) {
		super(context);
		initWidget(context);
	}

	public PermanentMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget(context);
	}

	public PermanentMenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWidget(context);
	}

	/**
	 * 初始化界面参数，主要是菜单图标ImageView的初始化。
	 * 
	 */
	private void initWidget(Context context) {
		mContext = context;
		
		permanentMenuIcon = new ImageView(mContext);
		permanentMenuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		permanentMenuIcon.setImageResource(R.drawable.exam_icon);
		addView(permanentMenuIcon);

		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Integer division: a 503-pixel bar with 5 items gives 100-pixel zones, so an x
				// above 500 matches no item.
				final int singleButtonWidth = getWidth() / btnNum;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					int currX = (int) event.getX();
					// 屏蔽滑动，只处理点击
					if (Math.abs(currX - downX) < 10) {
						for (int i = 0; i < btnNum; i++) {
							// Strict bounds: with 100-pixel zones, x = 250 gives index 2, while x
							// = 200 lies on a boundary and selects nothing.
							if (currX > (singleButtonWidth * i)
									&& currX < (singleButtonWidth * (i + 1))) {
								// 屏蔽当前选中项的重复点击
								if (i != getCurrItemIndex()) {
									// 防止没有赋值就调用其函数的NPE
									if (oicl != null) {
										// The selection changes only when a listener is set, so
										// taps without one leave currSelectIndex as it was.
										currSelectIndex = i;
										oicl.onItemClick(currSelectIndex);
									}
								}
							}
						}
					}
					break;
				}
				// Consuming every event, including ACTION_DOWN, is what keeps the later ACTION_UP
				// coming to this listener.
				return true;
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		oicl = onItemClickListener;
	}

	public int getCurrItemIndex() {
		return currSelectIndex;
	}

	public void setItemIcon(int resId) {
		permanentMenuIcon.setImageResource(resId);
	}
	
	/**
	 * Takes effect on the next touch; the icon image itself is not changed.
	 */
	public void setItemCount(int num){
		btnNum = num;
	}
}
