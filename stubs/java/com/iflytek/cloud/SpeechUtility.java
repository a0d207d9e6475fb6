/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), which no registry here
 * serves: it accepts its set-up, and its evaluator gives no score (it ends with the error
 * "no service"). Only the members the app needs.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** Accepts the set-up string (e.g. "appid=..."); there is no service behind it. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
