// Stand-in for TUIPlayer's TUIPlayerView (not served here; the LiteAV player is native): a plain
// FrameLayout that keeps the play URL and play state.
package com.tencent.qcloud.tuikit.tuiplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TUIPlayerView extends FrameLayout {
    private String playUrl;
    private boolean playing;

    public TUIPlayerView(Context context) {
        this(context, null);
    }

    public TUIPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void startPlay(String url) {
        playUrl = url;
        playing = true;
    }

    public void stopPlay() {
        playing = false;
    }
}
