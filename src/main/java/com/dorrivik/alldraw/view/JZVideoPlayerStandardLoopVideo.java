/*
 * Looping video player built on the library's standard player, with its own layout and touch
 * handling. When a video finishes, a press of the start button plays it again. Taps on the video
 * surface and the poster go through MyClickListener. A single tap presses the start button, while
 * double taps and downward swipes are passed to an optional OnDoubleClickListener. It shares the
 * non-Wi-Fi dialog and the preference-driven volume hook used by JZVideoPlayer. The static start
 * coordinates are also written by MyClickListener on each press.
 */
package com.dorrivik.alldraw.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaTimestamp;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.util.SharePrefUtil;

public class JZVideoPlayerStandardLoopVideo extends JzvdStd {

    /**
     * Optional host callback. It may be null, so each use checks it first.
     */
    private OnDoubleClickListener onDoubleClickListener;

    public JZVideoPlayerStandardLoopVideo(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardLoopVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Once the library finishes its completion handling, pressing start begins playback again,
        // which makes the video loop.
        startButton.performClick();
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // setOnTouchListener replaces any listener already on the container, so touches on the
        // video are judged only by MyClickListener's tap counting and swipe checks.
        textureViewContainer.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                Log.e("TAD", "oneClick");
                // A single tap acts like pressing the start button, so the library's play or pause
                // handling runs.
                startButton.performClick();
            }

            @Override
            public void doubleClick() {
                Log.e("TAD", "doubleClick");
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.OnDoubleClick();
                }
            }

            // Left swipes are accepted but do nothing here.
            @Override
            public void onLeftMove() {

            }

            @Override
            public void onDownMove() {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.OnDownMove();
                }
            }

        }));

        // The poster gets the same callbacks, so taps behave the same before the first frame is
        // shown.
        posterImageView.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                Log.e("TAD", "oneClick");
                startButton.performClick();
            }

            @Override
            public void doubleClick() {
                Log.e("TAD", "doubleClick");
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.OnDoubleClick();
                }
            }

            @Override
            public void onLeftMove() {

            }

            @Override
            public void onDownMove() {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.OnDownMove();
                }
            }
        }));

    }

    @Override
    public int getLayoutId() {
        // Inflates the app's layout instead of the library's default.
        return R.layout.jz_my_std;
    }


    @Override
    public void showWifiDialog() {
        // Same dialog flow as JZVideoPlayer: confirm resumes or starts playback, and cancel
        // releases all players.
        ComentDialog dialog = new ComentDialog(getContext(), getResources().getString(com.dorrivik.alldraw.R.string.tips_not_wifi), "", getResources().getString(com.dorrivik.alldraw.R.string.tips_not_wifi_cancel), getResources().getString(com.dorrivik.alldraw.R.string.tips_not_wifi_confirm), new ComentLister() {
            @Override
            public void channgeStr(String str) {
                WIFI_TIP_DIALOG_SHOWED = true;
                if (state == Jzvd.STATE_PAUSE) {
                    startButton.performClick();
                } else {
                    startVideo();
                }
            }

            @Override
            public void cancel() {
                Jzvd.releaseAllVideos();
                clearFloatScreen();
            }
        });
        dialog.show();
    }


    private int mScaledTouchSlop;

    /**
     * Static, so every instance shares one pair. MyClickListener writes it on each press, and
     * onTouch writes it too.
     */
    public static int mStartX, mStartY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on press keeps this view receiving the rest of the gesture, including
            // the release.
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A release counts as a click only if horizontal travel is at most 100 px and both
                // axes stayed under mScaledTouchSlop.
                if (Math.abs(mStartX - x) <= 100) {
                    if (Math.abs(x - mStartX) < mScaledTouchSlop &&
                            Math.abs(y - mStartY) < mScaledTouchSlop) {
                        performClick();
                    }
                }
                break;
        }
        // Every other action, and the release after the click check, reports the event as
        // unhandled.
        return false;
    }

    /**
     * Sets six of the seven areas. The loading progress argument is not applied, so that view
     * keeps its current visibility.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);

    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            initMedia();
        }
    }


    /**
     * Same polling as JZVideoPlayer: if the media player does not exist yet, this checks again
     * every 500 ms, then installs the volume listener.
     */
    private void initMedia() {
        JZMediaSystem jzMediaSystem = (JZMediaSystem) mediaInterface;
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
                    // Acts only on time jumps within the first 2000 ms, such as the start of
                    // playback after a loop.
                    if (mp.getCurrentPosition() < 2000) {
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

    /**
     * Host callback for double taps and downward swipes on either the video surface or the poster.
     */
    public interface OnDoubleClickListener {

        void OnDoubleClick();

        void OnDownMove();

    }


}
