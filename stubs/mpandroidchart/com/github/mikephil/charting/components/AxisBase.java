// Stand-in for MPAndroidChart (not served by any registry here): range, labels and lines of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected IAxisValueFormatter mAxisValueFormatter;
    public boolean mDrawGridLines = true, mDrawAxisLine = true, mDrawLabels = true, mCenterAxisLabels = false;
    public float mGranularity = 1f;
    /** NaN while the range is taken from the data. */
    public float mAxisMinimum = Float.NaN, mAxisMaximum = Float.NaN;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /**
     * An unset formatter becomes a LargeValueFormatter in this stub, where MPAndroidChart falls
     * back to its DefaultAxisValueFormatter.
     */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            mAxisValueFormatter = new LargeValueFormatter();
        }
        return mAxisValueFormatter;
    }
}
