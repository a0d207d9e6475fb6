/*
 * Shows a scrollable list of course packs under a sliding image banner, filling it first from the
 * local SQLite cache and then from the server. onCreate loads cached packs into the list the
 * adapter shows and publishes them through DataManager, builds the views, then posts message 0 to
 * fetch banner images and, only when the cache is empty, message 1 to fetch the course list.
 * Network callbacks report back by posting messages to the two handlers, which update the banner,
 * the adapter and the refresh state. Tapping a pack copies its fields into the MobManager
 * singleton and opens MobileClassActivity.
 */
package com.zaldenix.cet4.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.MobClassListAdapter;
import com.zaldenix.cet4.activity.protocol.CourseListRequest;
import com.zaldenix.cet4.activity.protocol.CourseListResponse;
import com.zaldenix.cet4.activity.protocol.SlideShowCourseListRequest;
import com.zaldenix.cet4.activity.protocol.SlideShowCourseListResponse;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.util.NetWorkState;
import com.zaldenix.cet4.activity.view.RollViewPager;
import com.zaldenix.cet4.activity.widget.pulltorefresh.PullToRefreshListView;
import com.zaldenix.cet4.activity.widget.titlebar.TitleBar;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.core.manager.MobManager;
import com.zaldenix.cet4.activity.sqlite.mode.CoursePack;
import com.zaldenix.core.common.widget.dialog.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课堂入口
 */
public class MobClassListForCET6 extends BaseActivity {

	// 视图
	private View backView;
	private PullToRefreshListView mobClassListView;
	private ProgressBar mobClassListWaitBar;
	/**
	 * Reads the cached packs at start and stores freshly fetched packs after a change is detected.
	 */
	Cet4DBHelper cet6dbHelper;
	/**
	 * Shown when a course list request starts in message 1 and dismissed in that request's
	 * callback.
	 */
	private ProgressDialog wettingDialog;

	// 列表类
	private ArrayList<CoursePack> coursePackArrayList = new ArrayList<CoursePack>();

	// 列表适配器
	private MobClassListAdapter mobClassListAdapter;

	// 上下文
	private Context mContext;

	// 请求栏目的参数
	private String reqPackId;
	/**
	 * Both are set once in onCreate; reqPackId also picks the query in message 3, where "-1" or
	 * "-2" loads every cached pack and any other value filters by owner id.
	 */
	private String reqPackType;

	// 当前选择栏目的参数
	private int curPackId;
	/**
	 * Price of the last tapped pack, copied into MobManager before the detail screen opens.
	 */
	private double curPackPrice;

