/*
 * Page that lists the student's earlier leave requests. GetLeaveResult queues a GET for the
 * student's id. On reply it turns each element of "Leave_Result" into a row of dates, reason and
 * status for a SimpleAdapter, and shows a note when no row was read. It runs when the view is
 * built and again each time the page becomes visible while its view exists.
 */
package com.pelsator.strargroup.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelsator.strargroup.Glob;
import com.pelsator.strargroup.R;
import com.pelsator.strargroup.application.AppController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOldLeaveReq extends Fragment {

    ListView lv_leave;
    TextView tv_leave_note;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_leave_req, container, false);
        lv_leave = (ListView) view.findViewById(R.id.lv_leave);
        tv_leave_note = (TextView) view.findViewById(R.id.tv_leave_note);
        // First load. setUserVisibleHint can be called before the view exists, and its getView()
        // check skips the load in that case.
        GetLeaveResult();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page is kept while page 0 sends a request: load the list again each time it is shown.
        if (isVisibleToUser && getView() != null) {
            GetLeaveResult();
        }
    }

    private void GetLeaveResult() {
        final Context context = getActivity().getApplicationContext();
        // When offline, it returns before any request is sent and leaves the list as it was.
        if (!Glob.isOnline(context)) {
            Glob.netNotAvail(context);
            return;
        }
        String id = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("id", "");

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Glob.GetLeave_Result + "?StudentId=" + id, null,
                new Response.Listener<JSONObject>() {
            // Volley delivers the reply on the main thread, so the listener can set the list's
            // adapter directly.
            @Override
            public void onResponse(JSONObject response) {
                // Built fresh for each reply, so every load replaces the rows instead of adding to
                // them.
                ArrayList<HashMap<String, String>> leaves = new ArrayList<>();
                try {
                    JSONArray jsonArray = response.getJSONArray("Leave_Result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        HashMap<String, String> h = new HashMap<>();
                        // The two dates are joined as "<FromDate> to <ToDate>", and the status
                        // gets a "Status: " prefix.
                        h.put("dates", obj.getString("FromDate") + " to " + obj.getString("ToDate"));
                        h.put("reason", obj.getString("Reason"));
                        h.put("status", "Status: " + obj.getString("Status"));
                        leaves.add(h);
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // The three keys map in order onto the three text views of each row layout.
                lv_leave.setAdapter(new SimpleAdapter(context, leaves, R.layout.item_leave_request,
                        new String[]{"dates", "reason", "status"},
                        new int[]{R.id.tv_leave_dates, R.id.tv_leave_reason, R.id.tv_leave_status}));
                // The note shows only when no row was read, whether the array was empty or its
                // first element failed to parse.
                tv_leave_note.setVisibility(leaves.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Leave requests not loaded", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
