/*
 * Runs one leave request end to end for student 103: wait for the leave note, fill and send the
 * new-request form, wait for the "Leave request sent" toast, then open the second tab and read the
 * single listed row. Each wait gates the next step, so the list is read only after the send has
 * been confirmed.
 */
package com.pelsator.strargroup.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsator.strargroup.R;
import com.pelsator.strargroup.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LeaveRequestActivityTest {

    @Test
    public void aRequestSentFromTheNewPageIsListedOnTheOldPage() throws Exception {
        Screens.signIn("103");
        LeaveRequestActivity activity = Robolectric.buildActivity(LeaveRequestActivity.class).setup().get();
        ListView old = activity.findViewById(R.id.lv_leave);
        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.tv_leave_note).getVisibility() == View.VISIBLE));

        ((EditText) activity.findViewById(R.id.et_from_date)).setText("2026-12-21");
        ((EditText) activity.findViewById(R.id.et_to_date)).setText("2026-12-22");
        ((EditText) activity.findViewById(R.id.et_reason)).setText("Dentist");
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(Screens.waitFor(() -> "Leave request sent".equals(ShadowToast.getTextOfLatestToast())));

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Screens.waitFor(() -> old.getAdapter() != null && old.getAdapter().getCount() == 1));
        // getView with no recycled view builds the row afresh; dates entered as yyyy-MM-dd come
        // back as dd-MM-yyyy, so 2026-12-21 shows as 21-12-2026.
        View row = old.getAdapter().getView(0, null, old);
        assertEquals(Arrays.asList("21-12-2026 to 22-12-2026", "Dentist", "Status: Pending"),
                Arrays.asList(((TextView) row.findViewById(R.id.tv_leave_dates)).getText().toString(),
                        ((TextView) row.findViewById(R.id.tv_leave_reason)).getText().toString(),
                        ((TextView) row.findViewById(R.id.tv_leave_status)).getText().toString()));
        // The note shown at the empty start is hidden once a request is listed.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_leave_note).getVisibility());
    }
}
