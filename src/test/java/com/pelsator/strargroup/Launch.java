/*
 * Opens one screen under Robolectric from the command line, taps named views or dialog items, then
 * writes the visible screen to standard output as indented text. System properties choose the
 * student, a screen class inside this package, the intent extras and the taps. After opening the
 * screen and after each tap, the main looper runs for two seconds. The printout gives texts by
 * view id, counts of pictures, rows and slides, calendar events and bar values, then any showing
 * dialog and the latest toast.
 */
package com.pelsator.strargroup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, not a test (surefire's default run leaves it out by its name): does the host's part, that is the web
 * service stand-in, the sign-in and the intent, then prints the screen as text. For example
 * mvn -q test -Dtest=Launch -Dscreen=activitys.ResultMain -Dextras="examCode=T1,title=Term 1,examName=First Term" -Dstudent=101
 * -Dtap names views by id, or a dialog's items by their text, to tap in turn; a screen that a tap starts is opened
 * and printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Number of visible image views holding a drawable; it is reset for each printed screen.
     */
    private int pictures;

    @Test
    public void launch() throws Exception {
        Screens.signIn(System.getProperty("student", "101"));
        Intent intent = new Intent();
        // Extras are split on commas, then each part at its first '=': "title=Term 1" gives key
        // "title" and value "Term 1". A value may contain '=' but not a comma, and parts without
        // '=' are skipped; only the key is trimmed.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')).trim(), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // The screen name is resolved under this class's package; a class that is not an Activity
        // fails in asSubclass.
        Activity activity = open(Class.forName(getClass().getPackage().getName() + "." + System.getProperty("screen"))
                .asSubclass(Activity.class), intent);
        // An empty tap property splits into one empty string, which is skipped.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            tap(activity, tap);
            settle();
        }
        print(activity);
        // Only the first activity started by the screen is opened and printed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            print(open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started));
        }
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
        settle();
        return activity;
    }

    /** Lets the answers come in: the main looper runs for two seconds. */
    private static void settle() throws InterruptedException {
        long until = System.currentTimeMillis() + 2000;
        // waitFor would give up after ten seconds, but this condition turns true after two, so the
        // wait always ends there and its result is not needed.
        Screens.waitFor(() -> System.currentTimeMillis() > until);
    }

    private static void tap(Activity activity, String name) {
        // A name that matches the id of a view on screen takes priority; otherwise the text is
        // searched for in the latest dialog, if it is showing.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id != 0 && activity.findViewById(id) != null) {
            activity.findViewById(id).performClick();
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        }
        for (View view : found) {
            // Only a match whose parent is a ListView is clicked, as the list item at its
            // position; the first such match is used.
            if (view.getParent() instanceof ListView) {
                ListView list = (ListView) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
        }
        throw new IllegalArgumentException("Nothing to tap named " + name);
    }

    private void print(Activity activity) {
        // The cast requires every printed screen to be an AppCompatActivity that has a support
        // action bar.
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        pictures = 0;
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        System.out.println("  pictures shown: " + pictures);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
        // The checks run in order and only the first one that matches prints; a text view with
        // empty text prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            pictures++;
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + id + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        } else if (view instanceof ViewPagerEx && ((ViewPagerEx) view).getAdapter() instanceof InfinitePagerAdapter) {
            // getRealCount gives the number of real slides, not the larger count the infinite
            // adapter reports.
            System.out.println(indent + "slides: " + ((InfinitePagerAdapter) ((ViewPagerEx) view).getAdapter()).getRealCount());
        } else if (view instanceof CompactCalendarView) {
            CompactCalendarView calendar = (CompactCalendarView) view;
            List<Event> events = calendar.getEventsForMonth(calendar.getFirstDayOfCurrentMonth());
            for (Event event : events) {
                // Masking drops the alpha byte, so colour 0xFF4CAF50 prints as "#4CAF50".
                System.out.println(indent + id + String.format("#%06X on ", event.getColor() & 0xFFFFFF)
                        + new SimpleDateFormat("dd-MM-yyyy").format(event.getTimeInMillis()));
            }
        } else if (view instanceof BarChart && ((BarChart) view).getData() != null) {
            for (BarDataSet set : ((BarChart) view).getData().getDataSets()) {
                StringBuilder bars = new StringBuilder();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    bars.append(' ').append((int) set.getEntryForIndex(i).getY());
                }
                System.out.println(indent + id + set.getLabel() + ":" + bars);
            }
        }
        // Children are walked after their parent with the same indent, so nesting does not show in
        // the output.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
