/*
 * Activity that lists the .mp4 videos found in a fixed folder on external storage, with a native
 * ad shown beside them. onCreate does all the work in one pass. It sizes the empty-state text,
 * starts the ad request, scans the folder into the static videoPaths, and then either shows the
 * empty-state text or attaches a one-column grid with a VideoAdapter. The two ad listeners reach
 * back into the package-private adPlaceholder and nativeAdContainer, so those views are looked up
 * before loadAd is called. populateNativeAdView is static and is called by the loaded-ad listener
 * to bind the ad assets into an inflated view.
 */
package com.brabera.photo.maker.slideshow.editor.creations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class New_Gallery extends AppCompatActivity {

    public static long lastLoadTime = 0;
    public static File storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    /**
     * Videos are read only from this subfolder of the external storage root.
     */
    public static File videoFolder = new File(storageRoot, "Photo Videos Maker/Photo Videos Maker/");
    /**
     * Static, so the list outlives any single activity instance. onCreate empties and replaces it
     * on each creation, and after the scan its order is the reverse of the folder listing.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Holds the single inflated native ad view; package-private so both ad listeners can change
     * it.
     */
    FrameLayout  adPlaceholder;
    private NetworkInfo activeNetwork;
    private RecyclerView videoList;
    private AdLoader nativeAdLoader;
    /**
     * Filled only by buildItemList, together with interleavedList below.
     */
    private List<Object> indexList = new ArrayList();
    private List<Object> interleavedList = new ArrayList();
    TextView noImagesText;
    /**
     * Marker spacing for buildItemList: a 0 marker goes in at every index that is a multiple of
     * this value.
     */
    int groupSize = 10;
    /**
     * Starts at 0 and is only read in onCreate, so at that value a connected device takes the last
     * branch there.
     */
    int refreshCount = 0;
    LinearLayout nativeAdContainer;
    DisplayMetrics displayMetrics;
    Point thumbSize;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creations_layout1);
        // On API 26 and later the system picks the orientation; older versions are locked to
        // portrait.
        if (Build.VERSION.SDK_INT >= 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        displayMetrics = this.getResources().getDisplayMetrics();

        int width = displayMetrics.widthPixels;

        noImagesText = findViewById(R.id.no_images);

        // Square of one third of the screen width: on a screen 1080 pixels wide the text is 360 by
        // 360 pixels.
        noImagesText.getLayoutParams().width = displayMetrics.widthPixels / 3;
        noImagesText.getLayoutParams().height = displayMetrics.widthPixels / 3;

        nativeAdContainer = (LinearLayout) findViewById(R.id.lin_native);
        adPlaceholder= (FrameLayout) findViewById(R.id.fl_adplaceholder);

        String ADS_ID = getString(R.string.admob_native);
        AdLoader.Builder builder = new AdLoader.Builder(this, ADS_ID);
        // Both listeners hold this activity and change adPlaceholder and nativeAdContainer, which
        // are assigned just above.
        AdLoader adLoader = builder.forUnifiedNativeAd(new NativeAdLoadedListener(this)).withAdListener(new NativeAdFailedListener(this)).build();
        this.nativeAdLoader = adLoader;
        // The request runs asynchronously; the rest of onCreate does not wait for the ad.
        adLoader.loadAd(new AdRequest.Builder().build());


        ImageView imageTb = findViewById(R.id.creations_back);

        TextView title = findViewById(R.id.creations_text);
        title.setText("My Videos");


        imageTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });


        // The shared list is emptied and then replaced, so paths from an earlier scan never mix
        // with this one.
        videoPaths.clear();
        videoPaths = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable. That case and an empty
        // folder both show the toast and leave videoPaths empty.
        File[] listFile = videoFolder.listFiles();
        if (listFile == null || listFile.length <= 0) {
            Toast.makeText(this, "No Video Files Exist", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < listFile.length; i++) {
                // This is a substring match, not a suffix check: a name such as clip.mp4.tmp also
                // passes.
                if (listFile[i].getAbsolutePath().contains(".mp4")) {
                    try {
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        try {
                            // Failures here are only printed, and the loop goes on to extraction
                            // for the same file.
                            metaRetriever.setDataSource(listFile[i].getAbsolutePath());
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // A file with no duration is skipped.
                        String time = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String title1 = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        metaRetriever.release();
                        if (time != null) {
                            // Duration is in milliseconds. A non-numeric value throws
                            // NumberFormatException, a subclass of IllegalArgumentException, so
                            // the catch below skips that file.
                            long count = Long.parseLong(time);
                            // The VideoItem is built, but only its path is kept in videoPaths.
                            VideoItem video = new VideoItem();
                            video.duration = count;
                            video.path = listFile[i].getAbsolutePath();
                            video.title = title1;
                            File file = new File(video.path);
                            if (file.exists()) {
                                videoPaths.add(video.path);

                            }
                        }
                    } catch (IllegalArgumentException e3) {
                        e3.printStackTrace();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
            // Reverses the order that listFiles returned; that order is itself unspecified.
            Collections.reverse(videoPaths);
        }

        thumbSize = new Point();
        thumbSize.set(200, 200);
        this.videoList = (RecyclerView) findViewById(R.id.recyclerView);
        if (videoPaths.size() != 0) {


            noImagesText.setVisibility(View.GONE);
            // With no active network, or one that is not connected or connecting, the list goes
            // straight to a one-column grid with VideoAdapter.
            this.activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (this.activeNetwork == null || !this.activeNetwork.isConnectedOrConnecting()) {
                this.videoList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                this.videoList.setAdapter(new VideoAdapter(this));
            } else if (this.refreshCount > 0) {

                // Reached only when refreshCount is above 0. This branch builds the marker list
                // and sets a layout manager but sets no adapter.
                buildItemList();

                RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(getApplicationContext(), 1);
                this.videoList.setLayoutManager(mLayoutManager1);

            } else {
                this.videoList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                this.videoList.setAdapter(new VideoAdapter(this));
            }
        } else {
            // No usable file: the empty-state text stays visible and the list gets no adapter.
            noImagesText.setVisibility(View.VISIBLE);
        }

        NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting() && videoPaths.size() != 0){
        }

    }

    /**
     * Registers each asset view with adView before setNativeAd, so the SDK knows which views
     * belong to the ad. Missing optional assets become INVISIBLE and keep their space; a
     * missing icon becomes GONE and collapses. The headline is set unchecked.
     */
    @SuppressLint({"WrongConstant"})
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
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
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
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
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }


    /**
     * Fills both lists with 0..n-1 for n = videoPaths.size(), then inserts a 0 into
     * interleavedList at each index that is a multiple of groupSize. With 3 videos and groupSize
     * 10, both lists become [0,1,2], then i2 = 0 inserts a 0, giving [0,0,1,2]. Insert positions
     * come from the original indices, so with 25 videos markers go in at 0, 10 and 20 of the
     * growing list. Neither list is cleared first, so repeated calls append to the existing
     * contents.
     */
    private void buildItemList() {
        for (int i = 0; i < videoPaths.size(); i++) {
            this.indexList.add(Integer.valueOf(i));
            this.interleavedList.add(i, Integer.valueOf(i));
        }
        Random random = new Random();
        for (int i2 = 0; i2 < this.indexList.size(); i2++) {
            if (i2 % this.groupSize == 0) {

                this.interleavedList.add(i2, 0);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The toolbar home button acts like Back; the item is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
