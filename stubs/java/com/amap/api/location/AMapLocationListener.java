// Stand-in for AMap location's AMapLocationListener (served, but the client needs AMap's servers, which
// can't be reached here): receives the client's answers.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
