package android.support.v4.app;

/**
 * Stand-in for the Android support library (v4): the Fragment the video list pages extend under
 * their short name; everything it has comes from Fragment.
 */
public class e_2 extends Fragment {
}
