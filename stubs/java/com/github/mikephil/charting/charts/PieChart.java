// Stand-in for MPAndroidChart's PieChart (not served here): a View that draws its data's slices
// (colours, optional hole, values inside the slices, as percentages when asked).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Locale;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHoleEnabled = true;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * This setter and the rotation and tap-highlight setters only store their value, because this
     * stub handles no touch. In MPAndroidChart, dragging spins the chart and a tap highlights a
     * slice.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    /**
     * This value is only stored, and no centre text is ever drawn.
     */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * The highlights are ignored and only a redraw is requested, unlike MPAndroidChart, which
     * highlights the given slices.
     */
    public void highlightValues(Highlight[] highlights) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        float total = 0;
        for (int i = 0; i < data.getEntryCount(); i++) {
            total += Math.abs(data.getValue(i));
        }
        if (total <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float holeRadius = drawHoleEnabled ? radius * 0.5f : 0f;
        valuePaint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);

        float angle = rotationAngle;
        for (int i = 0; i < data.getEntryCount(); i++) {
            float sweep = Math.abs(data.getValue(i)) / total * 360f;
            slicePaint.setColor(data.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }
        if (drawHoleEnabled) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, holeRadius, slicePaint);
        }
        // Neither the description nor the legend is drawn, even when they are enabled, unlike
        // MPAndroidChart.
        if (!data.isValueInside()) {
            return;
        }
        angle = rotationAngle;
        float textRadius = holeRadius + (radius - holeRadius) / 2f;
        for (int i = 0; i < data.getEntryCount(); i++) {
            float value = data.getValue(i);
            float sweep = Math.abs(value) / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            String text = usePercentValues
                    ? String.format(Locale.US, "%.1f %%", Math.abs(value) / total * 100f)
                    : String.format(Locale.US, "%.1f", value);
            canvas.drawText(text, cx + (float) (textRadius * Math.cos(middle)),
                    cy + (float) (textRadius * Math.sin(middle)) - (valuePaint.ascent() + valuePaint.descent()) / 2f, valuePaint);
            angle += sweep;
        }
    }
}
