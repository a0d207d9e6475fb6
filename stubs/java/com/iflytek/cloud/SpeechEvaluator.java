/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), which no registry here
 * serves: it accepts its set-up, and its evaluator gives no score (it ends with the error
 * "no service"). Only the members the app needs.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Takes its parameters and starts sessions, but there is no service to score speech: every
 * session ends, on the main thread, with onError "no service" and never gives a result.
 */
public class SpeechEvaluator {
    private static final int ERROR_NO_SERVICE = 10114;

    private static SpeechEvaluator sEvaluator;

    private final HashMap<String, String> params = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EvaluatorListener listener;

    public static synchronized SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        if (sEvaluator == null) {
            sEvaluator = new SpeechEvaluator();
        }
        if (initListener != null) {
            initListener.onInit(ErrorCode.SUCCESS);
        }
        return sEvaluator;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startEvaluating(String text, String sessionParams, final EvaluatorListener evaluatorListener) {
        listener = evaluatorListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A session cancelled or replaced meanwhile hears nothing.
                if (listener == evaluatorListener && evaluatorListener != null) {
                    listener = null;
                    evaluatorListener.onError(new SpeechError(ERROR_NO_SERVICE, "no service"));
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    /** Ends the recording; the session still ends with its error. */
    public void stopEvaluating() {
    }

    /** Drops the session: its listener hears nothing more. */
    public void cancel() {
        listener = null;
    }
}
