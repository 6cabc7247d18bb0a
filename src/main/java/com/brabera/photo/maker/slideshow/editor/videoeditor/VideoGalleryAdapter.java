/*
 * Backs a list of video files with one row each, reading paths and names from two static lists
 * that all instances share and that the constructor replaces. Rows are recycled through a holder
 * kept in the view tag, thumbnails come from Glide, and each bind attaches handlers that read the
 * row's path at click time. A tap on the row opens VideoViewActivity1. The share icon sends the
 * file through a chooser, and the delete icon shows a confirmation dialog whose buttons get
 * MuteDismissListener and MuteDeleteListener built from the host MuteVideoFragment. removeVideo
 * takes one index out of both lists together.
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
import android.provider.MediaStore;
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

import app.videolist.MuteVideoFragment;
import videolist.MuteDismissListener;
import videolist.MuteDeleteListener;


import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

public final class VideoGalleryAdapter extends BaseAdapter {
    /**
     * Most recently picked file across all rows and instances; every click handler sets it before
     * using it.
     */
    public static File selectedFile;
    public static String[] columns = {MediaStore.Video.Media._ID};
    public static String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
    /**
     * One absolute path per row; getCount and getItem read only this list, and entry i pairs with
     * entry i of fileNames2.
     */
    public static ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Row labels; a shorter list than fileNames makes getView throw IndexOutOfBoundsException for
     * the rows past its end.
     */
    public static ArrayList<String> fileNames2 = new ArrayList<>();
    public final Context context;
    LayoutInflater inflater;
    int unusedIndex = 0;
    ImageLoader imageLoader;
    MuteVideoFragment host;
    int halfWidth, itemWidth;

    /**
     * Replaces the contents of both static lists with files and files2, so rows already built by
     * an earlier adapter now index the new data.
     */
    public VideoGalleryAdapter(MuteVideoFragment host, Context context, ImageLoader imageLoader, ArrayList<String> files, ArrayList<String> files2) {
        this.context = context;
        this.host = host;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        if (fileNames.size() != 0)
            fileNames.clear();
        if (fileNames2.size() != 0)
            fileNames2.clear();
        fileNames.addAll(files);
        fileNames2.addAll(files2);
        // With a 720-pixel-wide screen halfWidth is 360 and itemWidth is 360 plus 73, that is 433.
        halfWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        itemWidth = halfWidth + 34 + 39;
    }

    /**
     * Removing from both lists in one call keeps path i and name i describing the same video; a
     * bad index throws from fileNames first, leaving both lists untouched.
     */
    public static void removeVideo(int index) {
        fileNames.remove(index);
        fileNames2.remove(index);
    }

    @Override
    public final int getCount() {
        return fileNames.size();
    }

    @Override
    public final Object getItem(int position) {
        return fileNames.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are row indexes, so they are not stable across removeVideo: the row after a removed
        // one takes over its id.
        return position;
    }

    /**
     * SneakyThrows rethrows checked exceptions without declaring them. Inflation happens only when
     * no recycled view is passed in; handlers are set again on every call because a reused row now
     * stands for a different position.
     */
    @Override
    @SneakyThrows
    @SuppressLint("ResourceType")
    public final View getView(final int position, View view, ViewGroup parent) {
        final VideoGalleryAdapter.VideoGalleryViewHolder holder;
        if (view == null) {
            holder = new VideoGalleryAdapter.VideoGalleryViewHolder();
            view = inflater.inflate(R.layout.glen_valey_mycreate, parent, false);
            holder.thumbnail = view.findViewById(R.id.imageViewIcon);
            holder.videoContainer = view.findViewById(R.id.VideoViewRelative);
            holder.nameText = view.findViewById(R.id.textViewName);
            holder.shareButton = view.findViewById(R.id.shareIcon);
            holder.deleteButton = view.findViewById(R.id.deleteIcon);

            // The holder stored in the tag spares a recycled row its findViewById calls.
            view.setTag(holder);
        } else {
            holder = (VideoGalleryAdapter.VideoGalleryViewHolder) view.getTag();
        }
        String url = "file://" + fileNames.get(position).toString();
        final Uri uri = Uri.parse(url);
        String videoName = fileNames2.get(position);
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.color.colorAccent);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        DisplayImageOptions.Builder configBuilder = optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        configBuilder.delayBeforeLoading(100);
        configBuilder.displayer(new SimpleBitmapDisplayer());
        configBuilder.build();

        // Glide decodes the thumbnail from that URI, center-cropped and without a transition, so a
        // recycled row changes image at once.
        Glide.with(context)
                .load(uri.toString())
                .centerCrop()
                .dontAnimate()
                .into(holder.thumbnail);


        // The path is read when the row is tapped, saved in selectedFile and passed as the
        // videourl extra to VideoViewActivity1.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                selectedFile = new File(fileNames.get(position).toString());
                Intent p = new Intent(context, VideoViewActivity1.class);
                p.putExtra("videourl", selectedFile.getAbsolutePath());
                context.startActivity(p);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                selectedFile = new File(fileNames.get(position).toString());
                File imageFileToShare = new File(selectedFile.getAbsolutePath());
                // On API 23 and above FileProvider builds a content URI under the app's provider
                // authority and throws IllegalArgumentException for a file outside its configured
                // paths; below that a file URI is sent as is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The message is share_msg, the app name and a store link ending in this
                    // package name, joined by spaces.
                    share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_msg) + " " + context.getString(R.string.app_name) + " " + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Uri photoURI = FileProvider.getUriForFile(context, "com.brabera.photo.maker.slideshow.editor.provider", imageFileToShare);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    context.startActivity(Intent.createChooser(share, "Share video using"));
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_msg) + " " + context.getString(R.string.app_name) + " " + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Uri uri = Uri.fromFile(imageFileToShare);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(Intent.createChooser(share, "Share image using"));
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                Log.e("", "btn press");
                // The path and position are fixed at press time and handed to the ok button's
                // listener; cancel gets only the host and the dialog.
                selectedFile = new File(fileNames.get(position).toString());
                String absolutePath = selectedFile.getAbsolutePath();
                // Ask for confirmation before the video is deleted
                Dialog dialog = new Dialog(host.getActivity());
                dialog.setContentView(R.layout.glen_valey_delete_video_dialog);
                ImageView cancelButton = dialog.findViewById(R.id.tvCancel);
                ImageView okButton = dialog.findViewById(R.id.tvok);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // Listeners are attached after show, which is fine because dialog clicks are
                // handled on the UI thread after this handler returns.
                dialog.show();
                cancelButton.setOnClickListener(new MuteDismissListener(host, dialog));
                okButton.setOnClickListener(new MuteDeleteListener(host, dialog, absolutePath, position));
            }

        });

        // An unopenable file throws IllegalArgumentException in setDataSource, and a missing
        // duration throws NumberFormatException in parseLong; the row is shown all the same.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse("file://" + fileNames.get(position).toString()));
            Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The finally block frees the retriever's native resources on both the success and the
            // exception path.
            retriever.release();
        }
        // Concatenating an empty string shows a null name as the text null rather than an empty
        // label.
        holder.nameText.setText(videoName + "");
        return view;
    }

    /**
     * Child views of one inflated row, found once and reused on every later bind of that row.
     */
    final class VideoGalleryViewHolder {
        ImageView deleteButton, shareButton, thumbnail;
        FrameLayout videoContainer;
        TextView nameText;
    }
}
