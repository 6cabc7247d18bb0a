/*
 * Shows a list of audio file names for Mp3ListFragment, with row sizes scaled from a 1080x1920
 * reference screen. The paths list is the adapter's data and the names list supplies the text,
 * both read by the same position. Tapping a row opens AudioPlayer with the path at that position
 * taken from Mp3ListFragment.filePaths. The constructor also sets the static randomCount, which is
 * shared by every instance.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;

import app.videolist.Mp3ListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class AudioPathAdapter extends ArrayAdapter<String> {
    public static int randomCount = 2;
    ArrayList<String> names;
    ArrayList<String> paths;
    Context context;
    Mp3ListFragment fragment;
    LayoutInflater inflater;
    LayoutInflater rowInflater;
    String[] columns = {"_id", "_data", "_display_name", "_size", "date_added"};
    List<Object> pendingViews = new ArrayList();
    int selectedIndex = 0;

    final class ViewHolder {
        ImageView icon;
        int position;
        LinearLayout mainLayout;
        TextView name;

        private ViewHolder() {
        }
    }

    public AudioPathAdapter(Context context2, Mp3ListFragment fragment, ArrayList<String> arrayList, ArrayList<String> list) {
        // getView inflates its own row layout, so the layout id given to super is 0.
        super(context2, 0, arrayList);
        this.paths = arrayList;
        this.names = list;
        this.context = context2;
        this.fragment=fragment;
        this.inflater = LayoutInflater.from(context2);
        this.rowInflater = LayoutInflater.from(context2);
        if (arrayList.size() > 0) {
            randomCount = pickRandomCount();
        }
    }

    /**
     * Draws from 1 to 3 until the draw does not exceed the number of paths. With 1 path, only 1
     * can be returned. The constructor calls it only for a non-empty list, because otherwise no
     * draw would pass.
     */
    private int pickRandomCount() {
        int c;
        do {
            c = new Random().nextInt(3) + 1;
        } while (this.paths.size() < c);
        return c;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Any view that is not a LinearLayout is replaced by a new inflated row with a fresh
        // holder.
        if (view == null || !(view instanceof LinearLayout)) {
            view = this.inflater.inflate(R.layout.jsrbrlwoe_audio_list_adaptor_frag, parent, false);
            holder = new ViewHolder();
            holder.name =  view.findViewById(R.id.videoname);
            holder.icon =  view.findViewById(R.id.icon);
            holder.mainLayout =  view.findViewById(R.id.main);
            view.setTag(holder);
        } else if (view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(this.names.get(position));
        holder.position = position;

        // The width is the full screen width, since 1080/1080 cancels out. The height is 271/1920
        // of the screen height; on a 2340px-tall screen that is 271*2340/1920 = 330 after integer
        // division.
        LinearLayout.LayoutParams mainlp = new LinearLayout.LayoutParams(1080 * context.getResources().getDisplayMetrics().widthPixels / 1080, 271 * context.getResources().getDisplayMetrics().heightPixels / 1920);
        mainlp.setMargins(0, 10, 0, 0);
        holder.mainLayout.setLayoutParams(mainlp);

        // The icon is a square of 110/1080 of the screen width, so a 720px-wide screen gives 73.
        LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(110 * context.getResources().getDisplayMetrics().widthPixels / 1080, 110 * context.getResources().getDisplayMetrics().widthPixels / 1080);
        lp_icon.gravity=(Gravity.CENTER_VERTICAL);
        lp_icon.setMargins(15,0,15,0);
        holder.icon.setLayoutParams(lp_icon);

        // The listener is replaced on every bind so that it captures the position this row now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Mp3ListFragment playerFragment = fragment;
                Intent intent = new Intent(playerFragment.getActivity(), AudioPlayer.class);
                // The path comes from Mp3ListFragment.filePaths, the list paths was given.
                intent.putExtra("path", Mp3ListFragment.filePaths.get(position));
                playerFragment.startActivity(intent);
            }
        });
        return view;
    }
}
