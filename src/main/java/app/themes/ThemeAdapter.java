/*
 * Shows theme titles as buttons and tracks one selected row. Tapping a button records its position
 * and redraws the whole list, so only that row uses the selected text color.
 */
package app.themes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;

import java.util.ArrayList;

public final class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * Position of the highlighted row. It starts at 0, so the first theme is highlighted before
     * any tap.
     */
    int selectedPosition = 0;
    private ArrayList<ThemeItem> items;
    private Activity activity;

    public ThemeAdapter(ArrayList<ThemeItem> themeList, Activity activity) {
        items = themeList;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_small_theme, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        ThemeViewHolder holder = (ThemeViewHolder) viewHolder;

        // Black text marks the selected row and every other row gets the second color. Each bind
        // recomputes this, which is why the click handler rebinds all rows.
        holder.themeButton.setTextColor(Color.parseColor(selectedPosition == position ? "#000000" : "#FF4A4D"));
        holder.themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound. notifyDataSetChanged forces
                // every visible row to rebind and pick up the new color.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        holder.titleText.setTextColor(activity.getResources().getColor(R.color.White));
        holder.titleText.setText(items.get(position).title);
        holder.themeButton.setText(items.get(position).title);
    }

    static final class ThemeViewHolder extends RecyclerView.ViewHolder {

        Button themeButton;
        TextView titleText;

        ThemeViewHolder(View itemView) {
            super(itemView);
            themeButton = itemView.findViewById(R.id.ivSmallThemeImage);
            titleText = itemView.findViewById(R.id.tvSmallThemeName);
        }
    }
}
