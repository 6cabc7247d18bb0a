package android.support.v4.app;

/**
 * Stand-in for the Android support library (v4) Fragment: a platform fragment, whose onCreateView,
 * getActivity, getString, getResources, isAdded, getLayoutInflater, getArguments and startActivity
 * the code calls.
 */
public class Fragment extends android.app.Fragment {
}
