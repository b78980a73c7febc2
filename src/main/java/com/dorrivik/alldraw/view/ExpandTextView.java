/*
 * Collapsible text, rebuilt by render from the stored text each time. The tagged text is laid out
 * with a StaticLayout at the given width and then shown in one of three ways: whole, or in full
 * with a tappable close suffix, or trimmed until text, ellipsis and a tappable open suffix fit in
 * maxLines. Each suffix carries a ClickableSpan that flips expanded and calls render again, so
 * that one flag drives both states. TagSpan draws the label as a smaller, framed word ahead of the
 * text.
 */
package com.dorrivik.alldraw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dorrivik.alldraw.R;

/**
 * Text that is cut to maxLines with "… 展开" and opens to the full text with "收起" at the end.
 * Call initWidth with the view's measured width first (the cut is worked out for that width), then
 * setMaxLines, then setOriginalText. A label can lead the text: the "tag" attribute, or a
 * CharSequence given with setTag before setOriginalText.
 */
public class ExpandTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "…";
    private static final String OPEN_SUFFIX = " 展开";
    private static final String CLOSE_SUFFIX = " 收起";

    private CharSequence originalText;
    private int initWidth;
    /**
     * Integer.MAX_VALUE means no limit; render then shows the text uncut.
     */
    private int maxLines = Integer.MAX_VALUE;
    private boolean expanded;
    private int openSuffixColor;
    private int closeSuffixColor;
    private String tagText;

    public ExpandTextView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        tagText = a.getString(R.styleable.ExpandTextView_tag);
        a.recycle();
        // Both suffix colours start as the text colour until set.
        openSuffixColor = getCurrentTextColor();
        closeSuffixColor = getCurrentTextColor();
        // Keeps a tapped suffix from showing a highlight background.
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The width in px the text is laid out in, normally getWidth() once the view is laid out.
     */
    public void initWidth(int width) {
        initWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Stores the limit for render; render calls super.setMaxLines directly, so expanding the
        // view does not overwrite this stored limit.
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * A suffix takes its colour when render builds it, so a new colour shows from the next render
     * on.
     */
    public void setOpenSuffixColor(int color) {
        openSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        closeSuffixColor = color;
    }

    /**
     * Shows text collapsed.
     */
    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        render();
    }

    private void render() {
        CharSequence full = withTag(originalText);
        // For example, initWidth 1080 with 32 px padding on each side gives 1016; with initWidth
        // unset (0) the width is not positive and the text is shown uncut.
        int width = initWidth - getPaddingLeft() - getPaddingRight();
        // No cutting is needed without a width, without a limit, or when the full text already
        // fits.
        if (width <= 0 || maxLines == Integer.MAX_VALUE || layout(full, width).getLineCount() <= maxLines) {
            super.setMaxLines(maxLines);
            setText(full);
            return;
        }
        // The link movement method is what lets the ClickableSpan suffixes receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        if (expanded) {
            super.setMaxLines(Integer.MAX_VALUE);
            SpannableStringBuilder b = new SpannableStringBuilder(full);
            appendSuffix(b, CLOSE_SUFFIX, closeSuffixColor);
            setText(b);
            return;
        }
        // Starts from the end of the last visible line and drops characters until the text, the
        // ellipsis and the suffix fit in maxLines.
        int end = layout(full, width).getLineEnd(maxLines - 1);
        // With maxLines 3, end starts after the last character of the third line, and each pass
        // drops one more character. The loop stops at end 0, so at least the first character is
        // kept even if that still overflows.
        SpannableStringBuilder b;
        do {
            b = new SpannableStringBuilder(full, 0, end);
            // Trailing newlines are removed so the ellipsis sits on the last text line instead of
            // on a line of its own.
            while (b.length() > 0 && b.charAt(b.length() - 1) == '\n') {
                b.delete(b.length() - 1, b.length());
            }
            b.append(ELLIPSIS);
            appendSuffix(b, OPEN_SUFFIX, openSuffixColor);
            end--;
        } while (end > 0 && layout(b, width).getLineCount() > maxLines);
        // Restores the limit after an expanded state had lifted it.
        super.setMaxLines(maxLines);
        setText(b);
    }

    private void appendSuffix(SpannableStringBuilder b, String suffix, final int color) {
        // The span covers only the suffix, so only it reacts to taps, in the colour captured here.
        int start = b.length();
        b.append(suffix);
        b.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping "展开" re-renders expanded with "收起"; tapping that collapses again.
                expanded = !expanded;
                render();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private CharSequence withTag(CharSequence text) {
        // A CharSequence view tag wins over the attribute; any other tag, or none, falls back to
        // tagText.
        String tag = getTag() instanceof CharSequence ? getTag().toString() : tagText;
        if (TextUtils.isEmpty(tag)) {
            return text;
        }
        SpannableStringBuilder b = new SpannableStringBuilder(tag);
        b.setSpan(new TagSpan(getCurrentTextColor()), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.append(" ").append(text);
        return b;
    }

    @SuppressWarnings("deprecation")
    private Layout layout(CharSequence text, int width) {
        // Uses the view's own paint and spacing so line counts follow what the view draws.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    /**
     * The label drawn as smaller text in a thin rounded frame.
     */
    private static class TagSpan extends ReplacementSpan {
        private final int color;
        private final RectF rect = new RectF();

        TagSpan(int color) {
            this.color = color;
        }

        private float pad(Paint paint) {
            // 30% of the text size, e.g. 14.4 px for 48 px text.
            return paint.getTextSize() * 0.3f;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Width is the label measured at 80% size plus one pad per side, with the size
            // restored first because the paint is shared with the line. With 48 px text and a 60
            // px label: 60 + 2 × 14.4 = 88.8, rounded to 89.
            float size = paint.getTextSize();
            paint.setTextSize(size * 0.8f);
            float w = paint.measureText(text, start, end);
            paint.setTextSize(size);
            return Math.round(w + pad(paint) * 2);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            float size = paint.getTextSize();
            int oldColor = paint.getColor();
            Paint.Style oldStyle = paint.getStyle();
            float pad = pad(paint);
            paint.setTextSize(size * 0.8f);
            Paint.FontMetrics m = paint.getFontMetrics();
            float w = paint.measureText(text, start, end);
            // The frame runs from the small text's ascent to its descent around baseline y, grown
            // by half a pad above and below, and spans the same width getSize reported.
            rect.set(x, y + m.ascent - pad / 2, x + w + pad * 2, y + m.descent + pad / 2);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, pad, pad, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, start, end, x + pad, y, paint);
            paint.setTextSize(size);
            // Size, colour and style are put back because the same paint draws the rest of the
            // line.
            paint.setColor(oldColor);
            paint.setStyle(oldStyle);
        }
    }
}
