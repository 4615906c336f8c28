// Stand-in for the AMap Location SDK 1.x AMapLocationListener, written from the app's caller (location/LocationHelper); not the
// vendor's code.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
