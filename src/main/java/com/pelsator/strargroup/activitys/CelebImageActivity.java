/*
 * Shows a three-column grid of gallery images fetched from a web service, and separately asks the
 * server whether image download is allowed. onCreate picks one of two Volley request methods based
 * on the shared flag Constants.Sectionwise_gallary_images. Both methods fill the same static image
 * list and attach a CelebrationRecyclerAdapter once the reply arrives. checkDownloadPermission
 * runs at the same time over OkHttp and writes its answer to Constants.Cheeckdonload rather than
 * to this screen, so the two network calls finish in no fixed order.
 */
package com.pelsator.strargroup.activitys;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelsator.strargroup.R;
import com.pelsator.strargroup.adapters.CelebrationRecyclerAdapter;
import com.pelsator.strargroup.application.AppController;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CelebImageActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance of this activity. Each successful parse builds it
     * anew. It holds full image URLs, each being the fixed gallery prefix followed by the item's
     * Image field.
     */
    public static ArrayList<String> celebImgStringArrayList;
    public RecyclerView imgRecyclerView;

    /**
     * Raw body of the download-permission response, written on the OkHttp worker thread.
     */
    String responceapi = "";
    /**
     * Value of AllowDownload from the last parsed permission response.
     */
    String Status = "";
    /**
     * Type, CID and SectionId hold the section-wise intent extras. makeJsonObjectRequestNew reads
     * CID and SectionId from these fields when it builds its URL, so they must be set before that
     * call.
     */
    String Type="";
    String CID="";
    String SectionId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celeb_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        imgRecyclerView = (RecyclerView) findViewById(R.id.imgCelebRecyclerView);
        // Only the exact string "1" selects the section-wise gallery request; any other value
        // falls through to the celebration request keyed by image id and name.
        if (Constants.Sectionwise_gallary_images.equals("1"))
        {
            setTitle(getIntent().getStringExtra("imgName"));
            Type=getIntent().getStringExtra("type");
            CID=getIntent().getStringExtra("imgId");
            SectionId=getIntent().getStringExtra("SectionId");

            // Both branches start the image request and the permission check together, and neither
            // waits for the other.
            makeJsonObjectRequestNew(Type,CID,SectionId);
            checkDownloadPermission();
        }
        else
        {
            setTitle(getIntent().getStringExtra("imgName"));
            // The imgName extra serves both as the screen title and as the Celebration query
            // value.
            makeJsonObjectRequest(getIntent().getStringExtra("imgId"),getIntent().getStringExtra("imgName"));
            checkDownloadPermission();
        }


    }


    /**
     * The action-bar home arrow calls onBackPressed, and the call still falls through to the
     * superclass, whose result is what gets returned.
     */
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
     * Queues a GET for the section-wise gallery list and fills the grid from its DisplayList
     * array. The type argument goes into the URL, while CID and SectionId come from the fields set
     * in onCreate.
     */
    public void makeJsonObjectRequestNew(String type,String cid,String sectionid) {

        // Removing every space changes the values themselves, not just padding; for example a
        // SectionId of "A 1" is sent as "A1".
        String url = ("https://school-app.example/webservice/WebServiceAndroid.asmx/UserDisplay_Gallery_detail?Type=" + type + "&CID=" + CID + "&SectionId=" + SectionId + "&YearId=&excol1=&excol2=&excol3=").replace(" ", "").trim();

        Log.e("url ", url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A reply without a DisplayList array throws here and jumps to the catch,
                    // leaving the grid as it was.
                    JSONArray jsonArray = response.getJSONArray("DisplayList");
                    Log.e("response", response.toString());
                    // A new list is built rather than appended to, so a later reply replaces
                    // earlier images instead of duplicating them.
                    celebImgStringArrayList = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String image = "https://school-app.example/Schools/school-app.example/Galaryimages/" + jsonObject.getString("Image");
                        Log.e("image path", image);
                        celebImgStringArrayList.add(image);
                    }
                    // Layout and adapter are set only after the whole array parses. If any element
                    // lacks Image, the catch runs and no adapter is attached, even though some
                    // URLs were already added.
                    imgRecyclerView.setLayoutManager(new GridLayoutManager(CelebImageActivity.this, 3));
                    CelebrationRecyclerAdapter celebrationRecyclerAdapter = new CelebrationRecyclerAdapter(CelebImageActivity.this, celebImgStringArrayList);
                    imgRecyclerView.setAdapter(celebrationRecyclerAdapter);

                } catch (JSONException e) {
                    Log.e("parse json Exception", e.toString());
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, so the user sees an empty grid with
                // no message.
                Log.e("Error in volley request", error.toString());
            }
        });
        // Volley delivers the listeners on the main thread, which is why they can touch the
        // RecyclerView directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same flow as makeJsonObjectRequestNew, but against the celebration endpoint and reading the
     * FinalImage array; here both query values come from the parameters.
     */
    public void makeJsonObjectRequest(String id,String celibration) {

        // A name such as "Annual Day" goes into the query as "AnnualDay", since all spaces are
        // stripped.
        String url = ("https://school-app.example/webservice/WebServiceAndroid.asmx/GetFinalimage?Celebration=" + celibration + "&Id=" + id).replace(" ", "").trim();

        Log.e("url ", url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray jsonArray = response.getJSONArray("FinalImage");
                    Log.e("response", response.toString());
                    celebImgStringArrayList = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String image = "https://school-app.example/Schools/school-app.example/Galaryimages/" + jsonObject.getString("Image");
                        Log.e("image path", image);
                        celebImgStringArrayList.add(image);
                    }
                    imgRecyclerView.setLayoutManager(new GridLayoutManager(CelebImageActivity.this, 3));
                    CelebrationRecyclerAdapter celebrationRecyclerAdapter = new CelebrationRecyclerAdapter(CelebImageActivity.this, celebImgStringArrayList);
                    imgRecyclerView.setAdapter(celebrationRecyclerAdapter);

                } catch (JSONException e) {
                    Log.e("parse json Exception", e.toString());
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error in volley request", error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Asks the server whether downloads are allowed and stores "Yes" or "No" in the shared
     * Constants.Cheeckdonload.
     */
    public void checkDownloadPermission(){

        OkHttpClient client = new OkHttpClient();

        JSONObject jsonobj = new JSONObject();

        try {
            jsonobj.put("", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder().url("https://school-app.example/webservice/WebServiceAndroid.asmx/ImageDownloadPermission").get().build();
        // enqueue runs these callbacks on an OkHttp worker thread, not the main thread; this
        // callback touches only fields and Constants, never views.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the flag keeps whatever value it had before.
                Log.e("resdonlod","fail");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {

                // The body is read before isSuccessful is checked, so error bodies are logged too;
                // string() can be read only once per response.
                responceapi = response.body().string();
                Log.e("resdonlod",responceapi);
                // A non-2xx status leaves Constants.Cheeckdonload unchanged.
                if (response.isSuccessful()) {
                    try {
                        try {

                            JSONObject jsonObject = new JSONObject(responceapi);

                            Status = jsonObject.getString("AllowDownload");
                            // Only the exact string "Yes" grants download; "yes", "true" or any
                            // other value is stored as "No". A missing AllowDownload key throws
                            // and leaves the flag unchanged.
                            if (Status.equals("Yes")){
                                Constants.Cheeckdonload="Yes";
                            }
                            else
                            {
                                Constants.Cheeckdonload="No";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }
        });
    }


}
