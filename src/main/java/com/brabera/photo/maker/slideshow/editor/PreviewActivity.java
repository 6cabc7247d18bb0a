/*
 * Drives the slideshow preview and editor screen: it animates the chosen photos one at a time,
 * lets the user add music, stickers, text, frames and backgrounds, and turns the preview into an
 * MP4 file. The photo paths come from the launching intent; animationHandler posts animThread,
 * whose step calls startAnimation with currentEffect, and each call shows imagePaths[slideIndex]
 * and advances slideIndex before playing its effect. Create Video resets both counters, posts
 * animThread and sets pendingStart, so the first startAnimation also starts videoThread, which
 * draws the preview area into numbered JPEG files under the app's images folder and reposts
 * itself. startVideoEncoding runs FFmpeg over those frames at 8 frames per second, adding a
 * soundtrack built by createAudioClip when music is chosen. Music state lives in static AppConfig
 * fields, and every restart path resets slideIndex, clears both image views and reposts
 * animThread, several of them also restarting the player at clipStartSeconds.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabera.photo.maker.slideshow.editor.Bubbleseekbar.BubbleSeekBar;
import com.brabera.photo.maker.slideshow.editor.new_sticker_view.BitmapSticker;
import com.brabera.photo.maker.slideshow.editor.new_sticker_view.StickerView;
import com.brabera.photo.maker.slideshow.editor.new_sticker_view.TextSticker;
import com.brabera.photo.maker.slideshow.editor.stickers_activity.Sticker_Selection;

import drawables.DrawableIds;
import fonts.FontAdapter;
import fonts.Modes;
import mathutil.AudioSplitter;
import mathutil.Proportions;
import mime.MimeTypeUtils;
import app.themes.AppConfig;
import app.themes.MediaItem;
import app.themes.RecyclerTouchListener;
import app.themes.ThemeAdapter;
import app.themes.UriPathResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, FontAdapter.OnFontSelectedListener {

    /**
     * Number of the next frame to capture: FrameCaptureStep writes image<frameIndex>.jpg and then
     * advances it, and the same number drives the progress bar and counters. It is static, so
     * every instance shares it; it is reset to 0 in onCreate, on Create Video, in onBackPressed
     * and in onDestroy.
     */
    static int frameIndex;
    ImageView applyVideoButton;
    ImageView blurImage;
    LinearLayout titleLayout;
    LinearLayout musicLayout;
    FFmpeg ffmpeg;
    Button galleryMusicButton;
    Button defaultMusicButton;
    TextView audioTextView;
    ImageView lastImageView;
    ImageView replayImage;
    /**
     * Stream for the JPEG being written; FrameCaptureStep opens a new one for each frame and
     * flushes and closes it after compressing.
     */
    FileOutputStream frameOutputStream;
    ProgressBar progressBar;
    ImageView previewImage;
    ImageView previewBackImage;
    RecyclerView themesRecycler;
    ImageView backButton;
    TextView createVideoButton;
    TextView toolbarTitle;
    ImageView durationIcon;
    ImageView addMusicIcon;
    /**
     * Handle of the effect started by startAnimation. The restart paths call stop(true) on it, and
     * on secondAnimation, before clearing the images and reposting animThread.
     */
    YoYo.YoYoString currentAnimation;
    YoYo.YoYoString secondAnimation;
    /**
     * EditText of the text dialog opened most recently; hideKeyboard and both Done buttons read
     * it.
     */
    EditText textEdit;
    Bitmap stickerBitmap;
    RelativeLayout mainEffectContainer;
    LinearLayout mainEffectPanel, animOption, bgOption, tempOption, musicOption, stickerOption, textOption, timerOption;
    LinearLayout animClose, timerClose, frameClose, musicClose, bgClose, textClose;
    RelativeLayout adLayout;
    /**
     * Written by createAudioClip: first the trimmed clip from AudioSplitter, then the concatenated
     * soundtrack handed to FFmpeg.
     */
    File audioFile;
    private String videoName;
    private String audioExtension;
    ImageView animsIcon;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Runs animThread and videoThread. Both loops stop only when removeCallbacks is called on this
     * handler, so a task posted to another handler would not be cancelled by the restart and
     * teardown paths.
     */
    Handler animationHandler;
    /**
     * Schedules pauseRunnable for the end of the music clip. Because it is separate from
     * animationHandler, removing animThread or videoThread leaves a pending pause in place.
     */
    Handler playerHandler;
    NotificationManager notificationManager;
    MediaPlayer mediaPlayer;
    LinearLayout themesLayout;
    ImageView watermarkImage;
    LinearLayout framesLayout;
    /**
     * Built anew on each Create Video click; its child views are stored in the fields that
     * FrameCaptureStep updates.
     */
    Dialog progressDialog;
    RelativeLayout mainRelative;
    LinearLayout bgLayout;
    RelativeLayout roundProgress;
    LinearLayout textLayout;
    StickerView stickerView;
    RecyclerView bgsScroll;
    /**
     * videoThread and animThread are posted to animationHandler as Runnables, so their run methods
     * execute on the main looper, not on a thread of their own.
     */
    Thread videoThread;
    Thread animThread;
    TextView textOne;
    TextView textTwo;
    RecyclerView framesScroll;
    RecyclerView textScroll;
    TextView videoTextView;
    ImageButton addColorButton;
    ImageView frameImage;
    ImageView backgroundImage;
    /**
     * Slides passed in the launching intent's "values" extra; createAudioClip uses its size to
     * estimate the video length.
     */
    private ArrayList<MediaItem> slides;
    /**
     * Display size for the current slide, set by startAnimation from the photo's aspect ratio and
     * screenWidth and passed to Glide's override in loadImageInto. Both are 0 until the first
     * slide is measured.
     */
    private int imageHeight;
    private int imageWidth;
    private Typeface typeface;
    /**
     * Width of the default display in pixels, read once in onCreate; startAnimation fits the
     * longer side of each photo to it.
     */
    private int screenWidth;
    /**
     * Seconds per slide chosen with the seek bar; onProgressFinished sets it and durationMs
     * together, durationMs being durationSeconds * 1000.
     */
    int durationSeconds;
    private BubbleSeekBar seekBarDuration;
    /**
     * Photo paths in slide order, copied from slides in onCreate; slideIndex indexes it.
     */
    String[] imagePaths;
    /**
     * Most recently added text sticker. Font and colour changes from the font list and colour bar
     * apply only to it, so earlier text stickers keep the style they had.
     */
    private TextSticker textSticker;
    private String text;
    int unusedCounter;
    private TextView titleDuration;
    private TextView tvDurationFast;
    private Uri selectedAudioUri;
    private CircleProgressBar circleProgress;
    private AdView adView;
    ColorPickerSeekBar colorPicker;
    ImageView bgIcon;
    ImageView framesIcon;
    ImageView textIcon;
    ImageView stickersIcon;
    TextView animText;
    TextView bgText;
    TextView frameText;
    TextView musicText;
    TextView timeText;
    TextView textText;
    TextView stickerText;
    RelativeLayout loadingLayout;
    ImageView applyAudioButton;
    /**
     * Font asset paths indexed by the position onFontSelected receives; entry 0 is f5, the font
     * each new text sticker starts with. placeholderTexts, which fills the font list, has the same
     * 39 entries.
     */
    String[] fontPaths = {"fonts/f5.ttf",
            "fonts/f2.ttf", "fonts/f3.ttf", "fonts/f4.ttf", "fonts/f1.ttf",
            "fonts/f6.ttf", "fonts/f7.ttf", "fonts/f8.ttf", "fonts/f9.ttf"
            , "fonts/f10.ttf", "fonts/f11.ttf", "fonts/f12.ttf", "fonts/f13.ttf"
            , "fonts/f14.ttf", "fonts/f15.ttf", "fonts/f16.ttf", "fonts/f17.ttf"
            , "fonts/f18.ttf", "fonts/f19.ttf", "fonts/f20.ttf", "fonts/f21.ttf"
            , "fonts/f22.ttf", "fonts/f23.ttf", "fonts/f24.ttf", "fonts/f25.ttf"
            , "fonts/f26.ttf", "fonts/f27.ttf", "fonts/f28.ttf", "fonts/f29.ttf"
            , "fonts/f30.ttf", "fonts/f31.ttf", "fonts/f32.ttf", "fonts/f33.ttf"
            , "fonts/f34.ttf", "fonts/f35.ttf", "fonts/f36.ttf", "fonts/f37.ttf"
            , "fonts/f38.ttf", "fonts/f39.ttf"};
    /**
     * Output path of the last encoding, set in startVideoEncoding from videoName.
     */
    String videoPath = "";
    /**
     * Effect names compared in startAnimation. currentEffect is read on every slide, so a change
     * takes effect from the next slide, and the restart paths set it back to defaultEffect.
     */
    String defaultEffect = "Random";
    String currentEffect = "Random";
    int textColor = Color.BLACK;
    /**
     * Background colour last picked with the "Color" swatch; the picker opens at it.
     */
    int backgroundColor = Color.WHITE;
    /**
     * Set by Create Video; the next startAnimation posts videoThread and clears it.
     */
    boolean pendingStart = false;
    /**
     * Index into imagePaths of the slide startAnimation shows next. Every effect but "none"
     * increments it before its animation starts; once it reaches imagePaths.length the array
     * access in startAnimation throws, the exception is caught there and no further slide plays.
     */
    int slideIndex = 0;
    Boolean processing = Boolean.FALSE;
    /**
     * Posted with a delay equal to the clip length. If audio is still playing, it pauses it; with
     * autoPlay set, it restarts from the clip start at clipStartSeconds. It does not repost
     * itself, and each restart removes a pending one before posting it, so it acts once per
     * restart.
     */
    final Runnable pauseRunnable = new Runnable() {
        @Override
        public final void run() {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (AppConfig.autoPlay) {
                    mediaPlayer.start();
                    mediaPlayer.seekTo(AppConfig.clipStartSeconds * 1000);
                }
            }
        }
    };
    /**
     * Sample labels for the font list; their count matches fontPaths, so each row has a font file.
     */
    private String[] placeholderTexts = {"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"
            , "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"
            , "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"
            , "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"
            , "ABC", "ABC", "ABC"
    };
    /**
     * The Slide effect picks one of these four directions at random for each slide.
     */
    private Techniques[] slideTechniques = {Techniques.SlideInRight, Techniques.SlideInLeft, Techniques.SlideInUp,
            Techniques.SlideInDown};
    /**
     * Length of each slide's entry effect in milliseconds. The seek bar sets it in whole seconds,
     * and createAudioClip maps it to an estimated video length.
     */
    int durationMs = 3000;
    /**
     * The Random effect picks one of these seven techniques for each slide, so two runs of the
     * preview can differ.
     */
    private Techniques[] animTechniques = {Techniques.Bounce, Techniques.ZoomIn, Techniques.SlideInLeft,
            Techniques.FlipInX, Techniques.Shake, Techniques.Wobble, Techniques.SlideInUp};

    /**
     * Removes the MediaStore entry of the given file.
     */
    public static void deleteMediaEntry(final ContentResolver contentResolver, final File file) {
        // Deletes rows of the external Files collection whose _data column equals the file's
        // canonical path. If none matched and the absolute path differs, for example when the path
        // runs through a symbolic link, it tries again with the absolute path. A failed canonical
        // lookup falls back to the absolute path, and the file itself is not touched.
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (final IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int deleted = contentResolver.delete(uri, "_data=?", new String[]{canonicalPath});
        if (deleted == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
            contentResolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
        }
    }

    /**
     * Concatenate multiple audio files into a single audio file
     */
    private static void concatAudioFiles(final File file, final List<File> list) {
        // Writes the parts in list order into file, back to back. The output is opened first,
        // which truncates it, so file must not be one of the parts. Parts that do not exist are
        // skipped, bytes are copied from each part's own stream in 1024-byte chunks, and a part
        // listed several times is written that many times, which is how createAudioClip repeats
        // one clip. If the output cannot be opened nothing is written; an IOException while
        // copying stops with what was written so far.
        final FileOutputStream fileOutputStream;
        final FileInputStream fileInputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (final IOException ex) {
            ex.printStackTrace();
            return;
        }
        try {
            fileInputStream = new FileInputStream(file);
        } catch (final IOException ex) {
            return;
        } catch (final Throwable ex) {
            ex.printStackTrace();
            return;
        }
        try {
            for (final File part : list) {
                if (part.exists()) {
                    final FileInputStream partInputStream = new FileInputStream(part);
                    final SequenceInputStream sequenceInputStream = new SequenceInputStream(fileInputStream, partInputStream);
                    final byte[] buffer = new byte[1024];
                    while (true) {
                        final int read = partInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    partInputStream.close();
                    sequenceInputStream.close();
                }
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            fileInputStream.close();
        } catch (final IOException ex) {
            ex.printStackTrace();
        } catch (final Throwable ex) {
            // other failures are ignored
        }
    }

    /**
     * Shows imagePaths[slideIndex] with the entry effect named by effect, sized to screenWidth,
     * and on the first call after Create Video also starts frame capture. It runs on the main
     * thread through AnimationStep. Each effect gets a fresh end listener built with this activity
     * and the current file. Any exception, including an index past the last slide, is printed and
     * the call does nothing more.
     */
    static void startAnimation(final PreviewActivity previewActivity, final String effect) {
        try {
            // Concatenating with "" turns a null entry into the path "null" instead of throwing
            // here.
            final File file = new File("" + previewActivity.imagePaths[previewActivity.slideIndex]);
            // This check comes before the file test, so capture starts even when the first slide's
            // file is missing.
            if (previewActivity.pendingStart) {
                // The capture runs on the main looper and reposts videoThread after every frame.
                previewActivity.animationHandler.post(previewActivity.videoThread);
                previewActivity.pendingStart = false;
            }
            if (file.exists()) {
                final String absolutePath = file.getAbsolutePath();
                // Only the bounds are decoded, so no bitmap is allocated. Example with screenWidth
                // 1080: a 4000×3000 photo has ratio 1.33 and gets 1080×810; a 3000×4000 photo has
                // ratio 0.75 and gets 810×1080; a square photo takes the else branch and gets
                // 1080×1080.
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(absolutePath, options);
                // If the header cannot be read, outWidth and outHeight are -1, the ratio is 1 and
                // the slide is sized as a square.
                final float aspectRatio = options.outWidth / (float) options.outHeight;
                float width;
                float height;
                if (aspectRatio > 1.0f) {
                    width = previewActivity.screenWidth;
                    height = width / aspectRatio;
                } else {
                    height = previewActivity.screenWidth;
                    width = aspectRatio * height;
                }
                previewActivity.imageWidth = (int) width;
                previewActivity.imageHeight = (int) height;
                // imageWidth and imageHeight are stored before this is posted; loadImageInto reads
                // them for Glide's override.
                previewActivity.runOnUiThread(new PreviewImageLoader(previewActivity, file));
                int effectIndex = -1;
                // Maps the effect name to a case number. Each hash case also checks equals, so an
                // unknown name or a hash clash keeps -1 and no animation plays. The names must
                // match the effect names built in onCreate.
                switch (effect.hashCode()) {
                    case -1253211611: {
                        if (effect.equals("Rolling")) {
                            effectIndex = 7;
                            break;
                        }
                        break;
                    }
                    case 79973777: {
                        if (effect.equals("Slide")) {
                            effectIndex = 3;
                            break;
                        }
                        break;
                    }
                    case 2791411: {
                        if (effect.equals("Zoom")) {
                            effectIndex = 4;
                            break;
                        }
                        break;
                    }
                    case 3387192: {
                        if (effect.equals("none")) {
                            effectIndex = 0;
                            break;
                        }
                        break;
                    }
                    case 1995629224: {
                        if (effect.equals("Bounce")) {
                            effectIndex = 1;
                            break;
                        }
                        break;
                    }
                    case 2181788: {
                        if (effect.equals("Fade")) {
                            effectIndex = 2;
                            break;
                        }
                        break;
                    }
                    case 2192525: {
                        if (effect.equals("Flip")) {
                            effectIndex = 6;
                            break;
                        }
                        break;
                    }
                    case -1841313413: {
                        if (effect.equals("Rotate")) {
                            effectIndex = 5;
                            break;
                        }
                        break;
                    }
                    case -1854418717: {
                        if (effect.equals("Random")) {
                            effectIndex = 8;
                            break;
                        }
                        break;
                    }
                }
                // Every case but 0 increments slideIndex before playing, so the listener receives
                // the file just shown while slideIndex already names the next one. Case 0 ("none")
                // and an unmatched name play nothing and leave slideIndex unchanged. Fade and
                // Random wait 500 ms before starting, and Rolling sets no pivot.
                switch (effectIndex) {
                    case 0:
                        break;
                    case 1:
                        ++previewActivity.slideIndex;
                        previewActivity.currentAnimation = YoYo.with(Techniques.BounceIn).duration(previewActivity.durationMs).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new BounceEffectEndListener(previewActivity, file)).playOn(previewActivity.previewImage);
                        break;
                    case 2:
                        ++previewActivity.slideIndex;
                        previewActivity.currentAnimation = YoYo.with(Techniques.FadeIn).pivot(Float.MAX_VALUE, Float.MAX_VALUE).duration(previewActivity.durationMs).delay(500L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new FadeEffectEndListener(previewActivity, file)).playOn(previewActivity.previewImage);
                        break;
                    case 3:
                        // nextInt(4) gives 0 to 3, one entry of slideTechniques.
                        final int index = new Random().nextInt(previewActivity.slideTechniques.length);
                        ++previewActivity.slideIndex;
                        previewActivity.currentAnimation = YoYo.with(previewActivity.slideTechniques[index]).duration(previewActivity.durationMs).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new SlideEffectEndListener(previewActivity, file)).playOn(previewActivity.previewImage);
                        break;
                    case 4:
                        ++previewActivity.slideIndex;
                        previewActivity.currentAnimation = YoYo.with(Techniques.ZoomIn).duration(previewActivity.durationMs).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new ZoomEffectEndListener(previewActivity, file)).playOn(previewActivity.previewImage);
                        break;
                    case 5:
                        ++previewActivity.slideIndex;
                        previewActivity.currentAnimation = YoYo.with(Techniques.RotateInUpLeft).pivot(Float.MAX_VALUE, Float.MAX_VALUE).duration(previewActivity.durationMs).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RotateEffectEndListener(previewActivity, file)).playOn(previewActivity.previewImage);
                        break;
                    case 6:
                        ++previewActivity.slideIndex;
                        previewActivity.currentAnimation = YoYo.with(Techniques.FlipInX).pivot(Float.MAX_VALUE, Float.MAX_VALUE).duration(previewActivity.durationMs).interpolate(new AccelerateDecelerateInterpolator()).withListener(new FlipEffectEndListener(previewActivity, file)).playOn(previewActivity.previewImage);
                        break;
                    case 7:
                        ++previewActivity.slideIndex;
                        previewActivity.currentAnimation = YoYo.with(Techniques.RollIn).duration(previewActivity.durationMs).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RollingEffectEndListener(previewActivity, file)).playOn(previewActivity.previewImage);
                        break;
                    case 8:
                        // nextInt(7) gives 0 to 6, one entry of animTechniques; a new Random is
                        // created for each slide.
                        final int index2 = new Random().nextInt(previewActivity.animTechniques.length);
                        ++previewActivity.slideIndex;
                        previewActivity.currentAnimation = YoYo.with(previewActivity.animTechniques[index2]).duration(previewActivity.durationMs).delay(500L).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new RandomEffectEndListener(previewActivity, file)).playOn(previewActivity.previewImage);
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Post-increment: returns the number of the frame just written and moves the counter on, so 41
     * is returned and the field becomes 42. The caller in FrameCaptureStep ignores the returned
     * value.
     */
    static int incrementFrameIndex() {
        final int frameIndex = PreviewActivity.frameIndex;
        PreviewActivity.frameIndex = frameIndex + 1;
        return frameIndex;
    }

    /**
     * Deletes each direct entry of the app's audios folder, where createAudioClip writes its
     * clips, and removes the matching MediaStore row. The row is matched by path, so deleting the
     * file first does not stop its row from being found. Subfolders are not entered.
     */
    final void deleteAudioFiles() {
        final File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker"
                + File.separator + "audios" + File.separator);
        if (file.isDirectory()) {
            final String[] list = file.list();
            for (int i = 0; i < list.length; ++i) {
                Log.e("Delete", "" + i);
                final File file2 = new File(file, list[i]);
                if (file2.exists()) {
                    file2.delete();
                    deleteMediaEntry(getContentResolver(), file2);
                }
            }
        }
    }

    /**
     * Same as deleteAudioFiles for the images folder that FrameCaptureStep fills with image<n>.jpg
     * frames; a missing folder is skipped by the exists check.
     */
    final void deleteImageFiles() {
        final String string = Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker"
                + File.separator + "images" + File.separator;
        if (new File(string).exists()) {
            final File file = new File(string);
            if (file.isDirectory()) {
                final String[] list = file.list();
                for (int i = 0; i < list.length; ++i) {
                    Log.e("Delete", "" + i);
                    final File file2 = new File(file, list[i]);
                    if (file2.exists()) {
                        file2.delete();
                        deleteMediaEntry(getContentResolver(), file2);
                    }
                }
            }
        }
    }

    /**
     * Shown when FFmpeg reports the device as unsupported. It cannot be cancelled, and its only
     * button finishes the activity.
     */
    final void showUnsupportedDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(this.getString(com.brabera.photo.maker.slideshow.editor.R.string.device_not_supported)).setMessage(this.getString(com.brabera.photo.maker.slideshow.editor.R.string.device_not_supported_message)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                PreviewActivity.this.finish();
            }
        }).create().show();
    }

    /**
     * Builds the soundtrack file for startVideoEncoding. The chosen track is cut to
     * clipStartSeconds..clipEndSeconds, the cut's length is read back, and the cut is repeated
     * often enough to cover the estimated video length. Example: a 10 s cut with 12 slides at 3000
     * ms gives 12 × 4 = 48 s, 48 / 10 = 4, so 5 copies (50 s) are joined, and FFmpeg's -shortest
     * ends the video with the shorter stream. When no cut is made or no content Uri is found, the
     * untrimmed track is returned instead.
     */
    @SuppressLint({"SimpleDateFormat"})
    private File createAudioClip() throws IOException {
        final AudioSplitter splitter = AudioSplitter.create(AppConfig.musicPath, new AudioSplitter.SplitProgressListener() {
        });
        int rate;
        if (splitter != null) {
            rate = splitter.getRate();
        } else {
            rate = 0;
        }
        int frameSize;
        if (splitter != null) {
            frameSize = splitter.getFrameSize();
        } else {
            frameSize = 0;
        }
        // Start and end come from clipStartSeconds and clipEndSeconds, converted with the
        // splitter's rate and frame size. With no splitter, both rate and frame size are 0.
        final int startFrame = Proportions.scaleValue(AppConfig.clipStartSeconds, rate, frameSize);
        final int endFrame = Proportions.scaleValue(AppConfig.clipEndSeconds, rate, frameSize);
        Uri uri = null;
        if (splitter != null) {
            try {
                // The length passed is endFrame - startFrame, so clipEndSeconds must not be below
                // clipStartSeconds. An IOException leaves audioFile with its previous value.
                this.audioFile = splitter.writeClip(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker" + File.separator + "audios" + File.separator + "myaudio_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".mp3"), startFrame, endFrame - startFrame);
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
        } else {
            this.audioFile = null;
        }
        if (this.audioFile == null || this.audioFile.equals("")) {
            // With no clip, the chosen track's whole file is returned as the soundtrack.
            return new File(AppConfig.musicPath);
        }
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        final File audioFile = this.audioFile;
        final String absolutePath = audioFile.getAbsolutePath();
        // Looks up the clip's MediaStore audio id by path and inserts a row if none is found, so
        // that a content Uri can be given to the retriever.
        final Cursor query = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (query != null && query.moveToFirst()) {
            uri = Uri.withAppendedPath(Uri.parse("content://media/external/audio/media"), "" + query.getInt(query.getColumnIndex("_id")));
        }
        else if (audioFile.exists()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            // A new row with only _data set; insert may return null, which leads to the untrimmed
            // track below.
            uri = this.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        if (query != null) {
            query.close();
        }
        // Without a Uri the clip length cannot be read, so the untrimmed track is used instead.
        if (uri == null) {
            return new File(AppConfig.musicPath);
        }
        mediaMetadataRetriever.setDataSource(this, uri);
        // A missing duration makes parseLong throw, and the
        // exception goes up to the caller.
        final long millis = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        mediaMetadataRetriever.release();
        // Truncates to whole seconds: 9800 ms becomes 9 s, which can only raise repeatCount. A
        // clip under one second gives 0 and falls to repeatCount 1.
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        final int durationMs = this.durationMs;
        // total video length in seconds for the chosen slide duration
        int videoSeconds;
        // Each slide counts one second more than its effect length: 1000 ms gives 2 s, 2000 gives
        // 3, 3000 gives 4, 4000 gives 5, anything else gives 6. Seek bar values of 5 s and up all
        // land in the last case.
        if (durationMs == 1000) {
            videoSeconds = this.slides.size() * 2;
        } else if (durationMs == 2000) {
            videoSeconds = this.slides.size() * 3;
        } else if (durationMs == 3000) {
            videoSeconds = this.slides.size() * 4;
        } else if (durationMs == 4000) {
            videoSeconds = this.slides.size() * 5;
        } else {
            videoSeconds = this.slides.size() * 6;
        }
        int repeatCount;
        if (seconds != 0L) {
            // Integer division, so 48 / 10 gives 4.
            repeatCount = (int)(videoSeconds / seconds);
        }
        else {
            repeatCount = 1;
        }
        final ArrayList<File> list = new ArrayList<File>();
        // repeatCount + 1 copies always exceed videoSeconds, because (floor(V/s) + 1) × s is
        // greater than V; with V = 48 and s = 10 that is 50.
        for (int i = 0; i < repeatCount + 1; ++i) {
            list.add(this.audioFile);
        }
        // The output gets a fresh timestamped name; concatAudioFiles truncates its output on open,
        // so writing over the clip it is reading would erase that clip.
        this.audioFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker" + File.separator + "audios" + File.separator + "myaudio_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".mp3");
        concatAudioFiles(this.audioFile, list);
        return this.audioFile;
    }

    /**
     * Loads the font at fontPaths[position] and applies it to the latest text sticker only. Before
     * any text is added, or without a sticker view, the font is loaded and kept in typeface but
     * nothing changes on screen. A position past the last entry throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final void onFontSelected(final int position) {
        this.typeface = Typeface.createFromAsset(this.getAssets(), this.fontPaths[position]);
        if (this.stickerView != null && this.textSticker != null) {
            this.stickerView.setLocked(false);
            this.textSticker.setTypeface(this.typeface);
        }
    }

    /**
     * Records the target view in lastImageView and loads the file through Glide at imageWidth ×
     * imageHeight, the size startAnimation computed for the current slide; both are 0 until
     * startAnimation has measured a slide.
     */
    public final void loadImageInto(final ImageView imageView, final String path) {
        this.lastImageView = imageView;
        Glide.with(this.getApplicationContext()).load(new File(path)).override(this.imageWidth, this.imageHeight).into(imageView);
    }

    /**
     * Uses textEdit's window token, so a text dialog must have been opened first; textEdit is
     * assigned only when that dialog is built.
     */
    @SuppressLint({"WrongConstant"})
    public final void hideKeyboard() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.textEdit.getWindowToken(), 0);
    }

    /**
     * Does nothing when no progress dialog exists or it is not showing, so onDestroy can call it
     * whether or not Create Video ran.
     */
    public final void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            System.out.println("finishhhh222");
            this.progressDialog.dismiss();
        }
    }

    /**
     * Runs FFmpeg over the captured frames. -r 8.0 before the first -i makes each image<n>.jpg
     * last 1/8 s, so 400 frames give 50 s, and image%d.jpg reads the frames in number order as
     * FrameCaptureStep wrote them. With music, createAudioClip's file is a second input and
     * -shortest ends the output with the shorter stream. The output goes to a Photo Videos Maker
     * folder inside the app folder of the same name.
     */
    @SuppressLint({"WrongConstant"})
    public final void startVideoEncoding() {
        try {
            // The random number runs from 0 to 999, so a name can come up again; -y then lets
            // FFmpeg overwrite the earlier video of that name.
            this.videoName = "MyVideo_" + new Random().nextInt(1000) + ".mp4";
            String[] array;
            if (AppConfig.musicChosen) {
                array = new String[]{"-y", "-r", "" + "8.0", "-i", Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker" + File.separator + "images" + File.separator + "image%d.jpg", "-i", this.createAudioClip().getAbsolutePath(), "-strict", "experimental", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", "25", "-shortest", Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker" + File.separator + "Photo Videos Maker" + File.separator + this.videoName};
                this.videoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker" + File.separator + "Photo Videos Maker" + File.separator + this.videoName;
            }
            else {
                array = new String[]{"-y", "-r", "" + "8.0", "-i", Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker" + File.separator + "images" + File.separator + "image%d.jpg", "-strict", "experimental", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", "25", "-shortest", Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker" + File.separator + "Photo Videos Maker" + File.separator + this.videoName};
                this.videoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker" + File.separator + "Photo Videos Maker" + File.separator + this.videoName;
            }
            MediaScannerConnection.scanFile(this, new String[]{this.videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public final void onScanCompleted(final String s, final Uri uri) {
                }
            });
            final int length = array.length;
            for (int i = 0; i < length; ++i) {
                Log.e("Command", array[i]);
            }
            if (array.length != 0) {
                try {
                    // If another FFmpeg command is already running, the exception is printed and
                    // this one is not started.
                    this.ffmpeg.execute(array, new VideoEncodingHandler(this));
                    return;
                }
                catch (FFmpegCommandAlreadyRunningException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            Toast.makeText(this, "value zero", Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Handles three request codes: 10 from the gallery audio picker, 11 from the built-in music
     * list and 420 from the sticker picker. For 10 and 11 an mp3 becomes a whole-track clip, a new
     * player starts it, and the preview restarts at the end of the method. For 420 the music
     * restarts at the clip, the preview restarts and the picked sticker is added. Cancelled or
     * other results only reach super.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (requestCode == 10 && resultCode == RESULT_OK && intent != null) {
            this.selectedAudioUri = intent.getData();
            final Uri selectedAudioUri = this.selectedAudioUri;
            // A result without a usable Uri returns here, before any music state or the preview
            // changes.
            if (selectedAudioUri == null || selectedAudioUri.getPath() == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            try {
                // If the path cannot be resolved, the extension is treated as missing and the file
                // is rejected like a non-mp3 one.
                this.audioExtension = MimeTypeUtils.getExtension(UriPathResolver.getPath(this, this.selectedAudioUri));
            }
            catch (Exception ex2) {
                this.audioExtension = null;
            }
            // A rejected file keeps the previous track and clip; the effects are still stopped and
            // the preview restarts below.
            if (this.audioExtension == null || !this.audioExtension.equals("mp3")) {
                Toast.makeText(this, "Please select mp3 file only for audio and try again!", Toast.LENGTH_SHORT).show();
            }
            else {
                // musicChosen is set before the duration is read, so it stays true even if reading
                // fails.
                AppConfig.musicChosen = true;
                final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                long millis = 0L;
                try {
                    mediaMetadataRetriever.setDataSource(this, this.selectedAudioUri);
                    millis = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception ex) {
                    }
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                    AppConfig.trackSeconds = TimeUnit.MILLISECONDS.toSeconds(0L);
                    AppConfig.clipStartSeconds = 0;
                    AppConfig.clipEndSeconds = (int)AppConfig.trackSeconds;
                    AppConfig.musicPath = UriPathResolver.getPath(this, this.selectedAudioUri);
                    replayImage.setVisibility(View.INVISIBLE);
                    slideIndex = 0;
                    previewImage.setImageBitmap(null);
                    previewBackImage.setImageBitmap(null);
                    currentEffect = defaultEffect;
                    animationHandler.removeCallbacks(animThread);
                    animationHandler.postDelayed(animThread, 1L);
                    super.onActivityResult(requestCode, resultCode, intent);
                }
                // The whole track becomes the clip: it starts at second 0 and ends at its length.
                AppConfig.trackSeconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                AppConfig.clipStartSeconds = 0;
                AppConfig.clipEndSeconds = (int)AppConfig.trackSeconds;
                try {
                    AppConfig.musicPath = UriPathResolver.getPath(this, this.selectedAudioUri);
                    // The old player is released and replaced, because a released MediaPlayer
                    // cannot be used again. The new one plays the whole track from the start, and
                    // no pause is scheduled on this path.
                    this.mediaPlayer.release();
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setDataSource(AppConfig.musicPath);
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                }
                catch (Exception ex4) {
                    ex4.printStackTrace();
                }
            }
            // Effects are stopped before the shared restart at the end of the method clears the
            // images and reposts animThread.
            if (this.currentAnimation != null) {
                this.currentAnimation.stop(true);
            }
            if (this.secondAnimation != null) {
                this.secondAnimation.stop(true);
            }
        }
        else if (requestCode == 11 && resultCode == RESULT_OK) {
            // The built-in list returns a file path in the "audiopath" extra, and the path is
            // handled like a gallery pick.
            final Uri fromFile = Uri.fromFile(new File(intent.getStringExtra("audiopath")));
            if (fromFile.getPath() == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            this.audioExtension = MimeTypeUtils.getExtension(UriPathResolver.getPath(this, fromFile));

            if (this.audioExtension == null || !this.audioExtension.equals("mp3")) {
                Toast.makeText(this, "Please select mp3 file only for audio and try again!", Toast.LENGTH_SHORT).show();
            }
            else {
                AppConfig.musicChosen = true;
                final MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
                long millis = 0L;
                try {
                    mediaMetadataRetriever2.setDataSource(this, fromFile);
                    millis = Long.parseLong(mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    try {
                        mediaMetadataRetriever2.release();
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppConfig.trackSeconds = TimeUnit.MILLISECONDS.toSeconds(0L);
                    AppConfig.clipStartSeconds = 0;
                    AppConfig.clipEndSeconds = (int)AppConfig.trackSeconds;
                    AppConfig.musicPath = UriPathResolver.getPath(this, fromFile);
                    replayImage.setVisibility(View.INVISIBLE);
                    slideIndex = 0;
                    previewImage.setImageBitmap(null);
                    previewBackImage.setImageBitmap(null);
                    currentEffect = defaultEffect;
                    animationHandler.removeCallbacks(animThread);
                    animationHandler.postDelayed(animThread, 1L);
                    super.onActivityResult(requestCode, resultCode, intent);
                }

                AppConfig.trackSeconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                AppConfig.clipStartSeconds = 0;
                AppConfig.clipEndSeconds = (int)AppConfig.trackSeconds;
                try {
                    AppConfig.musicPath = UriPathResolver.getPath(this, fromFile);
                    this.mediaPlayer.release();
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setDataSource(AppConfig.musicPath);
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            if (this.currentAnimation != null) {
                this.currentAnimation.stop(true);
            }
            if (this.secondAnimation != null) {
                this.secondAnimation.stop(true);
            }
        }
        else {
            // musicChosen is set to true before the checks, so the else-if below depends only on
            // musicPath. Both branches restart the clip the same way; the first also clears
            // AppConfig.dirty.
            if (requestCode == 420 && resultCode == RESULT_OK) {
                AppConfig.musicChosen = true;
                if (AppConfig.dirty) {
                    AppConfig.dirty = false;
                    // The pause fires after the clip length. A clip from second 5 to second 20 gives
                    // 15000 ms, and playback seeks to 5000 ms.
                    this.playerHandler.removeCallbacks(this.pauseRunnable);
                    this.playerHandler.postDelayed(this.pauseRunnable, (long)(AppConfig.clipEndSeconds * 1000 - AppConfig.clipStartSeconds * 1000));
                    try {
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setDataSource(AppConfig.musicPath);
                        this.mediaPlayer.prepare();
                        AppConfig.autoPlay = true;
                        this.mediaPlayer.start();
                        this.mediaPlayer.seekTo(AppConfig.clipStartSeconds * 1000);
                    }
                    catch (IOException ex3) {
                        ex3.printStackTrace();
                    }
                }
                else if (AppConfig.musicChosen && AppConfig.musicPath != null) {
                    this.playerHandler.removeCallbacks(this.pauseRunnable);
                    this.playerHandler.postDelayed(this.pauseRunnable, (long)(AppConfig.clipEndSeconds * 1000 - AppConfig.clipStartSeconds * 1000));
                    try {
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setDataSource(AppConfig.musicPath);
                        this.mediaPlayer.prepare();
                        AppConfig.autoPlay = true;
                        this.mediaPlayer.start();
                        this.mediaPlayer.seekTo(AppConfig.clipStartSeconds * 1000);
                    }
                    catch (IOException ex4) {
                        ex4.printStackTrace();
                    }
                }
                if (this.currentAnimation != null) {
                    this.currentAnimation.stop(true);
                }
                if (this.secondAnimation != null) {
                    this.secondAnimation.stop(true);
                }
                this.replayImage.setVisibility(View.INVISIBLE);
                this.slideIndex = 0;
                this.previewImage.setImageBitmap(null);
                this.previewBackImage.setImageBitmap(null);
                this.currentEffect = this.defaultEffect;
                this.animationHandler.removeCallbacks(this.animThread);
                this.animationHandler.postDelayed(this.animThread, 1L);
                // The "tab" extra picks one of the ten DrawableIds tables and "pos" the entry in
                // it, both defaulting to 0. A tab outside 0 to 9 leaves stickerBitmap as it was,
                // so the previous bitmap, or null, is added; a pos beyond the chosen table throws.
                final int stickerPos = intent.getIntExtra("pos", 0);
                switch (intent.getIntExtra("tab", 0)) {
                    case 0: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab0Ids[stickerPos]);
                        break;
                    }
                    case 1: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab1Ids[stickerPos]);
                        break;
                    }
                    case 2: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab2Ids[stickerPos]);
                        break;
                    }
                    case 3: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab3Ids[stickerPos]);
                        break;
                    }
                    case 4: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab4Ids[stickerPos]);
                        break;
                    }
                    case 5: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab5Ids[stickerPos]);
                        break;
                    }
                    case 6: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab6Ids[stickerPos]);
                        break;
                    }
                    case 7: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab7Ids[stickerPos]);
                        break;
                    }
                    case 8: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab8Ids[stickerPos]);
                        break;
                    }
                    case 9: {
                        this.stickerBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableIds.tab9Ids[stickerPos]);
                        break;
                    }
                }
                this.stickerView.setLocked(false);
                this.stickerView.addSticker(new BitmapSticker(this.stickerBitmap));
            }
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        // Shared restart for request codes 10 and 11, reached whether the file was accepted,
        // rejected or its duration failed: the slide loop starts again from the first photo with
        // the default effect.
        replayImage.setVisibility(View.INVISIBLE);
        slideIndex = 0;
        previewImage.setImageBitmap(null);
        previewBackImage.setImageBitmap(null);
        currentEffect = defaultEffect;
        animationHandler.removeCallbacks(animThread);
        animationHandler.postDelayed(animThread, 1L);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Stops both loops and the player, clears the chosen music and frameIndex, and deletes the
     * temporary audio clips and captured frames. Each delete has its own try, so a failure in the
     * audio folder still lets the image folder be emptied. AppConfig fields are static, so
     * clearing musicChosen here means a later instance does not find it set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.animationHandler.removeCallbacks(this.animThread);
        this.animationHandler.removeCallbacks(this.videoThread);
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.reset();
            this.mediaPlayer.stop();
        }
        AppConfig.musicPath = "";
        AppConfig.musicChosen = false;
        PreviewActivity.frameIndex = 0;
        try {
            this.deleteAudioFiles();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            this.deleteImageFiles();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        this.finish();
    }

    /**
     * Handles the bottom tool icons and their labels, which share cases, plus the two music source
     * buttons. Each tool shows its own panel (themes, background, frames, duration, music or text)
     * and hides the rest. Only the animation and background labels and the text icon move the
     * highlight; frames, duration, music and stickers leave it as it was. After any click the
     * sticker view is unlocked and loses its current sticker.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(final View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.addanims:
            case R.id.anim_text: {
                this.musicLayout.setVisibility(View.INVISIBLE);
                this.titleLayout.setVisibility(View.INVISIBLE);
                this.themesLayout.setVisibility(View.VISIBLE);
                this.bgLayout.setVisibility(View.INVISIBLE);
                this.framesLayout.setVisibility(View.INVISIBLE);
                this.textLayout.setVisibility(View.INVISIBLE);
                // only the label highlights the selected tool
                if (id == R.id.anim_text) {
                    this.animsIcon.setColorFilter(Color.parseColor("#FE6A45"), PorterDuff.Mode.SRC_ATOP);
                    this.bgIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.framesIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.durationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.stickersIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.textIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.addMusicIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.animText.setTextColor(Color.parseColor("#FE6A45"));
                    this.frameText.setTextColor(Color.parseColor("#ffffff"));
                    this.bgText.setTextColor(Color.parseColor("#ffffff"));
                    this.timeText.setTextColor(Color.parseColor("#ffffff"));
                    this.musicText.setTextColor(Color.parseColor("#ffffff"));
                    this.textText.setTextColor(Color.parseColor("#ffffff"));
                    this.stickerText.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            }
            case R.id.addbgs:
            case R.id.bg_text: {
                this.musicLayout.setVisibility(View.INVISIBLE);
                this.titleLayout.setVisibility(View.INVISIBLE);
                this.themesLayout.setVisibility(View.INVISIBLE);
                this.bgLayout.setVisibility(View.VISIBLE);
                this.framesLayout.setVisibility(View.INVISIBLE);
                this.textLayout.setVisibility(View.INVISIBLE);
                if (id == R.id.bg_text) {
                    this.animsIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.bgIcon.setColorFilter(Color.parseColor("#FE6A45"), PorterDuff.Mode.SRC_ATOP);
                    this.framesIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.durationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.stickersIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.textIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.addMusicIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.animText.setTextColor(Color.parseColor("#ffffff"));
                    this.frameText.setTextColor(Color.parseColor("#ffffff"));
                    this.bgText.setTextColor(Color.parseColor("#fe6a45"));
                    this.timeText.setTextColor(Color.parseColor("#ffffff"));
                    this.musicText.setTextColor(Color.parseColor("#ffffff"));
                    this.textText.setTextColor(Color.parseColor("#ffffff"));
                    this.stickerText.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            }
            case R.id.addframes:
            case R.id.frame_text: {
                this.musicLayout.setVisibility(View.INVISIBLE);
                this.titleLayout.setVisibility(View.INVISIBLE);
                this.themesLayout.setVisibility(View.INVISIBLE);
                this.bgLayout.setVisibility(View.INVISIBLE);
                this.framesLayout.setVisibility(View.VISIBLE);
                this.textLayout.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.duration:
            case R.id.time_text: {
                this.musicLayout.setVisibility(View.INVISIBLE);
                this.titleLayout.setVisibility(View.VISIBLE);
                this.themesLayout.setVisibility(View.INVISIBLE);
                this.bgLayout.setVisibility(View.INVISIBLE);
                this.framesLayout.setVisibility(View.INVISIBLE);
                this.textLayout.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.addmusic:
            case R.id.music_text: {
                this.musicLayout.setVisibility(View.VISIBLE);
                this.titleLayout.setVisibility(View.INVISIBLE);
                this.themesLayout.setVisibility(View.INVISIBLE);
                this.bgLayout.setVisibility(View.INVISIBLE);
                this.framesLayout.setVisibility(View.INVISIBLE);
                this.textLayout.setVisibility(View.INVISIBLE);
                break;
            }
            // Stops the player before handing off to the system audio picker; the pick comes back
            // to onActivityResult as request 10.
            case R.id.gallery_music: {
                try {
                    if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.reset();
                        this.mediaPlayer.stop();
                    }
                    final Intent intent = new Intent();
                    intent.setType("audio/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    this.startActivityForResult(intent, 10);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            // The built-in list answers as request 11 with an "audiopath" extra.
            case R.id.default_music: {
                this.startActivityForResult(new Intent(this, Default_music_list_activity.class), 11);
                break;
            }
            // Music stops and all panels close while the sticker picker is open; its result
            // arrives as request 420, which restarts the clip and the preview.
            case R.id.addstickers:
            case R.id.sticker_text: {
                MediaPlayer player = this.mediaPlayer;
                if (player != null && this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.reset();
                    this.mediaPlayer.stop();
                }
                this.musicLayout.setVisibility(View.INVISIBLE);
                this.titleLayout.setVisibility(View.INVISIBLE);
                this.themesLayout.setVisibility(View.INVISIBLE);
                this.bgLayout.setVisibility(View.INVISIBLE);
                this.framesLayout.setVisibility(View.INVISIBLE);
                this.textLayout.setVisibility(View.INVISIBLE);
                final Intent intent2 = new Intent(this, Sticker_Selection.class);
                this.startActivityForResult(intent2, 420);
                break;
            }
            // Opens the text dialog. An open text panel is hidden first and shown again only after
            // text is accepted.
            case R.id.addtext:
            case R.id.text_text: {
                if (this.textLayout.getVisibility() == View.VISIBLE) {
                    this.textLayout.setVisibility(View.INVISIBLE);
                }
                final Dialog dialog = new Dialog(this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                dialog.setContentView(com.brabera.photo.maker.slideshow.editor.R.layout.custom_dialog_text);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                this.textEdit = (EditText)dialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.edittext_dialog);
                // The keyboard is forced open only for the icon, not for the label.
                if (id == R.id.addtext) {
                    ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                dialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        PreviewActivity.this.hideKeyboard();
                        dialog.dismiss();
                    }
                });
                // Empty text is refused with a toast and the dialog stays open. Accepted text
                // becomes a new centred white sticker in fonts/f5.ttf, which is fontPaths[0]; it
                // replaces textSticker as the target of font and colour changes, and the text
                // panel with those controls is shown.
                dialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        if (PreviewActivity.this.textEdit.getText().toString().equals("")) {
                            Toast.makeText(PreviewActivity.this, "Fields are empty...", Toast.LENGTH_LONG).show();
                        }
                        else {
                            PreviewActivity.this.hideKeyboard();
                            dialog.dismiss();
                            PreviewActivity.this.text = PreviewActivity.this.textEdit.getText().toString();
                            PreviewActivity.this.textSticker = new TextSticker(PreviewActivity.this);
                            PreviewActivity.this.textSticker.text = PreviewActivity.this.text;
                            PreviewActivity.this.textSticker.setTypeface(Typeface.createFromAsset(PreviewActivity.this.getApplicationContext().getAssets(), "fonts/f5.ttf"));
                            PreviewActivity.this.textSticker.setTextColor(Color.WHITE);
                            PreviewActivity.this.textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                            PreviewActivity.this.textSticker.resizeText();
                            PreviewActivity.this.stickerView.setEditable(true);
                            PreviewActivity.this.stickerView.addSticker(PreviewActivity.this.textSticker);
                            PreviewActivity.this.textLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                dialog.show();
                this.musicLayout.setVisibility(View.INVISIBLE);
                this.titleLayout.setVisibility(View.INVISIBLE);
                this.themesLayout.setVisibility(View.INVISIBLE);
                this.bgLayout.setVisibility(View.INVISIBLE);
                this.framesLayout.setVisibility(View.INVISIBLE);
                // Here the icon, not the label, moves the highlight to the text tool.
                if (id == R.id.addtext) {
                    this.animsIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.bgIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.framesIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.durationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.stickersIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.textIcon.setColorFilter(Color.parseColor("#FE6A45"), PorterDuff.Mode.SRC_ATOP);
                    this.addMusicIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    this.animText.setTextColor(Color.parseColor("#ffffff"));
                    this.frameText.setTextColor(Color.parseColor("#ffffff"));
                    this.bgText.setTextColor(Color.parseColor("#ffffff"));
                    this.timeText.setTextColor(Color.parseColor("#ffffff"));
                    this.musicText.setTextColor(Color.parseColor("#ffffff"));
                    this.textText.setTextColor(Color.parseColor("#fe6a45"));
                    this.stickerText.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            }
        }
        // Runs after every case, so each tool click deselects the current sticker.
        if (this.stickerView != null) {
            this.stickerView.setLocked(false);
            this.stickerView.currentSticker = null;
        }
    }

    /**
     * Loads FFmpeg, finds the views, reads the slides from the "values" extra and the starting
     * track from "audio_sample", and wires up every panel and list. The handlers, the player and
     * the two loop tasks are created before the starting track is handled, because that step can
     * already post animThread and start the player.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(com.brabera.photo.maker.slideshow.editor.R.layout.activity_new_preview_new1);
        // The load result goes to FfmpegLoadHandler; only FFmpegNotSupportedException opens the
        // dialog that ends the activity.
        this.ffmpeg = FFmpeg.getInstance(this);
        try {
            this.ffmpeg.loadBinary(new FfmpegLoadHandler(this));
        }
        catch (FFmpegNotSupportedException ex) {
            this.showUnsupportedDialog();
        }
        // API 26 and up leave the orientation to the system; older versions are held in portrait.
        if (Build.VERSION.SDK_INT >= 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.mainEffectPanel = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_main_effect);
        this.animOption = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_anim);
        this.tempOption = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_temp);
        this.bgOption = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_bg);
        this.musicOption = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_music);
        this.stickerOption = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_sticker);
        this.textOption = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_text);
        this.timerOption = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_timer);
        this.animClose = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_anim_close);
        this.bgClose = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_bg_close);
        this.textClose = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_text_close);
        this.frameClose = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_frame_close);
        this.timerClose = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_timer_close);
        this.musicClose = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.lin_music_close);
        this.circleProgress = (CircleProgressBar) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.video_complition_seek);
        this.circleProgress.setProgress(8);
        this.musicLayout = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.music_layout);
        this.galleryMusicButton = (Button) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.gallery_music);
        this.defaultMusicButton = (Button) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.default_music);
        this.defaultMusicButton.setOnClickListener(this);
        this.galleryMusicButton.setOnClickListener(this);
        this.loadingLayout = (RelativeLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.loadinglayout);
        this.blurImage = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.blur_img);
        this.stickerView = (StickerView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.sticker_view);
        this.stickerView.setLocked(false);
        this.replayImage = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.ivVideoReplay);
        this.adLayout = (RelativeLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.rel_ad);
        this.adView = (AdView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.adView);
        // If the banner fails to load, its container is set to GONE so it takes no space.
        final AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
        this.adView.setAdListener(new AdListener() {
            @Override
            public final void a() {
            }

            @Override
            public final void onAdFailedToLoad(final int errorCode) {
                PreviewActivity.this.adLayout.setVisibility(View.GONE);
            }

            @Override
            public final void b() {
            }

            @Override
            public final void onAdClosed() {
            }

            @Override
            public final void d() {
            }

            @Override
            public final void e() {
            }
        });
        // Replay: any touch event, not only a tap, runs the whole restart and is consumed. It
        // stops the effects, clears both images, restarts the music at clipStartSeconds with a new
        // pause, and reposts animThread from the first slide with the default effect.
        this.replayImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                PreviewActivity.this.replayImage.setVisibility(View.INVISIBLE);
                if (PreviewActivity.this.currentAnimation != null) {
                    PreviewActivity.this.currentAnimation.stop(true);
                }
                if (PreviewActivity.this.secondAnimation != null) {
                    PreviewActivity.this.secondAnimation.stop(true);
                }
                PreviewActivity.this.previewImage.setImageBitmap(null);
                PreviewActivity.this.previewBackImage.setImageBitmap(null);
                // The music restarts only when a track is chosen and has a path; otherwise only
                // the slides replay.
                if (AppConfig.musicChosen && AppConfig.musicPath != null) {
                    PreviewActivity.this.playerHandler.removeCallbacks(PreviewActivity.this.pauseRunnable);
                    PreviewActivity.this.playerHandler.postDelayed(PreviewActivity.this.pauseRunnable, (long) (AppConfig.clipEndSeconds * 1000 - AppConfig.clipStartSeconds * 1000));
                    try {
                        PreviewActivity.this.mediaPlayer.reset();
                        PreviewActivity.this.mediaPlayer.setDataSource(AppConfig.musicPath);
                        PreviewActivity.this.mediaPlayer.prepare();
                        AppConfig.autoPlay = true;
                        PreviewActivity.this.mediaPlayer.start();
                        PreviewActivity.this.mediaPlayer.seekTo(AppConfig.clipStartSeconds * 1000);
                    } catch (final IOException ex) {
                        ex.printStackTrace();
                    }
                }
                PreviewActivity.this.slideIndex = 0;
                PreviewActivity.this.animationHandler.removeCallbacks(PreviewActivity.this.animThread);
                PreviewActivity.this.currentEffect = PreviewActivity.this.defaultEffect;
                PreviewActivity.this.animationHandler.postDelayed(PreviewActivity.this.animThread, 1L);
                return true;
            }
        });
        this.mainRelative = (RelativeLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.mainrelative);
        // Touching the preview area deselects the current sticker and consumes the event.
        this.mainRelative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (PreviewActivity.this.stickerView != null) {
                    PreviewActivity.this.stickerView.setLocked(false);
                    PreviewActivity.this.stickerView.currentSticker = null;
                }
                return true;
            }
        });
        this.backgroundImage = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.background_image);
        // Index 1 matches the default selectedPosition of BackgroundAdapter, so the highlighted
        // swatch matches the background shown.
        this.backgroundImage.setBackgroundResource(ThemeDrawables.backgrounds[1]);
        this.frameImage = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.frame_image);
        this.addColorButton = (ImageButton) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.add_color);
        this.addColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
            }
        });
        this.colorPicker = (ColorPickerSeekBar) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.text_color);
        this.animsIcon = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.addanims);
        this.themesLayout = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.themes_layout);
        this.bgIcon = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.addbgs);
        this.framesIcon = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.addframes);
        this.textIcon = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.addtext);
        this.stickersIcon = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.addstickers);
        this.durationIcon = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.duration);
        this.addMusicIcon = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.addmusic);
        this.animText = (TextView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.anim_text);
        this.frameText = (TextView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.frame_text);
        this.bgText = (TextView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.bg_text);
        this.timeText = (TextView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.time_text);
        this.musicText = (TextView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.music_text);

        this.textText = (TextView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.text_text);
        this.stickerText = (TextView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.sticker_text);
        this.previewImage = (ImageView) this.findViewById(R.id.ivPreviewImageview1);
        this.previewBackImage = (ImageView) this.findViewById(R.id.ivPreviewBackImage1);
        // arrangeMode 1 fits the whole photo and 0 crops to fill; other values keep the layout's
        // scale type. Create Video applies the same rule again.
        if (GridBitmaps_Activity.arrangeMode == 1) {
            this.previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.previewBackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else if (GridBitmaps_Activity.arrangeMode == 0) {
            this.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.previewBackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        this.themesRecycler = (RecyclerView) this.findViewById(R.id.rvPreviewThemes1);
        this.backButton = (ImageView) this.findViewById(R.id.toolbarBackBtn);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PreviewActivity.this.onBackPressed();
            }
        });
        this.createVideoButton = (TextView) this.findViewById(R.id.toolbarCreateVideo);
        this.watermarkImage = (ImageView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.watermark_img);
        this.toolbarTitle = (TextView) this.findViewById(R.id.toolbarText);
        // Create Video: stops the music, locks the stickers, builds the progress dialog, then
        // restarts the slideshow from the first photo with capture armed. The dialog's views are
        // looked up before the first capture because FrameCaptureStep writes to progressBar,
        // textOne, textTwo and the labels and buttons.
        this.createVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                if (PreviewActivity.this.mediaPlayer != null && PreviewActivity.this.mediaPlayer.isPlaying()) {
                    PreviewActivity.this.mediaPlayer.stop();
                }
                if (GridBitmaps_Activity.arrangeMode == 1) {
                    PreviewActivity.this.previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    PreviewActivity.this.previewBackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                else if (GridBitmaps_Activity.arrangeMode == 0) {
                    PreviewActivity.this.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    PreviewActivity.this.previewBackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (PreviewActivity.this.replayImage.getVisibility() == View.VISIBLE) {
                    PreviewActivity.this.replayImage.setVisibility(View.GONE);
                }
                PreviewActivity.this.replayImage.setColorFilter(ContextCompat.getColor(PreviewActivity.this, com.brabera.photo.maker.slideshow.editor.R.color.Transparent), PorterDuff.Mode.MULTIPLY);
                // Stickers can no longer be edited or moved while frames are captured.
                PreviewActivity.this.stickerView.setEditable(false);
                PreviewActivity.this.stickerView.setLocked(true);
                if (PreviewActivity.this.replayImage.getVisibility() == View.VISIBLE) {
                    PreviewActivity.this.replayImage.setVisibility(View.GONE);
                }
                PreviewActivity.this.loadingLayout.setVisibility(View.VISIBLE);
                // A new dialog is built on every click and replaces progressDialog, so
                // dismissProgressDialog only reaches the latest one.
                PreviewActivity.this.progressDialog = new Dialog(PreviewActivity.this);
                PreviewActivity.this.progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                PreviewActivity.this.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                PreviewActivity.this.progressDialog.setContentView(com.brabera.photo.maker.slideshow.editor.R.layout.progress_layout);
                PreviewActivity.this.progressDialog.setCancelable(false);
                PreviewActivity.this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                PreviewActivity.this.progressDialog.getWindow().setGravity(Gravity.CENTER);
                PreviewActivity.this.progressBar = (ProgressBar) PreviewActivity.this.progressDialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.progress_id);
                PreviewActivity.this.roundProgress = (RelativeLayout) PreviewActivity.this.progressDialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.round_progress);
                PreviewActivity.this.progressDialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.hor_progress);
                PreviewActivity.this.textOne = (TextView) PreviewActivity.this.progressDialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.textone);
                PreviewActivity.this.textTwo = (TextView) PreviewActivity.this.progressDialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.texttwo);
                PreviewActivity.this.audioTextView = (TextView) PreviewActivity.this.progressDialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.audio_textview);
                PreviewActivity.this.videoTextView = (TextView) PreviewActivity.this.progressDialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.video_textview);
                PreviewActivity.this.applyAudioButton = (ImageView) PreviewActivity.this.progressDialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.apply_audio);
                PreviewActivity.this.applyVideoButton = (ImageView) PreviewActivity.this.progressDialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.apply_video);
                if (!PreviewActivity.this.isFinishing() && !(PreviewActivity.this.progressDialog != null && PreviewActivity.this.progressDialog.isShowing())) {
                    PreviewActivity.this.progressDialog.show();
                }
                // Effects are stopped and both loops removed before the restart, so a capture loop
                // from an earlier run does not continue alongside the new one.
                if (PreviewActivity.this.currentAnimation != null) {
                    PreviewActivity.this.currentAnimation.stop(true);
                }
                if (PreviewActivity.this.secondAnimation != null) {
                    PreviewActivity.this.secondAnimation.stop(true);
                }
                PreviewActivity.this.animationHandler.removeCallbacks(PreviewActivity.this.animThread);
                PreviewActivity.this.animationHandler.removeCallbacks(PreviewActivity.this.videoThread);
                PreviewActivity.this.runOnUiThread(new ClearImagesTask(PreviewActivity.this));
                // slideIndex and frameIndex go back to 0, so the slides replay from the first
                // photo and frames are numbered from image0.jpg.
                PreviewActivity.this.slideIndex = 0;
                PreviewActivity.frameIndex = 0;
                PreviewActivity.this.animationHandler.postDelayed(PreviewActivity.this.animThread, 0L);
                // Set after the post but before the posted task runs, since that task waits for
                // this click handler to return on the main looper.
                PreviewActivity.this.pendingStart = true;
                PreviewActivity.this.processing = Boolean.TRUE;
                // The notification fields are also set before the first capture reads them, for
                // the same reason.
                PreviewActivity.this.notificationManager = (NotificationManager) PreviewActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                PreviewActivity.this.notificationBuilder = new NotificationCompat.Builder(PreviewActivity.this);
                final NotificationCompat.Builder notificationBuilder = PreviewActivity.this.notificationBuilder;
                notificationBuilder.setContentTitle("Photo Video Maker");
                notificationBuilder.setContentText("Video creation in progress...").setSmallIcon(com.brabera.photo.maker.slideshow.editor.R.drawable.video_icon);
            }
        });
        this.slides = new ArrayList<MediaItem>();
        // The "values" extra must be present; a missing list makes slides.size() below throw.
        this.slides = this.getIntent().getParcelableArrayListExtra("values");
        this.animationHandler = new Handler();
        this.imagePaths = new String[this.slides.size()];
        for (int i = 0; i < this.slides.size(); ++i) {
            this.imagePaths[i] = this.slides.get(i).path;
        }
        this.backButton.setVisibility(View.VISIBLE);
        this.createVideoButton.setVisibility(View.VISIBLE);
        this.themesRecycler.setLayoutManager(new LinearLayoutManager(0));
        // These names must match the strings startAnimation compares; "none" is handled there but
        // not offered here.
        final ArrayList<app.themes.ThemeItem> list = new ArrayList<app.themes.ThemeItem>();
        list.add(new app.themes.ThemeItem("Random"));
        list.add(new app.themes.ThemeItem("Bounce"));
        list.add(new app.themes.ThemeItem("Fade"));
        list.add(new app.themes.ThemeItem("Slide"));
        list.add(new app.themes.ThemeItem("Zoom"));
        list.add(new app.themes.ThemeItem("Rotate"));
        list.add(new app.themes.ThemeItem("Flip"));
        list.add(new app.themes.ThemeItem("Rolling"));
        // The player is created before the starting track is handled below, which sets its data
        // source.
        this.mediaPlayer = new MediaPlayer();
        this.themesRecycler.setAdapter(new ThemeAdapter(list, this));
        this.themesRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, new ThemeClickListener(this, list)));
        this.defaultEffect = "Random";
        this.currentEffect = this.defaultEffect;
        final Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        defaultDisplay.getHeight();
        this.screenWidth = defaultDisplay.getWidth();
        this.animationHandler = new Handler();
        PreviewActivity.frameIndex = 0;
        this.videoThread = new Thread(new VideoFrameTask());
        this.animThread = new Thread(new AnimationThreadTask());
        this.playerHandler = new Handler();
        this.currentEffect = "Random";

        // The launching intent must carry an "audio_sample" path, since new File(null) throws. The
        // track goes through the same mp3 check and whole-track clip as a picked file, but on the
        // fresh player, and the preview starts from the first photo whether or not it is accepted.
        final Uri fromFile = Uri.fromFile(new File(this.getIntent().getStringExtra("audio_sample")));
        if (fromFile.getPath() != null) {
            this.audioExtension = MimeTypeUtils.getExtension(UriPathResolver.getPath(this, fromFile));
            if (this.audioExtension == null || !this.audioExtension.equals("mp3")) {
                Toast.makeText(this, "Please select mp3 file only for audio and try again!", Toast.LENGTH_SHORT).show();
            }
            else {
                AppConfig.musicChosen = true;
                final MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
                long millis = 0L;
                try {
                    mediaMetadataRetriever2.setDataSource(this, fromFile);
                    millis = Long.parseLong(mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    try {
                        mediaMetadataRetriever2.release();
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppConfig.trackSeconds = TimeUnit.MILLISECONDS.toSeconds(0L);
                    AppConfig.clipStartSeconds = 0;
                    AppConfig.clipEndSeconds = (int)AppConfig.trackSeconds;
                    AppConfig.musicPath = UriPathResolver.getPath(this, fromFile);
                    try {
                        this.mediaPlayer.setDataSource(AppConfig.musicPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        this.mediaPlayer.prepare();
                        this.mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.replayImage.setVisibility(View.INVISIBLE);
                    this.slideIndex = 0;
                    this.previewImage.setImageBitmap(null);
                    this.previewBackImage.setImageBitmap(null);
                    this.currentEffect = this.defaultEffect;
                    this.animationHandler.removeCallbacks(this.animThread);
                    this.animationHandler.postDelayed(this.animThread, 1L);
                }
                AppConfig.trackSeconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                AppConfig.clipStartSeconds = 0;
                AppConfig.clipEndSeconds = (int)AppConfig.trackSeconds;
                try {
                    AppConfig.musicPath = UriPathResolver.getPath(this, fromFile);
                    this.mediaPlayer.setDataSource(AppConfig.musicPath);
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                }
                catch (Exception ex4) {
                    ex4.printStackTrace();
                }
            }
            if (this.currentAnimation != null) {
                this.currentAnimation.stop(true);
            }
            if (this.secondAnimation != null) {
                this.secondAnimation.stop(true);
            }
            this.replayImage.setVisibility(View.INVISIBLE);
            this.slideIndex = 0;
            this.previewImage.setImageBitmap(null);
            this.previewBackImage.setImageBitmap(null);
            this.currentEffect = this.defaultEffect;
            this.animationHandler.removeCallbacks(this.animThread);
            this.animationHandler.postDelayed(this.animThread, 1L);
        }
        this.bgLayout = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.bg_layout);
        this.framesLayout = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.frames_layout);
        this.textLayout = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.text_layout);
        this.bgsScroll = (RecyclerView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.bgs_scroll);
        this.framesScroll = (RecyclerView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.frames_scroll);
        this.textScroll = (RecyclerView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.text_scroll);
        this.mainEffectContainer = (RelativeLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.rel_main_effect);
        this.titleLayout = (LinearLayout) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.title_layout);
        // Each option button hides the main panel, shows the effect container and makes one tool
        // layout visible; the close buttons further down return to the main panel.
        this.animOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.GONE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.VISIBLE);
                PreviewActivity.this.musicLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.titleLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.themesLayout.setVisibility(View.VISIBLE);
                PreviewActivity.this.bgLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.framesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.textLayout.setVisibility(View.INVISIBLE);
            }
        });
        this.tempOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.GONE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.VISIBLE);
                PreviewActivity.this.musicLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.titleLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.themesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.bgLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.framesLayout.setVisibility(View.VISIBLE);
                PreviewActivity.this.textLayout.setVisibility(View.INVISIBLE);
            }
        });
        this.musicOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.GONE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.VISIBLE);
                PreviewActivity.this.musicLayout.setVisibility(View.VISIBLE);
                PreviewActivity.this.titleLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.themesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.bgLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.framesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.textLayout.setVisibility(View.INVISIBLE);
            }
        });
        this.bgOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.GONE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.VISIBLE);
                PreviewActivity.this.musicLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.titleLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.themesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.bgLayout.setVisibility(View.VISIBLE);
                PreviewActivity.this.framesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.textLayout.setVisibility(View.INVISIBLE);
            }
        });
        this.timerOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.GONE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.VISIBLE);
                PreviewActivity.this.musicLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.titleLayout.setVisibility(View.VISIBLE);
                PreviewActivity.this.themesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.bgLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.framesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.textLayout.setVisibility(View.INVISIBLE);
            }
        });
        // Same text dialog as the text tool in onClick, except that Cancel also brings back the
        // main panel.
        this.textOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.GONE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.VISIBLE);
                if (PreviewActivity.this.textLayout.getVisibility() == View.VISIBLE) {
                    PreviewActivity.this.textLayout.setVisibility(View.INVISIBLE);
                }
                final Dialog dialog = new Dialog(PreviewActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                dialog.setContentView(com.brabera.photo.maker.slideshow.editor.R.layout.custom_dialog_text);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                PreviewActivity.this.textEdit = (EditText)dialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.edittext_dialog);
                dialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        PreviewActivity.this.hideKeyboard();
                        dialog.dismiss();
                        PreviewActivity.this.mainEffectPanel.setVisibility(View.VISIBLE);
                        PreviewActivity.this.mainEffectContainer.setVisibility(View.GONE);
                    }
                });
                dialog.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        if (PreviewActivity.this.textEdit.getText().toString().equals("")) {
                            Toast.makeText(PreviewActivity.this, "Fields are empty...", Toast.LENGTH_LONG).show();
                        }
                        else {
                            PreviewActivity.this.hideKeyboard();
                            dialog.dismiss();
                            PreviewActivity.this.text = PreviewActivity.this.textEdit.getText().toString();
                            PreviewActivity.this.textSticker = new TextSticker(PreviewActivity.this);
                            PreviewActivity.this.textSticker.text = PreviewActivity.this.text;
                            PreviewActivity.this.textSticker.setTypeface(Typeface.createFromAsset(PreviewActivity.this.getApplicationContext().getAssets(), "fonts/f5.ttf"));
                            PreviewActivity.this.textSticker.setTextColor(Color.WHITE);
                            PreviewActivity.this.textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                            PreviewActivity.this.textSticker.resizeText();
                            PreviewActivity.this.stickerView.setEditable(true);
                            PreviewActivity.this.stickerView.addSticker(PreviewActivity.this.textSticker);
                            PreviewActivity.this.textLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                dialog.show();
                PreviewActivity.this.musicLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.titleLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.themesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.bgLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.framesLayout.setVisibility(View.INVISIBLE);
            }
        });
        // Unlike the other options, this keeps the main panel showing and, after stopping the
        // music, opens the sticker picker as request 420.
        this.stickerOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final MediaPlayer player = PreviewActivity.this.mediaPlayer;
                if (player != null && PreviewActivity.this.mediaPlayer.isPlaying()) {
                    PreviewActivity.this.mediaPlayer.reset();
                    PreviewActivity.this.mediaPlayer.stop();
                }
                PreviewActivity.this.mainEffectPanel.setVisibility(View.VISIBLE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.GONE);
                PreviewActivity.this.musicLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.titleLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.themesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.bgLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.framesLayout.setVisibility(View.INVISIBLE);
                PreviewActivity.this.textLayout.setVisibility(View.INVISIBLE);
                final Intent intent = new Intent(PreviewActivity.this, Sticker_Selection.class);
                PreviewActivity.this.startActivityForResult(intent, 420);
            }
        });
        // Each close button undoes its option: the main panel becomes visible and the effect
        // container is removed from the layout.
        this.animClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.VISIBLE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.GONE);
            }
        });
        this.frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.VISIBLE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.GONE);
            }
        });
        this.textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.VISIBLE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.GONE);
            }
        });
        this.timerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.VISIBLE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.GONE);
            }
        });
        this.bgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.VISIBLE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.GONE);
            }
        });
        this.musicClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PreviewActivity.this.mainEffectPanel.setVisibility(View.VISIBLE);
                PreviewActivity.this.mainEffectContainer.setVisibility(View.GONE);
            }
        });

        // The font list shows placeholderTexts; this activity, which implements
        // FontAdapter.OnFontSelectedListener, is passed in.
        final LinearLayoutManager horizontalManager = new LinearLayoutManager();
        horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.textScroll.setLayoutManager(horizontalManager);
        this.textScroll.setAdapter(new FontAdapter(this, this.placeholderTexts, Modes.Mode.HORIZONTAL));
        final LinearLayoutManager bgManager = new LinearLayoutManager();
        bgManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.bgsScroll.setLayoutManager(bgManager);
        final String[] bgNames = {"Color", "Pinot Noir", "Miaka", "Army", "Influenza", "Peach", "Art bg", "Love theme", "Multi", "Spring", "Neon pink1", "Neon blue", "Neon pink2", "Dracula", "Titanium", "Mystic", "Shroom Maze", "Moss", "Steel Gray", "purple paradise", "Frozen", "Horizon", "Emerald Water", "reef", "winter", "Forever Lost", "Almost", "Moor", "Aqualicious", "Misty Meadow", "Vasily", "Blurry Beach", "Day Tripper"};
        final ArrayList<ThemeItem> bgItems = new ArrayList<ThemeItem>();
        // List position equals the index into ThemeDrawables.backgrounds, which BackgroundAdapter
        // relies on when a swatch is tapped.
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[0], bgNames[0]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[1], bgNames[1]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[2], bgNames[2]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[3], bgNames[3]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[4], bgNames[4]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[5], bgNames[5]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[6], bgNames[6]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[7], bgNames[7]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[8], bgNames[8]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[9], bgNames[9]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[10], bgNames[10]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[11], bgNames[11]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[12], bgNames[12]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[13], bgNames[13]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[14], bgNames[14]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[15], bgNames[15]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[16], bgNames[16]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[17], bgNames[17]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[18], bgNames[18]));
        bgItems.add(new ThemeItem(ThemeDrawables.backgrounds[19], bgNames[19]));
        this.bgsScroll.setAdapter(new BackgroundAdapter(bgItems, this));
        final LinearLayoutManager frameManager = new LinearLayoutManager();
        frameManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.framesScroll.setLayoutManager(frameManager);
        // Frame list positions equal indexes into ThemeDrawables.frames, which FrameAdapter's
        // click uses directly; position 0 is "No Frame".
        final String[] frameNames = {"No Frame", "Flower", "Nature1", "Birthday1", "Wedding", "Nature2", "Nature3", "Love1", "Love2", "Beach", "Kids frame1", "Kids frame2", "Birthday2", "Love3", "Love4", "Anniversary", "Art Frame", "Tradition", "Star Frame"};
        final ArrayList<ThemeItem> frameItems = new ArrayList<ThemeItem>();
        frameItems.add(new ThemeItem(ThemeDrawables.frames[0], frameNames[0]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[1], frameNames[1]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[2], frameNames[2]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[3], frameNames[3]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[4], frameNames[4]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[5], frameNames[5]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[6], frameNames[6]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[7], frameNames[7]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[8], frameNames[8]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[9], frameNames[9]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[10], frameNames[10]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[11], frameNames[11]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[12], frameNames[12]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[13], frameNames[13]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[14], frameNames[14]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[15], frameNames[15]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[16], frameNames[16]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[17], frameNames[17]));
        frameItems.add(new ThemeItem(ThemeDrawables.frames[18], frameNames[18]));
        this.framesScroll.setAdapter(new FrameAdapter(frameItems, this));
        // The colour bar recolours only the latest text sticker; before any text sticker exists,
        // changes are ignored.
        if (this.colorPicker != null) {
            this.colorPicker.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChanged(final int color) {
                    if (PreviewActivity.this.stickerView != null && PreviewActivity.this.textSticker != null) {
                        PreviewActivity.this.stickerView.setLocked(false);
                        PreviewActivity.this.textSticker.setTextColor(color);
                    }
                }
            });
        }
        this.tvDurationFast = (TextView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.tvDurationFast);
        this.titleDuration = (TextView) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.title_duration);
        // A finished change sets the slide length and, with music chosen, restarts the clip and
        // the preview. The setProgress call below starts the bar at value 2, matching the default
        // 3000 ms.
        this.seekBarDuration = (BubbleSeekBar) this.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.seekbarDuration);
        this.seekBarDuration.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            // Starts at 1, so a finish with no change event applies 1 second.
            int progress = 1;

            @Override
            public void onProgressFinished() {
                final PreviewActivity activity = PreviewActivity.this;
                activity.durationSeconds = this.progress;
                PreviewActivity.this.durationMs = PreviewActivity.this.durationSeconds * 1000;
                // Only with music is the preview restarted; otherwise the new duration applies
                // from the next slide, since startAnimation reads durationMs on each call.
                if (AppConfig.musicChosen && AppConfig.musicPath != null) {
                    PreviewActivity.this.playerHandler.removeCallbacks(PreviewActivity.this.pauseRunnable);
                    PreviewActivity.this.playerHandler.postDelayed(PreviewActivity.this.pauseRunnable, (long) (AppConfig.clipEndSeconds * 1000 - AppConfig.clipStartSeconds * 1000));
                    try {
                        PreviewActivity.this.mediaPlayer.reset();
                        PreviewActivity.this.mediaPlayer.setDataSource(AppConfig.musicPath);
                        PreviewActivity.this.mediaPlayer.prepare();
                        AppConfig.autoPlay = true;
                        PreviewActivity.this.mediaPlayer.start();
                        PreviewActivity.this.mediaPlayer.seekTo(AppConfig.clipStartSeconds * 1000);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    if (PreviewActivity.this.currentAnimation != null) {
                        PreviewActivity.this.currentAnimation.stop(true);
                    }
                    if (PreviewActivity.this.secondAnimation != null) {
                        PreviewActivity.this.secondAnimation.stop(true);
                    }
                    PreviewActivity.this.replayImage.setVisibility(View.INVISIBLE);
                    PreviewActivity.this.previewImage.setImageBitmap(null);
                    PreviewActivity.this.previewBackImage.setImageBitmap(null);
                    PreviewActivity.this.slideIndex = 0;
                    PreviewActivity.this.animationHandler.removeCallbacks(PreviewActivity.this.animThread);
                    PreviewActivity.this.currentEffect = PreviewActivity.this.defaultEffect;
                    PreviewActivity.this.animationHandler.postDelayed(PreviewActivity.this.animThread, 1L);
                }
            }

            @Override
            public void onProgressChanged(final int value) {
                // The bar reports 0-based values, stored plus one as seconds: value 2 gives
                // progress 3, and onProgressFinished then sets durationMs to 3000.
                this.progress = value + 1;
            }
        });
        this.seekBarDuration.setProgress(this.durationMs / 1000 - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed so its window does not outlive the activity. Removing
        // both tasks ends the slide and capture loops; the player is released once its pending
        // pause is removed.
        this.dismissProgressDialog();
        PreviewActivity.frameIndex = 0;
        this.animationHandler.removeCallbacks(this.animThread);
        this.animationHandler.removeCallbacks(this.videoThread);
        this.playerHandler.removeCallbacks(this.pauseRunnable);
        this.mediaPlayer.release();
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    /**
     * The player is reset on every pause; onResume sets its source again only when music is
     * chosen, so without chosen music it stays silent after returning.
     */
    @Override
    public void onPause() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.stop();
        }
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    /**
     * Restarts music and preview when music is chosen. Because onActivityResult runs before
     * onResume, a returning pick is restarted a second time here; removing animThread first keeps
     * just one post pending. AppConfig.dirty is cleared in the first branch, so a later resume
     * takes the second. Without chosen music nothing changes.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onResume() {
        super.onResume();
        if (AppConfig.musicChosen && AppConfig.dirty) {
            AppConfig.dirty = false;
            this.playerHandler.removeCallbacks(this.pauseRunnable);
            this.playerHandler.postDelayed(this.pauseRunnable, (long)(AppConfig.clipEndSeconds * 1000 - AppConfig.clipStartSeconds * 1000));
            try {
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(AppConfig.musicPath);
                this.mediaPlayer.prepare();
                AppConfig.autoPlay = true;
                this.mediaPlayer.start();
                this.mediaPlayer.seekTo(AppConfig.clipStartSeconds * 1000);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            if (this.currentAnimation != null) {
                this.currentAnimation.stop(true);
            }
            if (this.secondAnimation != null) {
                this.secondAnimation.stop(true);
            }
            this.replayImage.setVisibility(View.INVISIBLE);
            this.previewImage.setImageBitmap(null);
            this.previewBackImage.setImageBitmap(null);
            this.slideIndex = 0;
            this.animationHandler.removeCallbacks(this.animThread);
            this.currentEffect = this.defaultEffect;
            this.animationHandler.postDelayed(this.animThread, 1L);
        }
        else if (AppConfig.musicChosen && AppConfig.musicPath != null) {
            this.currentEffect = this.defaultEffect;
            this.playerHandler.removeCallbacks(this.pauseRunnable);
            this.playerHandler.postDelayed(this.pauseRunnable, (long)(AppConfig.clipEndSeconds * 1000 - AppConfig.clipStartSeconds * 1000));
            try {
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(AppConfig.musicPath);
                this.mediaPlayer.prepare();
                AppConfig.autoPlay = true;
                this.mediaPlayer.start();
                this.mediaPlayer.seekTo(AppConfig.clipStartSeconds * 1000);
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
            }
            if (this.currentAnimation != null) {
                this.currentAnimation.stop(true);
            }
            if (this.secondAnimation != null) {
                this.secondAnimation.stop(true);
            }
            this.replayImage.setVisibility(View.INVISIBLE);
            this.slideIndex = 0;
            this.previewImage.setImageBitmap(null);
            this.previewBackImage.setImageBitmap(null);
            this.animationHandler.removeCallbacks(this.animThread);
            this.animationHandler.postDelayed(this.animThread, 1L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.reset();
            this.mediaPlayer.stop();
        }
        super.onStop();
    }

    /**
     * Frame strip: each row shows a frame thumbnail and name, and the selected row gets a grey
     * background. A tap stores the position, rebinds all rows so the old highlight clears, and
     * puts ThemeDrawables.frames[position] on frameImage, which relies on list position matching
     * that array as onCreate builds it. Row 0, "No Frame", starts selected.
     */
    public final class FrameAdapter extends RecyclerView.Adapter {
        List<ThemeItem> items = Collections.emptyList();
        int selectedPosition = 0;
        Context context;

        public FrameAdapter(final List<ThemeItem> items, final Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.brabera.photo.maker.slideshow.editor.R.layout.recycle_new, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
            final FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            frameViewHolder.thumbnail.setImageResource(this.items.get(position).imageResId);
            frameViewHolder.label.setText(this.items.get(position).name);
            String s;
            // Grey marks the selected row; the others get a fully transparent background.
            if (this.selectedPosition == position) {
                s = "#757575";
            }
            else {
                s = "#00000000";
            }
            frameViewHolder.thumbnail.setBackgroundColor(Color.parseColor(s));
            frameViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    FrameAdapter.this.selectedPosition = position;
                    FrameAdapter.this.notifyDataSetChanged();
                    PreviewActivity.this.frameImage.setImageResource(ThemeDrawables.frames[FrameAdapter.this.selectedPosition]);
                }
            });
        }

        public final class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            TextView label;

            public FrameViewHolder(final View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.img_id);
                this.label = (TextView) view.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.txt_id);
            }
        }
    }

    /**
     * Background strip, built like FrameAdapter; tap handling is in BackgroundClickListener, which
     * gets this adapter and the row position.
     */
    public final class BackgroundAdapter extends RecyclerView.Adapter {
        final PreviewActivity previewActivity = PreviewActivity.this;
        int selectedPosition = 1;
        List<ThemeItem> items = Collections.emptyList();
        Context context;

        public BackgroundAdapter(final List<ThemeItem> items, final Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            return new BackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.brabera.photo.maker.slideshow.editor.R.layout.recycle_new, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
            final BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
            backgroundViewHolder.thumbnail.setImageResource(this.items.get(position).imageResId);
            backgroundViewHolder.label.setText(this.items.get(position).name);
            String s;
            if (this.selectedPosition == position) {
                s = "#757575";
            }
            else {
                s = "#00000000";
            }
            backgroundViewHolder.thumbnail.setBackgroundColor(Color.parseColor(s));
            // Position 0 opens the colour picker; the others index ThemeDrawables.backgrounds.
            backgroundViewHolder.thumbnail.setOnClickListener(new BackgroundClickListener(this, position));
        }

        public final class BackgroundViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            TextView label;

            public BackgroundViewHolder(final View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.img_id);
                this.label = (TextView) view.findViewById(com.brabera.photo.maker.slideshow.editor.R.id.txt_id);
            }
        }
    }

    /**
     * Posted on animationHandler. On the main thread runOnUiThread runs AnimationStep at once, so
     * each post shows one slide with the currentEffect read at that moment.
     */
    final class AnimationThreadTask implements Runnable {
        @Override
        public final void run() {
            PreviewActivity.this.runOnUiThread(new AnimationStep());
        }

        final class AnimationStep implements Runnable {
            @Override
            public final void run() {
                PreviewActivity.startAnimation(PreviewActivity.this, PreviewActivity.this.currentEffect);
            }
        }
    }

    /**
     * Frame capture loop. Each run renders the preview area once, saves it as the next numbered
     * JPEG and advances frameIndex, until removeCallbacks(videoThread) in Create Video,
     * onBackPressed or onDestroy. How many frames are taken depends on how often the main looper
     * reaches this task, not on elapsed time, while encoding assumes 8 per second.
     */
    final class VideoFrameTask implements Runnable {
        @Override
        public final void run() {
            PreviewActivity.this.runOnUiThread(new FrameCaptureStep());
        }

        final class FrameCaptureStep implements Runnable {
            @Override
            public final void run() {
                try {
                    try {
                        // The notification uses frameIndex as both maximum and progress in
                        // indeterminate mode, so it shows activity rather than a fraction.
                        getActivity().notificationBuilder.setProgress(PreviewActivity.frameIndex, PreviewActivity.frameIndex, true);
                        getActivity().notificationManager.notify(android.R.attr.id, getActivity().notificationBuilder.build());
                        // The dialog counts frames as percent: frames 0 to 100 move the bar and
                        // show n% and n/100; later frames leave it at 100.
                        if (PreviewActivity.frameIndex <= 100) {
                            getActivity().progressBar.setProgress(PreviewActivity.frameIndex);
                            getActivity().textOne.setText(String.valueOf(PreviewActivity.frameIndex) + "%");
                            getActivity().textTwo.setText(String.valueOf(PreviewActivity.frameIndex) + "/100");
                        }
                        // From frame 100 the round progress and audio label appear, from 120 the
                        // apply-audio image and video label, from 140 the apply-video image. At
                        // frame 130, for example, everything but the apply-video image is shown.
                        if (PreviewActivity.frameIndex >= 100) {
                            getActivity().roundProgress.setVisibility(View.VISIBLE);
                            getActivity().audioTextView.setVisibility(View.VISIBLE);
                        }
                        if (PreviewActivity.frameIndex >= 120) {
                            getActivity().applyAudioButton.setVisibility(View.VISIBLE);
                            if (PreviewActivity.frameIndex >= 140) {
                                getActivity().applyVideoButton.setVisibility(View.VISIBLE);
                            }
                            getActivity().videoTextView.setVisibility(View.VISIBLE);
                        }
                        // render the preview area into a bitmap and save it as the next video frame
                        final View previewArea = getActivity().findViewById(com.brabera.photo.maker.slideshow.editor.R.id.mainrelative);
                        // The bitmap matches the view's current size; a view not yet laid out has
                        // width or height 0, createBitmap throws, and the catch below skips this
                        // frame while frameIndex still advances.
                        final Bitmap bitmap = Bitmap.createBitmap(previewArea.getWidth(), previewArea.getHeight(), Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(bitmap);
                        final Drawable background = previewArea.getBackground();
                        if (background != null) {
                            background.draw(canvas);
                        } else {
                            canvas.drawColor(Color.WHITE);
                        }
                        previewArea.draw(canvas);
                        // The number is read once, so the file name matches the value
                        // incrementFrameIndex moves past below.
                        final int currentFrame = PreviewActivity.frameIndex;
                        final File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Photo Videos Maker" + File.separator + "images" + File.separator);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Names follow the image%d.jpg pattern startVideoEncoding passes to
                        // FFmpeg; an existing file with the same number is deleted first.
                        File file2 = new File(file, "image" + currentFrame + ".jpg");
                        if (file2.exists()) {
                            file2.delete();
                        }
                        try {
                            getActivity().frameOutputStream = new FileOutputStream(file2);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Every frame is scaled to 500×500 without keeping proportions, so a
                        // 1080×1500 preview area is squeezed into a square; JPEG quality is 100.
                        Bitmap.createScaledBitmap(bitmap, 500, 500, false).compress(Bitmap.CompressFormat.JPEG, 100, getActivity().frameOutputStream);
                        bitmap.recycle();
                        try {
                            getActivity().frameOutputStream.flush();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            getActivity().frameOutputStream.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                    } catch (Exception e) {
                        // Any capture failure is dropped here and the interrupt flag cleared; the
                        // counter still advances and the loop continues.
                        Thread.interrupted();
                    }
                    PreviewActivity.incrementFrameIndex();
                    // A 0 ms delay still queues behind pending messages, so slide animations and
                    // touch handling run between captures.
                    PreviewActivity.this.animationHandler.postDelayed(PreviewActivity.this.videoThread, 0L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the enclosing activity; FrameCaptureStep reads every shared field through it.
         */
        final PreviewActivity getActivity() {
            return PreviewActivity.this;
        }
    }

    /**
     * Thumbnail resource and label for one row of the frame or background strip.
     */
    public final class ThemeItem {
        int imageResId;
        String name;

        ThemeItem(final int imageResId, final String name) {
            this.imageResId = imageResId;
            this.name = name;
        }
    }
}
