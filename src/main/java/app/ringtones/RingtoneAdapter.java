/*
 * Lists asset ringtones in a list view and plays them one at a time through a shared MediaPlayer.
 * A click on a row's play icon resets the player. Unless that row was already playing, it then
 * starts the row's file from the assets' ringtones folder, and finally calls toggleSelection.
 * toggleSelection keeps at most one position flagged in selectedItems, and getView shows that flag
 * as the pause icon. selectedPosition separately marks the last clicked row for highlighting, so a
 * row stays highlighted after its sound ends.
 */
package app.ringtones;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;

import java.io.IOException;
import java.util.List;

public final class RingtoneAdapter extends BaseAdapter {
	private List<AssetRingtone> ringtones;
	private Context context;
	public MediaPlayer mediaPlayer;
	public SparseBooleanArray selectedItems;
	/**
	 * Last row whose play icon was clicked; it starts at 0, so the first row is highlighted before
	 * any click.
	 */
	private int selectedPosition = 0;

	public final class ViewHolder {
		CardView cardView;
		ImageView playIcon;
		TextView title;
	}

	public RingtoneAdapter(List<AssetRingtone> list, MediaPlayer mediaPlayer2, Context context2) {
		ringtones = list;
		context = context2;
		mediaPlayer = mediaPlayer2;
		selectedItems = new SparseBooleanArray();
	}

	// Marks the position as the only playing item, or clears it when it was already playing.
	public final void toggleSelection(int i) {
		// Read before clearing, since clear() would erase the flag being toggled. Example: if
		// position 3 is playing and 3 is clicked, z is false and the map ends empty; if 5 is
		// clicked instead, z is true and the map holds only 5.
		boolean z = !selectedItems.get(i);
		selectedItems.clear();
		if (z) {
			selectedItems.put(i, true);
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return ringtones.size();
	}

	@Override
	public final Object getItem(int i) {
		return ringtones.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.default_list_item, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.playIcon = view.findViewById(R.id.imageView1);
			viewHolder.cardView = view.findViewById(R.id.cardview_music);
			viewHolder.title = view.findViewById(R.id.textView1);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (selectedPosition == i) {
			viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#FF4A4D"));
			viewHolder.title.setTextColor(Color.WHITE);
		} else {
			viewHolder.cardView.setCardBackgroundColor(Color.WHITE);
			viewHolder.title.setTextColor(Color.BLACK);
		}
		viewHolder.playIcon.setImageResource(selectedItems.get(i) ? R.drawable.ic_pause : R.drawable.a_play_icon);
		viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				selectedPosition = i;
				// Reset stops whatever is playing, including another row's sound, and returns the
				// player to idle so setDataSource can be called again.
				mediaPlayer.reset();
				// Replaced on every click; when playback ends it toggles this position again,
				// which clears its playing flag and restores the play icon.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public final void onCompletion(MediaPlayer mediaPlayer) {
						toggleSelection(i);
					}
				});
				// A second click on the playing row skips loading: the reset above has already
				// stopped it, and the toggle below clears its flag.
				if (!selectedItems.get(i)) {
					AssetRingtone assetRingtone = ringtones.get(i);
					try {
						AssetFileDescriptor openFd = context.getAssets().openFd("ringtones/" + assetRingtone.fileName);
						System.out.println("position....." + assetRingtone.fileName);
						mediaPlayer.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
						mediaPlayer.prepare();
						mediaPlayer.start();
						openFd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				toggleSelection(i);
			}
		});
		viewHolder.title.setText(ringtones.get(i).displayName);
		return view;
	}
}
