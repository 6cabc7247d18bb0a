package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Glide library: one load request. into() runs at once on the calling thread:
 * Universal Image Loader's decoder reads the file:// or content:// uri, downsampled to the target
 * size (the override size, else the screen); what it cannot decode (a video) gives its frame
 * through MediaMetadataRetriever. Nothing decoded leaves the view as it is. Every request gives a
 * bitmap, whatever TranscodeType it is typed with.
 */
public class RequestBuilder<TranscodeType> {

    private static final DisplayImageOptions OPTIONS = DisplayImageOptions.createSimple();

    private final Context context;
    private String uri;
    private int width;
    private int height;
    private boolean centerCrop;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<TranscodeType> load(File file) {
        return load("file://" + file.getAbsolutePath());
    }

    public RequestBuilder<TranscodeType> load(String uri) {
        this.uri = uri;
        return this;
    }

    public RequestBuilder<TranscodeType> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Crops to fill the view (center crop). */
    public RequestBuilder<TranscodeType> centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Shown at once: there is no animation. */
    public RequestBuilder<TranscodeType> dontAnimate() {
        return this;
    }

    public void into(ImageView view) {
        Bitmap bitmap = decode();
        if (bitmap == null) {
            bitmap = videoFrame();
        }
        if (bitmap == null) {
            return;
        }
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(bitmap);
    }

    private Bitmap decode() {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height)
                : new ImageSize(screen.widthPixels, screen.heightPixels);
        try {
            return new BaseImageDecoder(false).decode(new ImageDecodingInfo(uri, uri, uri, size,
                    ViewScaleType.CROP, new BaseImageDownloader(context), OPTIONS));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private Bitmap videoFrame() {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            if (uri.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(uri));
            } else {
                retriever.setDataSource(uri.startsWith("file://") ? uri.substring(7) : uri);
            }
            return retriever.getFrameAtTime();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
