/*
 * Holds one billing outcome. Success means the response is exactly 0, and the stored message
 * already ends with the code, so new IabResult(3, "x") prints as "IabResult: x (response: 3)".
 */
package com.prirovio.util;

/**
 * The outcome of an in-app billing operation: Play's response code (or one of IabHelper's own
 * negative codes) and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + mMessage;
    }
}
