package com.dorrivik.alldraw.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Clickable text drawn in a given colour, with optional underline and bold. The click clears the
 * view's highlight; callers override onClick for the action. The context is not needed.
 */
public class MyClickSpan extends ClickableSpan {
    private final int color;
    private final boolean underline;
    private final boolean bold;

    public MyClickSpan(Context context, int color, boolean underline) {
        this(context, color, underline, false);
    }

    public MyClickSpan(Context context, int color, boolean underline, boolean bold) {
        this.color = color;
        this.underline = underline;
        this.bold = bold;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
        ds.setFakeBoldText(bold);
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (widget instanceof android.widget.TextView) {
            ((android.widget.TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }
    }
}
