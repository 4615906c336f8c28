// Stand-in for the AMap Location SDK 1.x AMapLocation, written from the app's caller (location/LocationHelper); not the
// vendor's code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final AMapLocException exception;

    AMapLocation(String provider, AMapLocException exception) {
        super(provider);
        this.exception = exception;
    }

    /** Never null: error code 0 on success. */
    public AMapLocException getAMapException() {
        return exception;
    }
}
