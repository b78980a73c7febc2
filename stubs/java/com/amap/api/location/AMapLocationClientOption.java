// Stand-in for AMap location's AMapLocationClientOption (served, but the client needs AMap's servers,
// which can't be reached here): the settings the app makes. The stand-in client keeps only whether it
// answers once and the interval between answers; the others change nothing here.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean once;
    long interval = 2000;

    public enum AMapLocationMode {
        Battery_Saving,
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
        this.once = once;
    }

    public void setHttpTimeOut(long millis) {
    }

    public void setInterval(long millis) {
        interval = millis;
    }

    public void setNeedAddress(boolean needAddress) {
    }
}
