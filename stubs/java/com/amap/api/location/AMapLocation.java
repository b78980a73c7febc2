// Stand-in for AMap location's AMapLocation (served, but the client needs AMap's servers, which can't be
// reached here): one answer of the client. Error code 0 carries the phone's coordinates; the address
// fields stay empty, as the phone's own fix has none (callers then reverse-geocode).
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;

    AMapLocation(int errorCode, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAdCode() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }
}
