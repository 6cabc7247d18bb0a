/*
 * Handles completion of a slide's entrance animation. It posts the next animThread step after
 * durationSeconds and rolls the image out on previewBackImage. On the last slide, where slideIndex
 * equals imagePaths.length, it shows replayImage, sets autoPlay false, pauses the player if it
 * exists, drops both pending runnables and calls startVideoEncoding when processing is set. The
 * roll-out is kept in secondAnimation so it can be stopped, and its inner listener does nothing
 * for any event.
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

class RollingEffectEndListener implements AnimatorListener {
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

    RollingEffectEndListener(PreviewActivity previewActivity, File file) {
        this.this$0 = previewActivity;
        this.val$file = file;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // This post comes before the last-slide check, so with durationSeconds 5 the step runs at
        // 5000 ms unless that check removes it.
        this.this$0.animationHandler.postDelayed(this.this$0.animThread, (long) (this.this$0.durationSeconds * 1000));
        // slideIndex equal to imagePaths.length marks the final slide.
        if (this.this$0.slideIndex == this.this$0.imagePaths.length) {
            this.this$0.replayImage.setVisibility(View.VISIBLE);
            AppConfig.autoPlay = false;
            if (this.this$0.mediaPlayer != null) {
                this.this$0.mediaPlayer.pause();
            }
            // Cancelling both runnables ends the preview loop before encoding is started.
            this.this$0.animationHandler.removeCallbacks(this.this$0.animThread);
            this.this$0.animationHandler.removeCallbacks(this.this$0.videoThread);
            if (this.this$0.processing) {
                this.this$0.startVideoEncoding();
            }
        }
        // previewBackImage gets the just-shown file so the roll-out below has that image to move.
        this.this$0.loadImageInto(this.this$0.previewBackImage, this.val$file.getAbsolutePath());
        // The exit delay is 80% of the slide time. For example, durationSeconds 5 gives 4000 ms, so
        // the roll-out starts before the next step at 5000 ms.
        this.this$0.secondAnimation = YoYo.with(Techniques.RollOut).duration((long) this.this$0.durationMs).delay((long) (this.this$0.durationSeconds * 800)).interpolate(new AccelerateDecelerateInterpolator()).withListener(new EmptyAnimatorListener()).playOn(this.this$0.previewBackImage);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
