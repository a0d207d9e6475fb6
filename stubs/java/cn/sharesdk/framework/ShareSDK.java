/*
 * Stand-in for the ShareSDK share service (cn.sharesdk), which no registry here serves: it
 * shares nothing and reports every share as done. Only the members the app calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** Accepts the set-up; there is no service to reach. */
    public static void initSDK(Context context) {
    }

    /** The target of that name, or null for a name it does not know. */
    public static Platform getPlatform(String name) {
        switch (name) {
            case QQ.NAME:
                return new QQ();
            case QZone.NAME:
                return new QZone();
            case Wechat.NAME:
                return new Wechat();
            case WechatMoments.NAME:
                return new WechatMoments();
            case SinaWeibo.NAME:
                return new SinaWeibo();
            case Email.NAME:
                return new Email();
            default:
                return null;
        }
    }
}
