// Stand-in for TUIPusher's TUIPusherView (not served here; the LiteAV pusher is native): a plain
// FrameLayout that keeps the push URL, push state and camera side.
package com.tencent.qcloud.tuikit.tuipusher.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TUIPusherView extends FrameLayout {
    private String pushUrl;
    private boolean pushing;
    private boolean frontCamera = true;

    public TUIPusherView(Context context) {
        this(context, null);
    }

    public TUIPusherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void start(String pushUrl) {
        this.pushUrl = pushUrl;
        pushing = true;
    }

    public void stop() {
        pushing = false;
    }

    public void switchCamera(boolean isFront) {
        frontCamera = isFront;
    }
}
