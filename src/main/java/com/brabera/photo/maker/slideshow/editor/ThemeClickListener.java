package com.brabera.photo.maker.slideshow.editor;

import android.annotation.SuppressLint;
import android.view.View;

import app.themes.AppConfig;
import app.themes.RecyclerTouchListener;
import app.themes.ThemeItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles a tap on a theme. It stops both slide animations and blanks the images, restarts the
 * optional music, then starts the slide loop again under the tapped theme.
 */
class ThemeClickListener implements RecyclerTouchListener.ItemClickListener {
    final PreviewActivity this$0;
    final ArrayList val$items;

    ThemeClickListener(PreviewActivity previewActivity, ArrayList arrayList) {
        this.this$0 = previewActivity;
        this.val$items = arrayList;
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onItemClick(int i) {
        try {
            this.this$0.replayImage.setVisibility(View.INVISIBLE);
            this.this$0.defaultEffect = ((ThemeItem) this.val$items.get(i)).title;
            if (this.this$0.currentAnimation != null) {
                this.this$0.currentAnimation.stop(true);
            }
            if (this.this$0.secondAnimation != null) {
                this.this$0.secondAnimation.stop(true);
            }
            this.this$0.previewImage.setImageBitmap(null);
            this.this$0.previewBackImage.setImageBitmap(null);
            if (AppConfig.musicChosen && AppConfig.musicPath != null) {
                // The stop runnable fires after (clipEndSeconds - clipStartSeconds) seconds. For
                // example, a clip from second 10 to second 30 posts it 20000 ms out. One posted by
                // an earlier tap is removed first, so it cannot stop the music restarted here.
                this.this$0.playerHandler.removeCallbacks(this.this$0.pauseRunnable);
                this.this$0.playerHandler.postDelayed(this.this$0.pauseRunnable, ((long) (AppConfig.clipEndSeconds * 1000)) - ((long) (AppConfig.clipStartSeconds * 1000)));
                try {
                    this.this$0.mediaPlayer.reset();
                    this.this$0.mediaPlayer.setDataSource(AppConfig.musicPath);
                    this.this$0.mediaPlayer.prepare();
                    AppConfig.autoPlay = true;
                    this.this$0.mediaPlayer.start();
                    // Playback starts at clipStartSeconds, so together with the delay above the
                    // clip runs from clipStartSeconds to clipEndSeconds.
                    this.this$0.mediaPlayer.seekTo(AppConfig.clipStartSeconds * 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.this$0.slideIndex = 0;
            // Removing the pending slide step first keeps only one slide loop alive. The new one
            // starts 1 ms later, with currentEffect already set.
            this.this$0.animationHandler.removeCallbacks(this.this$0.animThread);
            this.this$0.currentEffect = this.this$0.defaultEffect;
            this.this$0.animationHandler.postDelayed(this.this$0.animThread, 1);
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        } catch (SecurityException e4) {
            e4.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e5) {
            e5.printStackTrace();
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }
}
