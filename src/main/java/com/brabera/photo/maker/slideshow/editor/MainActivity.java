/*
 * Runs the app's home screen. On creation it asks for any runtime permissions still missing,
 * creates the app's storage folders, and wires four tiles to the gallery picker, creations list,
 * video editor and a share chooser. It also loads an interstitial and a native ad, and on every
 * second launch shows a rating dialog built from the rate library's config. Each tile handler
 * first stores a code in pendingAction. When it takes the interstitial branch, it leaves the
 * navigation to onAdClosed(), which reads that code to open the same destination.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brabera.photo.maker.slideshow.editor.creations.New_Gallery;
import com.brabera.photo.maker.slideshow.editor.custom_galry_multiple.GalleryActivity;
import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoEditor;

import rate.RateBuilder;
import rate.RateCallback;
import rate.RateConfig;
import rate.RateNegativeListener;
import rate.RateNeutralListener;
import rate.RatePositiveListener;
import rate.RatePreferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

/**
 * Home activity. All setup happens in onCreate(); the other overrides add nothing beyond the
 * superclass.
 */
public class MainActivity extends Activity {

    /**
     * Tile and container views bound once in onCreate(). nativeAdLayout and homeLayout are toggled
     * as a pair, so only one of them is visible after an ad load succeeds or fails.
     */
    LinearLayout galleryLayout, creationsLayout, shareLayout, videoLayout, nativeAdLayout, homeLayout;
    TextView privacyPolicyText;
    /**
     * Created in onCreate() before any click can be delivered, so the tile handlers always find it
     * non-null.
     */
    InterstitialAd interstitialAd;
    /**
     * Records the last tapped tile: 1 gallery, 2 creations, 3 video editor, 4 share. The
     * interstitial listener's onAdClosed() reads it to open that same destination.
     */
    int pendingAction;

    /**
     * Built once in onCreate() with both a success and a failure listener, then asked for a single
     * ad.
     */
    private AdLoader nativeAdLoader;
    // The FrameLayout where NativeAds are inflated.
    FrameLayout adPlaceholder;

    /**
     * Read and recycled within onCreate(); it must not be read after recycle().
     */
    private TypedArray colorArray;
    /**
     * Filled in onCreate() with eight title and resource id pairs, in the order of the
     * color_picture array.
     */
    private ArrayList<NavItem> menuItems;

    /**
     * Private preferences file "video maker" that holds app_open_count, the counter driving the
     * rating dialog.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    //here 5 are Permissions
    String[] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WAKE_LOCK
    };

    /**
     * Pairs a menu title with a resource id taken from the color_picture array.
     */
    final class NavItem {
        private String title;
        private int iconResId;

        public NavItem(String title, int iconResId) {
            this.title = title;
            this.iconResId = iconResId;

        }
    }

