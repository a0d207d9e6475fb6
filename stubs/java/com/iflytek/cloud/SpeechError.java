/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), which no registry here
 * serves: it accepts its set-up, and its evaluator gives no score (it ends with the error
 * "no service"). Only the members the app needs.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
