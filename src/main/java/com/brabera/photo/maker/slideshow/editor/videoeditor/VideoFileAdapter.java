/*
 * Backs a list of created videos with the static filePaths and titles lists, which every instance
 * and removeItem share. The constructor replaces their contents, so a new adapter changes what any
 * earlier adapter shows. getView binds a Glide thumbnail and the title, then sets handlers on the
 * row: tapping plays the video in VideoViewActivity1, the share icon opens a send chooser, and the
 * delete icon opens a confirmation dialog. Each handler first stores the row's file in the static
 * selectedFile. Deletion itself is handed to VideoDeleteConfirmListener with the path and
 * position.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import app.videolist.VideoDeleteConfirmListener;
import app.videolist.VideoDeleteDismissListener;
import app.videolist.VideoListFragment;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

public final class VideoFileAdapter extends BaseAdapter {
    int index = 0;
    int halfWidth;
    /**
     * Derived from the screen width: on a 1080px screen halfWidth is 540 and itemWidth is 613.
     */
    int itemWidth;
    /**
     * Overwritten by each click handler with the file of the row that was tapped.
     */
    public static File selectedFile;
    public static String[] idProjection = new String[]{"_id"};
    /**
     * Paths and titles must stay in the same order and at the same length, because getView and
     * removeItem index both by one position.
     */
    public static ArrayList<String> filePaths = new ArrayList<>();
    public static String[] dataProjection = new String[]{"_data"};
    public final Context context;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    public static ArrayList<String> titles = new ArrayList<>();

    VideoListFragment fragment;

    /**
     * Clears and refills the shared static lists from the given lists. Callers must pass paths and
     * titles in matching order.
     */
    public VideoFileAdapter(VideoListFragment fragment, Context context, ImageLoader imageLoader2, ArrayList<String> filePaths2, ArrayList<String> titles2) {
        this.context = context;
        this.fragment=fragment;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader2;
        if (filePaths.size() != 0) {
            filePaths.clear();
        }
        if (titles.size() != 0) {
            titles.clear();
        }
        filePaths.addAll(filePaths2);
        titles.addAll(titles2);
        int spacing = context.getResources().getDisplayMetrics().widthPixels;
        this.halfWidth = spacing / 2;
        this.itemWidth = this.halfWidth + 73;
    }

    /**
     * Removes the entry from filePaths and titles, which getView reads by the same position.
     */
    public static void removeItem(int position) {
        filePaths.remove(position);
        titles.remove(position);
    }

    /**
     * Counts paths only, so titles must be at least as long for getView not to fail.
     */
    public final int getCount() {
        return filePaths.size();
    }

    public final Object getItem(int i) {
        return filePaths.get(i);
    }

    /**
     * The id is simply the position, so ids shift after removeItem.
     */
    public final long getItemId(int i) {
        return (long) i;
    }

    @SneakyThrows
    @SuppressLint("ResourceType")
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view=null;
        // A recycled row is assumed to carry a ViewHolder made from this same layout.
        if (convertView == null) {
            holder = new ViewHolder();
            view =(View) this.inflater.inflate(R.layout.glen_valey_mycreate, parent, false);
            holder.thumbnail = view.findViewById(R.id.imageViewIcon);
            holder.frame = view.findViewById(R.id.VideoViewRelative);
            holder.nameText = view.findViewById(R.id.textViewName);
            holder.shareIcon = view.findViewById(R.id.shareIcon);
            holder.deleteIcon = view.findViewById(R.id.deleteIcon);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            view =(View)convertView;
        }
        Uri uri = Uri.parse("file://" + filePaths.get(position).toString());
        String title = titles.get(position);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.color.colorAccent);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        configured.delayBeforeLoading(100);
        configured.displayer(new SimpleBitmapDisplayer());
        configured.build();

        // Crops to fill the thumbnail and shows it without a fade.
        Glide.with(this.context).load(uri.toString()).centerCrop().dontAnimate().into(holder.thumbnail);

        // All three handlers are set again on every bind so that they capture the current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoFileAdapter.selectedFile = new File(filePaths.get(position).toString());
                Intent intent = new Intent(context, VideoViewActivity1.class);
                intent.putExtra("videourl", VideoFileAdapter.selectedFile.getAbsolutePath());
                context.startActivity(intent);
            }
        });
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoFileAdapter.selectedFile = new File(filePaths.get(position).toString());
                File fileWithinMyDir = new File(VideoFileAdapter.selectedFile.getAbsolutePath());
                Intent shareIntent;
                if (Build.VERSION.SDK_INT >= 23) {
                    shareIntent = new Intent("android.intent.action.SEND");
                    String new_str = context.getString(R.string.share_msg) + " " + context.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + context.getPackageName();
                    shareIntent.putExtra("android.intent.extra.TEXT", new_str);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, "com.brabera.photo.maker.slideshow.editor.provider", fileWithinMyDir));
                    context.startActivity(Intent.createChooser(shareIntent, "Share video using"));
                    return;
                }
                shareIntent = new Intent("android.intent.action.SEND");
                String new_str = context.getString(R.string.share_msg) + " " + context.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + context.getPackageName();
                shareIntent.putExtra("android.intent.extra.TEXT", new_str);
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(fileWithinMyDir));
                context.startActivity(Intent.createChooser(shareIntent, "Share image using"));
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("", "btn press");
                VideoFileAdapter.selectedFile = new File(filePaths.get(position).toString());
                String absolutePath = VideoFileAdapter.selectedFile.getAbsolutePath();
                // Ask for confirmation before deleting the video
                Dialog dialog = new Dialog(fragment.getActivity());
                dialog.setContentView(R.layout.glen_valey_delete_video_dialog);
                ImageView cancelButton = (ImageView) dialog.findViewById(R.id.tvCancel);
                ImageView okButton = (ImageView) dialog.findViewById(R.id.tvok);
                // Back or a touch outside closes the dialog without deleting.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // Cancel only closes the dialog. OK passes the dialog, the absolute path and the
                // position to the confirm listener.
                cancelButton.setOnClickListener(new VideoDeleteDismissListener(fragment, dialog));
                okButton.setOnClickListener(new VideoDeleteConfirmListener(fragment, dialog, absolutePath, position));
            }
        });
        // Opens a retriever for every bound row on the calling thread. setDataSource throws if the
        // file cannot be opened, and the row is shown all the same.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this.context, Uri.parse("file://" + filePaths.get(position).toString()));
            Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        // Concatenating with an empty string makes a null title display as "null".
        holder.nameText.setText("" + title);
        return view;
    }

    /**
     * Holds the row's child views; it is stored in the row's tag when the row is inflated.
     */
    final class ViewHolder {
        FrameLayout frame;
        ImageView deleteIcon;
        TextView nameText;
        ImageView shareIcon;
        ImageView thumbnail;

        private ViewHolder() {
        }

    }
}
