/*
 * Binds a list of StickerItem entries, each giving a drawable id and a name, into cells of the
 * same sticker_item layout the tab grid uses; the list is held, not copied, so later changes to it
 * show after a notify.
 */
package com.brabera.photo.maker.slideshow.editor.stickers_activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabera.photo.maker.slideshow.editor.R;

import java.util.ArrayList;

/**
 * The search grid: each item's image, with its name unless nameVisibility is "gone". Taps are
 * read by the screen's RecyclerItemClickListener.
 */
public final class StickerListAdapter extends RecyclerView.Adapter {
    ArrayList<StickerItem> items;
    Context context;
    String nameVisibility;

    public StickerListAdapter(ArrayList<StickerItem> items, Context context, String nameVisibility) {
        this.items = items;
        this.context = context;
        this.nameVisibility = nameVisibility;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the tab grid's holder, so the two adapters must agree on the ids in sticker_item.
        return new StickerGridAdapter.StickerHolder(LayoutInflater.from(context).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerGridAdapter.StickerHolder viewHolder = (StickerGridAdapter.StickerHolder) holder;
        viewHolder.image.setImageResource(items.get(position).resId);
        viewHolder.name.setText(items.get(position).name);
        // Visibility is set on every bind because recycled holders keep the last value; anything
        // but exactly "gone", null included, shows the name.
        viewHolder.name.setVisibility("gone".equals(nameVisibility) ? View.GONE : View.VISIBLE);
    }
}
