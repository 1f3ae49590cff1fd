/*
 * Form page for a new leave request, with from-date, to-date and reason fields and a send button.
 * When the button is tapped and the device is online, the page builds a GET address from the
 * signed-in student's id and the three trimmed fields, then queues it through AppController. The
 * reply's "Message" is shown as a toast.
 */
package com.pelsator.strargroup.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelsator.strargroup.Glob;
import com.pelsator.strargroup.R;
import com.pelsator.strargroup.application.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNewLeaveReq extends Fragment {

    EditText et_from_date, et_to_date, et_reason;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_leave_req, container, false);
        et_from_date = (EditText) view.findViewById(R.id.et_from_date);
        et_to_date = (EditText) view.findViewById(R.id.et_to_date);
        et_reason = (EditText) view.findViewById(R.id.et_reason);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is sent, and Glob.netNotAvail runs instead.
                if (Glob.isOnline(getActivity())) {
                    SendLeaveRequest();
                } else {
                    Glob.netNotAvail(getActivity());
                }
            }
        });
        return view;
    }

    private void SendLeaveRequest() {
        // The callbacks use the application context, which outlives the fragment, so they can
        // still show toasts after this page is gone.
        final Context context = getActivity().getApplicationContext();
        // Reads the value saved under "id" in the "MyPref" preferences; if none is saved, an empty
        // StudentId is sent.
        String id = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("id", "");
        // Each value is percent-encoded, so spaces or ampersands in the reason cannot split the
        // query: "sick & tired" becomes "sick%20%26%20tired".
        String url = Glob.LeaveRequest_Form + "?StudentId=" + Uri.encode(id)
                + "&FromDate=" + Uri.encode(et_from_date.getText().toString().trim())
                + "&ToDate=" + Uri.encode(et_to_date.getText().toString().trim())
                + "&Reason=" + Uri.encode(et_reason.getText().toString().trim());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without a "Message" field throws JSONException, which is shown in a
                    // toast instead.
                    Toast.makeText(context, response.getString("Message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Leave request not sent", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
