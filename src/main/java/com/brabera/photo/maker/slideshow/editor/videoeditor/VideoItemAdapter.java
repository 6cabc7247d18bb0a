/*
 * Binds each VideoPickerItem to a row with a Glide thumbnail, its title and its duration text,
 * sizing the views from a 1080x1920 reference screen. Tapping a row records the path on
 * SelectVideoActivity and then reads the static VideoEditor.selectedOption to pick which tool
 * activity to open, passing the path as vid_path. Option 10 instead measures the video's duration
 * and opens SelectAudioActivity for a result. Any exception raised while handling the tap is
 * caught and ignored, so a failed tap does nothing further.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter over VideoPickerItem rows in the video picker. originalItems keeps the list as first given,
 * and items is what is shown. The context must be a SelectVideoActivity because the click handler
 * casts it.
 */
public final class VideoItemAdapter extends BaseAdapter {
    public final Context context;
    private LayoutInflater inflater;
    /**
     * Both lists are filled with copies of the constructor list, so later changes to the caller's
     * list are not seen.
     */
    ArrayList<VideoPickerItem> originalItems = new ArrayList<>();
    ArrayList<VideoPickerItem> items = new ArrayList<>();
    ImageLoader imageLoader;

    final class ViewHolder {
        ImageView icon;
        TextView duration;
        TextView fileName;
        LinearLayout mainLayout;
        ImageView preview;

        private ViewHolder() {
        }

    }

    @SuppressLint("WrongConstant")
    public VideoItemAdapter(Context context, ArrayList<VideoPickerItem> list, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader=imageLoader;

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items.addAll(list);
        this.originalItems.addAll(list);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.glen_valey_row_video, null);
            ViewHolder holder2 = new ViewHolder();
            holder2.preview = view.findViewById(R.id.image_preview);
            holder2.fileName = view.findViewById(R.id.file_name);
            holder2.icon = view.findViewById(R.id.ico);
            holder2.mainLayout = view.findViewById(R.id.main);
            holder2.duration = view.findViewById(R.id.duration);
            view.setTag(holder2);
            holder = holder2;
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The thumbnail URI is loaded by its string form, so a null thumbnailUri throws here.
        Glide.with(context).load(this.items.get(i).thumbnailUri.toString()).into(holder.preview);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The adapter's context is cast here, so it must be a SelectVideoActivity.
                SelectVideoActivity act1 = (SelectVideoActivity) VideoItemAdapter.this.context;
                String selVideo = VideoItemAdapter.this.items.get(i).path;
                try {
                    // The path is recorded before the option is checked, so even an option with no
                    // matching branch leaves videoPath set.
                    act1.videoPath = selVideo;

                    // Each option number opens one tool activity with the path as vid_path. A
                    // number without a branch opens nothing.
                    if (VideoEditor.selectedOption == 7) {
                        Intent intent = new Intent(act1, VideoCompress.class);
                        intent.putExtra("vid_path", selVideo);
                        act1.startActivity(intent);
                    } else if (VideoEditor.selectedOption == 9) {
                        Intent intent = new Intent(act1, VideoConverter.class);
                        intent.putExtra("vid_path", selVideo);
                        act1.startActivity(intent);
                    } else if (VideoEditor.selectedOption == 1) {
                        Intent intent = new Intent(act1, VideoToMp3.class);
                        intent.putExtra("vid_path", selVideo);
                        act1.startActivity(intent);
                    } else if (VideoEditor.selectedOption == 5) {
                        Intent intent = new Intent(act1, MuteVideo.class);
                        intent.putExtra("vid_path", selVideo);
                        act1.startActivity(intent);
                    } else if (VideoEditor.selectedOption == 2) {
                        Intent intent = new Intent(act1, VideoToGif.class);
                        intent.putExtra("vid_path", selVideo);
                        act1.startActivity(intent);
                    } else if (VideoEditor.selectedOption == 10) {
                        act1.videoPath = selVideo;
                        // The duration in milliseconds is stored on the activity before the audio
                        // picker opens, and the result comes back to the activity under request
                        // code 123. If the metadata is missing or unreadable, the exception
                        // reaches the outer catch and the picker is not opened.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(act1, Uri.fromFile(new File(act1.videoPath)));
                            act1.videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } finally {
                            // The retriever is released in the finally block, so it is freed even
                            // when reading fails.
                            retriever.release();
                        }
                        Intent intent = new Intent(act1, SelectAudioActivity.class);
                        act1.startActivityForResult(intent, 123);
                    }

                    else if (VideoEditor.selectedOption == 3) {
                        Intent intent = new Intent(act1, FastVideo.class);
                        intent.putExtra("vid_path", selVideo);
                        act1.startActivity(intent);
                    }
                    else if (VideoEditor.selectedOption == 6) {
                        Intent intent = new Intent(act1, VideoRotate.class);
                        intent.putExtra("vid_path", selVideo);
                        act1.startActivity(intent);
                    }
                    else if (VideoEditor.selectedOption == 4) {
                        Intent intent = new Intent(act1, VideoReverse.class);
                        intent.putExtra("vid_path", selVideo);
                        act1.startActivity(intent);
                    }
                    else if (VideoEditor.selectedOption == 8) {
                        Intent intent = new Intent(act1, VideoMirror.class);
                        intent.putExtra("vid_path", selVideo);
                        act1.startActivity(intent);
                    }
                } catch (Exception unused) {
                }
            }
        });
        String str = this.items.get(i).title;
        holder.fileName.setText("" + str);
        String duration = this.items.get(i).duration;
        holder.duration.setText("" + duration);

        // The preview is a square of 217/1080 of the screen width, so a 720px-wide screen gives
        // 144.
        RelativeLayout.LayoutParams lp_icon = new RelativeLayout.LayoutParams(217 * context.getResources().getDisplayMetrics().widthPixels / 1080, 217 * context.getResources().getDisplayMetrics().widthPixels / 1080);
        holder.preview.setLayoutParams(lp_icon);

        // The row is full screen width, with a height of 271/1920 of the screen height and a 10px
        // top margin.
        LinearLayout.LayoutParams mainlp = new LinearLayout.LayoutParams(1080 * context.getResources().getDisplayMetrics().widthPixels / 1080, 271 * context.getResources().getDisplayMetrics().heightPixels / 1920);
        mainlp.setMargins(0, 10, 0, 0);
        holder.mainLayout.setLayoutParams(mainlp);

        // The icon is a square of 68/1080 of the screen width, centred over the preview; a
        // 720px-wide screen gives 45.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(68 * context.getResources().getDisplayMetrics().widthPixels / 1080, 68 * context.getResources().getDisplayMetrics().widthPixels / 1080);
        lp2.addRule( RelativeLayout.CENTER_IN_PARENT);
        holder.icon.setLayoutParams(lp2);

        return view;
    }
}
