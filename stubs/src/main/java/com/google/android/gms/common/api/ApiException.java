// Stand-in for Play services' ApiException: a failed call carrying its Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.a());
        this.status = status;
    }

    public int a() { // getStatusCode
        return status.getStatusCode();
    }
}
