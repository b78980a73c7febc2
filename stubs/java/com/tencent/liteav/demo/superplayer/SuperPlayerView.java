// Stand-in for the SuperPlayer demo module's SuperPlayerView (not served here; the LiteAV player is
// native): a plain FrameLayout that keeps the model, title and play state, shows the title and
// offers the small-window back button.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Only onClickSmallReturnBtn is ever raised by this stub; the real SuperPlayerView also reports
 * full-screen, float-window and float-close events through this callback.
 */
public class SuperPlayerView extends FrameLayout {
    private final TextView titleView;
    private SuperPlayerModel model;
    private OnSuperPlayerViewCallback callback;
    private String title;
    private String desc;
    private boolean playing;

    public interface OnSuperPlayerViewCallback {

        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextView back = new TextView(context);
        back.setText("〈");
        back.setTextColor(Color.WHITE);
        back.setTextSize(20);
        back.setPadding(24, 12, 24, 12);
        back.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickSmallReturnBtn();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(96, 18, 24, 12);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        playing = true;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void updateTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void updateDesc(String title, String desc) {
        this.title = title;
        this.desc = desc;
        titleView.setText(desc == null ? title : title + "\n" + desc);
    }

    public void onResume() {
        if (model != null) {
            playing = true;
        }
    }

    public void onPause() {
        playing = false;
    }

    public void resetPlayer() {
        playing = false;
        model = null;
    }
}
