/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), which no registry here
 * serves: it accepts its set-up, and its evaluator gives no score (it ends with the error
 * "no service"). Only the members the app needs.
 */
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
