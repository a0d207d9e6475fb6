/*
 * Builds a full-size, centered TextView for one PAGES entry when the pager asks for that page. It
 * adds the view to the container and returns it as the page key. destroyItem removes that same
 * view, and the page count is the array length.
 */
package com.zaldenix.cet4.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The pages of the help guide, one text page each.
 */
public class HelpViewPagerAdapter extends PagerAdapter {
	private static final String[] PAGES = {
			"选择考试年份和题型\n开始听力练习",
			"下载试题音频\n没有网络也能练习",
			"收藏难题、加入生词\n随时回来复习" };
	private Context mContext;

	public HelpViewPagerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView page = new TextView(mContext);
		page.setText(PAGES[position]);
		page.setTextSize(22);
		page.setTextColor(Color.WHITE);
		page.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
		page.setGravity(Gravity.CENTER);
		// The adapter must add the page to the container itself; the pager only keeps the returned
		// key.
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
