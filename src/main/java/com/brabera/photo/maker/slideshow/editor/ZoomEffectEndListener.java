/*
 * Handles the end of a slide's entrance animation. It posts the next animThread step after
 * durationSeconds and zooms the same image out on previewBackImage. When slideIndex equals
 * imagePaths.length, it shows replayImage, sets autoPlay false, pauses mediaPlayer if there is
 * one, removes both pending runnables and starts encoding if processing is true. The zoom is
 * stored in secondAnimation for a later stop. Its inner listener ignores all four events.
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

class ZoomEffectEndListener implements AnimatorListener {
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

    ZoomEffectEndListener(PreviewActivity previewActivity, File file) {
        this.this$0 = previewActivity;
        this.val$file = file;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // For durationSeconds 3 this queues the next step at 3000 ms, which the end branch below
        // removes after the last slide.
        this.this$0.animationHandler.postDelayed(this.this$0.animThread, (long) (this.this$0.durationSeconds * 1000));
        // slideIndex reaching imagePaths.length means no images remain.
        if (this.this$0.slideIndex == this.this$0.imagePaths.length) {
            this.this$0.replayImage.setVisibility(View.VISIBLE);
            AppConfig.autoPlay = false;
            if (this.this$0.mediaPlayer != null) {
                this.this$0.mediaPlayer.pause();
            }
            // Both runnables are dropped before encoding, so no further slide step runs on the
            // handler.
            this.this$0.animationHandler.removeCallbacks(this.this$0.animThread);
            this.this$0.animationHandler.removeCallbacks(this.this$0.videoThread);
            if (this.this$0.processing) {
                this.this$0.startVideoEncoding();
            }
        }
        // The back view gets the current file so the zoom-out below shrinks that image.
        this.this$0.loadImageInto(this.this$0.previewBackImage, this.val$file.getAbsolutePath());
        // The zoom waits durationSeconds * 800 ms. For example, 3 seconds gives 2400 ms, before the
        // next step at 3000 ms.
        this.this$0.secondAnimation = YoYo.with(Techniques.ZoomOutDown).duration((long) this.this$0.durationMs).delay((long) (this.this$0.durationSeconds * 800)).interpolate(new AccelerateDecelerateInterpolator()).withListener(new EmptyAnimatorListener()).playOn(this.this$0.previewBackImage);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
