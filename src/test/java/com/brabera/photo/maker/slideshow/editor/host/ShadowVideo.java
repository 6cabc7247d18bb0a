/*
 * Keeps its own MediaPlayer for each uri, plus a little state: whether the player is prepared, and
 * any start or seek asked for before then. setVideoURI replaces the player. start, pause and
 * seekTo act on the player once it is prepared; before that, start and seekTo are stored and
 * applied by the prepared listener, and pause clears a stored start. stopPlayback and each new uri
 * call release(), which clears all of it.
 */
package com.brabera.photo.maker.slideshow.editor.host;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVideoView;

/**
 * VideoView of the host: plays what it is handed with a MediaPlayer ({@link ShadowPlayer}) and
 * passes the player's prepared, completion and error events on to the view's listeners, as the
 * platform's VideoView does.
 */
@Implements(VideoView.class)
public class ShadowVideo extends ShadowVideoView {

    @RealObject
    private VideoView view;
    private MediaPlayer player;
    private boolean prepared, startWhenPrepared;
    private int seekWhenPrepared;

    @Implementation
    protected void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    @Implementation
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // The previous player is released and its pending start and seek are cleared before the
        // new one is made, so nothing asked of the old uri carries over.
        release();
        final MediaPlayer mp = player = new MediaPlayer();
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (getOnPreparedListener() != null) {
                getOnPreparedListener().onPrepared(p);
            }
            // The pending seek and start are applied after the view's listener runs; prepared is
            // already true by then, so a listener that calls seekTo or start reaches the player
            // directly.
            if (seekWhenPrepared != 0) {
                p.seekTo(seekWhenPrepared);
            }
            if (startWhenPrepared) {
                p.start();
            }
        });
        mp.setOnCompletionListener(p -> {
            startWhenPrepared = false;
            if (getOnCompletionListener() != null) {
                getOnCompletionListener().onCompletion(p);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> error(p, what, extra));
        try {
            mp.setDataSource(view.getContext(), uri);
            mp.prepareAsync();
        } catch (Exception e) {
            // A source that fails to open is reported through the error listener, posted on the
            // main looper, so it arrives after setVideoURI returns, as an asynchronous error
            // would.
            new Handler(Looper.getMainLooper()).post(() -> error(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }

    private boolean error(MediaPlayer mp, int what, int extra) {
        startWhenPrepared = false;
        if (getOnErrorListener() != null) {
            getOnErrorListener().onError(mp, what, extra);
        }
        // Returning true marks the error as handled, so the player does not go on to call the
        // completion listener.
        return true;
    }

    @Implementation
    protected void start() {
        super.start();
        if (prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    @Implementation
    protected void pause() {
        super.pause();
        startWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
        }
    }

    @Implementation
    protected boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Implementation
    protected void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Implementation
    protected int getDuration() {
        // Before preparation the duration is unknown, and -1 is reported.
        return prepared ? player.getDuration() : -1;
    }

    @Implementation
    protected int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Implementation
    protected void stopPlayback() {
        super.stopPlayback();
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
    }
}
