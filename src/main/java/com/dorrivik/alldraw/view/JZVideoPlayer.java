/*
 * Video player built on the library's standard player that swaps the library's non-Wi-Fi warning
 * for the app's own dialog. From Android P onward it also sets the volume from a stored preference
 * whenever playback time jumps near the start. Confirming the dialog resumes a paused video or
 * starts a new one, and cancelling releases every player. startVideo runs the library start first,
 * then initMedia, which retries every 500 ms until the media player object exists.
 */
package com.dorrivik.alldraw.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaTimestamp;
import android.os.Build;
import android.util.AttributeSet;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.util.SharePrefUtil;

public class JZVideoPlayer extends JzvdStd {

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showWifiDialog() {
        // Arguments are the message, an empty second text, then the cancel and confirm labels;
        // channgeStr handles confirm and cancel handles dismissal.
        ComentDialog dialog = new ComentDialog(getContext(), getResources().getString(com.dorrivik.alldraw.R.string.tips_not_wifi), "", getResources().getString(com.dorrivik.alldraw.R.string.tips_not_wifi_cancel), getResources().getString(com.dorrivik.alldraw.R.string.tips_not_wifi_confirm), new ComentLister() {
            @Override
            public void channgeStr(String str) {
                WIFI_TIP_DIALOG_SHOWED = true;
                // A paused player is resumed through the start button rather than restarted, so
                // its position is kept.
                if (state == Jzvd.STATE_PAUSE) {
                    startButton.performClick();
                } else {
                    startVideo();
                }
            }

            @Override
            public void cancel() {
                // Stops and releases every video player, not only this one, then clears any
                // floating window.
                Jzvd.releaseAllVideos();
                clearFloatScreen();
            }
        });
        dialog.show();
    }


    @Override
    public void startVideo() {
        super.startVideo();
        // setOnMediaTimeDiscontinuityListener exists only from API 28, so older devices skip the
        // volume hook.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            initMedia();
        }
    }

    private void initMedia() {
        // Assumes the library's MediaPlayer-based engine is in use; any other engine makes this
        // cast throw.
        JZMediaSystem jzMediaSystem = (JZMediaSystem) mediaInterface;
        // Right after starting, the MediaPlayer may not exist yet, so this checks again every 500
        // ms until it does.
        if (jzMediaSystem.mediaPlayer == null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initMedia();
                }
            }, 500);
        } else {
            jzMediaSystem.mediaPlayer.setOnMediaTimeDiscontinuityListener(new MediaPlayer.OnMediaTimeDiscontinuityListener() {
                @Override
                public void onMediaTimeDiscontinuity(MediaPlayer mp, MediaTimestamp mts) {
                    // Only jumps within the first 2000 ms of position act, such as the start of
                    // playback.
                    if (mp.getCurrentPosition() < 2000) {
                        // A stored true for "jinjin" mutes both channels with (0, 0); false or
                        // missing restores full volume with (1, 1).
                        boolean isOn = SharePrefUtil.getBoolean("jinjin", false);
                        if (isOn) {
                            jzMediaSystem.mediaPlayer.setVolume(0, 0);
                        } else {
                            jzMediaSystem.mediaPlayer.setVolume(1, 1);
                        }
                    }
                }
            });
        }

    }

}
