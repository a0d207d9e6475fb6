/*
 * Stand-in for the ShareSDK share service (cn.sharesdk), which no registry here serves: it
 * shares nothing and reports every share as done. Only the members the app calls.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
