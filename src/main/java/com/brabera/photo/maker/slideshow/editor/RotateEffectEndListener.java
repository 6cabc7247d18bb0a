/*
 * Runs when a slide's entrance animation ends. It queues the next animThread step after
 * durationSeconds and rotates the same image out on previewBackImage. When slideIndex matches
 * imagePaths.length, it shows replayImage, clears autoPlay, pauses mediaPlayer if present, removes
 * both pending runnables and starts encoding if processing is true. The rotation is held in
 * secondAnimation so a theme change can stop it. Its nested listener ignores every callback.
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

class RotateEffectEndListener implements AnimatorListener {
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

    RotateEffectEndListener(PreviewActivity previewActivity, File file) {
        this.this$0 = previewActivity;
        this.val$file = file;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // For durationSeconds 3 the next step is queued at 3000 ms; the end branch below cancels
        // it after the last slide.
        this.this$0.animationHandler.postDelayed(this.this$0.animThread, (long) (this.this$0.durationSeconds * 1000));
        // Reaching imagePaths.length shows the play button, pauses the music and ends the loop.
        if (this.this$0.slideIndex == this.this$0.imagePaths.length) {
            this.this$0.replayImage.setVisibility(View.VISIBLE);
            AppConfig.autoPlay = false;
            if (this.this$0.mediaPlayer != null) {
                this.this$0.mediaPlayer.pause();
            }
            // Both runnables go before encoding starts, so no further slide step runs.
            this.this$0.animationHandler.removeCallbacks(this.this$0.animThread);
            this.this$0.animationHandler.removeCallbacks(this.this$0.videoThread);
            if (this.this$0.processing) {
                this.this$0.startVideoEncoding();
            }
        }
        // Loading the current file into the back view lets the rotate-out below play on that
        // image.
        this.this$0.loadImageInto(this.this$0.previewBackImage, this.val$file.getAbsolutePath());
        // Delay is durationSeconds * 800 ms, so 3 seconds gives 2400 ms and the exit begins before
        // the next step.
        this.this$0.secondAnimation = YoYo.with(Techniques.RotateOutDownRight).duration((long) this.this$0.durationMs).delay((long) (this.this$0.durationSeconds * 800)).interpolate(new AccelerateDecelerateInterpolator()).withListener(new EmptyAnimatorListener()).playOn(this.this$0.previewBackImage);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
