/*
 * Shows a paged list of blog articles with pull-to-refresh, backed by a local store and a server
 * request. At creation the saved entries from BlogOp are shown, and a page-1 request starts only
 * when that store is empty and the connection check does not return 3. Header pulls, footer pulls,
 * server replies and item clicks all become message codes on the handler field. That handler
 * resets or advances the page counter, sends the request and, on the main thread, replaces or
 * extends blogList and the adapter. A second handler only shows or hides the waiting dialog and
 * reports network errors.
 */
package com.zaldenix.cet4.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.BlogListAdapter;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.protocol.blog.BlogContent;
import com.zaldenix.cet4.activity.protocol.blog.BlogListRequestNew;
import com.zaldenix.cet4.activity.protocol.blog.BlogListResponseNew;
import com.zaldenix.cet4.activity.protocol.blog.BlogOp;
import com.zaldenix.cet4.activity.util.CheckNetWorkState;
import com.zaldenix.cet4.activity.widget.cdialog.CustomDialog;
import com.zaldenix.cet4.activity.widget.titlebar.TitleBar;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IErrorReceiver;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;
import com.zaldenix.core.util.ExeRefreshTime;
import com.zaldenix.core.widget.pulltorefresh.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implements both pull listeners itself, so the header and footer gestures arrive at
 * onHeaderRefresh and onFooterRefresh.
 */
