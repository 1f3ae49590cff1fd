/*
 * Gson target for an exam result: each element of the "Result" array becomes one SubjectResult,
 * with integer maximum, obtained and class-highest marks, which AdapterExamSubjectList lists.
 */
package com.pelsator.strargroup.activitys;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelSetGetResult {

    @SerializedName("Result")
    public ArrayList<SubjectResult> result;

    public static class SubjectResult {
        @SerializedName("SubName")
        public String subName;
        @SerializedName("TotalTh")
        public int totalTh;
        @SerializedName("ObtainedTh")
        public int obtainedTh;
        @SerializedName("SubClassHighest")
        public int subClassHighest;
    }
}
