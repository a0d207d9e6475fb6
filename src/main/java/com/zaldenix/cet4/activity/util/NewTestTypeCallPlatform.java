/*
 * Starts a social share of a listening-test question or of a blog post through the ShareSDK
 * library and awards points once the share completes. Either sharing constructor stores its inputs
 * and calls setParams at once, so building the object is what starts the share. setParams maps the
 * section to a test type and a title, then uses the map's "ItemText" label to pick one platform,
 * fill its ShareParams and share. Each share gets a new PActionListener, which sends an
 * AddCoinRequest for a logged-in user on completion. The reply is passed to the handler, which
 * shows a toast with the outcome.
 */
package com.zaldenix.cet4.activity.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.activity.protocol.AddCoinRequest;
import com.zaldenix.cet4.activity.protocol.AddCoinResponse;
import com.zaldenix.cet4.activity.protocol.blog.BlogContent;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerC;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;

import java.util.HashMap;

public class NewTestTypeCallPlatform {
	private Context mContext;
	/**
	 * Menu entry for the chosen target; its "ItemText" value alone picks the platform in setParams
	 * and the point code in onComplete, so it must be non-null and hold that key.
	 */
	private HashMap<String, Object> item;
	private BlogContent blogContent;
	/**
	 * Filled by setParams from object only when the section is "C"; onComplete reads it again for
	 * the same share.
	 */
	private AnswerC curAnswerC;
	/**
	 * Filled by setParams from object only for sections "A" and "B"; onComplete later reads Number
	 * and TestTime from it.
	 */
	private AnswerAB curAnswerAB;
	/**
	 * "1", "2" or "3" for sections A, B and C, and "" for any other section; only the Weibo text
	 * link sends it.
	 */
	private String testType;
	/**
	 * Title shared by every question target except email, e.g. section "A", title "T" and question
	 * number 3 give Constant.APP + "T第3题".
	 */
	private String strtitle;

	/**
	 * Defaults to "" so the blog constructor, which sets neither title nor section, still lets the
	 * section.equals calls in setParams and onComplete run without a null.
	 */
	private String title = "";
	private String section = "";
	private Object object;
	/**
	 * Stays 0 after the no-argument constructor, which matches neither share type, so nothing is
	 * shared.
	 */
	private int share_type = 0;
	private static final int AUDIO_SHARE = 1;
	private static final int BLOG_SHARE = 2;

	/**
	 * Sets no fields and does not call setParams, so an object built this way shares nothing and
	 * awards nothing.
	 */
	public NewTestTypeCallPlatform() {

	}

	/**
	 * 分享博客时的参数 item:list 名字 blogContent：博客内容
	 */

	public NewTestTypeCallPlatform(HashMap<String, Object> item,
			BlogContent blogContent, Context mContext, int SHARE_TYPE) {
		// Blog share: title and section stay "", so setParams goes straight to the BLOG_SHARE
		// branch; blogContent must be non-null because its subject and blogid are read there.
		this.item = item;
		this.blogContent = blogContent;
		this.mContext = mContext;
		this.share_type = SHARE_TYPE;
		// Runs the whole share synchronously in the constructor; the result only comes back later
		// through the PActionListener callbacks.
		setParams();
	}

	/**
	 * A/B/C 分享的参数
	 * 
	 * @param object
	 *            详细内容(object为AnswerC或AnswerAB)
	 * @param title
	 *            标题
	 * @param section
	 *            每个模块的名称
	 * @param item
	 *            list 名字
	 * @param mContext
	 *            上下文
	 */
	public NewTestTypeCallPlatform(HashMap<String, Object> item,
			Object object, Context mContext, String title,
			String section, int SHARE_TYPE) {
		// Question share: object must be an AnswerAB for sections "A" and "B" and an AnswerC for
		// "C", or the cast in setParams throws ClassCastException.
		this.item = item;
		this.mContext = mContext;
		this.object = object;
		this.title = title;
		this.section = section;
		this.share_type = SHARE_TYPE;
		setParams();

	}

