package com.dorrivik.alldraw.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Popup background: a rounded box of one colour with a small triangular arrow on one side. The
 * gravity (TOP, BOTTOM, LEFT or RIGHT) picks the side the arrow sits on and points to; the arrow's
 * centre lies arrowsPadding px from the start of that side (left edge for TOP/BOTTOM, top edge for
 * LEFT/RIGHT). The content padding is reported through getPadding, with the arrow's height added on
 * the arrow side.
 */
public class ArrowsDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();

    private final int gravity;
    private int arrowsPadding;
    private int arrowsRadius;
    private int arrowsHeight;
    private int arrowsWidth;
    private int padding;

    public ArrowsDrawable(int gravity, int arrowsPadding) {
        this.gravity = gravity;
        this.arrowsPadding = arrowsPadding;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000);
    }

    /**
     * Corner radius of the box, px.
     */
    public void setArrowsRadius(int arrowsRadius) {
        this.arrowsRadius = arrowsRadius;
        invalidateSelf();
    }

    /**
     * How far the arrow sticks out of the box, px.
     */
    public void setArrowsHeight(int arrowsHeight) {
        this.arrowsHeight = arrowsHeight;
        invalidateSelf();
    }

    /**
     * Width of the arrow's base, px.
     */
    public void setArrowsWidth(int arrowsWidth) {
        this.arrowsWidth = arrowsWidth;
        invalidateSelf();
    }

    /**
     * Padding between the box edge and the content, px, on all four sides.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        invalidateSelf();
    }

    /**
     * Distance from the start of the arrow side to the arrow's centre, px.
     */
    public void setArrowsPadding(int arrowsPadding) {
        this.arrowsPadding = arrowsPadding;
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        box.set(b);
        int side = side();
        switch (side) {
            case Gravity.TOP:
                box.top += arrowsHeight;
                break;
            case Gravity.BOTTOM:
                box.bottom -= arrowsHeight;
                break;
            case Gravity.LEFT:
                box.left += arrowsHeight;
                break;
            default:
                box.right -= arrowsHeight;
                break;
        }
        path.reset();
        path.addRoundRect(box, arrowsRadius, arrowsRadius, Path.Direction.CW);

        float half = arrowsWidth / 2f;
        if (side == Gravity.TOP || side == Gravity.BOTTOM) {
            float cx = clamp(b.left + arrowsPadding, box.left + arrowsRadius + half, box.right - arrowsRadius - half);
            float baseY = side == Gravity.TOP ? box.top : box.bottom;
            float tipY = side == Gravity.TOP ? b.top : b.bottom;
            path.moveTo(cx - half, baseY);
            path.lineTo(cx, tipY);
            path.lineTo(cx + half, baseY);
        } else {
            float cy = clamp(b.top + arrowsPadding, box.top + arrowsRadius + half, box.bottom - arrowsRadius - half);
            float baseX = side == Gravity.LEFT ? box.left : box.right;
            float tipX = side == Gravity.LEFT ? b.left : b.right;
            path.moveTo(baseX, cy - half);
            path.lineTo(tipX, cy);
            path.lineTo(baseX, cy + half);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean getPadding(@NonNull Rect rect) {
        rect.set(padding, padding, padding, padding);
        switch (side()) {
            case Gravity.TOP:
                rect.top += arrowsHeight;
                break;
            case Gravity.BOTTOM:
                rect.bottom += arrowsHeight;
                break;
            case Gravity.LEFT:
                rect.left += arrowsHeight;
                break;
            default:
                rect.right += arrowsHeight;
                break;
        }
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The side from the gravity's horizontal or vertical part; anything else counts as TOP.
     */
    private int side() {
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (vertical == Gravity.BOTTOM) {
            return Gravity.BOTTOM;
        }
        if (vertical == Gravity.TOP) {
            return Gravity.TOP;
        }
        if (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT) {
            return horizontal;
        }
        return Gravity.TOP;
    }

    private static float clamp(float v, float min, float max) {
        if (max < min) {
            return (min + max) / 2f;
        }
        return Math.max(min, Math.min(max, v));
    }
}
