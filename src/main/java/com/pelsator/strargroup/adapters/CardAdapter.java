/*
 * Adapter that shows activity cards from a list of DataModel items, each with a name, a
 * description and a picture that Picasso loads from the item's image address. The list is held by
 * reference, not copied, so a caller that changes it must call the adapter's notify methods.
 */
package com.pelsator.strargroup.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.strargroup.R;
import com.pelsator.strargroup.models.DataModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Held by reference: the size and items are read from it at each count and bind.
     */
    private final ArrayList<DataModel> dataModels;

    public CardAdapter(Context context, ArrayList<DataModel> dataModels) {
        this.context = context;
        this.dataModels = dataModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DataModel model = dataModels.get(position);
        holder.tv_activity_name.setText(model.getName());
        holder.tv_activity_desc.setText(model.getDescc());
        // Picasso loads the image off the main thread and shows the placeholder until it arrives.
        // Calling into() on a recycled ImageView replaces that view's earlier request, so a card
        // does not end up with the picture of the row it showed before.
        Picasso.with(context).load(model.getImg()).placeholder(R.drawable.placeholder).into(holder.iv_activity);
    }

    @Override
    public int getItemCount() {
        return dataModels.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_activity_name, tv_activity_desc;
        ImageView iv_activity;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_activity_name = (TextView) itemView.findViewById(R.id.tv_activity_name);
            tv_activity_desc = (TextView) itemView.findViewById(R.id.tv_activity_desc);
            iv_activity = (ImageView) itemView.findViewById(R.id.iv_activity);
        }
    }
}
