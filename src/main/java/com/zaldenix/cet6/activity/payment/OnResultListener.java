/*
 * Callback pair that reports an operation's success or failure with a message string.
 */
package com.zaldenix.cet6.activity.payment;

public interface OnResultListener {
    void OnSuccessListener(String msg);
    void OnFailureListener(String msg);
}
