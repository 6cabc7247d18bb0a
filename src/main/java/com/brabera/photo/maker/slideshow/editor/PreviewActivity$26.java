package com.brabera.photo.maker.slideshow.editor;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.themes.AppConfig;

import java.io.File;

/**
 * Slide-end handler that queues the next slide and stops playback after the last image. It then
 * fades the second image out.
 */
class PreviewActivity$26 implements AnimatorListener {
    final PreviewActivity this$0;
    final File val$file;

    /**
     * This listener does nothing, because the next slide comes only from the runnable posted in
     * onAnimationEnd.
     */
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

    PreviewActivity$26(PreviewActivity previewActivity, File file) {
        this.this$0 = previewActivity;
        this.val$file = file;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Posted before the last-image check. On the final slide, the removeCallbacks calls below
        // cancel it.
        this.this$0.slideHandler.postDelayed(this.this$0.slideRunnable, (long) (this.this$0.slideDuration * 1000));
        // Once imageIndex equals images.length, the play button returns and the music pauses.
        if (this.this$0.imageIndex == this.this$0.images.length) {
            this.this$0.playButton.setVisibility(0);
            AppConfig.autoPlay = false;
            if (this.this$0.mediaPlayer != null) {
                this.this$0.mediaPlayer.pause();
            }
            this.this$0.slideHandler.removeCallbacks(this.this$0.slideRunnable);
            this.this$0.slideHandler.removeCallbacks(this.this$0.progressRunnable);
            if (this.this$0.finishOnEnd) {
                this.this$0.onPreviewEnd();
            }
        }
        this.this$0.loadImage(this.this$0.secondImage, this.val$file.getAbsolutePath());
        // The fade waits slideDuration * 800 ms. For example, 4 seconds gives 3200 ms, before the
        // next step at 4000 ms.
        this.this$0.secondAnimation = YoYo.with(Techniques.FadeOut).duration((long) this.this$0.animationDuration).delay((long) (this.this$0.slideDuration * 800)).interpolate(new AccelerateDecelerateInterpolator()).withListener(new EmptyAnimatorListener()).playOn(this.this$0.secondImage);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
