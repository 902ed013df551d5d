/*
 * Stand-in for Google Play services (see README): names an API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String _name;

    public Api(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
