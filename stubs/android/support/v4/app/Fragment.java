package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Android support library (v4) Fragment: a platform fragment whose view comes
 * from a(inflater, container), with the short names the code calls for its host and arguments.
 */
public class Fragment extends android.app.Fragment {

    /** The arguments given to setArguments. */
    public Bundle h;
    /** The activity this fragment is attached to, null while detached. */
    public Activity host;

    /** Builds this fragment's view (onCreateView). */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        h = args;
    }

    public final Activity f() {
        return getActivity();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final Resources g() {
        return getResources();
    }

    public final boolean i() {
        return isAdded();
    }

    public final LayoutInflater j() {
        return getLayoutInflater();
    }
}
