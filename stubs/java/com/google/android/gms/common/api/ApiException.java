// Stand-in for Google Play services' ApiException, written for this project: a failed Play
// services call with its status code (the Google Sign-In stand-in uses 12501, sign-in cancelled,
// when the sign-in answer holds no account).
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, @NonNull String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
