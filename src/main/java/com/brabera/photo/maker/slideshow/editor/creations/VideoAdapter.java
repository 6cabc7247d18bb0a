/*
 * Binds each path in the static list New_Gallery.videoPaths to an inflated creations_row, using
 * the gallery activity as inflater, Glide context and launcher. The row count and each bind read
 * that shared list directly rather than a copy, so both always agree on its current contents.
 */
package com.brabera.photo.maker.slideshow.editor.creations;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoViewActivity;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * New_Gallery's list: a row for each video in New_Gallery.videoPaths, with its first frame and
 * name. A tap plays the video in VideoViewActivity.
 */
public final class VideoAdapter extends RecyclerView.Adapter {
    final New_Gallery gallery;

    public VideoAdapter(New_Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public int getItemCount() {
        // Read live on every call, so the count matches the list that onBindViewHolder indexes
        // into.
        return New_Gallery.videoPaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies its layout params.
        return new VideoHolder(LayoutInflater.from(gallery).inflate(R.layout.creations_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoHolder row = (VideoHolder) holder;
        // The listener below captures this file and the bound position, so a tap opens the row as
        // it was last bound.
        final File file = new File(New_Gallery.videoPaths.get(position));
        row.name.setText(file.getName());
        Glide.with(gallery).load(file).into(row.thumbnail);
        row.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(gallery, VideoViewActivity.class);
                intent.putExtra("videourl", file.getAbsolutePath());
                intent.putExtra("pos", position);
                // "other": the viewer just closes when it is done
                intent.putExtra("fromactivity", "other");
                gallery.startActivity(intent);
            }
        });
    }

    /**
     * Caches the row's views so each bind skips the findViewById lookups.
     */
    static final class VideoHolder extends RecyclerView.ViewHolder {
        final View view;
        final ImageView thumbnail;
        final TextView name;

        VideoHolder(View view) {
            super(view);
            this.view = view;
            thumbnail = view.findViewById(R.id.video_thumb);
            name = view.findViewById(R.id.video_name);
        }
    }
}
