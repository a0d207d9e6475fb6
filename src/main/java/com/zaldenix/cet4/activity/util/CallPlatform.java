/*
 * Shares one exam question or one blog post to a single social target through ShareSDK. After a
 * completed share by a logged-in user, it asks the server to add credit and shows the result as a
 * toast. All work starts in the constructors: each stores its arguments and calls setParams, which
 * picks the content from share_type and section, picks the target from the item's "ItemText"
 * label, fills a Platform.ShareParams and calls share. A new PActionListener receives the SDK
 * callback, and its onComplete sends an AddCoinRequest keyed by the question or blog id. The
 * asynchronous reply reaches handler as a Message, and handler shows one of three toasts on the
 * thread that built the object.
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

/**
 * Each instance serves one share: a constructor sets the fields once, and the listener and handler
 * read them again when the SDK callback and the server reply arrive later.
 */
public class CallPlatform {
    /**
     * Set only for sections A and B, from object; stays null otherwise.
     */
    private AnswerAB curAnswerAB;
    /**
     * Set only for section C, from object; stays null otherwise.
     */
    private AnswerC curAnswerC;
    /**
     * Query value put in the share link: "1", "2" or "3" for sections A, B and C, and empty for
     * any other section.
     */
    private String testType;
    /**
     * Defaults to empty so a blog share, whose constructor never sets title, still has a non-null
     * value.
     */
    private String title = "";
    /**
     * Stays "" for blog shares, so the section.equals checks in onComplete run without a null
     * receiver and match nothing for them.
     */
    private String section = "";
    /**
     * Holds the int given to a constructor. setParams and onComplete act only when it equals
     * AUDIO_SHARE (1) or BLOG_SHARE (2); the 0 left by the no-arg constructor matches neither.
     */
    private int share_type = 0;
    /**
     * Title used by every question share except the A/B email branch, which builds its own local
     * title.
     */
    private String strtitle;
    private static final int AUDIO_SHARE = 1;
    private static final int BLOG_SHARE = 2;
    private Context mContext;
    /**
     * Menu entry for the chosen target; its "ItemText" value picks the platform in setParams and
     * the credit rule id in onComplete. The matched labels are QQ, 微信好友 (WeChat friend), 微信朋友圈
     * (WeChat Moments), 新浪微博 (Sina Weibo), QQ空间 (QZone) and 邮件 (email); any other label shares
     * nothing.
     */
    private HashMap<String, Object> item;
    private BlogContent blogContent;
    /**
     * Question given to the audio constructor. Its runtime type must match the section, AnswerAB
     * for A or B and AnswerC for C, or the cast in setParams throws ClassCastException.
     */
    private Object object;

    /**
     * Sets nothing and starts no share; share_type stays 0.
     */
    public CallPlatform() {

    }

    /**
     * Starts a blog share at once. The last parameter shadows the BLOG_SHARE constant, and
     * whatever int is passed becomes share_type, so callers pass 2 for the blog branch to run.
     * blogContent supplies the subject text and the blogid used in the link and the credit
     * request.
     */
    public CallPlatform(HashMap<String, Object> item, BlogContent blogContent, Context mContext, int BLOG_SHARE) {
        super();
        this.item = item;
        this.blogContent = blogContent;
        this.mContext = mContext;
        this.share_type = BLOG_SHARE;
        // Sharing runs inside the constructor. handler is already assigned here because instance
        // field initializers run before the rest of the constructor body.
        setParams();
    }

    /**
     * Starts a question share at once. section picks A/B or C handling and must be non-null, and
     * title is placed before the question number in the share title. The last parameter shadows
     * AUDIO_SHARE and is stored as share_type, so callers pass 1.
     */
    public CallPlatform(HashMap<String, Object> item, Object object,
                        Context mContext, String title, String section, int AUDIO_SHARE) {
        super();
        this.item = item;
        this.mContext = mContext;
        this.object = object;
        this.title = title;
        this.section = section;
        this.share_type = AUDIO_SHARE;
        setParams();
    }

