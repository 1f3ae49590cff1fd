/*
 * Shows one co-curricular category as an auto-cycling image slider above a vertical list of cards.
 * The endpoints, image base paths and JSON array keys all arrive as intent extras. onCreate reads
 * those extras, picks the title from objimgname, then fires two Volley requests at once: type 1
 * for slider images and type 2 for activity entries. makeJsonObjectRequest routes each reply to
 * parseResposeImage or parseActivityName, and the two share one progress dialog that is dismissed
 * by whichever reply or error arrives first, not after both.
 */
package com.pelsator.strargroup.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.pelsator.strargroup.R;
import com.pelsator.strargroup.adapters.CardAdapter;
import com.pelsator.strargroup.application.AppController;
import com.pelsator.strargroup.models.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoCurricularDetails extends BaseActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * activityList and activityImageList collect id/name maps for each parsed entry; in
     * activityList the name key holds the Description field.
     */
    ArrayList<HashMap<String, String>> activityList;
    ArrayList<HashMap<String, String>> activityImageList;
    SliderLayout mDemoSlider;
    String imagedata, activityname, newimgpath,imagepath,objimgname,objname;

    /**
     * Keyed by image Id, and LinkedHashMap keeps the slides in the order the server returned them.
     * A repeated Id overwrites the earlier URL but keeps its first position.
     */
    HashMap<String, String> url_maps = new LinkedHashMap<String, String>();

    /**
     * Card models for the list; in this class they are only appended, never cleared.
     */
    ArrayList<DataModel> activityArray = new ArrayList<>();

    RecyclerView recview;

    private ProgressDialog pDialog;

    private String TAG = "Tagg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_cirricular_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recview = (RecyclerView) findViewById(R.id.recview);

        // getExtras() must be non-null and objimgname present, since equals is called on it
        // directly. Each launch in CoCurricularActivity supplies all six keys.
        imagedata=getIntent().getExtras().getString("imgdataurl");
        imagepath=getIntent().getExtras().getString("imagepath");
        objimgname=getIntent().getExtras().getString("objimgname");

        // Any objimgname other than the four known keys falls back to the generic co-curricular
        // title.
        if(objimgname.equals("Activity_Image"))
        {
            String title= getResources().getString(R.string.activities);
            getSupportActionBar().setTitle(title);
        }
        else if (objimgname.equals("Day_Image"))
        {
            String title= getResources().getString(R.string.day_celibration);
            getSupportActionBar().setTitle(title);
        }
        else if (objimgname.equals("Month_Image"))
        {
            String title= getResources().getString(R.string.Monthly_Plan);
            getSupportActionBar().setTitle(title);
        }
        else if (objimgname.equals("Festival_Image"))
        {
            String title= getResources().getString(R.string.Festivals);
            getSupportActionBar().setTitle(title);
        }
        else
        {
            String title= getResources().getString(R.string.co_circulor_Activity);
            getSupportActionBar().setTitle(title);
        }

        activityname=getIntent().getExtras().getString("activityname");
        newimgpath=getIntent().getExtras().getString("newimgpath");
        objname=getIntent().getExtras().getString("objname");
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // The dialog is cancelable, so Back dismisses it while both requests keep running.
        pDialog.setCancelable(true);
        activityList = new ArrayList<>();
        activityImageList = new ArrayList<>();

         mDemoSlider = (SliderLayout)findViewById(R.id.slider);
        // Both requests are queued together; the second call's showpDialog does nothing because
        // the dialog is already showing.
        makeJsonObjectRequest(imagedata,1);
        makeJsonObjectRequest(activityname,2);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Method to make json object request where json response starts wtih {
     */
    //type = 1 parase image response, 2= parase activity response
    private void makeJsonObjectRequest(String url,final int type) {

        // showing progress dialog
        showpDialog();

        // Type 1 sends the reply to parseResposeImage; any other value, here 2, goes to
        // parseActivityName.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(type == 1)
                {
                    parseResposeImage(response);
                }
                else
                {
                    parseActivityName(response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error dismisses the shared dialog even if the other request is still pending.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                // hide the progress dialog
                hidepDialog();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Parsing json reponse and passing the data to feed view list adapter
     * */
    private void parseActivityName( JSONObject response) {
        try {
            // The dialog is hidden before parsing starts, so it disappears as soon as this reply
            // arrives, whatever the state of the image request.
            hidepDialog();

            // The array key comes from the objname extra, for example New_Activity for the
            // Activities category.
            JSONArray activities = response.getJSONArray(objname);

            // Parsing json
            for (int i = 0; i < activities.length(); i++) {
                JSONObject obj = activities.getJSONObject(i);

                DataModel model = new DataModel();

                String id = obj.getString("Id");
                String name = obj.getString("Name");
                String descc = obj.getString("Description");
                String image=obj.getString("Image");

                model.setId(id);
                model.setName(name);
                model.setDescc(descc);
                // The card image URL is the newimgpath prefix plus the file name; for example, a
                // prefix ending in Acti_Image/ and an Image of a.jpg give a URL ending in
                // Acti_Image/a.jpg.
                model.setImg(newimgpath+image);
                activityArray.add(model);

                HashMap<String, String> h = new HashMap<>();
                h.put("id", id);
                h.put("name", descc);

                activityList.add(h);

            }
        } catch (JSONException e) {
            Log.e(TAG, "Json parsing error: " + e.getMessage());
            // Volley already calls this on the main thread, so runOnUiThread shows the toast
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Json parsing error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            });

        }
        // The adapter is attached even after a parse error, showing whatever entries were added
        // before the failure; an empty array gives an empty list.
        recview.setLayoutManager(new LinearLayoutManager(this));
        CardAdapter adapter = new CardAdapter(this, activityArray);
        recview.setAdapter(adapter);
    }


    /**
     * Parsing json reponse and adding the images to the slider
     * */
    private void parseResposeImage( JSONObject response) {
        Log.d(TAG, response.toString());
        try {
            // Getting JSON Array node
             JSONArray images = response.getJSONArray(objimgname);
            // Parsing json
            for (int i = 0; i < images.length(); i++) {
                JSONObject obj = images.getJSONObject(i);

                String id = obj.getString("Id");
                String image = obj.getString("Image");

                HashMap<String, String> h = new HashMap<>();
                h.put("id", id);
                h.put("name", image);

                activityImageList.add(h);
                // Each slide URL is imagepath plus the Image file name.
                url_maps.put(id,imagepath+image);

            }

            // Slider setup runs only after the whole array parses; a bad element jumps to the
            // catch and no slides are added.
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays 4000 ms (four seconds) before the slider cycles on.
            mDemoSlider.setDuration(4000);
            mDemoSlider.addOnPageChangeListener(this);

            for (String name : url_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                // The image Id is stored under "extra" in each slide's bundle; onSliderClick is
                // empty, so nothing in this class reads it.
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", name);

                mDemoSlider.addSlider(textSliderView);
            }

        } catch (JSONException e) {
            Log.e(TAG, "Json parsing error: " + e.getMessage());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Json parsing error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            });

        }
        // Runs after both success and parse failure, so the dialog is dismissed either way.
        hidepDialog();
    }

    /**
     * The isShowing checks make show and hide safe to call repeatedly, which lets the two requests
     * share one dialog.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }


    @Override
    protected void onStop() {
        // Stop the slider's auto cycling
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        Log.d("Slider Demo", "Page Changed: " + i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
