/*
 * Stand-in for Google Play services (see README). The in-process data layer completes every call
 * at once, so the result is known when this is made and a callback gets it straight away.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R _result;

    public PendingResult(R result) {
        _result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(_result);
    }
}
