// Stand-in for the AMap Location SDK 1.x AMapLocException, written from the app's caller (location/LocationHelper); not the
// vendor's code. Error code 0 means the fix succeeded.
package com.amap.api.location;

public class AMapLocException extends Exception {
    private final int errorCode;

    AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
