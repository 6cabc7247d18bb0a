/*
 * Shows the videos in the device's external media store, newest first, in a list. onCreate
 * configures the shared ImageLoader singleton and then starts LoadVideosTask. That task shows a
 * blocking progress dialog, reads the media rows into the videos list off the main thread, and
 * then hands the list and the loader to a VideoItemAdapter on the ListView. When a result for
 * request code 123 arrives with RESULT_OK, videoPath and the audio path held by
 * SelectAudioActivity are sent to VideoAudioMix. The static instance lets VideoAudioMix finish
 * this screen after a mix.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.brabera.photo.maker.slideshow.editor.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class SelectVideoActivity extends Activity {
	ImageView backButton;
	ListView videoGrid;
	VideoItemAdapter adapter;
	ImageLoader imageLoader;

	ProgressDialog progressDialog = null;
	/**
	 * Filled on the background thread by LoadVideosTask and handed to the adapter only after the
	 * task has finished.
	 */
	ArrayList<VideoPickerItem> videos = new ArrayList<VideoPickerItem>();

	String videoPath;
	String selectedAudioPath;
	long videoDuration;
	/**
	 * Set in onCreate to the most recently created screen; VideoAudioMix calls finish on it when
	 * its FFmpeg command finishes.
	 */
	public static SelectVideoActivity instance;
    private PowerManager powerManager;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The audio path is read from SelectAudioActivity's static selectedPath, not from the
		// returned Intent, so that field must be set before the picker returns.
		if (requestCode == 123 && resultCode == RESULT_OK) {
			selectedAudioPath = SelectAudioActivity.selectedPath;
			Intent intent1 = new Intent(SelectVideoActivity.this,
					VideoAudioMix.class);
			intent1.putExtra("vid_path", videoPath);
			intent1.putExtra("aud_path", selectedAudioPath);
			startActivity(intent1);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glen_valey_selectvideoactivity);
		// Keeps the display awake while this screen is shown; onDestroy clears the flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				onBackPressed();
			}
		});

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);

		// image loader setup: memory cache and default display options
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				getApplicationContext());
		// Weak references let the garbage collector drop cached bitmaps under memory pressure,
		// after which they must be loaded again.
		WeakMemoryCache memoryCache = new WeakMemoryCache();
		config.memoryCache(memoryCache);

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves thumbnail
		// memory but gives up alpha.
		DisplayImageOptions.Builder rgbOptionsBuilder = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		rgbOptionsBuilder.displayer(new SimpleBitmapDisplayer());

		config.defaultDisplayImageOptions(rgbOptionsBuilder.build());

		ImageLoaderConfiguration configuration = config.build();
		// init must run before the adapter displays anything, which is why it comes before
		// LoadVideosTask starts.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);

		videoGrid = (ListView) findViewById(R.id.VideogridView);

		final LoadVideosTask loadVideosTask = new LoadVideosTask();
		loadVideosTask.execute();

	}

	@Override
	public void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		// super.onDestroy runs first. Clearing then empties both the disk and memory caches of the
		// shared singleton, and any error or exception is only printed, so destruction still
		// completes.
		if (imageLoader != null) {
			try {
				imageLoader.clearDiskCache();
				imageLoader.clearMemoryCache();
			} catch (java.lang.NoSuchMethodError error) {
				error.printStackTrace();
			} catch (NullPointerException error) {
				error.printStackTrace();
			} catch (IllegalStateException error) {
				error.printStackTrace();
			} catch (NumberFormatException error) {
				error.printStackTrace();
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@SuppressLint("NewApi")
	final class LoadVideosTask extends AsyncTask<Object, Object, Object> {
		/**
		 * This dialog shadows the outer progressDialog field. onPreExecute creates it and
		 * onPostExecute dismisses it, so the order of those two calls matters.
		 */
		ProgressDialog progressDialog = null;

		@Override
		public final Object doInBackground(Object[] arrayOfParams) {
			boolean bool = false;
			// DATA is the file path, _ID builds the content URI, DISPLAY_NAME is the label and
			// DURATION is the length in milliseconds.
			final String[] projection = { MediaStore.Video.Media.DATA,
					MediaStore.Video.Media._ID,
					MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.DURATION };

			// managedQuery ties the cursor to this activity's lifecycle, and ordering by _id
			// descending puts the most recently added rows first.
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, " _id DESC");

			int cursorCount = cursor.getCount();

			if (cursorCount > 0) {

				cursor.moveToFirst();

				for (int i = 0; i < cursorCount; i++) {
					// Splits milliseconds with integer division. 3725000 gives hours 1, remainder
					// 125000, minutes 2 and seconds 5, shown as 01:02:05. 65000 gives hours 0 and
					// is shown as 01:05, with no hour field. Leftover milliseconds are dropped.
					int durationMs = cursor.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					int hours = durationMs / 3600000;
					int remainder = durationMs - 3600000 * hours;
					int minutes = remainder / 60000;
					int seconds = (remainder - minutes * 60000) / 1000;
					String durationText = hours > 0
							? String.format("%02d:%02d:%02d", Integer.valueOf(hours),
									Integer.valueOf(minutes), Integer.valueOf(seconds))
							: String.format("%02d:%02d", Integer.valueOf(minutes),
									Integer.valueOf(seconds));

					// Each item gets the display name, a content URI made by appending the row _id
					// to the external video URI, the file path and the formatted duration.
					videos.add(new VideoPickerItem(
							cursor.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
							Uri.withAppendedPath(
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
									"" + cursor.getLong(cursor
											.getColumnIndexOrThrow(MediaStore.Video.Media._ID))),
							cursor.getString(cursor
									.getColumnIndex(MediaStore.Video.Media.DATA)),

							durationText));

					cursor.moveToNext();

				}
				// Set only when at least one row was read. An empty store therefore leaves the
				// ListView without an adapter.
				bool = true;
			}

			return Boolean.valueOf(bool);
		}

		@Override
		public final void onPostExecute(Object paramObject) {
			final Boolean bool = (Boolean) paramObject;
			// The dialog is dismissed on both outcomes, but the adapter is created only on true.
			progressDialog.dismiss();
			if (bool.booleanValue()) {

				adapter = new VideoItemAdapter(SelectVideoActivity.this,
						videos, imageLoader);

				videoGrid.setAdapter(adapter);

			}
		}

		@Override
		public final void onPreExecute() {
			progressDialog = new ProgressDialog(SelectVideoActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

	}

}
