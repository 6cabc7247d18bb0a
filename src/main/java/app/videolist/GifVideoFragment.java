/*
 * Lists the GIF files kept in the app's folder on external storage, together with a native ad.
 * onCreateView inflates the layout, resets the shared static path and name lists, sets up the
 * image loader and sends the ad request. GifAdLoadedListener or GifAdFailedListener then applies
 * the result to adPlaceholder and nativeAdLayout. LoadGifsTask scans the folder off the main
 * thread; back on the main thread it publishes its lists to the static fields and, if any file was
 * found, builds the GifListAdapter that GifDeleteListener later refreshes. populateAdView is the
 * static helper that binds a loaded ad to its view.
 */
package app.videolist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import com.brabera.photo.maker.slideshow.editor.videoeditor.GifListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class GifVideoFragment extends android.support.v4.app.Fragment {

    /**
     * Entry i of gifNames is the file name of entry i of gifPaths. Each scan fills its own pair,
     * reversed together and handed over here on the main thread, so the pairing holds.
     */
    public static ArrayList<String> gifNames;
    public static ArrayList<String> gifPaths;
    /**
     * Set in onCreateView to the host activity and read by the background scan to resolve folder
     * names, so it must be set before the task starts.
     */
    Context context;
    /**
     * Ad slot that receives the inflated ad view; both ad listeners show or hide it, and the
     * success listener refills it.
     */
    FrameLayout adPlaceholder;
    LinearLayout homeLayout;
    private AdLoader adLoader;
    /**
     * Stays null until a scan finds at least one file; GifDeleteListener calls
     * notifyDataSetChanged on it.
     */
    com.brabera.photo.maker.slideshow.editor.videoeditor.GifListAdapter adapter;
    ImageLoader loader;
    LinearLayout nativeAdLayout;
    ListView listView;

    static  {
        // Both lists start empty at class load, so readers see empty lists rather than null before
        // any view of this fragment is created.
        gifPaths = new ArrayList<>();
        gifNames = new ArrayList<>();
    }

    /**
     * Visibility is set with raw ints (0 VISIBLE, 4 INVISIBLE, 8 GONE), which this lint
     * suppression allows.
     */
    @SuppressLint("WrongConstant")
    public static void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Each asset view is looked up by id in the inflated ad layout and registered with adView
        // before any asset value is written and before setNativeAd runs at the end.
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
        // Optional text assets follow one rule: a null value makes the view INVISIBLE (4), which
        // keeps its space so the layout does not shift; otherwise the view is shown and filled.
        // The headline above is set with no null check.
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
        // A missing icon uses GONE (8) instead, so the icon takes no space at all.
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
        // getStarRating returns a Double, and its float value drives the RatingBar.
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
        // Called last, once every asset view is registered and filled, so the ad is bound to a
        // complete view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(com.brabera.photo.maker.slideshow.editor.R.layout.glen_valey_gif_video_fragment, viewGroup, false);
        // The shared lists are reset to empty for the new view and stay empty until this view's
        // scan finishes.
        gifPaths = new ArrayList<String>();
        gifNames = new ArrayList<String>();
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
        listView = inflate.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lvImageList);
        homeLayout = inflate.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_home);
        nativeAdLayout = inflate.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_native);
        adPlaceholder = inflate.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.fl_adplaceholder);
        // Loaded ads go to GifAdLoadedListener and failures to GifAdFailedListener, both holding
        // this fragment; the request is sent at once, while onCreateView is still running.
        adLoader = new AdLoader.Builder(getActivity(), getString(com.brabera.photo.maker.slideshow.editor.R.string.admob_native)).forUnifiedNativeAd(new GifAdLoadedListener(this)).withAdListener(new GifAdFailedListener(this)).build();
        adLoader.loadAd(new AdRequest.Builder().build());
        // The view is returned before the scan completes, so the list stays empty until
        // onPostExecute runs.
        new LoadGifsTask().execute(new Void[0]);
        return inflate;
    }

    /**
     * Raw AsyncTask: the Object parameters go unused, and the result is always Boolean.TRUE, which
     * onPostExecute ignores.
     */
    final class LoadGifsTask extends AsyncTask {
        // This scan's own lists, handed to the shared ones in onPostExecute on the main thread.
        final ArrayList<String> gifPaths = new ArrayList<>();
        final ArrayList<String> gifNames = new ArrayList<>();

        @Override
        public final Object doInBackground(Object[] objArr) {
            // The folder is the external storage root, then the app_name string, then the v_gif
            // string as a subfolder; if it does not exist or cannot be listed, both lists stay
            // empty.
            File file = new File(Environment.getExternalStorageDirectory(), context.getString(com.brabera.photo.maker.slideshow.editor.R.string.app_name) + "/" + context.getString(com.brabera.photo.maker.slideshow.editor.R.string.v_gif));
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    // A name must end in "gif" (case sensitive, with no dot, so "a.GIF" is
                    // skipped). Because of integer division, 11263 bytes gives 10 and is skipped,
                    // while 11264 gives 11 and is kept. Path and name are added together, so their
                    // indexes match.
                    for (File file2 : files) {
                        // only GIFs larger than 10 KB are listed
                        if (file2.getName().endsWith("gif") && file2.length() / 1024 > 10) {
                            gifPaths.add(file2.getAbsolutePath());
                            gifNames.add(file2.getName());
                        }
                    }
                }
            }
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object obj) {
            // The static fields take these same list objects before the reversal, so they end up
            // reversed too.
            GifVideoFragment.gifPaths = gifPaths;
            GifVideoFragment.gifNames = gifNames;
            // Both lists are reversed together, which keeps index i of the paths paired with index
            // i of the names; the result is the reverse of listFiles' order.
            Collections.reverse(gifPaths);
            Collections.reverse(gifNames);
            // With no files, the list view gets no adapter and the adapter field keeps its
            // previous value.
            if (gifPaths.size() != 0) {
                adapter = new GifListAdapter(GifVideoFragment.this, context, loader, gifPaths, gifNames);
                listView.setAdapter(adapter);
            }
        }

        @Override
        public final void onPreExecute() {
        }
    }
}
