/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), which no registry here
 * serves: it accepts its set-up, and its evaluator gives no score (it ends with the error
 * "no service"). Only the members the app needs.
 */
package com.iflytek.cloud;

public interface EvaluatorListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onVolumeChanged(int volume, byte[] data);
}
