/*
 * Backs a grid or list of saved videos with two static, parallel lists of file paths and display
 * names, which the constructor refills from its arguments. getView binds each row: it recycles
 * views through a ViewHolder, loads a thumbnail with Glide, shows the name, and sets three click
 * handlers that each read the path at the bound position. Tapping the row opens VideoViewActivity1
 * with that path. The share icon sends the file through a chooser. The delete icon opens a confirm
 * dialog whose buttons hand off to listeners on the hosting VideoCompressFragment. removeItem lets
 * other code drop an entry from both lists at once.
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

import app.videolist.VideoCompressFragment;

import com.brabera.photo.maker.slideshow.editor.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

public final class VideoListAdapter extends BaseAdapter {
    public static String[] idProjection = new String[]{"_id"};
    public static String[] dataProjection = new String[]{MediaStore.Video.Media.DATA};
    /**
     * Static, so every adapter instance and every caller of removeItem share the same list; index
     * i here must match index i in videoNames.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();
    public static ArrayList<String> videoNames = new ArrayList<>();
    /**
     * Holds the last file whose row, share icon or delete icon was tapped; each click handler
     * overwrites it before using it.
     */
    public static File currentFile;
    int counter;
    public final Context context;
    ImageLoader imageLoader;
    int itemHeight;
    LayoutInflater inflater;
    int columnWidth;
    VideoCompressFragment host;

    final class ViewHolder {
        FrameLayout videoLayout;
        TextView nameText;
        ImageView shareIcon;
        ImageView deleteIcon;
        ImageView thumbnail;

        private ViewHolder() {
        }
    }

    /**
     * Clears the shared lists before copying the arguments in, so the newest adapter's data
     * replaces whatever an earlier instance held instead of being appended to it.
     */
    public VideoListAdapter(VideoCompressFragment videoCompressFragment, Context context, ImageLoader imageLoader, ArrayList<String> videoPaths1, ArrayList<String> videoNames1) {
        this.counter = 0;
        this.context = context;
        this.host = videoCompressFragment;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;

        if (videoPaths.size() != 0) {
            videoPaths.clear();
        }
        if (videoNames.size() != 0) {
            videoNames.clear();
        }

        videoPaths.addAll(videoPaths1);
        videoNames.addAll(videoNames1);

        // The column width is half the screen width in pixels, and the item height is 73 px more;
        // on a 1080 px wide screen that gives 540 and 613.
        this.columnWidth = this.context.getResources().getDisplayMetrics().widthPixels / 2;
        this.itemHeight = this.columnWidth + 73;
    }

    @Override
    public final int getCount() {
        // Count, items and ids all come from the shared static list, so entries removed through
        // removeItem disappear once the view is refreshed.
        return videoPaths.size();
    }

    @Override
    public final Object getItem(int i) {
        return videoPaths.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * Removes the same index from both lists so paths and names stay paired; itemAt must be within
     * the lists' size.
     */
    public static void removeItem(int itemAt) {
        videoPaths.remove(itemAt);
        videoNames.remove(itemAt);
    }

    @SneakyThrows
    @SuppressLint({"NewApi", "ResourceType"})
    @Override
    public final View getView(int pos, View view, ViewGroup group) {
        ViewHolder viewHolder;
        // A null view means a fresh row must be inflated and its child views looked up once; a
        // recycled view brings its ViewHolder back through the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = this.inflater.inflate(R.layout.glen_valey_mycreate, group, false);
            viewHolder.thumbnail = view.findViewById(R.id.imageViewIcon);
            viewHolder.videoLayout = view.findViewById(R.id.VideoViewRelative);
            viewHolder.nameText = view.findViewById(R.id.textViewName);
            viewHolder.shareIcon = view.findViewById(R.id.shareIcon);
            viewHolder.deleteIcon = view.findViewById(R.id.deleteIcon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Uri thumbUri = Uri.parse("file://" + videoPaths.get(pos).toString());
        String name = videoNames.get(pos);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.color.colorAccent);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        DisplayImageOptions.Builder options = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        options.delayBeforeLoading(100);
        options.displayer(new SimpleBitmapDisplayer());
        options.build();

        // Glide loads the thumbnail asynchronously from the file URI string, cropping it to fill
        // the ImageView and skipping the fade animation.
        Glide.with(context)
                .load(thumbUri.toString())
                .centerCrop()
                .dontAnimate()
                .into(viewHolder.thumbnail);

        // Listeners are set again on every bind, so a recycled view always acts on the position it
        // was last bound to, not an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFile = new File(videoPaths.get(pos).toString());
                // Passes only the "videourl" extra; the player picks its screen orientation from
                // this path.
                Intent intent = new Intent(context, VideoViewActivity1.class);
                intent.putExtra("videourl", currentFile.getAbsolutePath());
                context.startActivity(intent);
            }
        });

        viewHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFile = new File(videoPaths.get(pos).toString());
                File file = new File(currentFile.getAbsolutePath());
                Intent intent;
                // From API 23 the file is shared as a content URI from the FileProvider authority,
                // which the manifest must declare; older versions send a plain file URI.
                if (Build.VERSION.SDK_INT >= 23) {
                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_msg)+" "+context.getString(R.string.app_name)+" https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Uri photoURI = FileProvider.getUriForFile(context,
                            "com.brabera.photo.maker.slideshow.editor.provider",
                            file);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    context.startActivity(Intent.createChooser(intent, "Share video using"));
                } else {
                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_msg)+" "+context.getString(R.string.app_name)+" https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    Uri uriFromFile = Uri.fromFile(file);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uriFromFile);
                    context.startActivity(Intent.createChooser(intent, "Share image using"));
                }
            }
        });

        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("", "btn press");
                currentFile = new File(videoPaths.get(pos).toString());
                VideoCompressFragment fragment = host;
                String absolutePath = currentFile.getAbsolutePath();
                int itemPosition = pos;
                // The dialog is built on the fragment's activity, so the fragment must be attached
                // when the icon is tapped.
                Dialog dialog = new Dialog(fragment.getActivity());
                dialog.setContentView(R.layout.glen_valey_delete_video_dialog);
                ImageView cancelButton = dialog.findViewById(R.id.tvCancel);
                ImageView okButton = dialog.findViewById(R.id.tvok);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                cancelButton.setOnClickListener(new VideoCompressFragment.DialogDismissListener(fragment, dialog));
                // Cancel and OK are handled by listener classes in VideoCompressFragment; OK also
                // receives the absolute path and the bound position.
                okButton.setOnClickListener(new VideoCompressFragment.DeleteVideoClickListener(fragment, dialog, absolutePath, itemPosition));
            }
        });

        // The duration is parsed but its value is not used
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // This opens the video file again every time a row is bound, on the thread that calls
        // getView. A file it cannot read, or without a duration, still gets its row.
        try {
            mediaMetadataRetriever.setDataSource(this.context, Uri.parse("file://" + videoPaths.get(pos).toString()));
            Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            mediaMetadataRetriever.release();
        }

        // Concatenating with an empty string shows a null name as the text "null" instead of
        // throwing.
        viewHolder.nameText.setText("" + name);

        return view;
    }
}
