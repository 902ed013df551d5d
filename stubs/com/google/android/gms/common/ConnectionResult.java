/*
 * Stand-in for Google Play services (see README): the outcome of connecting a GoogleApiClient.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int _errorCode;

    public ConnectionResult(int errorCode) {
        _errorCode = errorCode;
    }

    public boolean isSuccess() {
        return _errorCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + _errorCode + "}";
    }
}
