/*
 * Lists the saved fast-mode videos from two static lists, paths and titles, which all instances
 * share and each new instance overwrites. getView binds a row by index. It loads a Glide thumbnail
 * from the file and sets the title text. Row, share and delete taps each record the file in the
 * static selectedFile before acting. Delete opens a confirmation dialog whose buttons get the
 * FastVideoFragment's listener objects with the path and position. removeItem shrinks both lists
 * at one index, so they only stay paired if every change goes through it or the constructor.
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

import app.videolist.FastVideoFragment;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

public final class FastVideoListAdapter extends BaseAdapter
{
    /**
     * Shared by all instances and overwritten by each row, share or delete tap, so it points at
     * the last file touched.
     */
    public static File selectedFile;
    public static String[] ID_PROJECTION = {MediaStore.Video.VideoColumns._ID};
    public static String[] DATA_PROJECTION = {MediaStore.Video.VideoColumns.DATA};
    /**
     * Static, so a second adapter replaces the rows of the first; titles must line up index for
     * index with this list.
     */
    public static ArrayList<String> paths = new ArrayList();
    public static ArrayList<String> titles = new ArrayList();
    public final Context context;
    ImageLoader imageLoader;
    FastVideoFragment host;
    LayoutInflater inflater;
    int selectedIndex = 0;
    int thumbHeight;
    int thumbWidth;

    public FastVideoListAdapter(FastVideoFragment host, Context context, ImageLoader imageLoader, ArrayList<String> paths, ArrayList<String> titles)
    {
        this.context = context;
        this.host = host;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        // Clearing before addAll leaves only the caller's entries; passing these same static lists
        // in would empty them before the copy, leaving zero rows.
        if (this.paths.size() != 0)
        {
            this.paths.clear();
        }
        if (this.titles.size() != 0)
        {
            this.titles.clear();
        }
        this.paths.addAll(paths);
        this.titles.addAll(titles);
        // Half the display width, plus 73 for the height: a 720-pixel-wide screen gives 360 by
        // 433.
        this.thumbWidth = this.context.getResources().getDisplayMetrics().widthPixels / 2;
        this.thumbHeight = this.thumbWidth + 73;
    }

    /**
     * Reads the static list, so it changes with any later constructor or removeItem.
     */
    public final int getCount()
    {
        return this.paths.size();
    }

    public final Object getItem(int position)
    {
        return this.paths.get(position);
    }

    /**
     * Ids equal positions and so are not stable when rows are removed.
     */
    public final long getItemId(int position)
    {
        return (long) position;
    }

    @SneakyThrows
    @SuppressLint({"ResourceType"})
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        VideoViewHolder holder;
        View view = convertView;
        // Without a recycled view, a new row is inflated and its child views are stored in a
        // holder set as its tag. With one, that holder is read back and no lookups are needed.
        if (convertView == null)
        {
            holder = new VideoViewHolder();
            convertView = this.inflater.inflate(R.layout.glen_valey_mycreate, parent, false);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.VideoViewRelative);
            holder.nameText = (TextView) convertView.findViewById(R.id.textViewName);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.shareIcon);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteIcon);
            convertView.setTag(holder);
        } else
        {
            holder = (VideoViewHolder) view.getTag();
        }
        Uri uri = Uri.parse(new StringBuilder("file://").append(this.paths.get(position).toString()).toString());
        String title = this.titles.get(position);
        final View view2 = convertView;
        // display options are built here but not handed to the loader below
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.color.colorAccent);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.NONE_SAFE);
        DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        configured.delayBeforeLoading(100);
        configured.displayer(new SimpleBitmapDisplayer());
        configured.build();
        // Glide reads a frame from the video file for the thumbnail, center-cropped, with no fade
        // animation; loading into a reused ImageView supersedes its previous request.
        Glide.with(this.context).load(uri.toString()).centerCrop().dontAnimate().into(holder.thumbnail);
        TextView nameText = holder.nameText;
        // Each bind swaps in new listeners. They keep this position and look paths up at tap time,
        // so a removal that shifts indexes changes which file they act on.
        view2.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                selectedFile = new File(paths.get(position).toString());
                Intent i = new Intent(context, VideoViewActivity1.class);
                // The absolute path travels to VideoViewActivity1 in the videourl extra.
                i.putExtra("videourl", selectedFile.getAbsolutePath());
                context.startActivity(i);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                selectedFile = new File(paths.get(position).toString());
                File file = new File(selectedFile.getAbsolutePath());
                Intent share;
                // On API 23 and later the share uses a FileProvider content URI under the given
                // authority, which must match a declared provider. Earlier versions attach a file
                // URI. The extra text is the share message, the app name and a store link built
                // from the package name.
                if (Build.VERSION.SDK_INT >= 23)
                {
                    share = new Intent("android.intent.action.SEND");
                    share.putExtra("android.intent.extra.TEXT", new StringBuilder().append(context.getString(R.string.share_msg)).append(" ").append(context.getString(R.string.app_name)).append(" https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString());
                    Uri uri = FileProvider.getUriForFile(context, "com.brabera.photo.maker.slideshow.editor.provider", file);
                    share.setType("video/*");
                    share.putExtra("android.intent.extra.STREAM", uri);
                    context.startActivity(Intent.createChooser(share, "Share video using"));
                    return;
                }
                share = new Intent("android.intent.action.SEND");
                share.putExtra("android.intent.extra.TEXT", new StringBuilder().append(context.getString(R.string.share_msg)).append(" ").append(context.getString(R.string.app_name)).append(" https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString());
                Uri uriFile = Uri.fromFile(file);
                share.setType("video/*");
                share.putExtra("android.intent.extra.STREAM", uriFile);
                context.startActivity(Intent.createChooser(share, "Share image using"));
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                Log.e("", "btn press");
                selectedFile = new File(paths.get(position).toString());
                FastVideoFragment fastVideoFragment = host;
                String absolutePath = selectedFile.getAbsolutePath();
                int pos = position;
                // The dialog needs the host fragment's activity as its context. The Cancel
                // listener gets the dialog, and the OK listener gets the dialog, the absolute path
                // and this tap's position.
                Dialog dialog = new Dialog(fastVideoFragment.getActivity());
                dialog.setContentView(R.layout.glen_valey_delete_video_dialog);
                final ImageView tvCancel = (ImageView) dialog.findViewById(R.id.tvCancel);
                final ImageView tvOk = (ImageView) dialog.findViewById(R.id.tvok);
                // Back or a tap outside the dialog dismisses it and runs neither button's
                // listener.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                tvCancel.setOnClickListener(new FastVideoFragment.FastDismissListener(fastVideoFragment, dialog));


                tvOk.setOnClickListener(new FastVideoFragment.FastDeleteVideoListener(fastVideoFragment, dialog, absolutePath, pos));
            }
        });

        // Runs on every bind. A file without a duration makes extractMetadata return null, so
        // parseLong throws; the row is shown all the same and the retriever released.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Context context = this.context;
        String valueOf = String.valueOf(this.paths.get(position).toString());
        try {
            // Both the metadata read and the parse run with no version check. A runtime exception
            // from either is printed, and the retriever is still released in finally.
            retriever.setDataSource(context, Uri.parse(new StringBuilder(valueOf.length() + 7).append("file://").append(valueOf).toString()));
            // the parsed value is not used
            Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        // A null title shows as the text "null", because String.valueOf does not throw on null.
        nameText.setText(new StringBuilder(String.valueOf(title)).toString());
        return view2;
    }

    /**
     * Later entries in the shared paths and titles move down one index. Rows must be rebound before further
     * clicks resolve correctly.
     */
    public static void removeItem(int position)
    {
        // The path goes first; an out-of-range position throws there, before titles changes.
        paths.remove(position);
        titles.remove(position);
    }

    /**
     * Row child views, looked up once when the row is inflated and reused from the tag afterwards.
     */
    final class VideoViewHolder
    {
        ImageView deleteButton;
        TextView nameText;
        FrameLayout videoContainer;
        ImageView thumbnail;
        ImageView shareButton;
    }
}
