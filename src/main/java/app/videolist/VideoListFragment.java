/*
 * Lists the video files found in one folder on external storage and shows a native ad in the same
 * screen. onCreateView inflates the layout, replaces the shared path and name lists with empty
 * ones, sets up the image loader, requests one ad and starts VideoScanTask. The ad result goes to
 * VideoNativeAdLoadedListener or VideoAdFailedListener, which use this fragment's package-private
 * view fields. When the scan finishes, its lists become the static ones and feed a
 * VideoFileAdapter. The delete dialog listeners later use the adapter field to refresh the list.
 */
package app.videolist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoFileAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class VideoListFragment extends Fragment {
    Context context;
    /**
     * Set only when a scan finds files, so it stays null while the list is empty.
     * VideoDeleteConfirmListener calls notifyDataSetChanged on it after removing an entry.
     */
    VideoFileAdapter adapter;
    /**
     * The shared loader is also passed to VideoFileAdapter when the list is built.
     */
    ImageLoader imageLoader;
    LinearLayout homeLayout;
    LinearLayout nativeAdLayout;
    /**
     * Same wiring as in the MP3 list. The layout must hold all nine ids with the cast types, or a
     * getter returns null and setVisibility throws. In the calls below, 0 is View.VISIBLE, 4 is
     * View.INVISIBLE, which keeps the space, and 8 is View.GONE, used only for the icon.
     */
    @SuppressLint({"WrongConstant"})
    public static void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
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
        // The rating is a Double, narrowed with floatValue for the RatingBar.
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
        // Registered last, after every asset view is assigned and filled.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Target for the inflated ad view. The ad listeners show or hide it along with nativeAdLayout.
     */
    FrameLayout adPlaceholder;
    private AdLoader adLoader;
    ListView listView;
    /**
     * These lists are static and shared by every instance. a() swaps in new lists, and each scan
     * fills its own and hands them over here on the main thread, so the adapter gets them only
     * after the scan ends.
     */
    public static ArrayList<String> filePaths = new ArrayList<>();
    public static ArrayList<String> fileNames = new ArrayList<>();

    /**
     * View fields are assigned before the ad load and the scan start, since both callbacks
     * dereference them. The static lists stay empty until the scan finishes.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rooView = inflater.inflate(R.layout.glen_valey_rotate_video_fragment, container, false);
        filePaths = new ArrayList<>();
        fileNames = new ArrayList<>();
        context = getActivity();
        // Each created view offers the shared loader this set-up, which keeps its first: memory and disk
        // caching both enabled by default.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getActivity());
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder = optionsBuilder.cacheOnDisc();
        optionsBuilder.cacheOnDisk(true);
        configBuilder.defaultDisplayImageOptions(optionsBuilder.build());
        imageLoader.init(configBuilder.build());
        listView = rooView.findViewById(R.id.lvImageList);
        homeLayout = rooView.findViewById(R.id.lin_home);
        nativeAdLayout = rooView.findViewById(R.id.lin_native);
        adPlaceholder = rooView.findViewById(R.id.fl_adplaceholder);
        // The ad unit id comes from a string resource, and each onCreateView makes one request.
        adLoader = new AdLoader.Builder(getActivity(), getString(R.string.admob_native))
                .forUnifiedNativeAd(new VideoNativeAdLoadedListener(this))
                .withAdListener(new VideoAdFailedListener(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // The task reads listView, context and imageLoader from this fragment when it finishes,
        // not when it starts.
        new VideoScanTask().execute();
        return rooView;
    }

    /**
     * The Boolean result is true on every path and is not read by onPostExecute.
     */
    final class VideoScanTask extends AsyncTask<Void, Void, Boolean> {
        // This scan's own lists, handed to the shared ones in onPostExecute on the main thread.
        final ArrayList<String> filePaths = new ArrayList<>();
        final ArrayList<String> fileNames = new ArrayList<>();

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final Boolean doInBackground(Void... aVoid) {
            // The folder is <external storage>/<app_name>/<v_rotate>, with both names taken from
            // string resources. If it is absent, the lists stay empty.
            File videoPath = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "/" + context.getString(R.string.v_rotate));
            if (videoPath.exists()) {
                File[] arrayOfFile = videoPath.listFiles();
                // A null listing (not a directory, or unreadable) ends the scan early with empty
                // lists. onPostExecute still runs and sets no adapter.
                if (arrayOfFile == null) {
                    return true;
                }
                for (File videoFile : arrayOfFile) {
                    // only video files larger than 10 KB
                    if ((videoFile.getName().endsWith("mp4") || videoFile.getName().endsWith("mkv") || videoFile.getName().endsWith("flv") || videoFile.getName().endsWith("avi") || videoFile.getName().endsWith("mov")) && videoFile.length() / 1024 > 10) {
                        // Both lists grow together, so index i pairs a path with its name.
                        filePaths.add(videoFile.getAbsolutePath());
                        fileNames.add(videoFile.getName());
                    }
                }
            }

            return true;
        }

        @Override
        public final void onPostExecute(Boolean bol) {
            // The static fields take these same list objects, so the reversal below applies to
            // them as well.
            VideoListFragment.filePaths = filePaths;
            VideoListFragment.fileNames = fileNames;
            // Both lists are reversed alike, keeping the pairs aligned and giving the reverse of
            // the listing order.
            Collections.reverse(filePaths);
            Collections.reverse(fileNames);
            if (filePaths.size() != 0) {
                // Kept in a field so the delete confirm listener can refresh it after removing an
                // entry.
                adapter = new VideoFileAdapter(VideoListFragment.this,context, imageLoader, filePaths, fileNames);
                listView.setAdapter(adapter);
            }
        }
    }
}
