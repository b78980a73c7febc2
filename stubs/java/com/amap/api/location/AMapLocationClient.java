// Stand-in for AMap location's AMapLocationClient (served, but it needs AMap's servers, which can't be
// reached here): plays the phone's part through Android's LocationManager. startLocation answers the
// listener on the main thread with the last known fix (GPS, else network) and error code 0; with no
// fix, error code 13 (no fix could be had), and without location permission error code 12. Unless the
// option asks for one answer, it answers again at the option's interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) throws Exception {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        AMapLocation answer;
        try {
            Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            answer = fix == null ? new AMapLocation(13, 0, 0)
                    : new AMapLocation(0, fix.getLatitude(), fix.getLongitude());
        } catch (SecurityException e) {
            answer = new AMapLocation(12, 0, 0);
        }
        AMapLocation location = answer;
        mainHandler.post(() -> {
            if (!option.once) {
                mainHandler.postDelayed(this::startLocation, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    /** Drops answers not yet handed on. */
    public void stopLocation() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