public class BlogListActivityNew extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Context mContext;
	private AdView adView;
	private ListView lv_blogContent;
	private BlogListAdapter adapter;
	private PullToRefreshView pullToRefreshView;

	/**
	 * Page number as the string the request takes; it is rebuilt from curPage only in case 0 and
	 * in onFooterRefresh.
	 */
	private String currPages = "1";
	/**
	 * Last page requested: page 1 after a header pull, then one more for each footer pull, e.g. 1,
	 * then 2, then 3.
	 */
	private int curPage = 1;
	private BlogOp blogOp;

	/**
	 * The entries on screen, the same object that is put on DataManager.
	 */
	private ArrayList<BlogContent> blogList;

	/**
	 * Kind of pull the current request belongs to: 0 for a header pull, whose reply replaces the
	 * list, or 1 for a footer pull, whose reply is appended; the reply callbacks read it when the
	 * reply arrives.
	 */
	private int next = 0;

	// 等待下载对话框
	private CustomDialog waitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("BlogListActivityNew", "oncreate");
		this.setContentView(R.layout.activity_bloglist);
		// Built before any request can be sent, since message 2 on handlerRefresh shows this
		// dialog.
		waitingDialog = waitingDialog();

		mContext = BlogListActivityNew.this;
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("天天备考");
		titleBar.setLeftBtnShow(false);
		titleBar.setRightBtnShow(false);
		blogList = new ArrayList<BlogContent>();
		blogOp = new BlogOp(mContext);

		this.initWidget();
		final CheckNetWorkState checkNetWorkState = new CheckNetWorkState();
		// For result 3 no request is sent: a toast, then only the saved entries.
		if (checkNetWorkState.netWorkConnect(mContext) == 3) {
			Log.e("无网络", "无网络");
			Toast.makeText(mContext, "无法连接到网络，请检查网络配置！",
					Toast.LENGTH_SHORT).show();
			blogList = blogOp.findDataByAll();
			// A null or empty saved list leaves the adapter empty.
			if (blogList != null && blogList.size() > 0) {
				adapter.addList(blogList);
				adapter.notifyDataSetChanged();
			}
		} else {
			// If the store returns null, blogList keeps the empty list made above, so the check
			// below falls through to a page-1 request through message 0.
			if (blogOp.findDataByAll() != null) {
				blogList = blogOp.findDataByAll();
			}
			if (blogList != null && blogList.size() > 0) {
				adapter.addList(blogList);
				adapter.notifyDataSetChanged();
			} else {
				handler.sendEmptyMessage(0);
			}
		}
		// Publishes the shown list on the DataManager singleton.
		DataManager.Instance().blogList = blogList;
		setListener();

	}

	private void setListener(){
		lv_blogContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// Position indexes the adapter's rows, which skip an article that a later page
				// repeats while blogList keeps it.
				DataManager.Instance().blogContent = (BlogContent) adapter.getItem(position);
				handler.sendEmptyMessage(5);
			}
		});
		
	}
	private void initWidget() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		lv_blogContent = (ListView) findViewById(R.id.lv_blogContent);
		adapter = new BlogListAdapter(mContext);
		lv_blogContent.setAdapter(adapter);
	}

	protected void onResume() {
		// Each resume reloads the saved entries and publishes them on DataManager; if none come
		// back, the current rows and blogList stay as they are.
		DataManager.Instance().blogList = blogOp.findDataByAll();
		if (DataManager.Instance().blogList != null
				&& DataManager.Instance().blogList.size() > 0) {
			// The rows are the saved list, in its order, so a row's position indexes blogList.
			blogList = DataManager.Instance().blogList;
			adapter.clearList();
			adapter.addList(blogList);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
		
		
		    
		    // Paired with the MobclickAgent.onPause call in onPause.
		    MobclickAgent.onResume(mContext);
	}      

	protected void onPause() {    

		super.onPause();
		
		    
		    MobclickAgent.onPause(mContext);
	}

	/**
	 * Main-thread codes: 0 header refresh, 1 send the request for currPages, 2 end the header
	 * pull, 3 redraw, 5 open the clicked article, 6 and 8 toasts, 7 end the footer pull.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0: // 下拉刷新
				// A header refresh always restarts at page 1, e.g. after footer pulls reached page
				// 3 the next request asks for page 1.
				curPage = 1;
				next = 0;
				currPages = curPage + "";
				adapter.notifyDataSetChanged();

				// Both handlers are created with the activity on the main thread and share its
				// queue, so the dialog is shown before message 1 starts the request.
				Message message = Message.obtain();
				handlerRefresh.sendEmptyMessage(2);
				message.arg1 = next;
				message.what = 1;
				handler.sendMessage(message);
				break;
			case 1:
				// Takes the pull kind from arg1: 0 when sent from case 0, 1 when sent from
				// onFooterRefresh.
				next = msg.arg1;
				ClientSession.Instace().asynGetResponse(
						new BlogListRequestNew(null, null, currPages),
						new IResponseReceiver() {

							@Override
							public void onResponse(BaseHttpResponse response,
									BaseHttpRequest request, int rspCookie) {
								final BlogListResponseNew res = (BlogListResponseNew) response;

								// 251 means entries arrived: they are saved locally, and on page 1
								// the first (newest) entry's blogid is stored under "lastvoaid".
								if (res.result == 251) {
									blogOp.saveData(res.blogList);
									// On a header pull the first entry's blogid must parse as a
									// decimal int, or Integer.parseInt throws.
									if (next == 0)
									ConfigManager.Instance().putInt(
											"lastvoaid",
											Integer.parseInt(res.blogList.get(0).blogid));
									// The list and the adapter change on the main thread, where the list view
									// reads them.
									runOnUiThread(new Runnable() {
										public void run() {
											// A header pull replaces both blogList and the adapter
											// rows with page 1; message 2 ends the header pull and
											// message 3 on handlerRefresh closes the dialog.
											if (next == 0) {
												blogList.clear();
												blogList.addAll(res.blogList);
												DataManager.Instance().blogList = blogList;
												adapter.clearList();
												adapter.addList(blogList);
												handler.sendEmptyMessage(2);
												handlerRefresh.sendEmptyMessage(3);
											} else if (next == 1) {
												// A footer pull adds the page after the entries
												// already in blogList; message 7 ends the footer
												// pull.
												blogList.addAll(res.blogList);
												DataManager.Instance().blogList = blogList;
												adapter.addList(blogList);
												handler.sendEmptyMessage(7);
												handlerRefresh.sendEmptyMessage(3);
											}
										}
									});
								} else if (res.result == 253) {
									// A Toast needs a Looper, which this worker thread lacks. The
									// pull that asked ends and the waiting dialog closes.
									handler.sendEmptyMessage(8);
									handler.sendEmptyMessage(next == 0 ? 2 : 7);
									handlerRefresh.sendEmptyMessage(3);
								} else {
									// Any other result ends the pull that asked, reports no news and
									// closes the waiting dialog. A footer pull's page is asked again
									// by the next one.
									if (next == 1)
									curPage--;
									handler.sendEmptyMessage(next == 0 ? 2 : 7);
									handler.sendEmptyMessage(6);
									handlerRefresh
											.sendEmptyMessage(3);
								}
							}
						}, new IErrorReceiver() {

							@Override
							public void onError(ErrorResponse errorResponse,
									BaseHttpRequest request, int rspCookie) {
								// A reply that cannot be fetched ends the pull that asked as well,
								// and reports a network error.
								if (next == 1)
								curPage--;
								handler.sendEmptyMessage(next == 0 ? 2 : 7);
								handlerRefresh.sendEmptyMessage(4);
								handlerRefresh.sendEmptyMessage(3);
							}
						}, null);
				break;
			case 2:
				adapter.notifyDataSetChanged();
				pullToRefreshView.onHeaderRefreshComplete();
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break ;
			case 5:
				// The entry to show is already on DataManager from the click listener; the redraw
				// is queued before the next screen starts.
				handler.sendEmptyMessage(3);
				Intent intent = new Intent();
				intent.setClass(mContext, BlogActivityNew.class);
				startActivity(intent);
				break ;
			case 6:
				Toast.makeText(mContext, "没有更新的咨询了", 1000).show();
				break;
			case 7:
				adapter.notifyDataSetChanged();
				pullToRefreshView.onFooterRefreshComplete();
				break;
			case 8:
				Toast.makeText(mContext, "没有更多文章", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Builds the waiting dialog around the wetting_layout view; onCreate makes it once and
	 * handlerRefresh shows and hides it.
	 */
	public CustomDialog waitingDialog() {
		View layout = getLayoutInflater().inflate(R.layout.wetting_layout,
				null);
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		CustomDialog cDialog = customBuilder.setContentView(layout).create();

		return cDialog;
	}

	/**
	 * Codes separate from handler's: 2 shows the dialog, 3 hides it, 4 shows the network error
	 * toast.
	 */
	Handler handlerRefresh = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 2:
				waitingDialog.show();
				break;
			case 3:
				waitingDialog.dismiss();
				break;
			case 4:
				Toast.makeText(mContext, "网络出现错误，请确认网络情况~", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	public void initAD() {
		// A banner is made only for users who are neither paid subscribers in AccountManager nor
		// flagged isvip in ConfigManager; otherwise adView stays null.
		if (!AccountManager.Instace(mContext).isPaidSubscribers
				&& !ConfigManager.Instance().loadBoolean("isvip")) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int gravityHorizontal = Gravity.CENTER_HORIZONTAL;
			lp.gravity = gravityHorizontal;
			adView.setLayoutParams(lp);
			adView.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutButtom);
			// The banner is centred and appended to the bottom linear layout before the ad is
			// requested.
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
	}

	@Override
	public void onDestroy() {
		// adView is non-null only when initAD built a banner, so only then is it destroyed.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		Log.e("BlogListActivityNew", "destory");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The label shows the time ExeRefreshTime.lastRefreshTime gives for the
		// NewPostListUpdateTime key, before message 0 restarts at page 1.
		pullToRefreshView.setLastUpdated(ExeRefreshTime.lastRefreshTime("NewPostListUpdateTime"));
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances the page before the request: from page 1, curPage becomes 2 and currPages "2";
		// if that request fails the callbacks step curPage back to 1, so the next footer pull asks
		// for page 2 again.
		curPage++;
		currPages = curPage + "";
		next = 1;
		Message msg = Message.obtain();
		msg.arg1 = next;
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
