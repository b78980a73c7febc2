// Stand-in for TUIPusher's TUIPusherConfig (not served here): keeps the pusher settings.
package com.tencent.qcloud.tuikit.tuipusher.model;

public class TUIPusherConfig {
    private static final TUIPusherConfig INSTANCE = new TUIPusherConfig();

    private boolean frontCamera = true;

    public static TUIPusherConfig getInstance() {
        return INSTANCE;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }
}
