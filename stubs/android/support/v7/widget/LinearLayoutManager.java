package android.support.v7.widget;

/**
 * Stand-in for the Android support library (v7) LinearLayoutManager: lays a RecyclerView's items
 * in one row (orientation 0) or one column (1, the default).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;

    public LinearLayoutManager() {
    }

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