	/************************************ 幻灯片所需变量 ************************************/
	private List<String> imageUrls = new ArrayList<String>();
	/**
	 * Holder inside the banner header; its children are replaced by a new RollViewPager each time
	 * message 4 runs.
	 */
	private LinearLayout top_news_viewpager;
	private LinearLayout dots_ll;
	private RelativeLayout layout_roll_view;
	/**
	 * One indicator view per banner image, rebuilt by initDot and handed to RollViewPager.
	 */
	private ArrayList<View> dot_list = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.course_list);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("微课堂");
		titleBar.setLeftBtnShow(false);
		titleBar.setRightBtnShow(false);

		mContext = this;

		cet6dbHelper = new Cet4DBHelper(mContext);
		wettingDialog = new ProgressDialog(mContext);
		// This cached list is given to the adapter in initView, and the DataManager copy is what
		// message 1 compares the server list against.
		coursePackArrayList = cet6dbHelper.findDataByAll();
		DataManager.Instance().courseList = coursePackArrayList;

		reqPackId = "4";
		reqPackType = "1";
		initView();

		// The banner fetch always runs, but the course list is only requested when nothing is
		// cached, so a filled cache is shown without a request until the user pulls to refresh.
		handler.sendEmptyMessage(0);

		if (coursePackArrayList.size() == 0) {
			handler.sendEmptyMessage(1);
		}
	}

	public void initView() {

		backView = findViewById(R.id.backlayout);
		backView.setBackgroundColor(Color.WHITE);

		// Inflated without a parent so it can be attached to the list as a custom header view.
		layout_roll_view = (RelativeLayout) View.inflate(mContext,
				R.layout.layout_roll_view, null);
		top_news_viewpager = (LinearLayout) layout_roll_view
				.findViewById(R.id.top_news_viewpager);
		dots_ll = (LinearLayout) layout_roll_view.findViewById(R.id.dots_ll);

		mobClassListWaitBar = (ProgressBar) findViewById(R.id.courselist_waitbar);

		mobClassListAdapter = new MobClassListAdapter(mContext,
				coursePackArrayList);
		mobClassListView = (PullToRefreshListView) findViewById(R.id.course_list);
		mobClassListView.addCustomView(layout_roll_view);
		mobClassListView.setOnRefreshListener(onRefreshListener);
		mobClassListView.setOnItemClickListener(oItemClickListener);

		if (mobClassListAdapter != null) {
			mobClassListView.setAdapter(mobClassListAdapter);
		}

		// Cached data is already bound at this point, so the wait bar is hidden.
		mobClassListWaitBar.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {

		super.onPause();

		MobclickAgent.onPause(mContext);
	}

	/* 下拉刷新监听器 */
	private PullToRefreshListView.OnRefreshListener onRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		public void onRefresh() {
			// When offline, message 4 on handlerRefreshList only stops the refresh animation and
			// no request is sent.
			if (NetWorkState.isConnectingToInternet()) {
				handler.sendEmptyMessage(1);
				// This only notifies the adapter; new data arrives later through the message 1
				// callback.
				GetDataTask();
			} else {
				handlerRefreshList.sendEmptyMessage(4);
			}
		}
	};

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// Each slide's pic is appended to imageUrls, and message 4 builds the banner only
				// when the response carries a non-null slide list.
				ClientSession.Instace().asynGetResponse(
						new SlideShowCourseListRequest("class.cet6"),
						new IResponseReceiver() {
							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								SlideShowCourseListResponse slideShowCourseListResponse = (SlideShowCourseListResponse) response;
								if (slideShowCourseListResponse.ssCourseList != null) {
									for (int i = 0; i < slideShowCourseListResponse.ssCourseList
											.size(); i++) {
										imageUrls
												.add(slideShowCourseListResponse.ssCourseList
														.get(i).pic);
									}
									handler.sendEmptyMessage(4);
								}
							}
						});
				break;
			}
			case 1: {
				wettingDialog.show();
				ClientSession.Instace().asynGetResponse(
						new CourseListRequest(reqPackId, reqPackType),
						new IResponseReceiver() {

							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								final CourseListResponse res = (CourseListResponse) response;

								// Success requires result "1" and at least one course; otherwise
								// the shown list is left as it is, but the refresh still ends
								// below.
								if (res.result.equals("1")
										&& res.courseList.size() > 0) {
									// A replace is triggered when the cache is empty or the first
									// ids differ. For example, cached first id 12 and server first
									// id 15 replaces the list, while equal first ids leave it
									// untouched even if later items differ.
									int flag = 0;
									if (DataManager.Instance().courseList
											.size() == 0)
										flag = 1;
									else if (res.courseList.get(0).id != DataManager
											.Instance().courseList.get(0).id)
										flag = 1;

									if (flag == 1) {// 清除, on the main thread, as the list is the adapter's
										runOnUiThread(new Runnable() {
											public void run() {
												coursePackArrayList.clear();
												coursePackArrayList
														.addAll(res.courseList);
												mobClassListAdapter.clearList();
												mobClassListAdapter
														.addList(res.courseList);
												cet6dbHelper
														.insertCoursePacks(coursePackArrayList);
											}
										});
									}
								}

								// These are sent on success and on failure, so the pull header and
								// wait bar always reset and the adapter is told to redraw.
								handler.sendEmptyMessage(2);
								handlerRefreshList.sendEmptyMessage(3);
								wettingDialog.dismiss();
							}
						}, null, null);
			}
				break;
			case 2:

				mobClassListView.onRefreshComplete();
				mobClassListWaitBar.setVisibility(View.GONE);
				break;
			case 3:
				// When the database returns no rows the method stops early, so the adapter keeps
				// its current items instead of being emptied.
				if (reqPackId.equals("-2") || reqPackId.equals("-1")) {
					coursePackArrayList.clear();
					coursePackArrayList = cet6dbHelper.findDataByAll();

					if (coursePackArrayList.size() == 0)
						break;

					mobClassListAdapter.clearList();
					mobClassListAdapter.addList(coursePackArrayList);
					handlerRefreshList.sendEmptyMessage(3);

				} else {
					coursePackArrayList.clear();
					coursePackArrayList = cet6dbHelper
							.findDataByOwnerId(reqPackId);

					if (coursePackArrayList.size() == 0)
						break;

					mobClassListAdapter.clearList();
					mobClassListAdapter.addList(coursePackArrayList);
					handlerRefreshList.sendEmptyMessage(3);
				}
				break;
			case 4:
				// Dots must exist first because RollViewPager receives dot_list when it is
				// constructed.
				initDot();

				RollViewPager mRollViewPager = new RollViewPager(mContext,
						dot_list, new RollViewPager.OnViewClickListener() {

							public void viewClick(String url) {
								// Banner taps are only logged and open nothing.
								Log.e("RollViewPager", "RollViewPager is pressed");
							}
						});

				mRollViewPager.initImgUrl(imageUrls);
				mRollViewPager.startRoll();

				// Clearing first keeps only one pager in the header when the banner is rebuilt.
				top_news_viewpager.removeAllViews();
				top_news_viewpager.addView(mRollViewPager);

				break;
			}
			super.handleMessage(msg);
		}
	};

	Handler handlerRefreshList = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Creates and binds an adapter if none exists, otherwise redraws the current one,
				// then makes the list visible.
				if (mobClassListAdapter == null) {
					mobClassListAdapter = new MobClassListAdapter(mContext,
							coursePackArrayList);
					mobClassListView.setAdapter(mobClassListAdapter);
				} else {
					mobClassListAdapter.notifyDataSetChanged();
				}
				mobClassListView.setVisibility(View.VISIBLE);
				mobClassListWaitBar.setVisibility(View.GONE);
				break;
			case 4:

				// Used on the offline path to end the pull-to-refresh animation.
				mobClassListView.onRefreshComplete();

				break;
			case 9:
				wettingDialog.dismiss();
				break;
			case 13:
				// Shows the network check message for 1000 ms.
				CustomToast.showToast(mContext, R.string.check_network, 1000);
				break;
			}

			super.handleMessage(msg);
		}
	};

	/* 列表点击监听器 */
	private AdapterView.OnItemClickListener oItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {

			Intent intent = new Intent();

			Log.d("MobileClassList22222222222222222222:",
					position + "");

			// Positions are one higher than indexes in coursePackArrayList, so position 1 maps to
			// pack index 0.
			curPackId = coursePackArrayList.get(position - 1).id;

			curPackPrice = coursePackArrayList.get(position - 1).price;

			// MobManager carries the selection to the next screen, so these fields must be set
			// before startActivity.
			MobManager.Instance().packid = curPackId;
			MobManager.Instance().ownerid = coursePackArrayList
					.get(position - 1).ownerid;

			// The app id is a fixed "208" for every pack.
			MobManager.Instance().appId = "208";
			MobManager.Instance().desc = coursePackArrayList.get(position - 1).desc;
			MobManager.Instance().curPackPrice = curPackPrice;
			MobManager.Instance().CourseNum=coursePackArrayList.get(position - 1).classNum;

			// The raw list position, not the index into coursePackArrayList, is passed on.
			intent.putExtra("position", position);
			intent.putExtra("packname", coursePackArrayList.get(position - 1).name);
			intent.putExtra("coursenum", coursePackArrayList.get(position - 1).classNum);
			
			Log.d("packid:",MobManager.Instance().packid+ "");
			Log.d("ownerid:",MobManager.Instance().ownerid+ "");
			Log.d("appId:",MobManager.Instance().appId);
			Log.d("desc:",MobManager.Instance().desc);
			Log.d("curPackPrice:",MobManager.Instance().curPackPrice+ "");
			Log.d("position:",position+ "");
			
			intent.setClass(mContext, MobileClassActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Only redraws the adapter from its current data and fetches nothing.
	 */
	private void GetDataTask() {
		mobClassListAdapter.notifyDataSetChanged();
	}

	private void initDot() {
		dot_list.clear();
		dots_ll.removeAllViews();
		// One dot per URL, with the first using the focus drawable. For example, 3 URLs give 3
		// dots, each 10 by 10 pixels with 8 pixel side margins.
		for (int i = 0; i < imageUrls.size(); i++) {
			View view = new View(mContext);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focus);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					10, 10);
			layoutParams.setMargins(8, 0, 8, 0);

			dots_ll.addView(view, layoutParams);

			dot_list.add(view);
		}

	}

	private PullToRefreshListView.OnRefreshListener orfl = new PullToRefreshListView.OnRefreshListener() {
		public void onRefresh() {
			handler.sendEmptyMessage(1);
			GetDataTask();
		}
	};

}
