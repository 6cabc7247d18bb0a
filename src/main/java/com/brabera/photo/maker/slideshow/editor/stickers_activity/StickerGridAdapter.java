/*
 * Binds each drawable id to a cell's image and answers a tap by setting the activity's result and
 * finishing it, so the chosen sticker travels back only as two ints, the tab and the bound
 * position.
 */
package com.brabera.photo.maker.slideshow.editor.stickers_activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;

/**
 * The sticker grid of one picker tab. A tap ends the picker with the tab and the sticker's place in
 * it ("tab", "pos"), which the editor looks up in DrawableIds.
 */
public final class StickerGridAdapter extends RecyclerView.Adapter {
    /**
     * The tab's fragment: it supplies both the activity to finish and the tab position sent back.
     */
    StickerTabFragment fragment;
    Integer[] stickerIds;

    public StickerGridAdapter(StickerTabFragment fragment, Integer[] stickerIds, int mode) {
        this.fragment = fragment;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getItemCount() {
        return stickerIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StickerHolder viewHolder = (StickerHolder) holder;
        // Each entry is unboxed to a resource id, so a null entry would throw here.
        viewHolder.image.setImageResource(stickerIds[position]);
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Activity activity = fragment.getActivity();
                Intent intent = new Intent();
                intent.putExtra("tab", fragment.position);
                intent.putExtra("pos", position);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * A grid cell: the sticker's image and, where shown, its name.
     */
    static final class StickerHolder extends RecyclerView.ViewHolder {
        /**
         * Also used by StickerListAdapter, which fills name; this adapter sets only image.
         */
        final ImageView image;
        final TextView name;

        StickerHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.sticker_image);
            name = (TextView) view.findViewById(R.id.sticker_name);
        }
    }
}
