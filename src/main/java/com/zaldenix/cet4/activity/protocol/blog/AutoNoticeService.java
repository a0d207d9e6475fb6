/*
 * Checks in the background for a new blog post. Each start reads the last seen id ("lastvoaid")
 * from the "config" preferences, then fetches the newest entry on a worker thread and copies it
 * into DataManager's shared blogContent. When the reply code is 251 and the post's blogid exceeds
 * the stored id, it posts to a Handler that shows a notification. The service stops itself after
 * each fetch, so every run makes one request; nothing here writes "lastvoaid" back.
 */
package com.zaldenix.cet4.activity.protocol.blog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.DataManager;
import com.zaldenix.cet.Constant;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoNoticeService extends Service {

	/**
	 * Parsed from the APPID string when the class loads, and a non-numeric value throws there.
	 * Reusing one id means each new notice replaces the previous one.
	 */
	public static final int NOTIFICATIN_ID = Integer.valueOf(Constant.Instance().APPID);
	private Notification mNotification;
	private int newsCount;
	private String title;
	private String lastestTitle;
	private boolean hasNew = false;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private int source;
	/**
	 * Static, so all instances share it; it is overwritten on every start before the worker thread
	 * reads it.
	 */
	private static int voaid;

	HttpResponse mHttpResponse = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		Log.e("AutoNoticeService", "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("AutoNoticeService", "onStartCommand");
		preferences = getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		// The default -1 applies when the key is missing, so any non-negative blogid then triggers
		// a notice.
		voaid = preferences.getInt("lastvoaid", -1);
		Log.d("voaid:", voaid + "");
		// The network call runs off the main thread; stopSelf follows getNew whether the fetch
		// succeeded or not.
		new Thread() {
			@Override
			public void run() {
				super.run();
				getNew();
				AutoNoticeService.this.stopSelf();
			}

		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Built during field initialisation on the thread that creates the service, so handleMessage
	 * and the notification run on that thread's Looper, not on the worker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showNotification();
		}
	};

	private void showNotification() {

		createNotification();

	}

	/**
	 * 去除通知栏
	 */
	public void removeNotification() {
		// Drops foreground status, removing its notification if there is one, then stops the
		// service.
		stopForeground(true);
		this.stopSelf();
	}

	/**
	 * 获取微课最新信息
	 */
	private void getNew() {
		Log.e("AutoNoticeService", "getNew");

		// Asks for one item on page 1, so data[0] is the newest post.
		HttpGet mHttpGet = new HttpGet("http://api.learnsite.example/v2/api.learnsite?platform=android&format=json&protocol=20006&id=242141&pageNumber=1&sign=SIGN_PLACEHOLDER&pageCounts=1");
		DefaultHttpClient client = null;
		try {
			// DefaultHttpClient routed by the system's proxy selector: SystemDefaultHttpClient calls
			// SSLSocketFactory.getSystemSocketFactory(), which the platform's own older
			// SSLSocketFactory (loaded first) lacks.
			client = new DefaultHttpClient();
			client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
			mHttpResponse = client.execute(mHttpGet);
			// Responses other than 200 are ignored, and the finally block still shuts down the
			// connection manager.
			if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(mHttpResponse.getEntity());
				Log.e("result", result);
				JSONObject jsonObjectRoot = new JSONObject(result);
				// newsCount receives the reply's result code. Reading data[0] happens before the
				// 251 check, so a missing or empty data array throws JSONException and nothing is
				// stored.
				newsCount = Integer.parseInt(jsonObjectRoot.getString("result"));
				lastestTitle = jsonObjectRoot.getJSONArray("data").getJSONObject(0).getString("subject");

				if (newsCount == 251) {
					Log.e("blogid", jsonObjectRoot.getJSONArray("data").getJSONObject(0).getString("blogid"));
					DataManager.Instance().blogContent.blogid = jsonObjectRoot.getJSONArray("data").getJSONObject(0).getString("blogid");
					DataManager.Instance().blogContent.dateline = jsonObjectRoot.getJSONArray("data").getJSONObject(0).getString("dateline");
					DataManager.Instance().blogContent.message = jsonObjectRoot.getJSONArray("data").getJSONObject(0).getString("message");
					DataManager.Instance().blogContent.subject = jsonObjectRoot.getJSONArray("data").getJSONObject(0).getString("subject");
					DataManager.Instance().blogContent.replynum = jsonObjectRoot.getJSONArray("data").getJSONObject(0).getString("replynum");
					// Example: with a stored id of 120, a blogid of "125" posts a notice and "120"
					// does not; this comparison needs a numeric blogid.
					if (voaid < Integer.parseInt(DataManager.Instance().blogContent.blogid)) {
						Log.e("voaid", voaid + "");
						handler.sendEmptyMessage(0);
					}
				} else {
					this.stopSelf();
				}

			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * One Notification object is reused across calls. Its two text lines are fixed strings rather
	 * than fetched post data, and FLAG_AUTO_CANCEL clears it when tapped; tickerText comes from
	 * title, which this class never assigns.
	 */
	public void createNotification() {
		if (mNotification == null) {
			mNotification = new Notification();
		}
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		mNotification.icon = R.drawable.ic_launcher;
		mNotification.tickerText = title;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notify_auto);
		contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.text1, "爱语微课");
		contentView.setTextViewText(R.id.text2, "[最新]四级听力微课堂全新发布");
		mNotification.contentView = contentView;
		mNotificationManager.notify(NOTIFICATIN_ID, mNotification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
