/*
 * Chart marker that shows the touched bar's Y value as a whole number, in a small inflated layout.
 */
package com.pelsator.strargroup.activitys;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsator.strargroup.R;

public class YMarkerView extends MarkerView {

    private final TextView tvContent;

    public YMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(BarEntry e) {
        // The cast truncates toward zero, so 72.9 shows as "72". The text is set before the call
        // is handed on to the superclass.
        tvContent.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e);
    }
}
