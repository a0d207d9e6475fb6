/*
 * Stand-in for the ShareSDK share service (cn.sharesdk), which no registry here serves: it
 * shares nothing and reports every share as done. Only the members the app calls.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";
}
