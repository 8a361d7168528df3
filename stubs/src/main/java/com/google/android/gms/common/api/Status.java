// Stand-in for Play services' Status: a status code with its message.
package com.google.android.gms.common.api;

public class Status {
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getStatusCode() {
        return code;
    }

    public String a() { // getStatusMessage
        return message;
    }
}