    /**
     * Works in two steps for questions: first it derives testType, the typed question and strtitle
     * from section, then it fills and sends the share parameters for the labelled target. Blog
     * shares skip the first step and build everything from blogContent.
     */
    private void setParams() {
        // Example: section "B", title "听力", Number 7 gives testType "2", curAnswerAB set from
        // object, and strtitle equal to Constant.APP + "听力第7题".
        if (share_type == AUDIO_SHARE) {
            if (section.equals("A")) {
                testType = "1";
                curAnswerAB = (AnswerAB) object;
                strtitle = Constant.APP + title + "第" + curAnswerAB.Number + "题";
            } else if (section.equals("B")) {
                testType = "2";
                curAnswerAB = (AnswerAB) object;
                strtitle = Constant.APP + title + "第" + curAnswerAB.Number + "题";
            } else if (section.equals("C")) {
                testType = "3";
                curAnswerC = (AnswerC) object;
                strtitle = Constant.APP + title + "第" + curAnswerC.Number + "题";
            } else {
                // With any other section no question is cast and neither branch below matches, so
                // no share is sent.
                testType = "";
            }
            // A and B read the same AnswerAB fields; only testType tells them apart in the link.
            if (section.equals("A") || section.equals("B")) {
                if (item.get("ItemText").equals("QQ")) {
                    // QQ gets the title, the question text as body, and the same link as both
                    // title URL and URL. For section A with Number 3 the link ends
                    // "&testType=1&app=" + Constant.APPName + "&vip=0&number=3&shareId=1777725",
                    // with year taken from TestTime.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerAB.Question);
                    sp.setTitleUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    // Points at tempScreen.png in the root of external storage; this class never
                    // writes that file, so its contents come from whatever put it there.
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    // Every branch calls initSDK before getPlatform and attaches a new
                    // PActionListener, so each share has its own srid.
                    ShareSDK.initSDK(mContext);
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(new PActionListener());
                    qq.share(sp);
                } else if (item.get("ItemText").equals("微信好友")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerAB.Question);
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    // The WeChat branches mark the share as a web page, so the link travels only
                    // through setUrl; no title URL is set.
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    ShareSDK.initSDK(mContext);
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.setPlatformActionListener(new PActionListener());
                    wechat.share(sp);
                } else if (item.get("ItemText").equals("微信朋友圈")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerAB.Question);
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    ShareSDK.initSDK(mContext);
                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(new PActionListener());
                    wechatMoments.share(sp);
                } else if (item.get("ItemText").equals("新浪微博")) {
                    // Weibo sets no question text. Its body, set below, is the app name in 《》
                    // followed directly by the full link.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setTitleUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    sp.setText("《" + Constant.APP + "》" + "http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    ShareSDK.initSDK(mContext);
                    Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sinaWeibo.SSOSetting(true);
                    sinaWeibo.setPlatformActionListener(new PActionListener());
                    sinaWeibo.share(sp);
                } else if (item.get("ItemText").equals("QQ空间")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerAB.Question);
                    sp.setTitleUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    ShareSDK.initSDK(mContext);
                    Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                    qZone.setPlatformActionListener(new PActionListener());
                    qZone.share(sp);
                } else if (item.get("ItemText").equals("邮件")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    // This local strtitle hides the field: the A/B email title starts with the
                    // fixed "英语四级" text instead of Constant.APP.
                    String strtitle = "英语四级" + title + "第" + curAnswerAB.Number + "题";
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerAB.Question);
                    sp.setTitleUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerAB.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerAB.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    ShareSDK.initSDK(mContext);
                    Platform email = ShareSDK.getPlatform(Email.NAME);
                    email.setPlatformActionListener(new PActionListener());
                    email.share(sp);
                }
            } else if (section.equals("C")) {
                if (item.get("ItemText").equals("QQ")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerC.Question);
                    sp.setTitleUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    ShareSDK.initSDK(mContext);
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(new PActionListener());
                    qq.share(sp);
                } else if (item.get("ItemText").equals("微信好友")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerC.Question);
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    ShareSDK.initSDK(mContext);
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.setPlatformActionListener(new PActionListener());
                    wechat.share(sp);
                } else if (item.get("ItemText").equals("微信朋友圈")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerC.Question);
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    ShareSDK.initSDK(mContext);
                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(new PActionListener());
                    wechatMoments.share(sp);
                } else if (item.get("ItemText").equals("新浪微博")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setTitleUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    sp.setText("《" + Constant.APP + "》" + "http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    ShareSDK.initSDK(mContext);
                    Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sinaWeibo.SSOSetting(true);
                    sinaWeibo.setPlatformActionListener(new PActionListener());
                    sinaWeibo.share(sp);
                } else if (item.get("ItemText").equals("QQ空间")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerC.Question);
                    sp.setTitleUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    ShareSDK.initSDK(mContext);
                    Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                    qZone.setPlatformActionListener(new PActionListener());
                    qZone.share(sp);
                } else if (item.get("ItemText").equals("邮件")) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    // Rebuilds the same value as the strtitle field, so the C email title matches
                    // the other C targets.
                    String strtitle = Constant.APP + title + "第" + curAnswerC.Number + "题";
                    sp.setTitle(strtitle);
                    sp.setText(curAnswerC.Question);
                    sp.setTitleUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setUrl("http://m.exam-share.example/newcet/main.jsp?level="
                            + Constant.level + "&year=" + curAnswerC.TestTime
                            + "&testType=" + testType + "&app=" + Constant.APPName
                            + "&vip=0" + "&number=" + curAnswerC.Number + "&shareId=1777725");
                    sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                    ShareSDK.initSDK(mContext);
                    Platform email = ShareSDK.getPlatform(Email.NAME);
                    email.setPlatformActionListener(new PActionListener());
                    email.share(sp);
                }
            }
        } else if (share_type == BLOG_SHARE) {
            if (item.get("ItemText").equals("QQ")) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("学语社 " + Constant.APP + "《天天备考》");
                sp.setText(blogContent.subject);
                sp.setTitleUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                ShareSDK.initSDK(mContext);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new PActionListener());
                qq.share(sp);
            } else if (item.get("ItemText").equals("微信好友")) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("学语社 " + Constant.APP + "《天天备考》");
                sp.setText(blogContent.subject);
                sp.setUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                sp.setShareType(Platform.SHARE_WEBPAGE);
                ShareSDK.initSDK(mContext);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(new PActionListener());
                wechat.share(sp);
            } else if (item.get("ItemText").equals("微信朋友圈")) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("学语社 " + Constant.APP + "《天天备考》");
                sp.setText(blogContent.subject);
                sp.setUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                sp.setShareType(Platform.SHARE_WEBPAGE);
                ShareSDK.initSDK(mContext);
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(new PActionListener());
                wechatMoments.share(sp);
            } else if (item.get("ItemText").equals("新浪微博")) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("学语社 " + Constant.APP + "《天天备考》");
                // The subject and the link are joined with no separator between them.
                sp.setText(blogContent.subject + "http://blog.exam-share.example/GetBlogText" +
                        "?blog.blogid=" + blogContent.blogid);
                sp.setTitleUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                ShareSDK.initSDK(mContext);
                Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                sinaWeibo.SSOSetting(true);
                sinaWeibo.setPlatformActionListener(new PActionListener());
                sinaWeibo.share(sp);
            } else if (item.get("ItemText").equals("QQ空间")) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("学语社 " + Constant.APP + "《天天备考》");
                sp.setText(blogContent.subject);
                sp.setTitleUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                ShareSDK.initSDK(mContext);
                Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                qZone.setPlatformActionListener(new PActionListener());
                qZone.share(sp);
            } else if (item.get("ItemText").equals("邮件")) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("学语社 " + Constant.APP + "《天天备考》");
                sp.setText(blogContent.subject);
                sp.setTitleUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setUrl("http://blog.exam-share.example/GetBlogText?blog.blogid=" + blogContent.blogid);
                sp.setImagePath(Environment.getExternalStorageDirectory() + "/tempScreen.png");
                ShareSDK.initSDK(mContext);
                Platform email = ShareSDK.getPlatform(Email.NAME);
                email.setPlatformActionListener(new PActionListener());
                email.share(sp);
            }
        }
    }

    /**
     * Receives the ShareSDK result for one share. Only onComplete leads to a server call; cancel
     * and error end the flow without credit.
     */
    class PActionListener implements PlatformActionListener {
        // Credit rule id sent with the coin request, chosen by share target
        private String srid = "38";

        @Override
        public void onCancel(Platform arg0, int arg1) {
            // Logs only; no credit request and no toast.
            Log.e("CallPlatform", "onCancel");
        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            Log.e("CallPlatform", "onComplete");
            // Users who are not logged in get no credit request and no toast.
            if (AccountManager.Instace(mContext).checkUserLogin()) {
                // QQ and WeChat friend use rule "49", which later shows the single-person (+5)
                // toast; every other target uses "19" and the +20 toast.
                if (item.get("ItemText").equals("QQ") || item.get("ItemText").equals("微信好友")) {
                    srid = "49";
                } else {
                    srid = "19";
                }
                // The three ifs exclude each other: a question share has one section, and a blog
                // share has section "", so only the last if can match for it.
                if ((section.equals("A") || section.equals("B")) && share_type == AUDIO_SHARE) {
                    // The object id is built from the question's Number and TestTime; the third
                    // argument is always empty here.
                    ClientSession.Instace().asynGetResponse(
                            new AddCoinRequest(AccountManager.Instace(mContext).userId,
                                    curAnswerAB.Number + curAnswerAB.TestTime,
                                    "",
                                    srid),
                            new IResponseReceiver() {
                                @Override
                                public void onResponse(BaseHttpResponse response,
                                                       BaseHttpRequest request,
                                                       int rspCookie) {
                                    // Only result 200 (credited) and 201 (already shared) lead to
                                    // a toast; any other code is dropped silently.
                                    AddCoinResponse addCoinResponse = (AddCoinResponse) response;
                                    if (addCoinResponse.result == 200) {
                                        Message msg = Message.obtain();
                                        msg.obj = addCoinResponse;
                                        // srid is the listener field set before the request was
                                        // sent, so the toast matches the rule that was requested.
                                        if (srid.equals("49")) {
                                            msg.what = 0;
                                            handler.sendMessage(msg);
                                        } else {
                                            msg.what = 1;
                                            handler.sendMessage(msg);
                                        }
                                    } else if (addCoinResponse.result == 201) {
                                        // Message 2 carries no obj; handleMessage does not read it
                                        // for that case.
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            }
                    );
                }
                // Same request and reply handling as the A/B branch, keyed by the AnswerC fields.
                if (section.equals("C") && share_type == AUDIO_SHARE) {
                    ClientSession.Instace().asynGetResponse(
                            new AddCoinRequest(AccountManager.Instace(mContext).userId,
                                    curAnswerC.Number + curAnswerC.TestTime,
                                    "",
                                    srid),
                            new IResponseReceiver() {
                                @Override
                                public void onResponse(BaseHttpResponse response,
                                                       BaseHttpRequest request,
                                                       int rspCookie) {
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
                            }
                    );
                }
                // Blog credit is keyed by blogid alone.
                if (share_type == BLOG_SHARE) {
                    ClientSession.Instace().asynGetResponse(
                            new AddCoinRequest(AccountManager.Instace(mContext).userId,
                                    blogContent.blogid,
                                    "",
                                    srid),
                            new IResponseReceiver() {
                                @Override
                                public void onResponse(BaseHttpResponse response,
                                                       BaseHttpRequest request,
                                                       int rspCookie) {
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
                            }
                    );
                }

            }
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            // Errors are only printed; the user sees no toast and gets no credit.
            arg2.printStackTrace();
        }
    }

    /**
     * The no-arg Handler binds to the Looper of the thread that constructs CallPlatform, so
     * construction must happen on a thread with a Looper, normally the main thread. The reply
     * receivers post here and the toasts are shown on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For message 2 obj is null; the cast still passes, and only cases 0 and 1 read
            // totalcredit.
            AddCoinResponse addCoinResponse = (AddCoinResponse) msg.obj;
            switch (msg.what) {
                // Rule "49" (QQ or WeChat friend): a toast with the +5 text and the totalcredit
                // returned by the server.
                case 0:
                    Toast.makeText(mContext, "分享单人成功加5分！您当前总积分:" + addCoinResponse.totalcredit, Toast.LENGTH_SHORT).show();
                    break;
                // Rule "19" (all other targets): a toast with the +20 text and the new total.
                case 1:
                    Toast.makeText(mContext, "分享多人成功加20分！您当前总积分:" + addCoinResponse.totalcredit, Toast.LENGTH_SHORT).show();
                    break;
                // Server result 201: the toast says this question was already shared and asks for
                // another one.
                case 2:
                    Toast.makeText(mContext, "您已分享过改题目，请换个题目", Toast.LENGTH_SHORT).show();
                    break;
                // Other codes are never sent by this class and are ignored.
                default:

                    break;
            }
        }
    };
}
