/*
 * Each addFavor adds a new heart TextView in a random colour at the bottom centre. It then
 * animates the heart up by 80% of the layout's height, sideways by a random drift, and to zero
 * alpha over 2 s. The heart is removed once its animation ends.
 */
package com.dorrivik.alldraw.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Floating likes: each addFavor() lets one heart rise from the bottom of this layout, drift
 * sideways and fade out.
 */
public class HeartLayout extends FrameLayout {
    private static final int[] COLORS = {0xFFFF5A5F, 0xFFFFB400, 0xFF8CE071, 0xFF5AC8FA, 0xFFC86DD7};
    private final Random random = new Random();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(24);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Height 1000 gives an 800 px rise; before layout the height is 0 and a fixed 300 px is
        // used.
        float rise = getHeight() > 0 ? getHeight() * 0.8f : 300;
        // nextFloat minus 0.5 lies in [-0.5, 0.5), so width 1000 gives a drift from −300 px up to
        // just under 300 px.
        float drift = (random.nextFloat() - 0.5f) * getWidth() * 0.6f;
        heart.animate()
                .translationY(-rise)
                .translationX(drift)
                .alpha(0f)
                .setDuration(2000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing each finished heart keeps repeated likes from piling up
                        // children.
                        removeView(heart);
                    }
                })
                .start();
    }
}
