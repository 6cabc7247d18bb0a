package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the Android support library (v7) AppCompatActivity: a FragmentActivity; the screens
 * use nothing more of it.
 */
public class AppCompatActivity extends FragmentActivity {
}
