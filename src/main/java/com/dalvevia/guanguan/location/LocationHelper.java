/*
 * Keeps the last coordinates reported by the AMap location service in a single shared listener.
 * startLocating registers this object with the AMap proxy; on a successful AMap callback the
 * coordinates are stored as floats and a location-update event is posted on the default EventBus.
 * After every AMap callback the proxy is destroyed, so a new fix needs another startLocating call.
 * The getters return 0 until a fix has arrived.
 */
package com.dalvevia.guanguan.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dalvevia.guanguan.GuanguanApplication;
import com.dalvevia.guanguan.Model.EventMessageItem;

import de.greenrobot.event.EventBus;

public class LocationHelper implements AMapLocationListener {
    private static LocationHelper instance = new LocationHelper();
    private float longitude;
    private float latitude;

    public static LocationHelper getInstance() {
        return instance;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is the only success case; a non-zero code just prints the exception, and a
        // null location does neither, but the proxy is still destroyed below.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();
            // The doubles are narrowed to float, which keeps about seven significant digits.
            this.longitude = geoLng.floatValue();
            this.latitude = geoLat.floatValue();
            EventMessageItem item = new EventMessageItem(EventMessageItem.MESSAGE_ID_LOCATION_UPDATE, null);
            EventBus.getDefault().post(item);
        }
        else if (aMapLocation != null) {
            aMapLocation.getAMapException().printStackTrace();
        }

        // Runs for success, error and null alike, ending the request after its first callback.
        LocationManagerProxy.getInstance(GuanguanApplication.getInstance()).destroy();
    }

    public void startLocating() {
        LocationManagerProxy.getInstance(GuanguanApplication.getInstance())
                .requestLocationData("lbs", -1L, 15.0F, this);
    }

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    /**
     * The plain Android listener callbacks do nothing; only the AMap overload above acts.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

}
