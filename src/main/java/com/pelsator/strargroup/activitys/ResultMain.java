/*
 * Shows one student's result for one exam. onCreate takes the student id from shared preferences
 * and the exam code, title and name from the launching intent, binds the views and starts
 * GetExamResult. That method fetches the result JSON asynchronously with OkHttp and then, on the
 * UI thread, fills the header TextViews from the first row, sends the typed rows to the subject
 * list adapter and appends per-subject marks to three bar lists. When a global flag is "1",
 * showResultGraph then draws those lists as a grouped bar chart, so the callback must fill the
 * lists and labels before the chart reads them.
 */
package com.pelsator.strargroup.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsator.strargroup.R;
import com.pelsator.strargroup.adapters.AdapterExamSubjectList;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultMain extends BaseActivity {

    RecyclerView rv_exam_subject_list;
    TextView tv_maintotal, tv_melvel_total, tv_student_name, tv_gred, tv_total_graph, tv_std, tv_dob, tv_year,
            tv_gr_no, tv_rallno, tv_title, tv_class_highst, tv_class_rank, overall_hight, over_all_ranks, tv_sem, tv_per;
    AdapterExamSubjectList adapterExamSubjectList;
    /**
     * Both are concatenated into the request's query string without encoding; Studentid becomes ""
     * when the preference is absent.
     */
    String Studentid = "",ExamID = "";
    /**
     * responceapi is written on OkHttp's background thread before the UI runnable is posted; the
     * other strings are written only inside that runnable.
     */
    String responceapi = "",Status = "",Maintotal="",melveltotal = "",gred = "",name = "",std = "",div = "",
            examname = "", examtitle = "",DOB = "",year = "",  ClassHights = "",
            ClassRank = "", OverallHightes = "",LanguageFont;
    LinearLayout layout_not_found,lay_display_graph;
    /**
     * Created anew by every GetExamResult call; showpDialog and hidepDialog dereference it
     * unchecked, so GetExamResult must have run before either is used.
     */
    private ProgressDialog pDialog;
    ScrollView scrollView;
    /**
     * rollno is compared with the text "null" because org.json's getString returns that text for a
     * JSON null value.
     */
    String rollno,grno,per;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_main);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        SharedPreferences pref=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        Studentid = pref.getString("id","");
        Intent intent=getIntent();
        ExamID = intent.getStringExtra("examCode");
        LanguageFont = Common.getPreferenceString(this, "LanguageFont","");
        layout_not_found = (LinearLayout) findViewById(R.id.layout_not_found);
        scrollView = (ScrollView) findViewById(R.id.tv_resut_scrll);
        lay_display_graph = (LinearLayout) findViewById(R.id.lay_display_graph);
        // Stays hidden unless showResultGraph runs.
        lay_display_graph.setVisibility(View.GONE);
        examtitle = intent.getStringExtra("title");
        examname = intent.getStringExtra("examName");
        tv_per=(TextView)findViewById(R.id. tv_per);
        tv_title=(TextView)findViewById(R.id. tv_title);
        tv_sem=(TextView)findViewById(R.id. tv_sem);
        // A title extra holding the text "null" hides the title view; an empty exam name hides the
        // semester view.
        if (examtitle.equals("null")){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setText(examtitle);
        }
        if (examname.equals("")){
            tv_sem.setVisibility(View.GONE);
        }else {
            tv_sem.setText(examname);
        }
        // Avoids showing the same text twice, e.g. title "Term 1" and name "Term 1" leave only
        // tv_sem visible.
        if (examtitle.equals(examname)){
            tv_title.setVisibility(View.GONE);
        }

        // The request starts before the remaining views are bound. This works because the response
        // handler touches them only inside runOnUiThread, which, called from OkHttp's thread,
        // queues the work behind onCreate on the main thread.
        GetExamResult();

        rv_exam_subject_list = (RecyclerView) findViewById(R.id.rv_exam_subject_list);
        adapterExamSubjectList = new AdapterExamSubjectList(this);
        // A one-column grid acts as a vertical list; nested scrolling is turned off so the list
        // scrolls with the outer ScrollView.
        GridLayoutManager llm = new GridLayoutManager(this,1);
        rv_exam_subject_list.setLayoutManager(llm);
        rv_exam_subject_list.setItemAnimator(new DefaultItemAnimator());
        rv_exam_subject_list.setNestedScrollingEnabled(false);
        rv_exam_subject_list.setAdapter(adapterExamSubjectList);

        tv_maintotal =(TextView)findViewById(R.id. tv_maintotal);
        tv_melvel_total =(TextView)findViewById(R.id. tv_melvel_total);
        tv_gred =(TextView)findViewById(R.id. tv_gred);
        tv_student_name =(TextView)findViewById(R.id. tv_student_name);
        tv_total_graph =(TextView)findViewById(R.id. tv_total_graph);
        tv_class_highst =(TextView)findViewById(R.id. tv_class_highst);
        tv_class_rank =(TextView)findViewById(R.id. tv_class_rank);
        overall_hight =(TextView)findViewById(R.id. overall_hight);
        over_all_ranks =(TextView)findViewById(R.id. over_all_ranks);

        tv_std =(TextView)findViewById(R.id. tv_std);
        tv_dob =(TextView)findViewById(R.id. tv_dob);
        tv_year =(TextView)findViewById(R.id. tv_year);
        tv_gr_no =(TextView)findViewById(R.id. tv_gr_no);
        tv_rallno =(TextView)findViewById(R.id. tv_rallno);

        // Only these four font names change anything; any other value, including an empty one,
        // keeps the layout's default fonts. Each branch applies the same size 22 and bold style to
        // tv_sem and the student name.
        if (LanguageFont.equals("NILKANTH")){
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/NILKANTH.TTF");
            tv_sem.setTypeface(custom_font);
            tv_sem.setTextSize(22);
            // Passing the current typeface with BOLD derives the bold style of the custom font
            // instead of replacing it.
            tv_sem.setTypeface(tv_sem.getTypeface(), Typeface.BOLD);

            tv_student_name.setTypeface(custom_font);
            tv_student_name.setTextSize(22);
            tv_student_name.setTypeface(tv_student_name.getTypeface(), Typeface.BOLD);
        }else if (LanguageFont.equals("ANUJA")){
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/ANUJA.TTF");
            tv_sem.setTypeface(custom_font);
            tv_sem.setTextSize(22);
            tv_sem.setTypeface(tv_sem.getTypeface(), Typeface.BOLD);

            tv_student_name.setTypeface(custom_font);
            tv_student_name.setTextSize(22);
            tv_student_name.setTypeface(tv_student_name.getTypeface(), Typeface.BOLD);
        }else if (LanguageFont.equals("EKLG-10")){
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/EKLG-10.OTF");

            tv_sem.setTypeface(custom_font);
            tv_sem.setTextSize(22);
            tv_sem.setTypeface(tv_sem.getTypeface(), Typeface.BOLD);

            tv_student_name.setTypeface(custom_font);
            tv_student_name.setTextSize(22);
            tv_student_name.setTypeface(tv_student_name.getTypeface(), Typeface.BOLD);
        }else if (LanguageFont.equals("Guj_Simple_Normal_SULEKH")){
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Guj_Simple_Normal_SULEKH.TTF");
            tv_sem.setTypeface(custom_font);
            tv_sem.setTextSize(22);
            tv_sem.setTypeface(tv_sem.getTypeface(), Typeface.BOLD);

            tv_student_name.setTypeface(custom_font);
            tv_student_name.setTextSize(22);
            tv_student_name.setTypeface(tv_student_name.getTypeface(), Typeface.BOLD);
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Falls through to super afterwards, so the method returns the superclass result
                // even for home.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void GetExamResult(){

        OkHttpClient client = new OkHttpClient();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", "");
            // The dialog is cancelable, but dismissing it does not cancel the request, which still
            // completes and fills the screen.
            pDialog = new ProgressDialog(ResultMain.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
            showpDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url("https://results.example/webservice/WebServiceAndroid.asmx/Get_Result?StudentID="+ Studentid + "&ExamCode=" + ExamID).get()
                .build();

        // enqueue runs the call and both callbacks on an OkHttp background thread, which is why
        // view updates are posted to the UI thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // On failure the dialog is dismissed and nothing else changes; neither the result
                // nor the not-found layout is switched.
                Log.e("responcresult","fail");
                hidepDialog();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {


                Log.e("urlresult","https://results.example/webservice/WebServiceAndroid.asmx/Get_Result?StudentID="+ Studentid + "&ExamCode=" + ExamID);

                // The body can be read only once, so it is read into the field before the status
                // check; error bodies are logged too.
                responceapi = response.body().string();
                hidepDialog();
                Log.e("responcresult",responceapi);

                // A non-2xx response only dismisses the dialog and logs the body.
                if (response.isSuccessful()){

                    try{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // do UI operations here
                                try{
                                    JSONObject object = new JSONObject(responceapi);
                                    // getString on an array value returns its JSON text, so an
                                    // empty result array compares equal to "[]".
                                    Status = object.getString("Result");

                                    if (Status.equals("[]")){
                                        scrollView.setVisibility(View.GONE);
                                        layout_not_found.setVisibility(View.VISIBLE);
                                    }else {
                                        layout_not_found.setVisibility(View.GONE);
                                        scrollView.setVisibility(View.VISIBLE);
                                        JSONArray jsonArray = object.getJSONArray("Result");

                                        // Each row is one subject. The header fields are the same
                                        // in every row, so they are taken from row 0 on every
                                        // pass.
                                        for (int i = 0;i < jsonArray.length();i++){
                                            Maintotal = jsonArray.getJSONObject(0).getString("TotalMax");
                                            melveltotal = jsonArray.getJSONObject(0).getString("Total");
                                            gred = jsonArray.getJSONObject(0).getString("PerGrade");
                                            name = jsonArray.getJSONObject(0).getString("Name");
                                            std = jsonArray.getJSONObject(0).getString("StdName");
                                            div = jsonArray.getJSONObject(0).getString("CurrentDiv");
                                            year = jsonArray.getJSONObject(0).getString("Year");
                                            DOB = jsonArray.getJSONObject(0).getString("Dob");
                                            rollno = jsonArray.getJSONObject(0).getString("RollNo");
                                            grno = jsonArray.getJSONObject(0).getString("StdGRNo");
                                            per = jsonArray.getJSONObject(0).getString("Per");
                                            ClassHights = jsonArray.getJSONObject(0).getString("ClassHighest");
                                            ClassRank = jsonArray.getJSONObject(0).getString("Rank");
                                            OverallHightes = jsonArray.getJSONObject(0).getString("OverAllClassHighest");

                                            String label = jsonArray.getJSONObject(i).getString("SubName");
                                            // getInt throws JSONException for a value that can't
                                            // be read as a number, which the catch below turns
                                            // into a toast.
                                            int maxMark = jsonArray.getJSONObject(i).getInt("TotalTh");
                                            int obtainMark = jsonArray.getJSONObject(i).getInt("ObtainedTh");
                                            int topper = jsonArray.getJSONObject(i).getInt("SubClassHighest");

                                            // The x value is the row index: three subjects give x
                                            // 0, 1 and 2, each with three bars. The entries are
                                            // appended to the field lists that showResultGraph
                                            // reads.
                                            bar1List.add(new BarEntry(i, maxMark));
                                            bar2List.add(new BarEntry(i, obtainMark));
                                            bar3List.add(new BarEntry(i, topper));
                                            xLabels.add(label);
                                        }

                                        tv_maintotal.setText(Maintotal);
                                        tv_melvel_total.setText(melveltotal);
                                        tv_gred.setText(gred);
                                        tv_student_name.setText(name);
                                        // Standard and division are joined, e.g. "10/A".
                                        tv_std.setText(std + "/" + div);
                                        tv_dob.setText(DOB);
                                        tv_year.setText(year);
                                        // Obtained over maximum, e.g. Total 450 and TotalMax 600
                                        // show "450/600".
                                        tv_total_graph.setText(melveltotal + "/" + Maintotal);
                                        tv_class_highst.setText(ClassHights);
                                        tv_class_rank.setText(ClassRank);
                                        overall_hight.setText(OverallHightes);
                                        if (rollno.equals("null")){
                                            tv_rallno.setText("-");
                                        }else {
                                            tv_rallno.setText(rollno);
                                        }
                                        tv_gr_no.setText(grno);
                                        tv_per.setText(per);


                                        // The same response text is parsed a second time with Gson
                                        // into a typed model for the list adapter; the JSON loop
                                        // above only fills the header and the chart lists.
                                        final Gson gsonresult = new Gson();
                                        ModelSetGetResult obj = gsonresult.fromJson(responceapi, new TypeToken<ModelSetGetResult>() {
                                        }.getType());
                                        adapterExamSubjectList.addAll(obj.result);
                                        // Only the flag value "1" draws the chart; otherwise the
                                        // graph layout stays GONE.
                                        if (Constants.GraphVisivle.equals("1")){
                                            showResultGraph();
                                        }
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Parse errors reach the user as a long toast holding the
                                    // exception message.
                                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // This catch covers only posting the runnable; exceptions thrown inside it
                        // happen later on the main thread and are handled by the inner catch.
                        hidepDialog();
                    }

                }
            }
        });
    }

    /**
     * Assigned only in showResultGraph.
     */
    private BarChart mChart;

    private int bar1Color, bar2Color, bar3Color, backgroundColor;

    /**
     * Three parallel series indexed by subject position, plus xLabels, whose entry i names the
     * group at x = i.
     */
    final ArrayList<BarEntry> bar1List = new ArrayList<>();
    final ArrayList<BarEntry> bar2List = new ArrayList<>();
    final ArrayList<BarEntry> bar3List = new ArrayList<>();
    final ArrayList<String> xLabels = new ArrayList<>();

    public void showpDialog() {
        // The isShowing guards make repeated show or hide calls no-ops.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    public void showResultGraph(){
        lay_display_graph.setVisibility(View.VISIBLE);
        Resources.Theme theme = getTheme();
        TypedValue typedValue = new TypedValue();
        // resolveAttribute with resolveRefs true fills typedValue.data; the single TypedValue is
        // reused because each read comes right after its own resolve call.
        theme.resolveAttribute(R.attr.color1, typedValue, true);
        bar1Color = typedValue.data;
        theme.resolveAttribute(R.attr.color2, typedValue, true);
        bar2Color = typedValue.data;
        theme.resolveAttribute(R.attr.color3, typedValue, true);
        bar3Color = typedValue.data;
        theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        backgroundColor = typedValue.data;

        mChart = (BarChart) findViewById(R.id.chart);

        // Only the left axis is shown, and all three sets are bound to it below.
        mChart.getAxisRight().setEnabled(false);

        // Three series in a fixed order: maximum, obtained and class-highest marks, with per-bar
        // value labels turned off.
        BarDataSet set1 = new BarDataSet(bar1List, "Max Marks");
        set1.setColor(Color.RED);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawValues(false);

        BarDataSet set2 = new BarDataSet(bar2List, "Obtained Marks");
        set2.setColor(Color.GREEN);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDrawValues(false);

        BarDataSet set3 = new BarDataSet(bar3List, "Highest Mark");
        set3.setColor(Color.BLUE);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setDrawValues(false);

        final BarData data = new BarData(set1, set2, set3);
        // Bar width, group space and bar space must total one x unit per group: 0.25 + 3 × (0.2 +
        // 0.05) = 1.0.
        data.setBarWidth(0.2f);

        float start = 0.0f;

        // groupBars moves each entry's x inside its group starting from 0, so subject i spans i to
        // i+1 with bars at i+0.25, i+0.5 and i+0.75; other widths or spacings would misalign
        // groups and labels.
        data.groupBars(start, 0.25f, 0.05f);

        mChart.setData(data);

        mChart.getDescription().setEnabled(false);
        mChart.setDrawBarShadow(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setPinchZoom(false);
        // Zoom and scaling are all turned off, so the chart stays at its laid-out size.
        mChart.setScaleEnabled(false);
        mChart.animateXY(500, 500);

        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(true);

        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        // The left axis top is fixed at 110, so the scale assumes marks up to that value rather
        // than fitting the data.
        leftAxis.setAxisMaximum(110);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Centered labels with granularity 1 place each subject name in the middle of its one-unit
        // group.
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10f);
        // The axis ends one unit past the largest bar x left by groupBars, so the last group is
        // not cut off.
        xAxis.setAxisMaximum(data.getXMax() + 1);
        xAxis.setLabelRotationAngle(0);

        mChart.getLegend().setWordWrapEnabled(true);

        xAxis.setValueFormatter( new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Positions outside the label list get no text; with three labels, -1 or 3 give ""
                // while 1.0 truncates to index 1.
                if (value < 0 || value > (xLabels.size() - 1)) {
                    return "";
                }
                return xLabels.get((int) value);
            }
        });

        // The marker is linked to the chart before being set, and invalidate redraws the chart
        // with the new data.
        YMarkerView markerView = new YMarkerView(this);

        markerView.setChartView(mChart);
        mChart.setMarker(markerView);
        mChart.invalidate();
    }
}
