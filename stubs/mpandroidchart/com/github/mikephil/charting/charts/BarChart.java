// Stand-in for MPAndroidChart's BarChart (not served by any registry here): draws plain bars for the data sets,
// the axes with their labels through the axis formatters, the legend, and the marker above the bar nearest a tap.
// It never zooms or scales.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Extends View directly in this stub, unlike MPAndroidChart, where BarChart builds on
 * BarLineChartBase with its own renderers, gestures and viewport.
 */
public class BarChart extends View {

    private static final int Y_LABEL_COUNT = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private BarData data;
    private MarkerView marker;
    private BarEntry highlighted;
    private float phase = 1f;
    private float left, top, right, bottom;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(BarData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Does nothing here, while MPAndroidChart draws a full-height shadow behind each bar when this
     * is enabled.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * This and the next two switches are ignored in this stub; MPAndroidChart lets the user zoom
     * and scale by double tap and pinch unless they are turned off.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    /** Grows the bars from nothing to their values. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // One animator runs for the longer of the two durations and grows only the bar heights,
        // unlike MPAndroidChart's animateXY, which animates x and y each over its own duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        // Only the lift of a touch is acted on; the drags and zoom gestures MPAndroidChart handles
        // do nothing here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            computeContentArea();
            highlighted = null;
            float nearest = Float.MAX_VALUE;
            for (BarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float distance = Math.abs(xToPixel(set.getEntryForIndex(i).getX()) - event.getX());
                    if (distance < nearest) {
                        nearest = distance;
                        highlighted = set.getEntryForIndex(i);
                    }
                }
            }
            if (marker != null && highlighted != null) {
                marker.refreshContent(highlighted);
            }
            invalidate();
            performClick();
        }
        return true;
    }

    private float xMin() {
        return Float.isNaN(xAxis.mAxisMinimum) ? data.getXMin() - data.getBarWidth() / 2 : xAxis.mAxisMinimum;
    }

    private float xMax() {
        return Float.isNaN(xAxis.mAxisMaximum) ? data.getXMax() + data.getBarWidth() / 2 : xAxis.mAxisMaximum;
    }

    private float yMin(YAxis axis) {
        return Float.isNaN(axis.mAxisMinimum) ? 0f : axis.mAxisMinimum;
    }

    private float yMax(YAxis axis) {
        // The top of the range is the largest y of all sets with no headroom, where MPAndroidChart
        // by default leaves space above the largest value.
        return Float.isNaN(axis.mAxisMaximum) ? data.getYMax() : axis.mAxisMaximum;
    }

    private float xToPixel(float x) {
        return left + (x - xMin()) / (xMax() - xMin()) * (right - left);
    }

    private float yToPixel(float y, YAxis axis) {
        return bottom - (y - yMin(axis)) / (yMax(axis) - yMin(axis)) * (bottom - top);
    }

    private String yLabel(int index) {
        float value = yMin(axisLeft) + index * (yMax(axisLeft) - yMin(axisLeft)) / (Y_LABEL_COUNT - 1);
        return axisLeft.getValueFormatter().getFormattedValue(value, axisLeft);
    }

    private void computeContentArea() {
        float pad = 8 * density;
        paint.setTextSize(axisLeft.getTextSize() * density);
        float labelWidth = 0;
        if (axisLeft.isEnabled() && axisLeft.mDrawLabels && axisLeft.mPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                labelWidth = Math.max(labelWidth, paint.measureText(yLabel(i)));
            }
        }
        left = getPaddingLeft() + pad + labelWidth;
        right = getWidth() - getPaddingRight() - pad;
        top = getPaddingTop() + pad + (legend.isEnabled() ? drawLegend(null) : 0);
        bottom = getHeight() - getPaddingBottom() - pad - (xAxis.mDrawLabels ? xAxis.getTextSize() * density * 1.5f : 0);
    }

    /** Lays out (and with a canvas draws) the legend rows; returns their height. */
    private float drawLegend(Canvas canvas) {
        float textSize = legend.getTextSize() * density;
        paint.setTextSize(textSize);
        float x = getPaddingLeft(), y = getPaddingTop(), rowHeight = textSize * 1.5f;
        for (BarDataSet set : data.getDataSets()) {
            float width = textSize * 1.5f + paint.measureText(set.getLabel()) + textSize;
            if (legend.mWordWrapEnabled && x > getPaddingLeft() && x + width > getWidth() - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight;
            }
            if (canvas != null) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y + textSize * 0.25f, x + textSize, y + textSize * 1.25f, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(set.getLabel(), x + textSize * 1.5f, y + textSize * 1.1f, paint);
            }
            x += width;
        }
        return y + rowHeight - getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        computeContentArea();
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(density);
        paint.setTextSize(axisLeft.getTextSize() * density);
        for (int i = 0; axisLeft.isEnabled() && i < Y_LABEL_COUNT; i++) {
            float y = bottom - i * (bottom - top) / (Y_LABEL_COUNT - 1);
            if (axisLeft.mDrawGridLines) {
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.mDrawLabels) {
                boolean outside = axisLeft.mPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
                paint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(yLabel(i), outside ? left - 4 * density : left + 4 * density, y, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.mDrawAxisLine) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // The formatter is given each axis value; centred labels are drawn half a step to its right.
        float offset = xAxis.mCenterAxisLabels ? xAxis.mGranularity / 2 : 0;
        for (float x = (float) Math.ceil(xMin() / xAxis.mGranularity) * xAxis.mGranularity; x <= xMax(); x += xAxis.mGranularity) {
            if (xAxis.mDrawGridLines) {
                canvas.drawLine(xToPixel(x), top, xToPixel(x), bottom, paint);
            }
            if (xAxis.mDrawLabels && x + offset <= xMax()) {
                float labelX = xToPixel(x + offset), labelY = bottom + xAxis.getTextSize() * density * 1.2f;
                canvas.save();
                canvas.rotate(xAxis.mLabelRotationAngle, labelX, labelY);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x, xAxis), labelX, labelY, paint);
                canvas.restore();
            }
        }
        if (xAxis.mDrawAxisLine) {
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        for (BarDataSet set : data.getDataSets()) {
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float barTop = yToPixel(entry.getY() * phase, axis);
                paint.setColor(set.getColor());
                canvas.drawRect(xToPixel(entry.getX() - data.getBarWidth() / 2), barTop,
                        xToPixel(entry.getX() + data.getBarWidth() / 2), yToPixel(yMin(axis), axis), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(axis.getValueFormatter().getFormattedValue(entry.getY(), axis), xToPixel(entry.getX()), barTop - 2 * density, paint);
                }
            }
        }
        if (marker != null && highlighted != null) {
            marker.draw(canvas, xToPixel(highlighted.getX()), yToPixel(highlighted.getY(), axisLeft));
        }
    }
}