	/**
	 * Dispatches on share_type, then section, then the "ItemText" label; a label matching no
	 * branch shares nothing. Each branch follows the same order: build ShareParams, call
	 * ShareSDK.initSDK, look up the platform, attach a new PActionListener, then call share.
	 */
	private void setParams() {
		if (share_type == AUDIO_SHARE) {
			// Only the exact upper-case strings "A", "B" and "C" match; a null section throws
			// NullPointerException here.
			if (section.equals("A")) {
				testType = "1";
				curAnswerAB = (AnswerAB) object;
				strtitle = Constant.APP + title + "第" + curAnswerAB.Number
						+ "题";
			} else if (section.equals("B")) {
				testType = "2";
				curAnswerAB = (AnswerAB) object;
				strtitle = Constant.APP + title + "第" + curAnswerAB.Number
						+ "题";
			} else if (section.equals("C")) {
				testType = "3";
				curAnswerC = (AnswerC) object;
				strtitle = Constant.APP + title + "第" + curAnswerC.Number
						+ "题";
			} else {

				// An unknown section leaves strtitle null and neither answer set, and the dispatch
				// below matches no branch, so nothing is shared.
				testType = "";
			}
			// A and B share one block because both use AnswerAB; every link built in it carries
			// Constant.level, the question's TestTime and the section letter.
			if (section.equals("A") || section.equals("B")) {
				// item.get returns Object, so equals compares it with the label; a missing
				// "ItemText" key throws NullPointerException here.
				if (item.get("ItemText").equals("QQ")) {
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					sp.setTitleUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section); // 标题的超链接
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section);
					// Expects a screenshot already saved as tempScreen.png in the root of external
					// storage; nothing here writes that file.
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");

					// initSDK is called before getPlatform in every branch, so each share works
					// even if the SDK was not set up elsewhere first.
					ShareSDK.initSDK(mContext);
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					// 设置监听器
					qq.setPlatformActionListener(new PActionListener());
					// 执行分享
					qq.share(sp);
				} else if (item.get("ItemText").equals("微信好友")) {

					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
								+ "/tempScreen.png");
					// Share type 4 is set only for the two Wechat platform targets; those branches
					// also set no title link.
					sp.setShareType(4);

					ShareSDK.initSDK(mContext);
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(new PActionListener());
					// 执行分享
					wechat.share(sp);

				} else if (item.get("ItemText").equals("微信朋友圈")) {
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");
					sp.setShareType(4);

					ShareSDK.initSDK(mContext);
					Platform wechatMoments = ShareSDK
							.getPlatform(WechatMoments.NAME);
					wechatMoments.setPlatformActionListener(new PActionListener());
					// 执行分享
					wechatMoments.share(sp);

				} else if (item.get("ItemText").equals("新浪微博")) {

					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setTitleUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section); // 标题的超链接
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");
					// Instead of the question text, this target gets the app name plus a link that
					// carries level, year, testType, app name and question number along with fixed
					// vip and shareId values.
					sp.setText("《"
							+ Constant.APP
							+ "》http://m.examshare.example/newcet/main.jsp?l="
							+ Constant.level + "&year=" + curAnswerAB.TestTime
							+ "&testType=" + testType + "&app="
							+ Constant.APPName + "&vip=0&number="
							+ curAnswerAB.Number + "&shareId=" + "1777725");

