/*
 * Callback pair reporting a result message on success or on failure.
 */
package com.zaldenix.cet4.activity.payment;

public interface OnResultListener
{
 public abstract void OnSuccessListener(String backMsg);
 public abstract void OnFailureListener(String backMsg);
}
