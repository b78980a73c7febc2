// Stand-in for AMap location's AMapLocationClientOption (served, but the client needs AMap's servers,
// which can't be reached here): the settings the app makes. The stand-in client answers each
// startLocation once from the phone's last known fix, so none of them changes its answer.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving,
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setHttpTimeOut(long millis) {
    }

    public void setInterval(long millis) {
    }

    public void setNeedAddress(boolean needAddress) {
    }
}
