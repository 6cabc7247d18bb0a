/*
 * Shows saved GIF files in a list backed by the static paths and titles, which all instances share
 * and each constructor refills. getView inflates a GIF row layout, has Glide load the file as a
 * single bitmap, and shows the title. It wires a row tap to GifPlayer, a share button, and a
 * delete button that opens a confirmation dialog. The dialog's buttons get GifDismissListener and
 * GifDeleteListener with the host fragment, path and position. removeItem removes from both lists
 * at one index, so entries stay paired only if the lists start the same length.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bumptech.glide.RequestManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import app.videolist.GifDeleteListener;
import app.videolist.GifDismissListener;
import app.videolist.GifVideoFragment;

import java.io.File;
import java.util.ArrayList;

public final class GifListAdapter extends BaseAdapter
{
    /**
     * Set by every row, share or delete tap in any instance, so it names the file last acted on.
     */
    public static File selectedFile;
    public static String[] ID_PROJECTION = {MediaStore.Video.VideoColumns._ID};
    public static String[] DATA_PROJECTION = {MediaStore.Video.VideoColumns.DATA};
    /**
     * Static, so creating a new adapter changes the rows of any existing one; titles must hold the
     * matching title at each index.
     */
    public static ArrayList<String> paths = new ArrayList();
    public static ArrayList<String> titles = new ArrayList();
    public final Context context;
    ImageLoader imageLoader;
    GifVideoFragment host;
    LayoutInflater inflater;
    int selectedIndex = 0;
    int thumbHeight;
    int thumbWidth;

    public GifListAdapter(GifVideoFragment host, Context context, ImageLoader imageLoader, ArrayList<String> paths, ArrayList<String> titles)
    {
        this.context = context;
        this.host = host;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        // The clears keep earlier entries from surviving into this adapter; if the caller hands in
        // these same static lists, the clear runs first and leaves them empty.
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
        // Half the screen width, and that plus 73 for height: 1440 pixels wide gives 720 by 793.
        this.thumbWidth = this.context.getResources().getDisplayMetrics().widthPixels / 2;
        this.thumbHeight = this.thumbWidth + 73;
    }

    /**
     * Sized from the shared static list, so it follows the latest constructor and removeItem
     * calls.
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
     * The position doubles as the id, so it does not stay attached to a file across removals.
     */
    public final long getItemId(int position)
    {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        GifViewHolder holder;
        View view = convertView;
        // With no view to recycle, the GIF row layout is inflated and its child views go into a
        // holder kept on the tag. A recycled view returns its holder from the tag.
        if (convertView == null)
        {
            holder = new GifViewHolder();
            convertView = this.inflater.inflate(R.layout.glen_valey_gif, parent, false);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            holder.videoContainer = (FrameLayout) convertView.findViewById(R.id.VideoViewRelative);
            holder.nameText = (TextView) convertView.findViewById(R.id.textViewName);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.shareIcon);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteIcon);
            convertView.setTag(holder);
        } else
        {
            holder = (GifViewHolder) view.getTag();
        }
        Uri.parse(new StringBuilder("file://").append(paths.get(position).toString()).toString());
        String title = titles.get(position);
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
        RequestManager loader = Glide.with(context);
        String path = paths.get(position).toString();
        loader.asBitmap().load("file://" + path).into(holder.thumbnail);
        TextView nameText = holder.nameText;
        // Listeners are set again on every bind. They keep this position and resolve the path only
        // when tapped.
        view2.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                GifListAdapter.selectedFile = new File(GifListAdapter.paths.get(position).toString());
                Intent i = new Intent(context, GifPlayer.class);
                // GifPlayer receives the absolute path in the videourl extra.
                i.putExtra("videourl", selectedFile.getAbsolutePath());
                context.startActivity(i);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View v)
            {
                GifListAdapter.selectedFile = new File(GifListAdapter.paths.get(position).toString());
                File file = new File(GifListAdapter.selectedFile.getAbsolutePath());
                Intent share;
                // From API 23 the share carries a FileProvider content URI, whose authority must
                // match a declared provider; below that it carries a file URI. Both versions add
                // the share message, the app name and a store link made from the package name.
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
                GifListAdapter.selectedFile = new File(GifListAdapter.paths.get(position).toString());
                GifVideoFragment gifVideoFragment = host;
                String absolutePath = GifListAdapter.selectedFile.getAbsolutePath();
                int pos = position;
                // The dialog is created on the host fragment's activity. GifDismissListener gets
                // the dialog. GifDeleteListener also gets the absolute path and the position at
                // tap time.
                Dialog dialog = new Dialog(gifVideoFragment.getActivity());
                dialog.setContentView(R.layout.glen_valey_delete_video_dialog);
                final ImageView tvCancel = (ImageView) dialog.findViewById(R.id.tvCancel);
                final ImageView tvOk = (ImageView) dialog.findViewById(R.id.tvok);
                // Back or a tap outside closes the dialog with no listener run.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                tvCancel.setOnClickListener(new GifDismissListener(gifVideoFragment, dialog));


                tvOk.setOnClickListener(new GifDeleteListener(gifVideoFragment, dialog, absolutePath, pos));
            }
        });

        // String.valueOf shows a null title as the text "null".
        nameText.setText(new StringBuilder(String.valueOf(title)).toString());
        return view2;
    }

    /**
     * Drops the entry at position from both shared lists. Later entries shift down by one, so rows
     * bound earlier keep positions that now name different files until they are bound again.
     */
    public static void removeItem(int position)
    {
        // An out-of-range position throws here, before titles is changed.
        paths.remove(position);
        titles.remove(position);
    }

    /**
     * Holds a row's child views, found once at inflation and read back from the tag on reuse.
     */
    final class GifViewHolder
    {
        ImageView deleteButton;
        TextView nameText;
        FrameLayout videoContainer;
        ImageView thumbnail;
        ImageView shareButton;
    }
}
