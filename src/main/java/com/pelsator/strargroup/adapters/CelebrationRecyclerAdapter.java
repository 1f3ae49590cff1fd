/*
 * Adapter that shows one picture per address in the given list, each loaded by Picasso with a
 * placeholder shown until the image arrives.
 */
package com.pelsator.strargroup.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsator.strargroup.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CelebrationRecyclerAdapter extends RecyclerView.Adapter<CelebrationRecyclerAdapter.MyViewHolder> {

    private final Context context;
    /**
     * The caller's list, held by reference; getItemCount reads its size each time it is called.
     */
    private final ArrayList<String> imageUrls;

    public CelebrationRecyclerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_celeb_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // One Picasso request per bind. Binding a holder to another position replaces that view's
        // earlier request.
        Picasso.with(context).load(imageUrls.get(position)).placeholder(R.drawable.placeholder).into(holder.iv_celeb);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_celeb;

        MyViewHolder(View itemView) {
            super(itemView);
            iv_celeb = (ImageView) itemView.findViewById(R.id.iv_celeb);
        }
    }
}
