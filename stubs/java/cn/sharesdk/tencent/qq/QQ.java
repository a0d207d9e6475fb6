/*
 * Stand-in for the ShareSDK share service (cn.sharesdk), which no registry here serves: it
 * shares nothing and reports every share as done. Only the members the app calls.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";
}
