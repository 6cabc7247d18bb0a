/*
 * Lists the MP4 videos kept in the app's mirror folder on external storage, together with a native
 * ad. onCreateView inflates the layout, resets the shared static path and name lists, sets up the
 * image loader, posts the ad request to run after it returns, and starts LoadMirrorsTask.
 * MirrorAdLoadedListener or MirrorAdFailedListener applies the ad result to adPlaceholder and
 * nativeAdLayout. The task scans the folder off the main thread; back on the main thread it
 * publishes its lists to the static fields and, if any video was found, builds the
 * MirrorVideoListAdapter that MirrorDeleteListener later refreshes.
 */
package app.videolist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.brabera.photo.maker.slideshow.editor.videoeditor.MirrorVideoListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class MirrorVideoFragment extends android.support.v4.app.Fragment {

    /**
     * Entry i of mirrorNames is the file name of entry i of mirrorPaths. Each scan fills its own
     * pair, reversed together and handed over here on the main thread, so the pairing holds.
     */
    public static ArrayList<String> mirrorNames;
    public static ArrayList<String> mirrorPaths;
    /**
     * Set in onCreateView to the host activity and read by the background scan to resolve folder
     * names, so it must be set before the task starts.
     */
    Context context;
    /**
     * Ad slot for the inflated ad view; the ad listeners show or hide it, and the success listener
     * refills it.
     */
    FrameLayout adPlaceholder;
    LinearLayout homeLayout;
    private AdLoader adLoader;
    ImageLoader loader;
    /**
     * Root of the inflated layout; the view lookups use it and onCreateView returns it.
     */
    View rootView;
    /**
     * Stays null until a scan finds at least one video; MirrorDeleteListener calls
     * notifyDataSetChanged on it.
     */
    com.brabera.photo.maker.slideshow.editor.videoeditor.MirrorVideoListAdapter adapter;
    ListView listView;
    LinearLayout nativeAdLayout;

    static  {
        // Both lists start empty at class load, so readers see empty lists rather than null before
        // any view of this fragment is created.
        mirrorPaths = new ArrayList<String>();
        mirrorNames = new ArrayList<String>();
    }

    /**
     * Visibility is set with raw ints (0 VISIBLE, 4 INVISIBLE, 8 GONE), which this lint
     * suppression allows.
     */
    @SuppressLint("WrongConstant")
    public static void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Every asset view is found by id in the inflated ad layout and registered with adView
        // before values are written and before setNativeAd binds the ad at the end.
        adView.setMediaView((MediaView) adView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ad_headline));
        adView.setBodyView(adView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ad_stars));
        adView.setStoreView(adView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A null optional text asset makes its view INVISIBLE (4), which keeps its space so
        // nothing shifts; a present one is shown and its text set. The headline is written with no
        // null check.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(4);
        } else {
            adView.getBodyView().setVisibility(0);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(4);
        } else {
            adView.getCallToActionView().setVisibility(0);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // A missing icon is GONE (8) instead, so the icon leaves no gap.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(8);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(0);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(4);
        } else {
            adView.getPriceView().setVisibility(0);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(4);
        } else {
            adView.getStoreView().setVisibility(0);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // The Double star rating is passed to the RatingBar as a float.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(4);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(0);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(4);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(0);
        }
        // Runs last, after all asset views are registered and filled, so the ad is bound to a
        // complete view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.brabera.photo.maker.slideshow.editor.R.layout.glen_valey_mirror_video_fragment, container, false);

        // The shared lists are emptied for this view and stay empty until this view's scan
        // publishes its results.
        mirrorPaths = new ArrayList<String>();
        mirrorNames = new ArrayList<String>();
        context = getActivity();
        // ImageLoader is a process-wide singleton, set up here with memory and disk caching and a
        // view reset before each load; if it was already initialized, the library keeps its
        // earlier configuration.
        loader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getActivity());
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        DisplayImageOptions.Builder chainedOptionsBuilder = optionsBuilder.cacheOnDisc();
        chainedOptionsBuilder.resetViewBeforeLoading(true);
        configBuilder.defaultDisplayImageOptions(chainedOptionsBuilder.build());
        loader.init(configBuilder.build());
        listView = rootView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lvImageList);
        homeLayout = rootView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_home);
        nativeAdLayout = rootView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_native);
        adPlaceholder = rootView.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.fl_adplaceholder);

        // the native ad is requested after the view has been set up
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                // The Handler is created on the main thread inside onCreateView, so this runnable
                // runs later on that thread, after onCreateView has returned. Only then is the
                // loader built and the request sent, with both listeners holding this fragment.
                adLoader = new AdLoader.Builder(getActivity(), getString(com.brabera.photo.maker.slideshow.editor.R.string.admob_native)).forUnifiedNativeAd(new MirrorAdLoadedListener(MirrorVideoFragment.this)).withAdListener(new MirrorAdFailedListener(MirrorVideoFragment.this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });
        // The scan starts before the posted ad request runs; the view is returned before the scan
        // completes, so the list fills only in onPostExecute.
        new LoadMirrorsTask().execute(new Void[0]);
        return rootView;
    }

    /**
     * Raw AsyncTask: the Object parameters go unused, and the result is always Boolean.TRUE, which
     * onPostExecute ignores.
     */
    final class LoadMirrorsTask extends AsyncTask {
        // This scan's own lists, handed to the shared ones in onPostExecute on the main thread.
        final ArrayList<String> mirrorPaths = new ArrayList<>();
        final ArrayList<String> mirrorNames = new ArrayList<>();

        @Override
        public final Object doInBackground(Object[] objArr) {
            // The folder is the external storage root, then the app_name string, then the v_mirror
            // string as a subfolder; if it does not exist or cannot be listed, both lists stay
            // empty.
            File file = new File(Environment.getExternalStorageDirectory(), context.getString(com.brabera.photo.maker.slideshow.editor.R.string.app_name) + "/" + context.getString(com.brabera.photo.maker.slideshow.editor.R.string.v_mirror));
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    // Names must end in "mp4" (case sensitive, with no dot, so "a.MP4" is
                    // skipped). Because of integer division, 11263 bytes gives 10 and is skipped,
                    // while 11264 gives 11 and is kept. Path and name are added together, so their
                    // indexes match.
                    for (File file2 : files) {
                        // only MP4 files larger than 10 KB are listed
                        if (file2.getName().endsWith("mp4") && file2.length() / 1024 > 10) {
                            mirrorPaths.add(file2.getAbsolutePath());
                            mirrorNames.add(file2.getName());
                        }
                    }
                }
            }
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object obj) {
            // The static fields take these same list objects before the reversal, so they are
            // reversed as well.
            MirrorVideoFragment.mirrorPaths = mirrorPaths;
            MirrorVideoFragment.mirrorNames = mirrorNames;
            // Reversing both lists together keeps path i paired with name i; the result is the
            // reverse of listFiles' order.
            Collections.reverse(mirrorPaths);
            Collections.reverse(mirrorNames);
            // With no videos, the list view gets no adapter and the adapter field keeps its
            // previous value.
            if (mirrorPaths.size() != 0) {
                adapter = new MirrorVideoListAdapter(MirrorVideoFragment.this, context, loader, mirrorPaths, mirrorNames);
                listView.setAdapter(adapter);
            }
        }

        @Override
        public final void onPreExecute() {
        }
    }
}
