// Stand-in for the AMap Location SDK 1.x LocationManagerProxy, written from the app's caller (location/LocationHelper); not
// the vendor's code. There is no location service here: a request delivers ONE fix on the main thread, whose position
// comes from the system properties
//   amap.latitude   (degrees, e.g. 39.908823)
//   amap.longitude  (degrees, e.g. 116.397470)
// When either is unset or not a number, the fix carries error code 1 ("no position") and no coordinates.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    private static LocationManagerProxy instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /** Delivers one fix to the listener on the main thread, whatever minTime and minDistance say. */
    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(fix(provider));
            }
        });
    }

    /** Drops pending deliveries; the next getInstance gives a fresh proxy. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static AMapLocation fix(String provider) {
        try {
            double latitude = Double.parseDouble(System.getProperty("amap.latitude"));
            double longitude = Double.parseDouble(System.getProperty("amap.longitude"));
            AMapLocation location = new AMapLocation(provider, new AMapLocException(0, "success"));
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            return location;
        } catch (NullPointerException | NumberFormatException e) {
            return new AMapLocation(provider, new AMapLocException(1, "no position: set amap.latitude and amap.longitude"));
        }
    }
}
