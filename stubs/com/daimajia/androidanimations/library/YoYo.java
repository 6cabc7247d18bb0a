package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Stand-in for the AndroidViewAnimations library: plays a technique on a view with platform
 * animators. The listener is told of start and end (and of cancel, then end, when stopped); a
 * pivot of Float.MAX_VALUE means the view's centre.
 */
public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    /** Puts the view back as before any technique. */
    static void reset(View target) {
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
        target.setTranslationX(0);
        target.setTranslationY(0);
        target.setRotation(0);
        target.setRotationX(0);
        target.setRotationY(0);
        target.setPivotX(target.getMeasuredWidth() / 2f);
        target.setPivotY(target.getMeasuredHeight() / 2f);
    }

    public static final class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;
        private long delay;
        private float pivotX = Float.MAX_VALUE, pivotY = Float.MAX_VALUE;
        private Interpolator interpolator;
        private Animator.AnimatorListener listener;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer delay(long delay) {
            this.delay = delay;
            return this;
        }

        public AnimationComposer pivot(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public YoYoString playOn(View target) {
            reset(target);
            target.setPivotX(pivotX == Float.MAX_VALUE ? target.getMeasuredWidth() / 2f : pivotX);
            target.setPivotY(pivotY == Float.MAX_VALUE ? target.getMeasuredHeight() / 2f : pivotY);
            AnimatorSet set = new AnimatorSet();
            // Each property gets a single from-to animator here, unlike the real library, whose
            // techniques step through several keyframes (its Bounce, for one, rises and falls more
            // than once), so the motion between start and end is simpler in this stub.
            set.playTogether(technique.animators(target));
            set.setDuration(duration);
            set.setStartDelay(delay);
            if (interpolator != null) {
                set.setInterpolator(interpolator);
            }
            if (listener != null) {
                set.addListener(listener);
            }
            set.start();
            return new YoYoString(set, target);
        }
    }

    /** A playing technique. */
    public static final class YoYoString {
        private final AnimatorSet set;
        private final View target;

        YoYoString(AnimatorSet set, View target) {
            this.set = set;
            this.target = target;
        }

        /** Ends the animation; with reset the view is put back as before it. */
        public void stop(boolean reset) {
            set.cancel();
            if (reset) {
                reset(target);
            }
        }
    }
}