    /**
     * Called once in onCreate() and again on every close, so the interstitial can be used on more
     * than one tap.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Binds each asset slot of adView to its child view by id, fills or hides each one, and
     * registers the ad only at the end. The inflated layout must contain all nine ids with
     * matching widget types (TextView, Button, ImageView, RatingBar, media view), or the casts
     * below fail. The headline is set without a null check.
     */
    @SuppressLint("WrongConstant")
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the missing asset's space, so the ad layout does not shift. The icon
            // below uses GONE instead and collapses its slot.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // Unlike the other optional assets, a missing icon is removed from layout entirely.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Must come after every asset view is assigned, so the ad is registered against the
        // complete view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this also finishes every activity below it in the task
        // with the same affinity, so going back from home leaves the app.
        finishAffinity();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_main);


        // From API 26 the orientation is left to the system; on older versions the screen is
        // locked to portrait.
        if (Build.VERSION.SDK_INT >= 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Mode 0 is MODE_PRIVATE. The editor is kept in a field and reused for the launch counter
        // later in onCreate().
        preferences = getSharedPreferences("video maker", 0);
        preferencesEditor = preferences.edit();
        preferencesEditor.commit();


        //Check All permission At a time... Starts Here...
        boolean permissionsGranted = true;
        String[] perms = permissions;
        //checking versions after Marshmallow (version 6)
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) & (perms != null)) {
            for (String permission : perms) {
                // One missing permission is enough to request the whole array, so the loop stops
                // at the first miss.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
        }


        if (!permissionsGranted) {
            // Asks for every entry in permissions with request code 1. The call returns at once,
            // and the rest of onCreate() continues without waiting for the user's answer.
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, 1);
        }
        //Check All permission At a time... Ends Here...


        AnimationUtils.loadAnimation(this, R.anim.btn_bounce);

        // All of these ids must exist in v_activity_main, or the listener setup below throws on a
        // null view.
        galleryLayout = findViewById(R.id.gallery);
        creationsLayout = findViewById(R.id.creations);
        shareLayout = findViewById(R.id.lin_share);
        videoLayout = findViewById(R.id.linVideo);
        nativeAdLayout = findViewById(R.id.lin_native);
        homeLayout = findViewById(R.id.lin_home);
        privacyPolicyText = findViewById(R.id.txt_privay_policy);


        //Open Privacy Policy link....
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link comes from a string resource and is handed to whichever app handles
                // ACTION_VIEW for it.
                String privalyPolicy_URL = getString(R.string.privacy_policy);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(privalyPolicy_URL));
                startActivity(intent);
            }
        });


        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the branch, so if the ad path is taken, onAdClosed() still knows to open
                // VideoEditor afterwards.
                pendingAction = 3;
                if (interstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, VideoEditor.class);
                    startActivity(intent);
                } else {
                    // When this check is true, a.c() is called and the activity is not started
                    // here; onAdClosed() opens it afterwards using pendingAction 3. Otherwise the
                    // editor opens straight away.
                    if (interstitialAd.a.a()) {
                        interstitialAd.a.c();
                    } else {
                        Intent intent = new Intent(MainActivity.this, VideoEditor.class);
                        startActivity(intent);
                    }
                }
            }
        });


        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4 tells onAdClosed() to rebuild the share intent. The condition below
                // merges the null and check cases into one test, with the same outcome as the
                // other tiles.
                pendingAction = 4;
                if (interstitialAd == null || !interstitialAd.a.a()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The same share text is built again in onAdClosed(). Keep both copies identical.
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shreapp) + "  http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, null));
                } else {
                    interstitialAd.a.c();
                }
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 makes onAdClosed() open GalleryActivity if the ad branch is taken.
                pendingAction = 1;
                if (interstitialAd == null) {
                    startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                } else {
                    if (interstitialAd.a.a()) {
                        interstitialAd.a.c();
                    } else {
                        startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                    }
                }
            }
        });

        creationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 makes onAdClosed() open New_Gallery if the ad branch is taken.
                pendingAction = 2;
                if (interstitialAd == null) {
                    startActivity(new Intent(MainActivity.this, New_Gallery.class));
                } else {
                    if (interstitialAd.a.a()) {
                        interstitialAd.a.c();
                    } else {
                        startActivity(new Intent(MainActivity.this, New_Gallery.class));
                    }
                }
            }
        });

        //Create App Directory Here
        File appFolder = new File(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + getResources().getString(R.string.app_folder));
        // mkdirs() also creates missing parents, and its result is ignored. If creation fails
        // here, nothing reports it and the next launch tries again.
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        //Creating, folder for Images, Video, Audio Inside App Directory
        File imageFolder = new File(String.valueOf(appFolder) + File.separator + getResources().getString(R.string.app_image_folder));
        File videoFolder = new File(String.valueOf(appFolder) + File.separator + getResources().getString(R.string.app_video_folder));
        File audioFolder = new File(String.valueOf(appFolder) + File.separator + getResources().getString(R.string.app_audio_folder));
        // The three subfolders sit inside appFolder and are each created only when absent, so
        // repeated launches leave existing content untouched.
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        if (!audioFolder.exists()) {
            audioFolder.mkdirs();
        }

        menuItems = new ArrayList<>();
        // getResourceId(i, -1) returns -1 for any index the array lacks, so a short array yields
        // entries with id -1 rather than an exception.
        colorArray = getResources().obtainTypedArray(R.array.color_picture);

        menuItems.add(new NavItem("Home", colorArray.getResourceId(0, -1)));
        menuItems.add(new NavItem("Rate Us", colorArray.getResourceId(1, -1)));
        menuItems.add(new NavItem("Like Us", colorArray.getResourceId(2, -1)));
        menuItems.add(new NavItem("Share This app", colorArray.getResourceId(3, -1)));
        menuItems.add(new NavItem("Privacy Policy", colorArray.getResourceId(4, -1)));
        menuItems.add(new NavItem("More Apps", colorArray.getResourceId(5, -1)));
        menuItems.add(new NavItem("Credits", colorArray.getResourceId(6, -1)));
        menuItems.add(new NavItem("Exit", colorArray.getResourceId(7, -1)));
        // Frees the TypedArray; every read above must happen before this.
        colorArray.recycle();


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_int));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads before navigating, so the next tap can use a new ad.
                loadInterstitialAd();

                // pendingAction starts at 0, which matches no branch. A close before any tap
                // therefore opens nothing, and only one of these tests can match at a time.
                if (pendingAction == 1) {
                    startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                }

                if (pendingAction == 2) {
                    startActivity(new Intent(MainActivity.this, New_Gallery.class));
                }

                if (pendingAction == 3) {
                    Intent intent = new Intent(MainActivity.this, VideoEditor.class);
                    startActivity(intent);
                }

                if (pendingAction == 4) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shreapp) + "  http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, null));
                }
            }
        });
        loadInterstitialAd();


        // Native ad flow: on success the ad replaces the home block; on failure the home block is
        // restored.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        nativeAdLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Show the ad.
                adPlaceholder = findViewById(R.id.fl_adplaceholder);
                adPlaceholder.setVisibility(View.VISIBLE);
                nativeAdLayout.setVisibility(View.VISIBLE);
                // The native ad and the home block take turns; showing one hides the other.
                homeLayout.setVisibility(View.GONE);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_layout_1, null);
                populateNativeAdView(ad, adView);
                // Clears any earlier ad view, so a second successful load replaces the first
                // rather than stacking them.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Handle the failure by logging, altering the UI, and so on.
                        // The placeholder is only looked up once an ad has loaded.
                        if (adPlaceholder != null) {
                            adPlaceholder.setVisibility(View.GONE);
                        }
                        // Restores the home block in case an earlier success had hidden it.
                        nativeAdLayout.setVisibility(View.GONE);
                        homeLayout.setVisibility(View.VISIBLE);
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                    }
                }).build();
        nativeAdLoader.loadAd(new AdRequest.Builder().build());


        // Increments the launch counter. For example, launch 1 goes from 0 to 1 with no dialog;
        // launch 2 goes from 1 to 2, the counter resets to 0, and the dialog shows, so it appears
        // on every second launch.
        preferencesEditor.putInt("app_open_count", preferences.getInt("app_open_count", 0) + 1);
        preferencesEditor.commit();

        // The value was just committed, so the default of 1 does not affect the result.
        if (preferences.getInt("app_open_count", 1) == 2) {

            preferencesEditor.putInt("app_open_count", 0);
            preferencesEditor.commit();

            // Sets thresholds on the shared builder, but the dialog below is built and shown
            // directly, without comparing installDays, launchTimes or remindInterval.
            RateBuilder rateBuilder = RateBuilder.getInstance(this);
            rateBuilder.installDays = 0;
            rateBuilder.launchTimes = 3;
            rateBuilder.remindInterval = 3;
            rateBuilder.config.showNeutralButton = true;
            rateBuilder.debug = false;
            // The callback has no other strong reference, so listener.get() further down can
            // return null once it has been collected.
            rateBuilder.config.listener = new WeakReference<RateCallback>(new RateCallback() {
                @Override
                public void onClickButton(int rate) {
                    Log.w(MainActivity.class.getName(), Integer.toString(rate));
                }
            });

            // Writes the install date only the first time, when the stored value is still 0.
            if (rateBuilder.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getLong("android_rate_install_date", 0L) == 0L) {
                SharedPreferences.Editor shareEditor = RatePreferences.getEditor(rateBuilder.context);
                shareEditor.putLong("android_rate_install_date", new Date().getTime());
                shareEditor.apply();
            }
            Context context = rateBuilder.context;
            // Increments android_rate_launch_times in the rate library's preference file each time
            // this branch runs.
            int launchCount = rateBuilder.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0) + 1;
            SharedPreferences.Editor shareEditor = RatePreferences.getEditor(context);
            shareEditor.putInt("android_rate_launch_times", launchCount);
            shareEditor.apply();

            final RateBuilder rb = RateBuilder.getInstance(this);

            // Skips the dialog if the activity is already finishing, since showing a window for a
            // finishing activity can fail.
            if (!isFinishing()) {
                final RateConfig config = rb.config;
                AlertDialog.Builder builder1;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    builder1 = new AlertDialog.Builder(this);
                } else {
                    // On API 21 and 22 the dialog uses CustomLollipopDialogStyle. Any other
                    // version passes 0, which makes AlertDialog.Builder use the context's default
                    // dialog theme. For example, API 22 gets the custom style and API 23 gets the
                    // default.
                    boolean isLight = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
                    builder1 = new AlertDialog.Builder(this, isLight ? rate.R.style.CustomLollipopDialogStyle : 0);
                }

                // Each text prefers a literal string in config and falls back to its resource id
                // when that string is null. The title, buttons and message all follow this rule.
                builder1.setMessage(config.message == null ? getString(config.messageResId) : config.message);

                if (config.showTitle) {
                    builder1.setTitle(config.title == null ? getString(config.titleResId) : config.title);
                }

                builder1.setCancelable(config.cancelable);


                if (config.view != null) {
                    builder1.setView(config.view);
                }

                // cb may be null, either because no listener is set or because the weak reference
                // was cleared. Each button listener receives it as it is.
                final RateCallback cb = config.listener != null ? config.listener.get() : null;

                builder1.setPositiveButton(config.positiveText == null ? getString(config.positiveTextResId) : config.positiveText, new RatePositiveListener(rb.config, this, cb));

                // Always true here, because showNeutralButton was set just above. The negative
                // button depends on whatever the config already holds.
                if (config.showNeutralButton) {
                    builder1.setNeutralButton(config.neutralText == null ? getString(config.neutralTextResId) : config.neutralText, new RateNeutralListener(this, cb));
                }

                if (config.showNegativeButton) {
                    builder1.setNegativeButton(config.negativeText == null ? getString(config.negativeTextResId) : config.negativeText, new RateNegativeListener(this, cb));
                }

                // The dialog is shown from onCreate(), so it appears over the home screen on the
                // launches that trigger it.
                builder1.create().show();
            }
        }
    }

    /**
     * Defers entirely to Activity; no menu items are handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds no resume work beyond the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
