/*
 * Robolectric tests for the attendance screen. Before each test, student 101 signs in, the screen
 * opens with fixed extras, and the test waits until either today's cards or the empty note appear.
 * The first test checks this month's calendar colours and the cards for tapped days; the second
 * moves a month back and then forward with the arrows. Helpers read the month title, render each
 * adapter row as a "lecture status" string, and detect the empty-note state.
 */
package com.pelsator.strargroup.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.pelsator.strargroup.R;
import com.pelsator.strargroup.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

    private AttendanceActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        Screens.signIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class)
                .putExtra("studnet_id", "101").putExtra("stdid", "5").putExtra("div", "A");
        activity = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.rv_list_attendance);
        // Waits up to ten seconds; the assertion fails if neither cards nor the note appeared.
        assertTrue(Screens.waitFor(() -> noteShown() || list.getAdapter().getItemCount() > 0)); // today's cards
    }

    /**
     * Returns the given day of the month that lies monthsFromNow away, at today's time of day:
     * day(-1, 1) is the first of last month. A day past the month's end rolls into the next month.
     */
    private static Date day(int monthsFromNow, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthsFromNow);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return calendar.getTime();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.txtMonth)).getText().toString();
    }

    private List<String> cards() {
        List<String> cards = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every row, so rows that are off screen are
            // read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            cards.add(((TextView) holder.itemView.findViewById(R.id.tv_lecture)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tv_status)).getText());
        }
        return cards;
    }

    private boolean noteShown() {
        // The empty state needs both conditions: the note is visible and the list is gone.
        return activity.findViewById(R.id.tv_note).getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE;
    }

    @Test
    public void monthShowsEachKindOfDayInItsColourAndATappedDaysCards() throws Exception {
        assertEquals(new SimpleDateFormat("MMM - yyyy").format(new Date()), title());
        CompactCalendarView calendar = activity.findViewById(R.id.compactcalendar_view);
        // Events arrive asynchronously, so the test waits until exactly eight are present before
        // reading them.
        assertTrue(Screens.waitFor(() -> calendar.getEventsForMonth(new Date()).size() == 8));
        Map<Integer, Integer> colourByDay = new TreeMap<>();
        Calendar calendarDay = Calendar.getInstance();
        for (Event event : calendar.getEventsForMonth(new Date())) {
            calendarDay.setTimeInMillis(event.getTimeInMillis());
            // Keyed by day of month; if two events fell on the same day, the later would replace
            // the earlier and the comparison below would fail.
            colourByDay.put(calendarDay.get(Calendar.DAY_OF_MONTH), event.getColor());
        }
        int absent = 0xFFF44336, present = 0xFF4CAF50, holiday = 0xFF0D47A1, event = 0xFFA04DFF;
        Map<Integer, Integer> expected = new TreeMap<>(Map.of(1, present, 2, present, 3, absent, 4, present,
                8, present, 10, absent, 15, holiday, 20, event));
        assertEquals(expected, colourByDay);

        // Calls the day listener directly instead of tapping a calendar cell.
        activity.onDayClick(day(0, 4));
        assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3));
        assertEquals(Arrays.asList("Lecture 1 - English Present", "Lecture 2 - Maths Present", "Lecture 3 - Science Present"), cards());

        // Day 20 carries only the event colour and is expected to show the empty note instead of
        // cards.
        activity.onDayClick(day(0, 20));
        assertTrue(Screens.waitFor(this::noteShown));
    }

    @Test
    public void arrowsChangeTheMonthAndShowItsFirstDaysCards() throws Exception {
        // The previous arrow changes the title at once, but that month's first-day cards arrive
        // later, so the test waits for them.
        activity.findViewById(R.id.iv_prev_month).performClick();
        assertEquals(new SimpleDateFormat("MMM - yyyy").format(day(-1, 1)), title());
        assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1));
        assertEquals(Arrays.asList("Lecture 1 - Drawing Present"), cards());

        // Back in the current month, the test expects the empty note rather than cards.
        activity.findViewById(R.id.iv_next_mont).performClick();
        assertEquals(new SimpleDateFormat("MMM - yyyy").format(new Date()), title());
        assertTrue(Screens.waitFor(this::noteShown));
    }
}
