/*
 * Touch listener that counts presses within a 500 ms window to tell single taps from double taps.
 * It also reads swipe direction when a gesture is cancelled. Every press schedules a check; the
 * first check to run reports oneClick or doubleClick, clears all pending checks and resets the
 * count. It also copies each press position into JZVideoPlayerStandardLoopVideo's static start
 * coordinates.
 */
package com.dorrivik.alldraw.view;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MyClickListener implements View.OnTouchListener {

    private int clickCount = 0;
    private Handler handler;
    private static int timeout = 500;//双击间隙(毫秒)

    private MyClickCallBack myClickCallBack;

    public MyClickListener(MyClickCallBack mVideoClickCallBack) {
        this.myClickCallBack = mVideoClickCallBack;
        // The no-argument Handler binds to the Looper of the constructing thread, so the callbacks
        // run on that thread.
        handler = new Handler();
    }

    private int downX;
    private int downY;
    private int upX;
    private int upY;

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        Log.e("MotionEvent", "---" + event.getAction());
        Log.e("MotionEvent", "X" + (int) event.getX());
        Log.e("MotionEvent", "Y" + (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            JZVideoPlayerStandardLoopVideo.mStartX = (int) event.getX();
            JZVideoPlayerStandardLoopVideo.mStartY = (int) event.getY();
            downX = (int) event.getX();
            downY = (int) event.getY();
            // Example: presses at 0 ms and 200 ms give a count of 2. The check due at 500 ms fires
            // doubleClick and cancels the one due at 700 ms.
            clickCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("onTouch", "clickCount" + "---" + clickCount);
                    if (clickCount == 1) {
                        myClickCallBack.oneClick();
                    } else if (clickCount >= 2) {
                        myClickCallBack.doubleClick();
                    }
                    // Removes the checks posted by later presses, so a double tap produces one
                    // callback, not two.
                    handler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }, timeout);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            upX = (int) event.getX();
            upY = (int) event.getY();
            int j = Math.abs(upY - downY);
            int i = Math.abs(downX - upX);
            // Example: press at (300, 100) and cancel at (200, 120) gives a 100 px horizontal move
            // against 20 px vertical, so onLeftMove fires.
            if (downX - upX > 40 && i > j) {
                myClickCallBack.onLeftMove();
                downX = 0;
                upX = 0;
            }
            // A positive difference of more than 40 px means the finger moved down the screen.
            // This check is separate from the left check, so both can fire.
            if((upY - downY)>40){
                myClickCallBack.onDownMove();
            }
        }
        // Consumes every event, so the view's own click handling never sees these touches.
        return true;
    }

    public interface MyClickCallBack {
        void oneClick();
        void doubleClick();
        void onLeftMove();
        void onDownMove();
    }

}
