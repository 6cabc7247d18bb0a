package com.brabera.photo.maker.slideshow.editor.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter for DynamicGridView over its own copy of the items; each item keeps its id while the
 * grid moves it, so the order read back through getItem is the order on screen.
 */
public abstract class DynamicGridBaseAdapter extends BaseAdapter {
    protected Context mContext;
    private final ArrayList<Object> items = new ArrayList<>();
    private final ArrayList<Long> ids = new ArrayList<>();

    protected DynamicGridBaseAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        for (String item : list) {
            ids.add((long) items.size());
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Moves the item at from to to, shifting the ones between by one place.
     */
    public void reorderItems(int from, int to) {
        items.add(to, items.remove(from));
        ids.add(to, ids.remove(from));
        notifyDataSetChanged();
    }
}
