package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AndroidViewAnimations library: the animations the app names, each one view
 * property moving from one value to another. A translation is a share of the parent's width or
 * height; "scale" is scaleX and scaleY together, and "roll" moves sideways by a share of the
 * parent's width while turning a third of a turn per width.
 */
public enum Techniques {
    Bounce("translationY", -0.1f, 0),
    BounceIn("scale", 1.2f, 1),
    FadeIn("alpha", 0, 1),
    FadeOut("alpha", 1, 0),
    FlipInX("rotationX", 90, 0),
    FlipOutY("rotationY", 0, 90),
    RollIn("roll", -1, 0),
    RollOut("roll", 0, 1),
    RotateInUpLeft("rotation", 45, 0),
    RotateOutDownRight("rotation", 0, -45),
    Shake("translationX", 0.05f, 0),
    SlideInDown("translationY", -1, 0),
    SlideInLeft("translationX", -1, 0),
    SlideInRight("translationX", 1, 0),
    SlideInUp("translationY", 1, 0),
    SlideOutRight("translationX", 0, 1),
    Wobble("rotation", -10, 0),
    ZoomIn("scale", 0.5f, 1),
    ZoomOutDown("scale", 1, 0.3f);

    private final String property;
    private final float from, to;

    Techniques(String property, float from, float to) {
        this.property = property;
        this.from = from;
        this.to = to;
    }

    /** The property animators of this technique for the view, its parent's size read now. */
    List<Animator> animators(View target) {
        if (property.equals("scale")) {
            return Arrays.<Animator>asList(ObjectAnimator.ofFloat(target, "scaleX", from, to),
                    ObjectAnimator.ofFloat(target, "scaleY", from, to));
        }
        View parent = target.getParent() instanceof View ? (View) target.getParent() : target;
        if (property.equals("roll")) {
            return Arrays.<Animator>asList(ObjectAnimator.ofFloat(target, "rotation", from * 120, to * 120),
                    ObjectAnimator.ofFloat(target, "translationX", from * parent.getWidth(), to * parent.getWidth()));
        }
        float unit = property.equals("translationX") ? parent.getWidth()
                : property.equals("translationY") ? parent.getHeight() : 1;
        return Arrays.<Animator>asList(ObjectAnimator.ofFloat(target, property, from * unit, to * unit));
    }
}
