/*
 * Gson fills these public fields from a JSON object whose "AttendanceWithDetails" array holds one
 * record per lecture; AdapterAttedenceCard shows each record as a card.
 */
package com.pelsator.strargroup.activitys;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttedanceSetGet {

    @SerializedName("AttendanceWithDetails")
    public ArrayList<AttendanceDetail> attendanceWithDetails;

    public static class AttendanceDetail {
        @SerializedName("Date")
        public String date;
        @SerializedName("Lecture")
        public String lecture;
        @SerializedName("Subject")
        public String subject;
        @SerializedName("Status")
        public String status;
    }
}
