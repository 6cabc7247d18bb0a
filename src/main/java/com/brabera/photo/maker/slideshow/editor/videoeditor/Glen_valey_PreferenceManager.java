/*
 * Acts as the app's Application object: it installs MultiDex when the base context is attached. It
 * then opens the private "video maker" preferences and an editor into static fields in onCreate
 * and records itself as the static instance, for other code to use once the process has started.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class Glen_valey_PreferenceManager extends Application {

    public boolean isReady = false;
    public boolean isActive = false;
    public int minValue = Integer.MAX_VALUE;
    private float scale = 2.0f;
    private String label = "";
    public ArrayList<String> items = new ArrayList<>();
    public static boolean isFeatureOn = true;
    public static boolean isFlagSet = false;
    public static String savedPath = "";
    private static Glen_valey_PreferenceManager instance;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("video maker", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.commit();
        instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
