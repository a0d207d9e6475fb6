/*
 * Builds share content for a listening question or a blog post and sends it through ShareSDK to
 * the target picked in a share menu, then asks the server to credit the logged-in user for the
 * share. Each public constructor with arguments stores its inputs and then runs setParams.
 * setParams picks question or blog content by share type, section letter and the item's "ItemText"
 * label, fills a ShareParams and calls share with a new PActionListener. When a share completes,
 * the listener sends an AddCoinRequest through ClientSession and posts the reply to the handler
 * field, which shows a toast with the new credit total or a notice that the item was already
 * shared.
 */
package com.zaldenix.cet6.activity.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldenix.cet6.activity.manager.AccountManager;
import com.zaldenix.cet6.activity.protocol.AddCoinRequest;
import com.zaldenix.cet6.activity.protocol.AddCoinResponse;
import com.zaldenix.cet6.activity.protocol.blog.BlogContent;
import com.zaldenix.cet6.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet6.activity.sqlite.mode.AnswerC;
import com.zaldenix.core.network.ClientSession;
import com.zaldenix.core.network.IResponseReceiver;
import com.zaldenix.core.protocol.BaseHttpRequest;
import com.zaldenix.core.protocol.BaseHttpResponse;

import java.util.HashMap;

/**
 * Each instance serves one share: the two constructors with arguments start it at once, and the
 * listener later reads the same fields to build the credit request.
 */
public class CallPlatform {

	/**
	 * Share-menu entry whose "ItemText" value picks the target by exact string match in setParams
	 * and again in the listener, so it must contain a non-null "ItemText".
	 */
	private HashMap<String, Object> item;
	private Context mContext;
	/**
	 * Question given to the question constructor; setParams casts it to AnswerAB for sections A
	 * and B and to AnswerC for C, so its runtime type must match the section letter.
	 */
	private Object object;
	/** 分享标题 **/
	private String strtitle;
	/**
	 * These default to empty strings because the blog constructor never sets them, yet onComplete
	 * still calls section.equals for blog shares.
	 */
	private String title = "", section = "";
	/** 1 2代表AB篇 3代表C篇 **/
	private String testType;
	/**
	 * Typed views of object filled by setParams; only the one matching the section is set, and the
	 * credit request in onComplete reads that same one.
	 */
	private AnswerAB curAnswerAB;
	private AnswerC curAnswerC;
	/**
	 * Post set by the blog constructor: subject becomes the share text, and blogid becomes both
	 * the link parameter and the key of the credit request.
	 */
	private BlogContent blogContent;

	/** 题目分享、日志分享 **/
	private static final int AUDIO_SHARE = 1, BLOG_SHARE = 2;
	/** 分享类型 **/
	private int share_type = 0;

	/**
	 * 题目分享
	 */
	public CallPlatform(HashMap<String, Object> item, Object object,
			Context mContext, String title, String section, int SHARE_TYPE) {
		// Every field setParams reads is stored before the call below.
		this.item = item;
		this.mContext = mContext;
		this.object = object;
		this.title = title;
		this.section = section;
		this.share_type = SHARE_TYPE;
		// The share starts inside the constructor. The handler field already exists here, because
		// field initializers run before the constructor body, so any reply can be posted to it.
		setParams();
	}
	
	/**
	 * 日志分享
	 */
	public CallPlatform(HashMap<String, Object> item, BlogContent blogContent,
			Context mContext, int SHARE_TYPE) {
		// title, section and object keep their defaults, so only the BLOG_SHARE branch of
		// setParams does anything.
		this.item = item;
		this.blogContent = blogContent;
		this.mContext = mContext;
		this.share_type = SHARE_TYPE;
		setParams();
	}

	/**
	 * Sets no fields and never calls setParams, so no share is started.
	 */
	public CallPlatform() {

	}

