/*
 * Checks ResultMain for a student's exam: open() signs in, starts the screen with examCode, title
 * and examName extras and waits until either the not-found layout shows or the student name is
 * filled, so both outcomes end the wait. text() and shown() read views of the latest screen, and
 * bars() pulls each bar's height out of a chart data set. The tests cover a full result with
 * subject rows and a three-set chart, a missing result, a missing roll number, the graph switch
 * and the rules that hide the title or exam name.
 */
package com.pelsator.strargroup.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.pelsator.strargroup.R;
import com.pelsator.strargroup.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultMainTest {

    /**
     * Replaced by each open() call, so a test that opens twice checks only the second screen.
     */
    private ResultMain activity;

    @After
    public void restoreSettings() {
        // GraphVisivle is a static switch one test sets to "0"; putting back "1" keeps the chart
        // shown for the other tests.
        Constants.GraphVisivle = "1";
    }

    /** Opens the result and waits for the school's answer. */
    private void open(String student, String examCode, String title, String examName) throws Exception {
        Screens.signIn(student);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultMain.class)
                .putExtra("examCode", examCode).putExtra("title", title).putExtra("examName", examName);
        activity = Robolectric.buildActivity(ResultMain.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> shown(R.id.layout_not_found) || text(R.id.tv_student_name).length() > 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<Integer> bars(BarDataSet set) {
        List<Integer> bars = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Each bar's y is cut to an int for comparing, so 78.0 becomes 78; entries are read in
            // index order.
            bars.add((int) set.getEntryForIndex(i).getY());
        }
        return bars;
    }

    @Test
    public void showsTheResultItsSubjectsAndItsChart() throws Exception {
        open("101", "T1", "Term 1", "First Term");
        assertEquals(Arrays.asList("Term 1", "First Term", "Asha Patel", "Std 5/A", "12-04-2016", "2026-27", "GR1001", "7"),
                Arrays.asList(text(R.id.tv_title), text(R.id.tv_sem), text(R.id.tv_student_name), text(R.id.tv_std),
                        text(R.id.tv_dob), text(R.id.tv_year), text(R.id.tv_gr_no), text(R.id.tv_rallno)));
        // The figures tie together: 250 is 100 + 100 + 50, 203 is 78 + 85 + 40, and 203 / 250 =
        // 0.812 shows as 81.20.
        assertEquals(Arrays.asList("250", "203", "203/250", "A2", "81.20", "207", "2", "233"),
                Arrays.asList(text(R.id.tv_maintotal), text(R.id.tv_melvel_total), text(R.id.tv_total_graph), text(R.id.tv_gred),
                        text(R.id.tv_per), text(R.id.tv_class_highst), text(R.id.tv_class_rank), text(R.id.overall_hight)));

        RecyclerView subjects = activity.findViewById(R.id.rv_exam_subject_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < subjects.getAdapter().getItemCount(); i++) {
            // Each row is created and bound straight from the adapter, so the check does not
            // depend on which rows the RecyclerView has laid out.
            RecyclerView.ViewHolder holder = subjects.getAdapter().createViewHolder(subjects, 0);
            subjects.getAdapter().bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.tv_subject)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tv_max)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tv_obtained)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tv_highest)).getText());
        }
        assertEquals(Arrays.asList("Maths 100 78 92", "Science 100 85 88", "English 50 40 45"), rows);

        assertTrue(shown(R.id.lay_display_graph));
        BarChart chart = activity.findViewById(R.id.chart);
        List<BarDataSet> sets = chart.getData().getDataSets();
        // Set 0 holds the maximum marks, set 1 the obtained and set 2 the highest marks, each in
        // subject order like the rows above.
        assertEquals(Arrays.asList(100, 100, 50), bars(sets.get(0)));
        assertEquals(Arrays.asList(78, 85, 40), bars(sets.get(1)));
        assertEquals(Arrays.asList(92, 88, 45), bars(sets.get(2)));
        assertEquals("Maths", chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis()));
        assertEquals("English", chart.getXAxis().getValueFormatter().getFormattedValue(2f, chart.getXAxis()));

        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, chart.getHeight() / 2f, 0));
        // The chart acts on the lift of the touch and highlights the entry whose x position is
        // nearest x = 0; the test expects that to be Maths' maximum, so the marker's tvContent
        // reads "100".
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, chart.getHeight() / 2f, 0));
        assertEquals("100", ((TextView) chart.getMarker().findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void missingResultRollNoAndGraphSetting() throws Exception {
        open("101", "T2", "Term 2", "Second Term");
        assertTrue(shown(R.id.layout_not_found));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_resut_scrll).getVisibility());

        // With GraphVisivle "0" the chart layout goes while the result scroll stays; student 102
        // has no roll number and shows "-".
        Constants.GraphVisivle = "0";
        open("102", "T1", "Term 1", "First Term");
        assertEquals("-", text(R.id.tv_rallno));
        assertTrue(shown(R.id.tv_resut_scrll));
        assertEquals(View.GONE, activity.findViewById(R.id.lay_display_graph).getVisibility());
    }

    @Test
    public void titleExamNameAndFontRules() throws Exception {
        // A title that is the text "null" or equals the exam name is hidden; further down, an
        // empty exam name hides tv_sem instead.
        open("101", "T1", "null", "First Term");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title).getVisibility());

        open("101", "T1", "First Term", "First Term");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title).getVisibility());

        Common.setPreferenceString(RuntimeEnvironment.getApplication(), "LanguageFont", "NILKANTH");
        open("101", "T1", "Term 1", "");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sem).getVisibility());
        assertTrue(shown(R.id.tv_title));
        // 22sp converted with the display metrics, since getTextSize gives pixels; with the
        // NILKANTH font both the student name and tv_sem use this size.
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, activity.getResources().getDisplayMetrics());
        assertEquals(fontSize, ((TextView) activity.findViewById(R.id.tv_student_name)).getTextSize(), 0.01f);
        assertEquals(fontSize, ((TextView) activity.findViewById(R.id.tv_sem)).getTextSize(), 0.01f);
    }
}
