/*
 * Shows one student's attendance as coloured markers on a month calendar, with a list of
 * attendance details for a chosen day below it. On creation it reads the student, standard and
 * division from the launching intent. It then queues four Volley GET requests, whose date lists
 * become markers on the CompactCalendarView, and one OkHttp GET, whose detail records fill the
 * RecyclerView. The field mDateString is shared state: it starts as today, is replaced on each day
 * tap or month scroll, and is embedded in every detail request. The four Volley requests share one
 * progress dialog, which each of their callbacks tries to dismiss when it finishes.
 */
package com.pelsator.strargroup.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsator.strargroup.R;
import com.pelsator.strargroup.adapters.AdapterAttedenceCard;
import com.pelsator.strargroup.adapters.CalendarEventAdapter;
import com.pelsator.strargroup.adapters.HolidayEventModel;
import com.pelsator.strargroup.application.AppController;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the calendar's listener, so day taps and month scrolls come back through
 * onDayClick and onMonthScroll and reload the detail list.
 */
public class AttendanceActivity extends BaseActivity implements CompactCalendarView.CompactCalendarViewListener {

    TextView txtMonth;

    private int eventCount;


    CompactCalendarView compactCalendarView;

    private String TAG = "AttendanceActivity";

    private ProgressDialog pDialog;



    /**
     * Each list collects raw date strings from one service: attendance, calendar events, holidays
     * and present dates. Nothing in this class clears them, so each response loop converts every
     * entry gathered so far into a marker.
     */
    ArrayList<String> stringArrayList;
    ArrayList<String> stringArraylistEvents;
    ArrayList<String> stringArraylistHoliday;
    ArrayList<String> stringArrayListPrestlist;
    int attendanceCount;
    int holidayCount;
    private CalendarEventAdapter calendarEventAdapter;