	/**
	 * Does all the work of one share: derives testType and strtitle from the section, picks
	 * content by share_type, then runs the one branch whose label matches item's "ItemText". In
	 * every branch it builds a new ShareParams, initializes the SDK with the context, fetches the
	 * platform and attaches a new PActionListener. Any share_type other than AUDIO_SHARE or
	 * BLOG_SHARE does nothing.
	 */
	private void setParams() {
		if (share_type == AUDIO_SHARE) {
			
			// Worked example: title "2013年6月", section "B", Number 5 gives testType "2", a cast to
			// AnswerAB and strtitle "英语六级2013年6月第5题".
			if (this.section.equals("A")) {
				testType = "1";
				curAnswerAB = (AnswerAB) object;
				strtitle = "英语六级" + title + "第" + curAnswerAB.Number + "题";
				
			} else if (this.section.equals("B")) {
				testType = "2";
				curAnswerAB = (AnswerAB) object;
				strtitle = "英语六级" + title + "第" + curAnswerAB.Number + "题";
			} else if (this.section.equals("C")) {
				testType = "3";
				curAnswerC = (AnswerC) object;
				strtitle = "英语六级" + title + "第" + curAnswerC.Number + "题";
				
			}else{
				// Any other section letter leaves strtitle null and casts nothing, and neither
				// platform chain below matches, so nothing is shared.
				testType = "";
			}
			
			// A and B share one chain because both use AnswerAB. An unknown label matches no
			// branch and shares nothing.
			if (this.section.equals("A") || this.section.equals("B")) {
				if (item.get("ItemText").equals("QQ")) {
					ShareParams sp = new ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					// The link's query carries level 6, the question's TestTime as year, testType,
					// the question Number and fixed app, vip and shareId values. Every branch
					// builds it inline, so a change to the link has to be made in each branch.
					sp.setTitleUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					// Points at tempScreen.png in the root of external storage; this class only
					// hands over the path and does not write the file.
					sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
					// The SDK is initialized with the context before the platform lookup in every
					// branch, as ShareSDK needs before getPlatform.
					ShareSDK.initSDK(mContext);
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					// A new listener per share gives each share its own srid, which is read later
					// when the credit reply arrives.
					qq.setPlatformActionListener(new PActionListener());
					qq.share(sp);
				} else if (item.get("ItemText").equals("微信好友")) {
					ShareParams sp = new ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
					// SHARE_WEBPAGE makes WeChat send a link card built from title, text, url and
					// image; no title URL is set for this target.
					sp.setShareType(Platform.SHARE_WEBPAGE);
					ShareSDK.initSDK(mContext);
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(new PActionListener());
					wechat.share(sp);
				} else if (item.get("ItemText").equals("微信朋友圈")) {
					ShareParams sp = new ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
					sp.setShareType(Platform.SHARE_WEBPAGE);
					ShareSDK.initSDK(mContext);
					Platform wechatMoments = ShareSDK
							.getPlatform(WechatMoments.NAME);
					wechatMoments.setPlatformActionListener(new PActionListener());
					wechatMoments.share(sp);
				} else if (item.get("ItemText").equals("新浪微博")) {
					ShareParams sp = new ShareParams();
					sp.setTitle(strtitle);
					sp.setTitleUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");
					// For Weibo the question text is not used; the post text is a fixed label
					// followed directly by the link, so the URL shows in the post itself.
					sp.setText("《英语六级听力》http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType=" + testType
							+ "&app=cet6&vip=0&number="
							+ curAnswerAB.Number+"&shareId=1777725");
					ShareSDK.initSDK(mContext);
					Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					sinaWeibo.SSOSetting(true);
					sinaWeibo.setPlatformActionListener(new PActionListener());
					sinaWeibo.share(sp);
				} else if (item.get("ItemText").equals("QQ空间")) {
					ShareParams sp = new ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					sp.setTitleUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
					ShareSDK.initSDK(mContext);
					Platform qZone = ShareSDK.getPlatform(QZone.NAME);
					qZone.setPlatformActionListener(new PActionListener());
					qZone.share(sp);
				} else if (item.get("ItemText").equals("邮件")) {
					ShareParams sp = new ShareParams();
					// This local strtitle shadows the field but holds the same text, so email gets
					// the same title as the other targets.
					String strtitle = "英语六级"+title + "第" + curAnswerAB.Number + "题";
					sp.setTitle(strtitle);
					sp.setText(curAnswerAB.Question);
					sp.setTitleUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerAB.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerAB.Number+"&shareId=1777725");
					sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
					ShareSDK.initSDK(mContext);
					Platform email = ShareSDK.getPlatform(Email.NAME);
					email.setPlatformActionListener(new PActionListener());
					email.share(sp);
				}
			} else if (section.equals("C")) {
				if (item.get("ItemText").equals("QQ")) {
					ShareParams sp = new ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerC.Question);
					sp.setTitleUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
	
					sp.setImagePath(Environment.getExternalStorageDirectory()
								+ "/tempScreen.png");
					ShareSDK.initSDK(mContext);
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					qq.setPlatformActionListener(new PActionListener());
					qq.share(sp);
				} else if (item.get("ItemText").equals("微信好友")) {
					ShareParams sp = new ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerC.Question);
                    sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					

					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");
					// Sent as a webpage card, as in the A/B WeChat branch.
					sp.setShareType(Platform.SHARE_WEBPAGE);
					ShareSDK.initSDK(mContext);
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(new PActionListener());
					wechat.share(sp);
				} else if (item.get("ItemText").equals("微信朋友圈")) {
					ShareParams sp = new ShareParams();
					sp.setTitle(strtitle);
					sp.setText(curAnswerC.Question);
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");
					sp.setShareType(Platform.SHARE_WEBPAGE);
					ShareSDK.initSDK(mContext);
					Platform wechatMoments = ShareSDK
							.getPlatform(WechatMoments.NAME);
					wechatMoments.setPlatformActionListener(new PActionListener());
					wechatMoments.share(sp);
				} else if (item.get("ItemText").equals("新浪微博")) {
					ShareParams sp = new ShareParams();
					// Weibo again gets a text made of a label and the link, not the question text.
					sp.setTitle(strtitle);// 标题
					
					sp.setTitleUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");
					sp.setText("《英语四级听力》http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					
					ShareSDK.initSDK(mContext);
					Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					sinaWeibo.SSOSetting(true);
					sinaWeibo.setPlatformActionListener(new PActionListener());
					sinaWeibo.share(sp);
				} else if (item.get("ItemText").equals("QQ空间")) {
					ShareParams sp = new ShareParams();
					sp.setTitle(strtitle);// 标题
					sp.setText(curAnswerC.Question);
					sp.setTitleUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					sp.setImagePath(Environment.getExternalStorageDirectory()
							+ "/tempScreen.png");
					ShareSDK.initSDK(mContext);
					Platform qZone = ShareSDK.getPlatform(QZone.NAME);
					qZone.setPlatformActionListener(new PActionListener());
					qZone.share(sp);
				} else if (item.get("ItemText").equals("邮件")) {
					ShareParams sp = new ShareParams();
					// Local title with the same value as the field, as in the A/B email branch.
					String strtitle = "英语六级"+title + "第" + curAnswerC.Number + "题";
					sp.setTitle(strtitle);
					sp.setText(curAnswerC.Question);
					sp.setTitleUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					sp.setUrl("http://m.cetshare.example/newcet/main.jsp?level=6&year="
							+ curAnswerC.TestTime
							+ "&testType="
							+ testType
							+ "&app=cet6&vip=0&number=" + curAnswerC.Number+"&shareId=1777725");
					sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
					ShareSDK.initSDK(mContext);
					Platform email = ShareSDK.getPlatform(Email.NAME);
					email.setPlatformActionListener(new PActionListener());
					email.share(sp);
				}
			} 
		} else if (share_type == BLOG_SHARE) {
			// Each blog target uses the same fixed title and a link built from blogid; question
			// fields and testType are not touched.
			if (item.get("ItemText").equals("QQ")) {
				ShareParams sp = new ShareParams();
				sp.setTitle("爱语吧 英语六级听力《天天备考》");
				sp.setText(blogContent.subject);
				sp.setTitleUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");
				ShareSDK.initSDK(mContext);
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(new PActionListener());
				qq.share(sp);
			} else if (item.get("ItemText").equals("微信好友")) {
				ShareParams sp = new ShareParams();
				sp.setTitle("爱语吧 英语六级听力《天天备考》");
				sp.setText(blogContent.subject);
				sp.setUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");
				sp.setShareType(Platform.SHARE_WEBPAGE);
				ShareSDK.initSDK(mContext);
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(new PActionListener());
				wechat.share(sp);
			} else if (item.get("ItemText").equals("微信朋友圈")) {
				ShareParams sp = new ShareParams();
				sp.setTitle("爱语吧 英语六级听力《天天备考》");
				sp.setText(blogContent.subject);
				sp.setUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");
				sp.setShareType(Platform.SHARE_WEBPAGE);
				ShareSDK.initSDK(mContext);
				Platform wechatMoments = ShareSDK
						.getPlatform(WechatMoments.NAME);
				wechatMoments.setPlatformActionListener(new PActionListener());
				wechatMoments.share(sp);
			} else if (item.get("ItemText").equals("新浪微博")) {
				ShareParams sp = new ShareParams();
				sp.setTitle("爱语吧 英语六级听力《天天备考》");//标题
				// Subject and link are joined with no separator, so the link follows the subject
				// text directly.
				sp.setText(blogContent.subject
						+ "http://blog.cetshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setTitleUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
			
				sp.setImagePath(Environment.getExternalStorageDirectory()
						+ "/tempScreen.png");
				ShareSDK.initSDK(mContext);
				// Same Weibo setup as in the question branches: SSOSetting(true) is applied before
				// the listener is attached.
				Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				sinaWeibo.SSOSetting(true);
				sinaWeibo.setPlatformActionListener(new PActionListener());
				sinaWeibo.share(sp);
			} else if (item.get("ItemText").equals("QQ空间")) {
				ShareParams sp = new ShareParams();
				sp.setTitle("爱语吧 英语六级听力《天天备考》");
				sp.setText(blogContent.subject);
				sp.setTitleUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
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
				ShareParams sp = new ShareParams();
				sp.setTitle("爱语吧 英语六级听力《天天备考》");
				sp.setText(blogContent.subject);
				sp.setTitleUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
						+ blogContent.blogid);
				sp.setUrl("http://blog.cetshare.example/GetBlogText?blog.blogid="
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
	 * Gets ShareSDK's result for one share. Cancel is only logged and errors only print a stack
	 * trace; onComplete is the only callback that requests credit.
	 */
	class PActionListener implements PlatformActionListener {
		/**
		 * srid is the code sent with the credit request. For a logged-in user onComplete always
		 * overwrites it before use, and the reply callbacks read it later to choose the toast.
		 */
		private String srid = "38";

		@Override
		public void onCancel(Platform plat, int action) {
			Log.e("CallPlatform", "onCancel");
		}

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> arg2) {
			Log.e("CallPlatform", "onComplete");
			// If the user is not logged in, the share still happens but no credit request is sent.
			if (AccountManager.Instace(mContext).checkUserLogin()) {
				// The QQ and 微信好友 labels give "49" and every other label gives "19". The reply
				// then posts what 0 for "49" and what 1 otherwise.
				if (item.get("ItemText").equals("QQ")
						|| item.get("ItemText").equals("微信好友")) {
					srid = "49";
				} else {
					srid = "19";
				}

				// For a blog share section is the empty default, so both question branches are
				// skipped and only the BLOG_SHARE block below sends a request.
				if (section.equals("A") || section.equals("B")) {
					if (share_type == AUDIO_SHARE) {
						// The credit key for a question is built from its Number and TestTime. The
						// reply is not shown here: it is wrapped in a Message and posted to
						// handler, which shows the toast on the handler's thread.
						ClientSession.Instace().asynGetResponse(
								new AddCoinRequest(AccountManager
										.Instace(mContext).userId,
										curAnswerAB.Number + curAnswerAB.TestTime, "", srid),
								new IResponseReceiver() {

									@Override
									public void onResponse(
											BaseHttpResponse response,
											BaseHttpRequest request, int rspCookie) {
										AddCoinResponse addCoinResponse = (AddCoinResponse) response;
										// 200 posts the response as msg.obj with what 0 or 1; 201
										// posts an empty message with what 2; any other result is
										// dropped with no feedback.
										if (addCoinResponse.result == 200) {
											Message msg = Message.obtain();
											msg.obj = addCoinResponse;
											if (srid.equals("49")) {
												msg.what = 0;
												handler.sendMessage(msg);
											} else {
												msg.what = 1;
												handler.sendMessage(msg);
											}
										} else if (addCoinResponse.result == 201) {
											handler.sendEmptyMessage(2);

										}
									}
								});
					}

				} else if (section.equals("C")) {
					if (share_type == AUDIO_SHARE) {
						// Same request and reply handling as the A/B block, but keyed on AnswerC's
						// Number and TestTime.
						ClientSession.Instace().asynGetResponse(
								new AddCoinRequest(AccountManager
										.Instace(mContext).userId,
										curAnswerC.Number + curAnswerC.TestTime, "", srid),
								new IResponseReceiver() {

									@Override
									public void onResponse(
											BaseHttpResponse response,
											BaseHttpRequest request, int rspCookie) {
										AddCoinResponse addCoinResponse = (AddCoinResponse) response;
										if (addCoinResponse.result == 200) {
											Message msg = Message.obtain();
											msg.obj = addCoinResponse;
											if (srid.equals("49")) {
												msg.what = 0;
												handler.sendMessage(msg);
											} else {
												msg.what = 1;
												handler.sendMessage(msg);
											}
										} else if (addCoinResponse.result == 201) {
											handler.sendEmptyMessage(2);

										}
									}
								});
					}
				}

				if (share_type == BLOG_SHARE) {
					// Blog shares are credited by blogid, with the same srid and the same reply
					// handling as question shares.
					ClientSession.Instace().asynGetResponse(
							new AddCoinRequest(AccountManager.Instace(mContext).userId,blogContent.blogid, "", srid), 
							new IResponseReceiver() {
								
								@Override
								public void onResponse(
										BaseHttpResponse response,
										BaseHttpRequest request, int rspCookie) {
									AddCoinResponse addCoinResponse = (AddCoinResponse) response;
									// Same mapping as the question replies: 200 gives what 0 or 1
									// by srid, 201 gives what 2.
									if (addCoinResponse.result == 200) {
										Message msg = Message.obtain();
										msg.obj = addCoinResponse;
										if (srid.equals("49")) {
											msg.what = 0;
											handler.sendMessage(msg);
										} else {
											msg.what = 1;
											handler.sendMessage(msg);
										}										
									} else if (addCoinResponse.result == 201) {
										handler.sendEmptyMessage(2);

									}						
								}
							} );
				}				

			}

		}

		@Override
		public void onError(Platform plat, int action, Throwable throwable) {
			// A failed share gets no credit request and no toast, only a printed stack trace.
			throwable.printStackTrace();
		}

	}

	/**
	 * Created without an explicit Looper, so it binds to the looper of the thread that constructs
	 * CallPlatform, which must have one. Its only messages are the ones posted by the credit reply
	 * callbacks.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For what 2 obj is null, since it came from sendEmptyMessage; that does no harm
			// because only cases 0 and 1 read addCoinResponse.
			AddCoinResponse addCoinResponse = (AddCoinResponse) msg.obj;
			switch (msg.what) {
			case 0:
				// what 0, from srid "49": the toast says five points were added and shows
				// totalcredit from the server reply.
				Toast.makeText(mContext,
						"分享单人成功加5分！您当前总积分:" + addCoinResponse.totalcredit,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// what 1, from any other srid: the toast says twenty points were added, with the
				// same total field.
				Toast.makeText(mContext,
						"分享多人成功加20分！您当前总积分:" + addCoinResponse.totalcredit,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// what 2, from result 201: the toast says this item has already been shared and
				// asks for another one.
				Toast.makeText(mContext, 
						"您已分享过改题目，请换个题目", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

}
