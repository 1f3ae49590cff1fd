// Stand-in for MPAndroidChart (not served by any registry here): the bar series of a chart and their grouping.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Places the i-th bar of every set side by side in group i: groups start at fromX, each as wide as
     * groupSpace plus one bar width and one barSpace per set, with half of each space on either side.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = groupSpace + dataSets.size() * (barWidth + barSpace);
        for (int set = 0; set < dataSets.size(); set++) {
            BarDataSet dataSet = dataSets.get(set);
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                dataSet.getEntryForIndex(i).setX(fromX + i * groupWidth + groupSpace / 2
                        + set * (barWidth + barSpace) + barSpace / 2 + barWidth / 2);
            }
        }
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getX());
            }
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getX());
            }
        }
        return max;
    }

    /**
     * Never below 0 here, unlike the library's maximum, which follows the data.
     */
    public float getYMax() {
        float max = 0f;
        for (BarDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        return max;
    }
}
