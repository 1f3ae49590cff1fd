/*
 * Drives the co-curricular flow: choose() opens CoCurricularActivity, clicks the cocirricular
 * view, picks a row of the dialog it shows and returns the Intent that was started, and that
 * Intent is then fed to CoCurricularDetails. The tests check one category's URL extras, the slides
 * and activity cards the details screen loads for the first category, and the title it falls back
 * to for an objimgname it does not recognise.
 */
package com.pelsator.strargroup.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.pelsator.strargroup.R;
import com.pelsator.strargroup.Screens;
import com.pelsator.strargroup.models.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoCurricularTest {

    /** Picks a category in the "Select Activity" dialog and returns the screen it starts. */
    private static Intent choose(int item) {
        CoCurricularActivity chooser = Robolectric.buildActivity(CoCurricularActivity.class).setup().get();
        chooser.findViewById(R.id.cocirricular).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the position counts here: no row view and id 0 are passed, so the dialog's listener
        // has to work from the position alone.
        dialog.getListView().performItemClick(null, item, 0);
        // Robolectric gives null here when the click started nothing, and the callers would then
        // fail on the null Intent.
        return shadowOf(chooser).getNextStartedActivity();
    }

    @Test
    public void eachCategoryStartsTheDetailsWithItsExtras() {
        // Row 3 is the festivals category; its six extras are compared as one list so a mismatch
        // shows every value at once.
        Intent festivals = choose(3);
        assertEquals(CoCurricularDetails.class.getName(), festivals.getComponent().getClassName());
        String service = "https://school-app.example/webservice/WebServiceAndroid.asmx/";
        assertEquals(Arrays.asList(service + "GetFestival_ActivityImage", "https://school-app.example/assets/Festival/", "Festival_Image",
                        service + "GetNew_Festival", "https://school-app.example/assets/Fes_Image/", "New_Festival"),
                Arrays.asList(festivals.getStringExtra("imgdataurl"), festivals.getStringExtra("imagepath"), festivals.getStringExtra("objimgname"),
                        festivals.getStringExtra("activityname"), festivals.getStringExtra("newimgpath"), festivals.getStringExtra("objname")));
    }

    @Test
    public void detailsShowTheCategorysSlidesAndActivityCards() throws Exception {
        Screens.signIn("101");
        CoCurricularDetails details = Robolectric.buildActivity(CoCurricularDetails.class, choose(0)).setup().get();
        assertEquals("Activities", details.getSupportActionBar().getTitle());
        ViewPagerEx slides = details.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // An infinite pager adapter's own count does not give the number of slides, so
        // getRealCount is compared with 2, together with three loaded cards.
        assertTrue(Screens.waitFor(() -> details.activityArray.size() == 3
                && ((InfinitePagerAdapter) slides.getAdapter()).getRealCount() == 2));
        List<String> cards = new ArrayList<>();
        for (DataModel card : details.activityArray) {
            cards.add(card.getName() + " " + card.getImg());
        }
        String pictures = "https://school-app.example/assets/Acti_Image/";
        assertEquals(Arrays.asList("Chess Club " + pictures + "chess_club.jpg", "Robotics " + pictures + "robotics_lab.jpg",
                "Choir " + pictures + "choir.jpg"), cards);
        assertEquals(3, details.recview.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryItDoesNotKnowGetsTheGeneralTitle() throws Exception {
        Screens.signIn("101");
        // putExtra replaces the objimgname the chooser set, so everything else from category 0
        // stays and only the title lookup sees an unknown name.
        Intent other = choose(0).putExtra("objimgname", "Other_Image");
        CoCurricularDetails details = Robolectric.buildActivity(CoCurricularDetails.class, other).setup().get();
        assertEquals("Co-Curricular Activity", details.getSupportActionBar().getTitle());
    }
}
