/*
 * Binds a list of saved file paths to image rows in a RecyclerView, loading each thumbnail with
 * Glide and passing taps to the hosting context as a row index.
 */
package com.elnorix.VideoConvertor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SavedAdapter extends RecyclerView.Adapter<SavedAdapter.MyViewHolder> {

    public interface ClickListener {
        void onItemClicked(int pos);
    }

    private Context context;
    private ArrayList<String> moviesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView saved_image;

        public MyViewHolder(View view) {
            super(view);
            saved_image = view.findViewById(R.id.saved_image);
        }
    }


    /**
     * Keeps the caller's list itself, so later changes to it show up once the adapter is notified.
     */
    public SavedAdapter(Context context, ArrayList<String> moviesList) {
        this.moviesList = moviesList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saved_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Paths ending in ".mp3" show a fixed music drawable; all other paths are loaded by Glide
        // from the path itself.
        if (moviesList.get(position).endsWith(".mp3")) {
            Glide.with(context)
                    .load(R.drawable.music)
                    .into(holder.saved_image);
        } else {
            Glide.with(context)
                    .load(moviesList.get(position))
                    .into(holder.saved_image);
        }


        // The context must implement ClickListener or the cast throws; the position is the one
        // captured at bind time, and afterwards every row is rebound.
        holder.saved_image.setOnClickListener(view -> {
            ((ClickListener) context).onItemClicked(position);
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

}
