/*
 * Previews a chosen video and muxes it with a chosen audio file through the FFmpeg library.
 * onCreate reads vid_path and aud_path from the starting Intent and loads the video into a
 * VideoView with a thumbnail background. It also wires a play/pause toggle used by two icons and
 * by touches on the video, a SeekBar measured in milliseconds, and an AdView. The progressUpdater
 * runnable on the main Handler keeps the bar and the elapsed time in step while the video plays.
 * The mix button creates a MixTask: its constructor shows a HUD and reads the video length, and
 * its background step runs the FFmpeg command. When the command finishes, both this screen and
 * SelectVideoActivity close and VideoViewActivity1 opens on the output file.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.brabera.photo.maker.slideshow.editor.KprogressHUD.ProgressHUD;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VideoAudioMix extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	RelativeLayout topLayout;
	ImageView backButton;
	String videoPath;
	String audioPath;
	String outputPath;
	/**
	 * Read from the file metadata in the MixTask constructor and placed after both -t options of
	 * the FFmpeg command.
	 */
	long videoDurationMs;
	FFmpeg ffmpeg;
	VideoView videoView;
	ImageView playButton;
	ImageView playButton2;

	TextView leftTimeText;
	TextView rightTimeText;
	SeekBar seekBar;
	/**
	 * Player duration in milliseconds, set in onPrepared. It becomes the SeekBar max, so a
	 * progress value equals a playback position in milliseconds.
	 */
	int duration = 0;
	Handler handler = new Handler();
	/**
	 * Set true once the player is prepared and false after a player error.
	 */
	boolean playable = true;
	ProgressHUD progressHud = null;
	BitmapDrawable thumbnail;
	MixTask mixTask;
	Button audioVideoButton;
	private AdView adView;
	RelativeLayout adContainer;
	/**
	 * Formats milliseconds as minutes:seconds with no hour field, so minutes can pass 59. 125000
	 * gives 02:05 and 3725000 gives 62:05. Seconds are the total seconds minus the whole minutes
	 * times 60.
	 */
	public static String formatTime(long paramLong) {
		return String.format(
				"%02d:%02d",
				new Object[] {
						Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(paramLong)),
						Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(paramLong)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
										.toMinutes(paramLong))) });
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_audio_mix_v);

		topLayout = findViewById(R.id.r222);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		videoPath = getIntent().getStringExtra("vid_path");
		audioPath = getIntent().getStringExtra("aud_path");
		Log.d("vid_path",videoPath);
		audioVideoButton = findViewById(R.id.audio_video);

		audioVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				mixTask = new MixTask();
				mixTask.execute();
			}
		});

		videoView = findViewById(R.id.vvScreen);

		playButton = findViewById(R.id.ivBtnPreview);
		playButton.setOnClickListener(playClickListener);

		playButton2 = findViewById(R.id.ivBtnPreview2);
		playButton2.setOnClickListener(playClickListener);

		// Uses the same toggle as playClickListener. Returning false leaves the touch unconsumed,
		// so the VideoView still receives it.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("WrongConstant")
			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				if (videoView == null) {
					return false;
				}
				if (videoView.isPlaying()) {
					videoView.pause();
					playButton.setVisibility(View.VISIBLE);
					playButton.setImageResource(R.drawable.ic_play);
					playButton2.setImageResource(R.drawable.ic_play);
					handler.removeCallbacks(progressUpdater);
				} else {
					videoView.start();
					// Clearing the background takes the thumbnail off so it does not cover the
					// playing frames; onCompletion puts it back.
					videoView.setBackground(null);
					playButton.setVisibility(View.GONE);
					playButton.setImageResource(R.drawable.ic_pause);
					playButton2.setImageResource(R.drawable.ic_pause);
					// Starts the 100 ms progress loop; the pause branch removes the pending
					// callback so updates stop while paused.
					handler.postDelayed(progressUpdater, 100);
				}

				return false;

			}
		});

		backButton = findViewById(R.id.rl_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				onBackPressed();
			}
		});

		seekBar = findViewById(R.id.seekVideo);
		seekBar.setOnSeekBarChangeListener(this);

		leftTimeText = findViewById(R.id.tvSeekLeft);
		rightTimeText = findViewById(R.id.tvSeekRight);

		videoView.setVideoPath(videoPath);

		// MINI_KIND asks for a reduced-size frame of the file. The drawable is shown behind the
		// VideoView until playback starts, and again after completion.
		thumbnail = new BitmapDrawable(ThumbnailUtils.createVideoThumbnail(
				videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
		videoView.setBackgroundDrawable(thumbnail);

		adView = findViewById(R.id.adView);
		adContainer = findViewById(R.id.rel_ad);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {

			public final void a() {
			}

			// When the ad fails to load, the whole ad container is hidden.
			public final void onAdFailedToLoad(int i2) {
				adContainer.setVisibility(View.GONE);
			}

			public final void b() {
			}

			public final void onAdClosed() {
			}

			public final void d() {

			}

			public final void e() {

			}
		});

		videoView.setOnPreparedListener(new OnPreparedListener() {
			@SuppressLint("WrongConstant")
			@Override
			public final void onPrepared(final MediaPlayer mediaPlayer) {
				// Places the player at 200 ms before first play. The bar is reset and its max set
				// to the duration so that progress values pass straight to seekTo.
				videoView.seekTo(200);
				playButton.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_play);
				playButton2.setImageResource(R.drawable.ic_play);

				seekBar.setProgress(0);
				leftTimeText.setText("00:00");
				duration = mediaPlayer.getDuration();
				seekBar.setMax(duration);
				try {
					rightTimeText.setText(formatTime(duration) + "");
				} catch (Exception e) {
				}
				playable = true;
			}
		});

		videoView.setOnErrorListener(new OnErrorListener() {
			@SuppressLint("WrongConstant")
			@Override
			public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
				playable = false;
				Toast.makeText(VideoAudioMix.this,
						"Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
				try {
					handler.removeCallbacks(progressUpdater);
				} catch (Exception e) {
				}
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the OnCompletionListener.
				return true;
			}
		});

		videoView.setOnCompletionListener(new OnCompletionListener() {
			@SuppressLint("WrongConstant")
			@Override
			public final void onCompletion(MediaPlayer mp) {
				// Puts the thumbnail back and returns the icons, bar and elapsed text to their
				// start state.
				videoView.setBackground(thumbnail);
				playButton.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_play);
				playButton2.setImageResource(R.drawable.ic_play);
				seekBar.setProgress(0);
				leftTimeText.setText("00:00");
				handler.removeCallbacks(progressUpdater);

			}
		});

	}

	OnClickListener playClickListener = new OnClickListener() {
		@SuppressLint("WrongConstant")
		@Override
		public final void onClick(View v) {
			if (videoView == null) {
				return;
			}

			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_play);
				playButton2.setImageResource(R.drawable.ic_play);
				handler.removeCallbacks(progressUpdater);
			} else {
				videoView.start();
				videoView.setBackground(null);
				playButton.setVisibility(View.GONE);
				playButton.setImageResource(R.drawable.ic_pause);
				playButton2.setImageResource(R.drawable.ic_pause);
				handler.postDelayed(progressUpdater, 100);
			}
		}
	};

	/**
	 * Built on the main thread by the mix button's click, so the HUD, the metadata read and the
	 * pause all happen there before execute. The background step then starts the FFmpeg run, and
	 * each click creates and runs a new task.
	 */
	final class MixTask extends AsyncTask<Void, Void, Void> {
		public MixTask() {
			progressHud = ProgressHUD.create(VideoAudioMix.this).setStyle(
					ProgressHUD.Style.SPINNER).setLabel("Loading...");
			progressHud.dimAmount = 0.5f;
			progressHud = progressHud.setSize(100, 100);
			progressHud.show();
			progressHud.startAnimation();

			MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

			Uri tmpUri = Uri.fromFile(new File(videoPath));

			metadataRetriever.setDataSource(VideoAudioMix.this, tmpUri);

			// The duration arrives as a string of milliseconds; Long.parseLong throws
			// NumberFormatException if the key is missing and null comes back.
			String timeStr = metadataRetriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

			videoDurationMs = Long.parseLong(timeStr);

			// release() declares IOException from API 29 on.
			try {
				metadataRetriever.release();
			} catch (java.io.IOException e) {
			}

			if (videoView.isPlaying()) {
				videoView.pause();
			}
		}

		@Override
		protected final Void doInBackground(Void... params) {

			// loadBinary prepares the library's shared instance for execute. On an unsupported
			// device the exception is ignored here.
			ffmpeg = FFmpeg.getInstance(getApplicationContext());
			try {
				ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
					@Override
					public void onSuccess() {
					}
				});
			} catch (FFmpegNotSupportedException e) {
			}
			// The timestamp gives each run its own file name, down to the second. Two runs within
			// the same second share a name, and -y overwrites the earlier file.
			String timeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());

			// The output folder sits under external storage, named by the app_name and
			// v_audio_video strings, and mkdirs creates any missing parents.
			File toSave = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)+"/" + getString(R.string.v_audio_video));

			if (!toSave.exists()) {
				toSave.mkdirs();
			}
			outputPath = toSave.getAbsolutePath() + "/video_" + timeStamp
					+ ".mp4";

			// -y overwrites an existing output. The first input is the video and the second the
			// audio; -map 0:0 and 1:0 take the first stream of each. Both codecs are copied
			// without re-encoding, and -shortest ends the output with the shorter input.
			String[] command = { "-y", "-ss", "0.0", "-t",
					videoDurationMs + "", "-i", videoPath, "-ss", "0", "-i",
					audioPath, "-shortest", "-map", "0:0", "-map", "1:0",
					"-acodec", "copy", "-vcodec", "copy", "-preset",
					"ultrafast", "-ss", "0", "-t", videoDurationMs + "",
					outputPath };

			try {
				ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

					@Override
					public void onFinish() {
						progressHud.dismiss();
						if (SelectVideoActivity.instance != null) {
							SelectVideoActivity.instance.finish();
						}
						finish();
						Intent intent = new Intent(VideoAudioMix.this,
								VideoViewActivity1.class);
						intent.putExtra("videourl", outputPath);
						startActivity(intent);
					}
					@Override
					public void onProgress(String message) {
						Log.e(" FFMPEG onProgress :", message);

					}

					@Override
					public void onFailure(String message) {

						// On failure only the HUD is closed and the message is logged.
						progressHud.dismiss();
						Log.e(" FFMPEGFailed :", message);

					}

					@Override
					public void onStart() {
						Log.e(" FFMPEG onStart :", "data");

					}
				});
			} catch (FFmpegCommandAlreadyRunningException e) {
				// The command did not start: the HUD goes, as when it fails.
				progressHud.dismiss();
			}

			return null;
		}

		@Override
		protected final void onProgressUpdate(Void... values) {
		}

		@Override
		protected final void onPostExecute(Void voidParam) {
		}
	}

	/**
	 * Runs on the main Handler. While the video plays it copies the position in milliseconds to
	 * the bar and the elapsed text, then posts itself again 100 ms later. Once the video is not
	 * playing it stops posting, which ends the loop.
	 */
	Runnable progressUpdater = new Runnable() {
		@Override
		public final void run() {
			if (videoView == null) {
				return;
			}
			if (videoView.isPlaying()) {
				int pos = videoView.getCurrentPosition();

				seekBar.setProgress(pos);
				try {
					leftTimeText.setText(formatTime(pos) + "");

				} catch (ParseException e) {

					e.printStackTrace();
				}
				handler.postDelayed(progressUpdater, 100);
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
		// Only user drags seek the player. The setProgress calls from progressUpdater arrive with
		// fromUser false, so they do not seek the video again.
		if (fromUser) {
			videoView.seekTo(progress);
			try {
				leftTimeText.setText(formatTime(progress) + "");

			} catch (ParseException e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the activity, and the pause and resume below are
		// forwarded to it the same way.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}