					ShareSDK.initSDK(mContext);
					Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					// Only the SinaWeibo platform has SSOSetting(true) applied, right before its
					// listener and share call.
					sinaWeibo.SSOSetting(true);
					sinaWeibo.setPlatformActionListener(new PActionListener());
					sinaWeibo.share(sp);

				} else if (item.get("ItemText").equals("QQ空间")) {
					// Log.e is used only as a marker that this branch ran; the share continues
					// normally.
					Log.e("NewTestTypeCallPlatform", "QQ 空间");
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					sp.setTitleUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section); // 标题的超链接
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");

					ShareSDK.initSDK(mContext);
					Platform qZone = ShareSDK.getPlatform(QZone.NAME);

					qZone.setPlatformActionListener(new PActionListener());
					qZone.share(sp);
				} else if (item.get("ItemText").equals("邮件")) {

					Platform.ShareParams sp = new Platform.ShareParams();
					// The email branch builds its title in a local that hides the strtitle field,
					// starting from Constant.APPName rather than Constant.APP.
					String strtitle = Constant.APPName + title + "第"
							+ curAnswerAB.Number + "题";
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					sp.setTitleUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section); // 标题的超链接
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerAB.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");

					ShareSDK.initSDK(mContext);
					Platform email = ShareSDK.getPlatform(Email.NAME);

					email.setPlatformActionListener(new PActionListener());
					email.share(sp);
				}
			} else if (section.equals("C")) {
				// Mirrors the A/B block field for field but reads from curAnswerC, so the C links
				// carry "&s=C".
				if (item.get("ItemText").equals("QQ")) {

					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerC.Question);
					sp.setTitleUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section); // 标题的超链接
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");

					ShareSDK.initSDK(mContext);
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					// 设置监听器
					qq.setPlatformActionListener(new PActionListener());
					// 执行分享
					qq.share(sp);
				} else if (item.get("ItemText").equals("微信好友")) {

					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerC.Question);
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
								+ "/tempScreen.png");
					sp.setShareType(4);

					ShareSDK.initSDK(mContext);
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(new PActionListener());
					wechat.share(sp);

				} else if (item.get("ItemText").equals("微信朋友圈")) {
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerC.Question);
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");
					sp.setShareType(4);

					ShareSDK.initSDK(mContext);
					Platform wechatMoments = ShareSDK
							.getPlatform(WechatMoments.NAME);
					wechatMoments.setPlatformActionListener(new PActionListener());
					wechatMoments.share(sp);

				} else if (item.get("ItemText").equals("新浪微博")) {
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setTitleUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section); // 标题的超链接
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");
					// Same Weibo text as in the A/B block, built from the AnswerC number and test
					// time; testType here is always "3".
					sp.setText("《"
							+ Constant.APP
							+ "》http://m.examshare.example/newcet/main.jsp?l="
							+ Constant.level + "&year=" + curAnswerC.TestTime
							+ "&testType=" + testType + "&app="
							+ Constant.APPName + "&vip=0&number="
							+ curAnswerC.Number + "&shareId=" + "1777725");

					ShareSDK.initSDK(mContext);
					Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					sinaWeibo.SSOSetting(true);
					sinaWeibo.setPlatformActionListener(new PActionListener());
					sinaWeibo.share(sp);

				} else if (item.get("ItemText").equals("QQ空间")) {
					Log.e("NewTestTypeCallPlatform", "QQ空间");
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerC.Question);
					sp.setTitleUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section); // 标题的超链接
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");

					ShareSDK.initSDK(mContext);
					Platform qZone = ShareSDK.getPlatform(QZone.NAME);

					qZone.setPlatformActionListener(new PActionListener());
					qZone.share(sp);

				} else if (item.get("ItemText").equals("邮件")) {
					Platform.ShareParams sp = new Platform.ShareParams();
					// Like the A/B email branch, it uses a local title, but this one starts from
					// Constant.APP, so it matches the field value.
					String strtitle = Constant.APP + title + "第"
							+ curAnswerC.Number + "题";
					sp.setTitle(strtitle);
					sp.setText(curAnswerC.Question);
					sp.setTitleUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section); // 标题的超链接
					sp.setUrl("http://m.examshare.example/ncet/t.jsp?l="
							+ Constant.level + "&i=" + curAnswerC.TestTime
							+ "&s=" + section);
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");

					ShareSDK.initSDK(mContext);
					Platform email = ShareSDK.getPlatform(Email.NAME);

					email.setPlatformActionListener(new PActionListener());
					email.share(sp);
				}
			}
		} else if (share_type == BLOG_SHARE) {
			// Blog shares ignore title and section; every target gets the same fixed title, the
			// post subject as text, and a link built from blogid.
			if (item.get("ItemText").equals("QQ")) {

				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle("考试助手 " + Constant.APP + "《天天备考》");
				sp.setText(blogContent.subject);
				sp.setTitleUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid); // 标题的超链接
				sp.setUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");

				ShareSDK.initSDK(mContext);
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				// 设置监听器
				qq.setPlatformActionListener(new PActionListener());
				// 执行分享
				qq.share(sp);
			} else if (item.get("ItemText").equals("微信好友")) {

				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle("考试助手 " + Constant.APP + "《天天备考》");
				sp.setText(blogContent.subject);
				sp.setUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");
				sp.setShareType(4);

				ShareSDK.initSDK(mContext);
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(new PActionListener());
				// 执行分享
				wechat.share(sp);

			} else if (item.get("ItemText").equals("微信朋友圈")) {
				Platform.ShareParams sp = new Platform.ShareParams();

				sp.setTitle("考试助手 " + Constant.APP + "《天天备考》");
				sp.setText(blogContent.subject);
				sp.setUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");
				sp.setShareType(4);

				ShareSDK.initSDK(mContext);
				Platform wechatMoments = ShareSDK
						.getPlatform(WechatMoments.NAME);
				wechatMoments.setPlatformActionListener(new PActionListener());
				wechatMoments.share(sp);

			} else if (item.get("ItemText").equals("新浪微博")) {
				Platform.ShareParams sp = new Platform.ShareParams();

				sp.setTitle("考试助手 " + Constant.APP + "《天天备考》");
				// Weibo puts the blog link inside the text as well, after the subject with no
				// separator.
				sp.setText(blogContent.subject + "http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setTitleUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid); // 标题的超链接
				sp.setUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");

				ShareSDK.initSDK(mContext);
				Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				sinaWeibo.SSOSetting(true);
				sinaWeibo.setPlatformActionListener(new PActionListener());
				sinaWeibo.share(sp);

			} else if (item.get("ItemText").equals("QQ空间")) {

				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle("考试助手 " + Constant.APP + "《天天备考》");

				sp.setText(blogContent.subject);

				sp.setTitleUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid); // 标题的超链接
				sp.setUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");

				ShareSDK.initSDK(mContext);
				Platform qZone = ShareSDK.getPlatform(QZone.NAME);

				qZone.setPlatformActionListener(new PActionListener());
				qZone.share(sp);
			} else if (item.get("ItemText").equals("邮件")) {
				Platform.ShareParams sp = new Platform.ShareParams();

				sp.setTitle("考试助手 " + Constant.APP + "《天天备考》");
				sp.setText(blogContent.subject);
				sp.setTitleUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid); // 标题的超链接
				sp.setUrl("http://blog.examshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");

				ShareSDK.initSDK(mContext);
				Platform email = ShareSDK.getPlatform(Email.NAME);

				email.setPlatformActionListener(new PActionListener());
				email.share(sp);
			}

		}
	}

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * builds this object; network replies are posted here so the toasts run on that thread rather
	 * than on the one that delivers the reply.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The what-2 message is sent empty, so obj is null and the cast yields null; only
			// cases 0 and 1 read totalcredit from it.
			AddCoinResponse addCoinResponse = (AddCoinResponse)msg.obj;
			switch (msg.what) {

			// Sent when the point code was "49", which onComplete picks for the QQ and 微信好友
			// labels.
			case 0:
				Toast.makeText(mContext,
						"分享单人成功加5分！" + "您当前总积分:"
								+ addCoinResponse.totalcredit,
						Toast.LENGTH_SHORT).show();
				break;
			// Sent for every other label's successful award.
			case 1:
				Toast.makeText(mContext,
						"分享多人成功加20分！" + "您当前总积分:"
								+ addCoinResponse.totalcredit,
						Toast.LENGTH_SHORT).show();
				break;
			// Sent when the server replies with result 201; no response object is attached.
			case 2:
				Toast.makeText(mContext, "您已分享过改题目，请换个题目",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * An inner class, so it reads the outer fields item, section, share_type and the current
	 * answer or blog, and it posts to the outer handler; a new instance is made for each share.
	 */
	class PActionListener implements PlatformActionListener {
		/**
		 * Keeps "38" only until onComplete runs for a logged-in user; then it is replaced by "49"
		 * or "19", and the response callbacks read that value later.
		 */
		private String srid = "38";
		public void onCancel(Platform arg0, int arg1) {

			// A cancelled share is only logged; no request is sent and the user sees no toast.
			Log.e("CallPlatform", "onCancel");
		}

		/**
		 * Runs after the platform reports success; points are requested only when AccountManager
		 * says a user is logged in, otherwise the share ends silently.
		 */
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			Log.e("CallPlatform", "onComplete");

			// 加分代码;

			if (AccountManager.Instace(mContext).checkUserLogin()) {
				// The two labels share point code "49" and send what 0 later; every other label
				// gets "19" and what 1.
				if (item.get("ItemText").equals("QQ")
						|| item.get("ItemText").equals("微信好友")) {
					srid = "49";
				} else {
					srid = "19";
				}
				// The three if blocks below can each match, but share_type and section let at most
				// one run: a blog share has section "", so only the last block fires.
				if ((section.equals("A") || section.equals("B"))
						&& share_type == AUDIO_SHARE) {
					// The request key is the question number followed by TestTime minus its first
					// two characters, e.g. number 7 and TestTime "201306" give "7" + "1306" =
					// "71306"; a TestTime shorter than two characters throws
					// StringIndexOutOfBoundsException.
					ClientSession.Instace().asynGetResponse(
							new AddCoinRequest(
									AccountManager.Instace(mContext).userId,
									curAnswerAB.Number
											+ curAnswerAB.TestTime.substring(2,
													curAnswerAB.TestTime
															.length()), "",
									srid), new IResponseReceiver() {
								@Override
								public void onResponse(
										BaseHttpResponse response,
										BaseHttpRequest request, int rspCookie) {
									// Assumes ClientSession hands back an AddCoinResponse for an
									// AddCoinRequest; any other type would throw
									// ClassCastException.
									AddCoinResponse addCoinResponse2 = (AddCoinResponse) response;
									// Only 200 and 201 produce a toast; any other result code is
									// dropped with no message.
									if (addCoinResponse2.result == 200) {
										Message msg = Message.obtain();
										msg.obj = addCoinResponse2;
										// srid is read when the reply arrives, not when the
										// request was sent; it is not changed in between because
										// this listener serves a single share.
										if (srid.equals("49")) {
											msg.what = 0;
											handler.sendMessage(msg);

										} else {
											msg.what = 1;
											handler.sendMessage(msg);
										}
									}else if(addCoinResponse2.result == 201) {
										handler.sendEmptyMessage(2);
									}
								}
							});
				}
				// The C path builds the same key from curAnswerC, e.g. number 12 and TestTime
				// "201412" give "121412".
				if (section.equals("C") && share_type == AUDIO_SHARE) {
					ClientSession.Instace().asynGetResponse(
							new AddCoinRequest(
									AccountManager.Instace(mContext).userId,
									curAnswerC.Number
											+ curAnswerC.TestTime.substring(2,
													curAnswerC.TestTime.length()),
									"", srid), new IResponseReceiver() {
								@Override
								public void onResponse(
										BaseHttpResponse response,
										BaseHttpRequest request, int rspCookie) {
									AddCoinResponse addCoinResponse2 = (AddCoinResponse) response;
									if (addCoinResponse2.result == 200) {
										Message msg = Message.obtain();

										msg.obj = addCoinResponse2;
										if (srid.equals("49")) {
											msg.what = 0;
											handler.sendMessage(msg);
										} else {
											msg.what = 1;
											handler.sendMessage(msg);
										}
									}else if(addCoinResponse2.result == 201) {
										handler.sendEmptyMessage(2);
									}
								}
							});
				}
				// Blog awards use blogid as the key without changing it, so the same post gives
				// the same key every time it is shared.
				if (share_type == BLOG_SHARE) {
					ClientSession.Instace().asynGetResponse(
							new AddCoinRequest(
									AccountManager.Instace(mContext).userId,
									blogContent.blogid, "", srid),
							new IResponseReceiver() {
								@Override
								public void onResponse(
										BaseHttpResponse response,
										BaseHttpRequest request, int rspCookie) {
									AddCoinResponse addCoinResponse2 = (AddCoinResponse) response;
									if (addCoinResponse2.result == 200) {
										Message msg = Message.obtain();

										msg.obj = addCoinResponse2;
										if (srid.equals("49")) {
											msg.what = 0;
											handler.sendMessage(msg);
										} else {
											msg.what = 1;
											handler.sendMessage(msg);
										}
									}else if(addCoinResponse2.result == 201) {
										handler.sendEmptyMessage(2);
									}
								}
							});
				}
			}
		}

		/**
		 * Errors are only logged and their stack trace printed; the user sees no toast, and no
		 * points are requested.
		 */
		public void onError(Platform arg0, int arg1, Throwable arg2) {

			Log.e("NewTestCallPlatfrom", ">>>>>>>>>" + arg2);
			arg2.printStackTrace();
		}

	}

}
