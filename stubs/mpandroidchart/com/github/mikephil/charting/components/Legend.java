// Stand-in for MPAndroidChart (not served by any registry here): the legend, one coloured square and label a data set,
// laid out in rows from the top left.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * Each enum has a single value here. The library also has VERTICAL, CENTER, RIGHT and BOTTOM.
     */
    public enum LegendOrientation { HORIZONTAL }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendVerticalAlignment { TOP }

    public LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    public LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    public LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.TOP;
    public boolean mWordWrapEnabled = false;

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }
}
