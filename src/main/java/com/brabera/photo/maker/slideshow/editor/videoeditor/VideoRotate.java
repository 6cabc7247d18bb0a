/*
 * Previews a video whose path arrives in the launching Intent and rotates it with FFmpeg by 90,
 * 180 or 270 degrees, then opens the new file in VideoViewActivity1. Both play buttons share one
 * toggle listener, and while the video plays a Runnable reposted every 100 ms moves the seek bar
 * and elapsed-time label. Each rotate button stores its angle in the shared rotation field and
 * then starts a fresh RotateTask. That task shows a spinner, builds the output path and starts
 * FFmpeg, whose callbacks dismiss the spinner and hand off to the next screen. A banner ad is
 * hidden if it fails to load and otherwise follows the activity's pause, resume and destroy.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabera.photo.maker.slideshow.editor.KprogressHUD.ProgressHUD;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Also listens to its own seek bar, so dragging it seeks the video.
 */
public class VideoRotate extends Activity implements OnSeekBarChangeListener {

	VideoView videoView;
	SeekBar seekBar;
	TextView leftTimeText;
	TextView rightTimeText;
	Button firstButton;
	Button secondButton;
	Button thirdButton;
	ImageView backButton;
	ImageView playButton;
	ImageView playButton2;
	BitmapDrawable thumbnail;

	/**
	 * Length in milliseconds reported by the player once prepared; also used as the seek bar
	 * maximum so progress equals playback position.
	 */
	int duration = 0;
	/**
	 * Created with the activity, so progressUpdater posts run on the UI thread where the views may
	 * be touched.
	 */
	Handler handler = new Handler();

	LinearLayout bottomLayout;

	String videoPath;

	/**
	 * Set to false by the error listener and back to true when the player prepares.
	 */
	boolean videoOk = true;

	/**
	 * Shared by both play buttons: pauses if playing, otherwise starts, keeping both icons and the
	 * update loop in step.
	 */
	View.OnClickListener playClickListener = new View.OnClickListener() {
		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View v) {
			if (videoView == null)
				return;

			if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_play);
				playButton2.setImageResource(R.drawable.ic_play);

