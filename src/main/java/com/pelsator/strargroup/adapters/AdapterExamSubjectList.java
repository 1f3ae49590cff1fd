/*
 * Adapter that lists one row per subject of an exam result, in the order given. addAll swaps in a
 * fresh list and redraws. Each row shows the subject name and three marks: the maximum, the
 * obtained and the class highest.
 */
package com.pelsator.strargroup.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsator.strargroup.R;
import com.pelsator.strargroup.activitys.ModelSetGetResult;

import java.util.ArrayList;
import java.util.List;

public class AdapterExamSubjectList extends RecyclerView.Adapter<AdapterExamSubjectList.MyViewHolder> {

    private final Context context;
    /**
     * Filled only by addAll, which copies the elements, so the caller's list can change afterwards
     * without affecting this adapter.
     */
    private final ArrayList<ModelSetGetResult.SubjectResult> list = new ArrayList<>();

    public AdapterExamSubjectList(Context context) {
        this.context = context;
    }

    /**
     * Clears the list first, so repeated calls never duplicate rows; null input throws.
     */
    public void addAll(List<ModelSetGetResult.SubjectResult> results) {
        list.clear();
        list.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_subject, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ModelSetGetResult.SubjectResult result = list.get(position);
        holder.tv_subject.setText(result.subName);
        // The int marks are turned into text with String.valueOf because TextView.setText(int)
        // would read a bare int as a string resource id.
        holder.tv_max.setText(String.valueOf(result.totalTh));
        holder.tv_obtained.setText(String.valueOf(result.obtainedTh));
        holder.tv_highest.setText(String.valueOf(result.subClassHighest));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_subject, tv_max, tv_obtained, tv_highest;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
            tv_max = (TextView) itemView.findViewById(R.id.tv_max);
            tv_obtained = (TextView) itemView.findViewById(R.id.tv_obtained);
            tv_highest = (TextView) itemView.findViewById(R.id.tv_highest);
        }
    }
}
