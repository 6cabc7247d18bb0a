/*
 * Lists audio tracks for SelectAudioActivity, one row per AudioItem, showing its text, album and
 * duration as HH:MM:SS. getView gives back the item's stored view for checked items. For all other
 * items it reuses a recycled row only if that row carries a ViewHolder, and otherwise inflates a
 * new one. The constructor also sets the static randomCount, which is shared by every instance.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public final class AudioListAdapter extends ArrayAdapter<AudioItem> {
    /**
     * Shared by all instances. Each constructor call with a non-empty list overwrites it, and an
     * empty list leaves the last value, starting at 2.
     */
    public static int randomCount = 2;
    String[] columns = {"_id", "_data", "_display_name", "_size", "date_added"};
    SelectAudioActivity activity;
    ArrayList<AudioItem> audioItems;
    LayoutInflater inflater;
    LayoutInflater listInflater;
    List<Object> pendingViews = new ArrayList();
    int selectedIndex = 0;

    /**
     * Caches the row's child views in the row's tag, so a recycled row is bound without new
     * lookups.
     */
    final class ViewHolder {
        ImageView icon;
        int position;
        LinearLayout mainLayout;
        LinearLayout parent;
        TextView videoName;
        TextView videoSize;
        TextView videoType;

        private ViewHolder() {
        }
    }

    public AudioListAdapter(SelectAudioActivity activity2, ArrayList<AudioItem> audioItems2) {
        super(activity2, R.layout.jsrbrlwoe_audio_list_adaptor_new, audioItems2);
        this.audioItems = audioItems2;
        this.activity = activity2;
        this.inflater = LayoutInflater.from(activity2);
        this.listInflater = LayoutInflater.from(activity2);
        if (audioItems2.size() > 0) {
            randomCount = pickRandomCount();
        }
    }

    /**
     * Draws from 1 to 3 until the draw fits the list size. With 2 items, a draw of 3 is rejected
     * and drawn again, so the result is 1 or 2. With an empty list no draw could pass, which is
     * why the constructor checks size first.
     */
    private int pickRandomCount() {
        int c;
        do {
            c = new Random().nextInt(3) + 1;
        } while (this.audioItems.size() < c);
        return c;
    }

    public View getView(int position, View view, ViewGroup parent) {
        View view2;
        ViewHolder holder;

        View view1;

        // A checked item returns whatever its extra holds, cast to View, and skips binding
        // entirely. For checked items, extra must hold a View.
        if (this.audioItems.get(position).checked) {
            return (View) this.audioItems.get(position).extra;
        }
        // Only a LinearLayout that already carries a holder is reused
        if (view == null || !(view instanceof LinearLayout) || view.getTag() == null) {
            view1 = this.inflater.inflate(R.layout.jsrbrlwoe_audio_list_adaptor_new, parent, false);
        } else {
            view1 = view;
        }
        // Repeats the reuse test so that a freshly inflated row gets a new holder, while a reused
        // row keeps the holder from its tag.
        if (view == null || !(view instanceof LinearLayout) || view.getTag() == null) {
            view2 = view1;
            holder = new ViewHolder();
            holder.icon = view2.findViewById(R.id.icon);
            holder.mainLayout = view2.findViewById(R.id.main);
            holder.videoName = view2.findViewById(R.id.videoname);

            holder.videoType = view2.findViewById(R.id.videostype);
            holder.videoSize = view2.findViewById(R.id.videosize);
            holder.icon.setPadding(5, 5, 5, 5);
            view2.setTag(holder);
        } else {
            view2 = view;
            holder = (ViewHolder) view.getTag();
        }
        // Set again on every bind from the icon's current parent.
        holder.parent = (LinearLayout) holder.icon.getParent();
        AudioItem audioItem = this.audioItems.get(position);
        // The row title comes from AudioItem.toString(), not from a named field.
        holder.videoName.setText("" + audioItem.toString());
        holder.videoType.setText(audioItem.album);
        long duration = audioItem.duration;
        // The duration is in milliseconds and shown as HH:MM:SS: 3725000 gives 01:02:05. Hours
        // do not wrap at 24.
        holder.videoSize.setText("" + String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toHours(duration)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))}));
        holder.position = position;
        return view2;
    }
}
