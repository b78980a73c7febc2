/*
 * On each frame, sets the view's layout height linearly between its height at construction and a
 * target, and requests a layout so the change shows.
 */
package com.dorrivik.alldraw.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from its current height to targetHeight.
 */
public class HeightAnimation extends Animation {
    private final View view;
    private final int startHeight;
    private final int targetHeight;

    public HeightAnimation(View view, int targetHeight) {
        this.view = view;
        // Height is read once here, so a view that has not been laid out yet starts from 0.
        this.startHeight = view.getHeight();
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 100 to 300 at interpolated time 0.5, this gives 100 + 200 * 0.5 = 200.
        view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
