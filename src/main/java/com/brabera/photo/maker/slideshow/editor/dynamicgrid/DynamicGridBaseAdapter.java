package com.brabera.photo.maker.slideshow.editor.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter for DynamicGridView over its own copy of the items, which the grid reorders, so the order
 * read back through getItem is the order on screen.
 */
public abstract class DynamicGridBaseAdapter extends BaseAdapter {
    protected Context mContext;
    private final ArrayList<Object> items = new ArrayList<>();

    protected DynamicGridBaseAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        items.addAll(list);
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
        return position;
    }

    /**
     * Moves the item at from to to, shifting the ones between by one place.
     */
    public void reorderItems(int from, int to) {
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}