    /**
     * Month label format: abbreviated month name, " - ", then the four-digit year, in the device
     * locale. It is used for the label at start-up and on every calendar callback.
     */
    SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());


    /**
     * Starts empty. It is only read by putHolidayArrayListIntoSharedPref, which serializes it
     * under the HolidayArraylist key.
     */
    ArrayList<HolidayEventModel> holidayEventModelArrayList = new ArrayList<>();
    ArrayList<HolidayEventModel> holidayEventModelArrayListcopy;

    /**
     * Preference key under which the holiday list's JSON is written and read back.
     */
    String HolidayArraylist = "HolidayArraylist";
    AdapterAttedenceCard adapterAttedenceCard;
    RecyclerView rv_list_attendance;
    /**
     * Filled in onCreate from intent extras and sent as query parameters by GetDateCard.
     * getStringExtra gives null for a missing extra, which replaces these initial values.
     */
    String Student_id = "";
    String Std_id ="";
    String Div ="";
    int attendenceCount;
    TextView tv_note;

    ImageView iv_prev_month,iv_next_mont;
    /**
     * Selected day as yyyy-MM-dd. The attendance and present-date URLs read it once at start-up;
     * GetDateCard reads it on every call.
     */
    String mDateString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // One dialog serves all four Volley requests, and it is cancelable so the user can dismiss
        // it while they are pending.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);


        stringArrayList = new ArrayList<String>();
        stringArraylistEvents = new ArrayList<String>();
        stringArraylistHoliday = new ArrayList<String>();
        stringArrayListPrestlist = new ArrayList<String>();


        txtMonth = (TextView) findViewById(R.id.txtMonth);

        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);

        // Must be set before the user can tap days, otherwise onDayClick and onMonthScroll never
        // run.
        compactCalendarView.setListener(this);
        Date date = new Date();
        txtMonth.setText(dateFormatForMonth.format(date));


        rv_list_attendance = (RecyclerView) findViewById(R.id.rv_list_attendance);
        adapterAttedenceCard = new AdapterAttedenceCard(this);
        GridLayoutManager lLayout = new GridLayoutManager(this, 1);

        rv_list_attendance.setLayoutManager(lLayout);
        rv_list_attendance.setItemAnimator(new DefaultItemAnimator());
        rv_list_attendance.setAdapter(adapterAttedenceCard);
        tv_note = (TextView) findViewById(R.id.tv_note);

        iv_prev_month = (ImageView)findViewById(R.id.iv_prev_month);
        iv_next_mont = (ImageView)findViewById(R.id.iv_next_mont);



        // Moves the calendar back one month, then reloads the detail list with whatever
        // mDateString currently holds; this handler does not change the date itself.
        iv_prev_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compactCalendarView.showPreviousMonth();
                GetDateCard();

            }
        });
        // Same as the previous-month handler, but moves the calendar forward one month.
        iv_next_mont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compactCalendarView.showNextMonth();
                GetDateCard();
            }
        });
        // The extra keys are read exactly as spelled here, so the launching code must use the same
        // keys.
        Student_id = getIntent().getStringExtra("studnet_id");
        Std_id =  getIntent().getStringExtra("stdid");
        Div = getIntent().getStringExtra("div");
        Log.e("intentdata=", Student_id + "=" + Std_id+"="+Div);
        /****************Current Date**********************/
        Date currentDate = new Date();
        // Today's date must be formatted before the calls below, because two of them build their
        // URLs from mDateString.
        mDateString = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
        // All five requests are asynchronous and may complete in any order. Each one adds its own
        // markers or list rows independently of the others.
        makeAttendanceJsonObjectRequest();
        HolidayMaster();
        Eventapi();
        makeAttendanceJsonObjectRequestPrajent();
        GetDateCard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow acts like Back; the item is still passed to super afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the attendance dates for the current date and the stored user id. It parses the
     * "Attandance" array's Attendance_Date strings and adds one marker per collected entry, so a
     * three-element array adds three markers.
     */
    private void makeAttendanceJsonObjectRequest() {
        showpDialog();


        // The user id comes from the private "MyPref" preferences and is sent as the Id parameter.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        String id = prefs.getString("id", "");


        String urlJsonObj = "https://portal.example/webservice/WebServiceAndroid.asmx/GetAttendance" +"?date=" + mDateString + "&Id=" + id;
        Log.e(TAG, urlJsonObj + "");



        Log.e("attednace",urlJsonObj );

        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.GET, urlJsonObj,
                new Response.Listener<String>() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG +"attendance", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "Attandance" key or a non-object element throws
                            // JSONException and skips all marker creation for this response.
                            JSONArray jsonArray=jsonObject.getJSONArray("Attandance");
                            for(int i = 0; i<jsonArray.length(); i++){

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String Attendance_Date = jsonObject1.getString("Attendance_Date");
                                stringArrayList.add(Attendance_Date);
                            }
                            // Every response handler sets Monday as the first weekday, so the
                            // calendar layout does not depend on which response arrives first.
                            compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);

                            for (int i = 0; i <stringArrayList.size() ; i++) {
                                String s = stringArrayList.get(i);


                                // Dates are parsed as dd-MM-yyyy. If parsing fails, date keeps the
                                // new Date() value, so the marker is placed at the current moment
                                // instead.
                                SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");
                                Date date = new Date();
                                try {
                                    date = date_format.parse(s);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Each service uses its own marker colour, which is how
                                // attendance, event, holiday and present-date markers are told
                                // apart on the calendar.
                                Event ev1 = new Event(Color.parseColor("#F44336"), date.getTime());
                                compactCalendarView.addEvent(ev1);
                            }

                        } catch (JSONException e) {
                            Log.e("json object exception", e.toString());
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Placed after the try/catch, so the dialog is dismissed on a JSON error
                        // as well as on success.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show Volley's message and also dismiss the shared
                // dialog, so a failed request does not leave it open.
                Log.e(TAG, "ErrorAttendence: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        });

        // Queued on the app-wide Volley queue. Volley delivers both listeners on the main thread,
        // which is why they can touch views directly.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }








    /**
     * Fetches all calendar events without parameters. Their dates are read from the "Column1"
     * field of each "Calender_Events" entry and added as markers in their own colour.
     */
    private void Eventapi() {
        showpDialog();
        String urlJsonObj1 = "https://portal.example/webservice/WebServiceAndroid.asmx/GetCalender_Events";
        Log.e(TAG, urlJsonObj1);

        Log.e("events",urlJsonObj1 );

        StringRequest jsonObjectRequest1 = new StringRequest(com.android.volley.Request.Method.GET, urlJsonObj1,
                new Response.Listener<String>() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG +"evant", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray=jsonObject.getJSONArray("Calender_Events");
                            for(int i = 0; i<jsonArray.length(); i++){

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String Event_Date = jsonObject1.getString("Column1");
                                stringArraylistEvents.add(Event_Date);
                            }
                            compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);

                            for (int i = 0; i <stringArraylistEvents.size() ; i++) {
                                String s = stringArraylistEvents.get(i);


                                SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");
                                Date date = new Date();
                                try {
                                    date = date_format.parse(s);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Event ev1 = new Event(Color.parseColor("#a04dff"), date.getTime());
                                compactCalendarView.addEvent(ev1);
                            }

                        } catch (JSONException e) {
                            Log.e("json object exception", e.toString());
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "ErrorEvenet: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest1);
    }


    /**
     * Fetches the holiday master list without parameters. Each "Holiday_Master" entry's "date"
     * field, in dd-MM-yyyy form, becomes a marker in the holiday colour.
     */
    private void HolidayMaster() {
        showpDialog();
        String urlJsonObj2 = "https://portal.example/webservice/WebServiceAndroid.asmx/GetHoliday_Master";
        Log.e(TAG, urlJsonObj2);
        Log.e("holidaymastre",urlJsonObj2 );

        StringRequest jsonObjectRequest2 = new StringRequest(com.android.volley.Request.Method.GET, urlJsonObj2,
                new Response.Listener<String>() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG +"holidaymastre", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray=jsonObject.getJSONArray("Holiday_Master");
                            for(int i = 0; i<jsonArray.length(); i++){

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String Holiday_Date = jsonObject1.getString("date");
                                stringArraylistHoliday.add(Holiday_Date);
                            }
                            compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);

                            for (int i = 0; i <stringArraylistHoliday.size() ; i++) {
                                String s = stringArraylistHoliday.get(i);


                                SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");
                                Date date = new Date();
                                try {
                                    date = date_format.parse(s);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Event ev1 = new Event(Color.parseColor("#0D47A1"), date.getTime());
                                compactCalendarView.addEvent(ev1);
                            }

                        } catch (JSONException e) {
                            Log.e("json object exception", e.toString());
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Errorholidaymastre: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest2);
    }



    /**
     * Fetches the present dates for the current date and the stored user id. Each "PresentDates"
     * entry's "PresentDate" becomes a marker in the present-date colour.
     */
    private void makeAttendanceJsonObjectRequestPrajent() {
        showpDialog();


        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        String id = prefs.getString("id", "");


        String urlJsonObj = "https://portal.example/webservice/WebServiceAndroid.asmx/GetPresentDates" +"?date=" + mDateString + "&Id=" + id;
        Log.e(TAG, urlJsonObj + "");
        Log.e("parest",urlJsonObj );

        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.GET, urlJsonObj,
                new Response.Listener<String>() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG +"parest", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray=jsonObject.getJSONArray("PresentDates");
                            for(int i = 0; i<jsonArray.length(); i++){

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String Attendance_Date = jsonObject1.getString("PresentDate");
                                stringArrayListPrestlist.add(Attendance_Date);
                            }
                            compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);

                            for (int i = 0; i <stringArrayListPrestlist.size() ; i++) {
                                String s = stringArrayListPrestlist.get(i);

                                SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");
                                Date date = new Date();
                                try {
                                    date = date_format.parse(s);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Event ev1 = new Event(Color.parseColor("#4CAF50"), date.getTime());
                                compactCalendarView.addEvent(ev1);
                            }

                        } catch (JSONException e) {
                            Log.e("json object exception", e.toString());
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Errorparest: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


        /**
         * Shows the dialog only if it is not already showing, so the four back-to-back calls in
         * onCreate open a single dialog rather than stacking four.
         */
        public void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Because the dialog is shared, the first request callback to finish dismisses it even while
     * the other requests are still pending.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    /**
     * Serializes holidayEventModelArrayList to JSON with Gson and stores it in the default shared
     * preferences. commit writes synchronously on the calling thread, and its boolean result is
     * not checked.
     */
    private void putHolidayArrayListIntoSharedPref() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AttendanceActivity.this);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(holidayEventModelArrayList);
        prefsEditor.putString(HolidayArraylist, json);
        prefsEditor.commit();

    }

    /**
     * Reads the JSON back and rebuilds the list through a TypeToken, so Gson knows the element
     * type. If the key was never written, the string is null and Gson returns null. The local list
     * shadows the field, so the field itself is left unchanged.
     */
    private ArrayList<HolidayEventModel> getHolidayArrayListIntoSharedPref() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(AttendanceActivity.this);
        Gson gson = new Gson();
        String json = mPrefs.getString(HolidayArraylist, null);
        Type type = new TypeToken<ArrayList<HolidayEventModel>>() {
        }.getType();
        ArrayList<HolidayEventModel> holidayEventModelArrayList = gson.fromJson(json, type);
        return holidayEventModelArrayList;
    }

    @Override
    public void onDayClick(Date date) {
        txtMonth.setText(dateFormatForMonth.format(date));
        mDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        Log.e("datatta", "" + mDateString);
        GetDateCard();

        }

    @Override
    public void onMonthScroll(Date date) {
        txtMonth.setText(dateFormatForMonth.format(date));
        mDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        Log.e("datatta", "" + mDateString);
        GetDateCard();

    }
    /**
     * Requests the detail records for mDateString, the student, the standard and the division,
     * then either shows the empty-state note or passes the parsed records to the card adapter.
     */
    public void GetDateCard()
    {
        // A new OkHttpClient is built on every call, so no connection pool is shared between
        // calls.
        OkHttpClient client = new OkHttpClient();



        JSONObject postdata = new JSONObject();
        try {
            postdata.put("", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A plain GET; all inputs travel as query parameters concatenated into the URL without
        // encoding.
        Request request = new Request.Builder()
                .url("https://portal.example/webservice/WebServiceAndroid.asmx/AttendanceWithDetails?Date="+ mDateString +"&StudentId="+Student_id+"&StandardId="+Std_id+"&Division="+Div)
                .get()
                .build();

        // enqueue runs the call on an OkHttp background thread, so none of the callback code below
        // may touch views directly.
        client.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {

                // A failure is only logged, so the list and note keep whatever they showed for the
                // previous date.
                Log.e("responceCard", "fail");

            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                Log.e("cardurl", "https://portal.example/webservice/WebServiceAndroid.asmx/AttendanceWithDetails?Date="+ mDateString +"&StudentId="+Student_id+"&StandardId="+Std_id+"&Division="+Div);
                // The body can be read only once, so it is read here into a final string that the
                // UI-thread Runnable can capture. This happens before the success check.
                final String responceapi = response.body().string();
                Log.e("responceCard", responceapi);
                // Only a successful HTTP status reaches the UI update; any other status leaves the
                // screen unchanged.
                if (response.isSuccessful()) try {

                    // Views may only be changed on the main thread, so parsing and display are
                    // posted there.
                    runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    JSONObject object = new JSONObject(responceapi);
                                    // getString returns an array value as its JSON text, so an
                                    // empty array compares equal to "[]". A missing key throws
                                    // JSONException, which is caught below and leaves the views as
                                    // they were.
                                    if(object.getString("AttendanceWithDetails").equals("[]"))
                                    {
                                        tv_note.setVisibility(View.VISIBLE);
                                        rv_list_attendance.setVisibility(View.GONE);

                                    }
                                    else
                                    {
                                        tv_note.setVisibility(View.GONE);
                                        rv_list_attendance.setVisibility(View.VISIBLE);
                                        Gson gson = new Gson();
                                        // The whole response is mapped onto AttedanceSetGet, and
                                        // its attendanceWithDetails records are handed to the
                                        // adapter.
                                        AttedanceSetGet selSta = gson.fromJson(responceapi, new TypeToken<AttedanceSetGet>() {
                                        }.getType());
                                        adapterAttedenceCard.addAll(selSta.attendanceWithDetails);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }



                            }
                        });
                } catch (Exception e) {
                    // Catches any exception raised while posting the Runnable. Exceptions thrown
                    // inside the Runnable happen later on the main thread, where only
                    // JSONException is caught.
                    e.printStackTrace();
                }
            }


        });
    }

}