				// Drops any pending tick so no further update is queued while paused.
				handler.removeCallbacks(progressUpdater);

			} else {
				videoView.start();
				// Removes the thumbnail drawn over the view so the playing frames show through.
				videoView.setBackground(null);
				playButton.setVisibility(View.GONE);
				playButton.setImageResource(R.drawable.ic_pause);
				playButton2.setImageResource(R.drawable.ic_pause);

				// Starts the 100 ms loop; progressUpdater keeps reposting itself only while
				// playing.
				handler.postDelayed(progressUpdater, 100);
			}
		}
	};

	private AdView adView;
	RelativeLayout adLayout;

	/**
	 * Splits milliseconds into whole minutes and leftover seconds, e.g. 125000 gives 2 minutes and
	 * 125 - 120 = 5 seconds, "02:05"; minutes are not wrapped into hours, so 3725000 gives
	 * "62:05".
	 */
	public static String formatTime(long millis) {
		String output = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
		return output;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_rotate_v);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		videoPath = getIntent().getStringExtra("vid_path");
		videoView = (VideoView) findViewById(R.id.vvScreen);

		playButton = (ImageView) findViewById(R.id.ivBtnPreview);
		playButton.setOnClickListener(playClickListener);

		playButton2 = (ImageView) findViewById(R.id.ivBtnPreview2);
		playButton2.setOnClickListener(playClickListener);
		firstButton = (Button) findViewById(R.id.first);
		firstButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first button asks for 180 degrees, the second for 90, the third for 270.
				rotation = 180;
				// A new task per click, since an AsyncTask can run only once; its constructor
				// already shows the spinner.
				rotateTask = new RotateTask();
				rotateTask.execute();
			}
		});

		secondButton = (Button) findViewById(R.id.second);
		secondButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rotation = 90;
				rotateTask = new RotateTask();
				rotateTask.execute();
			}
		});

		thirdButton = (Button) findViewById(R.id.third);
		thirdButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rotation = 270;
				rotateTask = new RotateTask();
				rotateTask.execute();
			}
		});

		seekBar = (SeekBar) findViewById(R.id.seekVideo);
		seekBar.setOnSeekBarChangeListener(this);

		leftTimeText = (TextView) findViewById(R.id.tvSeekLeft);
		rightTimeText = (TextView) findViewById(R.id.tvSeekRight);

		videoView.setVideoPath(videoPath);
		// Thumbnail of the source, drawn as the view background until playback starts and again
		// after completion.
		thumbnail = new BitmapDrawable(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
		videoView.setBackgroundDrawable(thumbnail);
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.seekTo(200);

				playButton.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_play);
				playButton2.setImageResource(R.drawable.ic_play);
				seekBar.setProgress(0);
				leftTimeText.setText("00:00");

				duration = mp.getDuration();
				// With the maximum in milliseconds, a progress value can be passed straight to
				// seekTo.
				seekBar.setMax(duration);

				try {
					rightTimeText.setText("" + formatTime(duration));
				} catch (Exception e) {
				}

				videoOk = true;
			}
		});

		videoView.setOnErrorListener(new OnErrorListener() {
			@SuppressLint("WrongConstant")
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true below marks the error as handled, so MediaPlayer does not go on
				// to call the completion listener.
				videoOk = false;
				Toast.makeText(VideoRotate.this, "Video Player Supporting issue.", Toast.LENGTH_SHORT).show();
				try {
					handler.removeCallbacks(progressUpdater);
				} catch (Exception e) {
				}
				return true;
			}
		});

		videoView.setOnCompletionListener(new OnCompletionListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Puts the thumbnail back and resets controls to the start after playback ends.
				videoView.setBackground(thumbnail);
				playButton.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.ic_play);
				playButton2.setImageResource(R.drawable.ic_play);
				seekBar.setProgress(0);
				leftTimeText.setText("00:00");

				handler.removeCallbacks(progressUpdater);
			}
		});

		bottomLayout = (LinearLayout) findViewById(R.id.ln_bottom);
		backButton = (ImageView) findViewById(R.id.rl_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		//region ad view
		adView = (AdView) findViewById(R.id.adView);
		adLayout = (RelativeLayout) findViewById(R.id.rel_ad);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Collapses the ad container so a failed ad leaves no empty space.
				adLayout.setVisibility(View.GONE);
			}

			@Override
			public void a() {

			}

			@Override
			public void b() {

			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void d() {

			}

			@Override
			public void e() {

			}
		});
		//endregion

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek; setProgress calls from progressUpdater arrive with fromUser false,
		// which avoids seeking back into the position just read.
		if (fromUser) {
			videoView.seekTo(progress);
			try {
				leftTimeText.setText("" + formatTime(progress));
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

	/**
	 * Spinner shared between the task constructor and the FFmpeg callbacks that dismiss it.
	 */
	ProgressHUD progressHud = null;
	FFmpeg ffmpeg;
	/**
	 * Written by the button clicks just before a task starts, then read by that task's
	 * doInBackground.
	 */
	int rotation = 90;
	RotateTask rotateTask;

	final class RotateTask extends AsyncTask {

		/**
		 * Runs on the thread creating the task, the UI thread for the click handlers, so the
		 * spinner can be shown and playback paused here.
		 */
		public RotateTask() {
			progressHud = ProgressHUD.create(VideoRotate.this).setStyle(ProgressHUD.Style.SPINNER)
					.setLabel("Loading...");
			progressHud.dimAmount = 0.5f;
			progressHud = progressHud.setSize(100, 100);
			progressHud.show();
			if (videoView.isPlaying())
				videoView.pause();
		}

		@Override
		public void onProgressUpdate(Object[] values) {
		}

		@Override
		public Void doInBackground(Object[] p1) {
			// Reads the path passed in through the Intent.
			final String videoPath = VideoRotate.this.videoPath;

			ffmpeg = FFmpeg.getInstance(getApplicationContext());

			try {
				ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
					@Override
					public void onSuccess() {
					}
				});
			} catch (FFmpegNotSupportedException e) {

			}

			// Second-level timestamp for the file name; two runs in the same second share a name,
			// and "-y" below lets the later one overwrite.
			String timestamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());

			File sdcard = Environment.getExternalStorageDirectory();
			String media = getString(R.string.app_name);
			String rotate = getString(R.string.v_rotate);
			// Output goes to a folder named by the app-name and v_rotate strings under external
			// storage, created on first use.
			File folder = new File(sdcard, media + "/" + rotate);
			if (!folder.exists())
				folder.mkdirs();
			// This run's own path, so the completion callback below passes on the file this run
			// wrote even when another rotation started since.
			final String outputPath = folder.getAbsolutePath() + "/video_" + timestamp + ".mp4";

			// rotate the video by the chosen angle, the frame turned with it (90 and 270 swap its
			// width and height), copying the audio stream unchanged
			String angle = rotation + "*PI/180";
			// For rotation 90 the angle text is "90*PI/180", giving
			// "rotate=90*PI/180:ow=rotw(90*PI/180):oh=roth(90*PI/180)".
			String[] command = new String[]{"-y", "-i", videoPath, "-filter_complex", "rotate=" + angle + ":ow=rotw(" + angle + "):oh=roth(" + angle + ")", "-c:a", "copy", outputPath};

			try {
				// What happens after this call is driven by the handler callbacks, not by this
				// method's return, which is why onPostExecute is empty.
				ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

					@Override
					public void onFailure(String s) {
						// A failed run only logs and removes the spinner; the preview screen stays
						// open.
						VideoRotate.this.progressHud.dismiss();
						Log.e(" FFMPEGFailed :", s);
					}

					@Override
					public void onFinish() {
						VideoRotate.this.progressHud.dismiss();
						// Closes the video-selection screen through its static instance when one
						// is set, then this screen, before opening the result.
						if (SelectVideoActivity.instance != null)
							SelectVideoActivity.instance.finish();
						VideoRotate.this.finish();

						Intent intent = new Intent(VideoRotate.this, VideoViewActivity1.class);
						// Passes this run's own outputPath to the viewer screen under "videourl".
						intent.putExtra("videourl", outputPath);
						startActivity(intent);
					}

					@Override
					public void onStart() {
						Log.e(" FFMPEG onStart :", "data");
					}

					@Override
					public void onProgress(String s) {
						Log.e(" FFMPEG onProgress :", s);
					}
				});
			} catch (FFmpegCommandAlreadyRunningException e) {
				// The command did not start: the HUD goes, as when it fails.
				VideoRotate.this.progressHud.dismiss();
			}

			return null;
		}

		@Override
		public void onPostExecute(Object result) {

		}
	}

	/**
	 * Moves the seek bar and elapsed label to the current position, reposting itself every 100 ms
	 * only while playing, so the loop ends once paused or finished.
	 */
	Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			if (videoView != null && videoView.isPlaying()) {
				int currentPos = videoView.getCurrentPosition();
				seekBar.setProgress(currentPos);
				try {
					leftTimeText.setText("" + formatTime(currentPos));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				handler.postDelayed(progressUpdater, 100);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the ad view before the activity is torn down.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pauses the ad while the screen is not in the foreground; onResume resumes it.
		if (adView != null)
			adView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (adView != null)
			adView.resume();
	}
}
