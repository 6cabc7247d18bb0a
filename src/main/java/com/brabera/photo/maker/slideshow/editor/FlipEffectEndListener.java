/*
 * Reacts to the end of a slide's entrance animation by scheduling the next animThread step,
 * finishing the preview on the last slide, and flipping the current image out on previewBackImage.
 * The finish branch shows replayImage, turns autoPlay off, pauses the music if a player exists,
 * cancels both pending runnables and triggers encoding if processing is set. The flip is saved in
 * secondAnimation so it can be stopped when another theme is picked. The nested listener has empty
 * bodies for all four events.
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

class FlipEffectEndListener implements AnimatorListener {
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

    FlipEffectEndListener(PreviewActivity previewActivity, File file) {
        this.this$0 = previewActivity;
        this.val$file = file;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // For durationSeconds 2 this queues the next step at 2000 ms; the end branch below removes
        // it again after the last slide.
        this.this$0.animationHandler.postDelayed(this.this$0.animThread, (long) (this.this$0.durationSeconds * 1000));
        // Matching imagePaths.length means the final image has been reached.
        if (this.this$0.slideIndex == this.this$0.imagePaths.length) {
            this.this$0.replayImage.setVisibility(View.VISIBLE);
            AppConfig.autoPlay = false;
            if (this.this$0.mediaPlayer != null) {
                this.this$0.mediaPlayer.pause();
            }
            // Both runnables are removed before encoding, so no later slide step or videoThread
            // post runs on this handler.
            this.this$0.animationHandler.removeCallbacks(this.this$0.animThread);
            this.this$0.animationHandler.removeCallbacks(this.this$0.videoThread);
            if (this.this$0.processing) {
                this.this$0.startVideoEncoding();
            }
        }
        // The current file is drawn into the back view so the flip-out below acts on the same
        // picture.
        this.this$0.loadImageInto(this.this$0.previewBackImage, this.val$file.getAbsolutePath());
        // The flip waits 80% of the slide time. For example, durationSeconds 2 gives a 1600 ms
        // delay, before the 2000 ms step.
        this.this$0.secondAnimation = YoYo.with(Techniques.FlipOutY).duration((long) this.this$0.durationMs).delay((long) (this.this$0.durationSeconds * 800)).interpolate(new AccelerateDecelerateInterpolator()).withListener(new EmptyAnimatorListener()).playOn(this.this$0.previewBackImage);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
