package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the Android support library (v7) GridLayoutManager: lays a RecyclerView's items in
 * rows of spanCount equal columns.
 */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(int spanCount) {
        span = spanCount;
    }

    public GridLayoutManager(Context context, int spanCount) {
        this(spanCount);
    }
}
