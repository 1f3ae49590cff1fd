/*
 * RecyclerView adapter that shows attendance records as cards, one per AttendanceDetail, in the
 * order given. Callers pass a new list through addAll, which replaces the previous records and
 * redraws. Each bound card shows the date, a "Lecture n - subject" line and the status.
 */
package com.pelsator.strargroup.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsator.strargroup.R;
import com.pelsator.strargroup.activitys.AttedanceSetGet;

import java.util.ArrayList;
import java.util.List;

public class AdapterAttedenceCard extends RecyclerView.Adapter<AdapterAttedenceCard.MyViewHolder> {

    private final Context context;
    /**
     * The adapter's own list: addAll copies the caller's elements into it, so later changes to the
     * caller's list do not reach the cards.
     */
    private final ArrayList<AttedanceSetGet.AttendanceDetail> list = new ArrayList<>();

    public AdapterAttedenceCard(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends, so passing an empty list clears every card. Passing null
     * throws from addAll.
     */
    public void addAll(List<AttedanceSetGet.AttendanceDetail> details) {
        list.clear();
        list.addAll(details);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AttedanceSetGet.AttendanceDetail detail = list.get(position);
        holder.tv_date.setText(detail.date);
        // For lecture "2" and subject "Maths" the text is "Lecture 2 - Maths"; a null field prints
        // as "null".
        holder.tv_lecture.setText("Lecture " + detail.lecture + " - " + detail.subject);
        holder.tv_status.setText(detail.status);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_lecture, tv_status;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_lecture = (TextView) itemView.findViewById(R.id.tv_lecture);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
