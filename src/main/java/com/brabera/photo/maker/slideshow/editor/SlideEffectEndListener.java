/*
 * Responds to the end of a slide's entrance animation. It posts the next animThread step after
 * durationSeconds and slides the same image out to the right on previewBackImage. If slideIndex
 * equals imagePaths.length, it reveals replayImage, turns autoPlay off, pauses any player, removes
 * both pending runnables and starts encoding when processing is set. The slide-out is stored in
 * secondAnimation so it can be stopped later. The inner listener has empty bodies for all events.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.themes.AppConfig;

import java.io.File;

class SlideEffectEndListener implements AnimatorListener {
    final PreviewActivity this$0;
    final File val$file;

    final class EmptyAnimatorListener implements AnimatorListener {
        EmptyAnimatorListener() {
        }

        @Override
        public final void onAnimationStart(Animator animator) {
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }
    }

    SlideEffectEndListener(PreviewActivity previewActivity, File file) {
        this.this$0 = previewActivity;
        this.val$file = file;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // With durationSeconds 3 the next step lands at 3000 ms, unless the end branch below
        // removes it.
        this.this$0.animationHandler.postDelayed(this.this$0.animThread, (long) (this.this$0.durationSeconds * 1000));
        // slideIndex equal to imagePaths.length marks the end of the slideshow.
        if (this.this$0.slideIndex == this.this$0.imagePaths.length) {
            this.this$0.replayImage.setVisibility(View.VISIBLE);
            AppConfig.autoPlay = false;
            if (this.this$0.mediaPlayer != null) {
                this.this$0.mediaPlayer.pause();
            }
            // Clearing both runnables stops the loop so encoding does not run alongside further
            // slide steps.
            this.this$0.animationHandler.removeCallbacks(this.this$0.animThread);
            this.this$0.animationHandler.removeCallbacks(this.this$0.videoThread);
            if (this.this$0.processing) {
                this.this$0.startVideoEncoding();
            }
        }
        // The back view takes the same file so the slide-out below moves that image off screen.
        this.this$0.loadImageInto(this.this$0.previewBackImage, this.val$file.getAbsolutePath());
        // This exit waits 90% of the slide time rather than 80%. For example, durationSeconds 3
        // gives 2700 ms, before the next step at 3000 ms.
        this.this$0.secondAnimation = YoYo.with(Techniques.SlideOutRight).duration((long) this.this$0.durationMs).delay((long) (this.this$0.durationSeconds * 900)).interpolate(new AccelerateDecelerateInterpolator()).withListener(new EmptyAnimatorListener()).playOn(this.this$0.previewBackImage);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
