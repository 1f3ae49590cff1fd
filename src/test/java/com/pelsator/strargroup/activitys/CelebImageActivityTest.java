/*
 * Opens CelebImageActivity through Robolectric with a celebration's extras and checks its
 * three-column grid of pictures, both by the adapter's item count and by the activity's static
 * celebImgStringArrayList. open() signs in, builds the screen, checks the title against imgName
 * and waits for loading before returning the grid. The static Constants switches and the static
 * list are shared with the activity and outlive each test, so restoreSettings puts them back
 * afterwards.
 */
package com.pelsator.strargroup.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelsator.strargroup.R;
import com.pelsator.strargroup.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CelebImageActivityTest {

    /**
     * Expected picture addresses are this prefix followed by the file name, compared in order.
     */
    private static final String PICTURES = "https://school-app.example/Schools/school-app.example/Galaryimages/";

    @After
    public void restoreSettings() {
        // Without these resets a sectionwise "1" or a leftover "Yes" would carry into the next
        // test, and the wait in open() would then depend only on the adapter.
        Constants.Sectionwise_gallary_images = "0";
        Constants.Cheeckdonload = "No";
        CelebImageActivity.celebImgStringArrayList = null;
    }

    private RecyclerView open(Intent intent) throws Exception {
        Screens.signIn("101");
        CelebImageActivity activity = Robolectric.buildActivity(CelebImageActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), CelebImageActivity.class)).setup().get();
        assertEquals(intent.getStringExtra("imgName"), activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.imgCelebRecyclerView);
        // Waits for both the adapter and Cheeckdonload turning "Yes"; counting before then could
        // find no adapter or a partly filled list.
        assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && "Yes".equals(Constants.Cheeckdonload)));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        return grid;
    }

    @Test
    public void fillsTheGridWithTheCelebrationsPicturesAndKeepsTheDownloadSetting() throws Exception {
        RecyclerView grid = open(new Intent().putExtra("imgId", "5").putExtra("imgName", "Annual Day"));
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList(PICTURES + "annual1.jpg", PICTURES + "annual2.jpg", PICTURES + "annual3.jpg", PICTURES + "annual4.jpg"),
                CelebImageActivity.celebImgStringArrayList);
    }

    @Test
    public void sectionwiseGalleryTakesThePicturesOfTheTypeAndSection() throws Exception {
        // Switching to "1" with a type and SectionId narrows imgId 5 from four pictures to the two
        // primary_ ones.
        Constants.Sectionwise_gallary_images = "1";
        RecyclerView grid = open(new Intent().putExtra("imgId", "5").putExtra("imgName", "Annual Day")
                .putExtra("type", "Photo").putExtra("SectionId", "2"));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList(PICTURES + "primary_annual1.jpg", PICTURES + "primary_annual2.jpg"),
                CelebImageActivity.celebImgStringArrayList);
    }
}
