/*
 * Shows a paged list of blog articles, starting from the articles kept by BlogOp and fetching
 * pages from the server when none are stored. A main-thread Handler dispatches numbered messages:
 * 0 resets to page 1 and clears the rows, 1 requests the page held in currPages, 2 and 3 refresh
 * the rows, 4 stores the last fetched page through BlogOp, and 5 opens BlogActivity. Scrolling to
 * the bottom by touch sends 1 until isLastPage is set. The chosen article reaches BlogActivity
 * through DataManager.Instance().blogContent.
 */
package com.zaldenix.cet4.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.protocol.blog.BlogContent;
import com.zaldenix.cet4.activity.adapter.BlogListAdapter;
import com.zaldenix.cet4.activity.protocol.blog.BlogListRequest;
import com.zaldenix.cet4.activity.protocol.blog.BlogListResponse;
import com.zaldenix.cet4.activity.protocol.blog.BlogOp;
import com.zaldenix.cet4.activity.util.CheckNetWorkState;
import com.zaldenix.cet4.activity.widget.pulltorefresh.PullToRefreshListView;
import com.zaldenix.cet4.activity.widget.titlebar.TitleBar;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IErrorReceiver;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;

import java.util.ArrayList;

public class BlogListActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private PullToRefreshListView listView;
	private BlogListAdapter adapter;
	private Context mContext;
	private ArrayList<BlogContent> blogList = new ArrayList<BlogContent>();
	private BlogOp blogOp;
	/**
	 * Page number in the string form BlogListRequest takes; it is rebuilt from curPage each time
	 * the page changes, so the two stay equal.
	 */
	private String currPages = "1";
	private int curPage = 1;
	/**
	 * Set once the fetched count reaches the server's total; while true, scrolling no longer
	 * requests pages, and message 0 does not reset it.
	 */
	private Boolean isLastPage = false;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				curPage = 1;
				currPages = String.valueOf(curPage);
				// The rows are cleared first because message 1 only appends what it fetches.
				adapter.clearList();
				adapter.notifyDataSetChanged();
				handler.sendEmptyMessage(1);
				break;
			case 1:
				ClientSession.Instace().asynGetResponse(
						new BlogListRequest(null, currPages, null),

						new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								final BlogListResponse res = (BlogListResponse) response;
								// Only a result code of "251" adds rows; any other code still
								// advances the page below. The first article's blogid is stored as
								// the int "lastvoaid", so it must parse as an integer and the
								// reply list must not be empty.
								if (res.result.equals("251")) {
									DataManager.Instance().blogList = res.blogList;
									ConfigManager
											.Instance()
											.putInt(
													"lastvoaid",
													Integer.parseInt(res.blogList
															.get(0).blogid));
									// The list and the adapter change on the main thread, where the list view
									// reads them.
									runOnUiThread(new Runnable() {
										public void run() {
											blogList.addAll(res.blogList);
											adapter.addList(res.blogList);
											Log.e("blogList.size", res.blogList.size()
													+ "");
											for (int i = 0; i < res.blogList.size(); i++) {
												Log.e("bloglist  " + i,
														res.blogList.get(i).subject);
											}
											handler.sendEmptyMessage(4);
											// blogCounts is the server's total: if it is 40 and
											// blogList holds 40 after two replies, isLastPage is
											// set and loading stops.
											if (blogList.size() > res.blogCounts
													|| blogList.size() == res.blogCounts) {
												isLastPage = true;
											}
										}
									});
								}
								// This does not wait for the block posted above, so curPage moves
								// to the next page as soon as any reply arrives; message 2 then
								// ends the pull-to-refresh animation.
								curPage++;
								currPages = String.valueOf(curPage);
								handler.sendEmptyMessage(2);
							}
						}, new IErrorReceiver() {
							@Override
							public void onError(ErrorResponse errorResponse,
									BaseHttpRequest request, int rspCookie) {
								// A reply that cannot be fetched ends the refresh as well.
								handler.sendEmptyMessage(2);
							}
						}, null);
				break;
			case 2:
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// Saves the page last stored in DataManager through BlogOp, whose findDataByAll
				// feeds the list at the next start.
				blogOp.saveData(DataManager.Instance().blogList);
				break;
			// The row click has already put the chosen article into DataManager; the Intent
			// carries no extras, so the article travels only that way.
			case 5:
				handler.sendEmptyMessage(3);
				Intent intent = new Intent();
				intent.setClass(mContext, BlogActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bloglist);
		mContext = this;
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("资讯");
		titleBar.setLeftBtnShow(false);
		titleBar.setRightBtnShow(false);
		blogOp = new BlogOp(mContext);
		initWidget();
		CheckNetWorkState checkNetWorkState = new CheckNetWorkState();
		// A result of 3 takes the offline branch: only articles stored by BlogOp are shown and no
		// request is made.
		if (checkNetWorkState.netWorkConnect(mContext) == 3) {
			Log.e("无网络", "无网络");
			Toast.makeText(mContext, "无法连接到网络，请检查网络配置！",
					Toast.LENGTH_SHORT).show();
			blogList = blogOp.findDataByAll();
			adapter.addList(blogList);
			adapter.notifyDataSetChanged();
		} else {
			// A null from findDataByAll keeps the empty list set at construction, so the check
			// below falls through to a fetch of page 1.
			if (blogOp.findDataByAll() != null)
				blogList = blogOp.findDataByAll();
			if (blogList != null && blogList.size() > 0) {
				adapter.addList(blogList);
				adapter.notifyDataSetChanged();
			} else {
				handler.sendEmptyMessage(0);
			}

		}
		setListener();
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Position is shifted by one, so position 1 selects the adapter's first row. The
				// rows skip an article that a later page repeats while blogList keeps it.
				DataManager.Instance().blogContent = (BlogContent) adapter
						.getItem(position - 1);
				handler.sendEmptyMessage(5);
			}
		});
	}

	private void initWidget() {
		adapter = new BlogListAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 手指触摸滚动时
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// 判断滚动到底部
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& !isLastPage) {
				Log.e("currpage", curPage + "  " + currPages);
				handler.sendEmptyMessage(1);
			}
			System.out.println("新鲜事滑动到底部");
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
