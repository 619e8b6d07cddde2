/*
 * Stand-in for Google Play services' Status: a status code, 0 meaning success.
 */
package com.google.android.gms.common.api;

public final class Status {

    public static final Status SUCCESS = new Status(0);
    /** The code Play services gives when the target node is not connected. */
    public static final Status TARGET_NODE_NOT_CONNECTED = new Status(4000);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
