/*
 * Lists saved videos with a thumbnail, a title, and share and delete buttons, and opens a player
 * when a row is tapped. Paths and titles live in static lists shared by every instance: the
 * constructor replaces their contents, getView reads them by position, and removeVideoAt drops one
 * entry from both so the indexes stay paired. Click handlers look up the path again at click time
 * and store it in the static currentFile before starting the player, the share chooser or the
 * delete dialog.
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

import app.videolist.AudioVideoFragment;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

public final class AudioVideoListAdapter extends BaseAdapter {
    public static String[] dataColumns = {"_data"};
    /**
     * The last file acted on by a row, share or delete click; every click overwrites it.
     */
    public static File currentFile;
    AudioVideoFragment host;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    int columnWidth;
    int itemWidth;
    int pendingCount = 0;
    /**
     * These are parallel lists: entry i of videoTitles names the video at entry i of videoPaths.
     * getCount follows videoPaths, so videoTitles must be at least as long.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();
    public static ArrayList<String> videoTitles = new ArrayList<>();
    public static String[] idColumns = {"_id"};
    public final Context context;

    /**
     * The titles argument is copied into videoTitles and shown as each row's name text.
     */
    public AudioVideoListAdapter(AudioVideoFragment host, Context context, ImageLoader imageLoader, ArrayList<String> videoPaths,
                             ArrayList<String> titles) {
        this.context = context;
        this.host = host;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        // Clearing first means a new adapter shows only the lists passed in, not entries left by
        // an earlier adapter.
        if (AudioVideoListAdapter.videoPaths.size() != 0)
            AudioVideoListAdapter.videoPaths.clear();
        if (videoTitles.size() != 0)
            videoTitles.clear();
        AudioVideoListAdapter.videoPaths.addAll(videoPaths);
        videoTitles.addAll(titles);
        // Half the screen width in pixels; for example, a width of 1080 gives 540, and itemWidth
        // becomes 613.
        columnWidth = this.context.getResources().getDisplayMetrics().widthPixels / 2;
        itemWidth = columnWidth + 73;
    }

    /**
     * Removes from videoPaths and videoTitles; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public static void removeVideoAt(int index) {
        // Removing the path and then the title at the same index keeps the two lists aligned;
        // later positions shift down by one.
        videoPaths.remove(index);
        videoTitles.remove(index);
    }

    @Override
    public final int getCount() {
        return videoPaths.size();
    }

    @Override
    public final Object getItem(int position) {
        return videoPaths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is its position, so ids change when an earlier entry is removed.
        return position;
    }

    @SneakyThrows
    @SuppressLint("ResourceType")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder videoViewHolder;

        // Child views are inflated and cached in a holder only for a fresh row. A recycled
        // convertView reuses its tagged holder, so every per-row value below must be set on each
        // call.
        if (convertView == null) {
            videoViewHolder = new VideoViewHolder();
            convertView = inflater.inflate(R.layout.glen_valey_mycreate, parent, false);
            videoViewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            videoViewHolder.videoContainer = (FrameLayout) convertView.findViewById(R.id.VideoViewRelative);
            videoViewHolder.nameText = (TextView) convertView.findViewById(R.id.textViewName);
            videoViewHolder.shareButton = (ImageView) convertView.findViewById(R.id.shareIcon);
            videoViewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteIcon);
            convertView.setTag(videoViewHolder);
        } else {
            videoViewHolder = (VideoViewHolder) convertView.getTag();
        }

        Uri uri = Uri.parse("file://" + videoPaths.get(position).toString());
        String name = videoTitles.get(position);

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.color.colorAccent);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.imageScaleType(ImageScaleType.NONE_SAFE);
        DisplayImageOptions.Builder configuredBuilder = optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        configuredBuilder.delayBeforeLoading(100);
        configuredBuilder.displayer(new SimpleBitmapDisplayer());
        configuredBuilder.build();
        // Glide decodes the file into the thumbnail, cropped to fill the view and with no fade, so
        // recycled rows switch images at once.
        Glide.with(context).load(uri.toString())
                .centerCrop().dontAnimate().into(videoViewHolder.thumbnail);

        // Handlers are replaced on each bind and capture this call's position. They read
        // videoPaths at click time, so the index refers to whatever the list holds then.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                currentFile = new File(videoPaths.get(position).toString());
                Intent intent = new Intent(context, VideoViewActivity1.class);
                // The player receives the absolute path under the videourl extra.
                intent.putExtra("videourl", currentFile.getAbsolutePath());
                context.startActivity(intent);
            }
        });

        videoViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                currentFile = new File(videoPaths.get(position).toString());
                File file = new File(currentFile.getAbsolutePath());
                // From API 23 the file is shared through a FileProvider content URI; older
                // versions pass a plain file URI. Both attach the video as EXTRA_STREAM along with
                // a message text.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_msg) + " " + context.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Uri uri1 = FileProvider.getUriForFile(context, "com.brabera.photo.maker.slideshow.editor.provider", file);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                    context.startActivity(Intent.createChooser(shareIntent, "Share video using"));
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_msg) + " " + context.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Uri uri1 = Uri.fromFile(file);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                    context.startActivity(Intent.createChooser(shareIntent, "Share image using"));
                }
            }
        });

        videoViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Log.e("", "btn press");
                // Only the path and position are captured here. The dialog's confirm listener
                // receives both, while the cancel listener only gets the dialog.
                currentFile = new File(videoPaths.get(position).toString());
                AudioVideoFragment audioVideoFragment = host;
                String currentVideoPath = currentFile.getAbsolutePath();

                // The dialog is built from the host fragment's activity, so the fragment must be
                // attached when delete is pressed.
                final Dialog dialog = new Dialog(audioVideoFragment.getActivity());
                dialog.setContentView(R.layout.glen_valey_delete_video_dialog);
                ImageView noButton = (ImageView) dialog.findViewById(R.id.tvCancel);
                ImageView yesButton = (ImageView) dialog.findViewById(R.id.tvok);
                // Pressing back or tapping outside closes the dialog without deleting.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                noButton.setOnClickListener(new AudioVideoFragment.DialogDismissListener(audioVideoFragment, dialog));
                yesButton.setOnClickListener(new AudioVideoFragment.DeleteVideoClickListener(audioVideoFragment, dialog, currentVideoPath, position));
            }
        });

        // A new retriever is opened on every bind. setDataSource throws for an unreadable file,
        // and parseLong throws if no duration is present; the row is shown all the same.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse("file://" + videoPaths.get(position).toString()));

            // Parses the duration metadata; the value itself is not used
            Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Releasing in finally frees the retriever even when reading the file failed.
            retriever.release();
        }

        // Appending an empty string turns a null title into the four-letter text null.
        videoViewHolder.nameText.setText(name + "");

        return convertView;
    }

    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    final class VideoViewHolder {
        ImageView deleteButton;
        FrameLayout videoContainer;
        ImageView thumbnail;
        TextView nameText;
        ImageView shareButton;

        private VideoViewHolder() {
        }
    }
}
