package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AndroidViewAnimations library: the named animations, each a table of view
 * properties and the values they pass through. Rows are "property[*unit] v1 v2 ..."; a unit scales
 * the values by the view's width (w) or height (h) or its parent's (pw, ph); "scale" is scaleX and
 * scaleY together.
 */
public enum Techniques {
    Bounce("translationY 0 0 -30 0 -15 0 0"),
    BounceIn("alpha 0 1 1 1; scale .3 1.05 .9 1"),
    FadeIn("alpha 0 1"),
    FadeOut("alpha 1 0"),
    FlipInX("rotationX 90 -15 15 0; alpha .25 .5 .75 1"),
    FlipOutY("rotationY 0 90; alpha 1 0"),
    RollIn("alpha 0 1; translationX*w -1 0; rotation -120 0"),
    RollOut("alpha 1 0; translationX*w 0 1; rotation 0 120"),
    RotateInUpLeft("rotation 90 0; alpha 0 1; pivotX 0 0; pivotY*h 1 1"),
    RotateOutDownRight("rotation 0 -90; alpha 1 0; pivotX*w 1 1; pivotY*h 1 1"),
    Shake("translationX 0 25 -25 25 -25 15 -15 6 -6 0"),
    SlideInDown("alpha 0 1; translationY*ph -1 0"),
    SlideInLeft("alpha 0 1; translationX*pw -1 0"),
    SlideInRight("alpha 0 1; translationX*pw 1 0"),
    SlideInUp("alpha 0 1; translationY*ph 1 0"),
    SlideOutRight("alpha 1 0; translationX*pw 0 1"),
    Wobble("translationX*w 0 -.25 .2 -.15 .1 -.05 0; rotation 0 -5 3 -3 2 -1 0"),
    ZoomIn("scale .45 1; alpha 0 1"),
    ZoomOutDown("alpha 1 1 0; scale 1 .475 .1; translationY*ph 0 -.1 1");

    private final String table;

    Techniques(String table) {
        this.table = table;
    }

    /** The property animators of this technique for the view, its sizes read now. */
    List<Animator> animators(View target) {
        List<Animator> animators = new ArrayList<>();
        View parent = target.getParent() instanceof View ? (View) target.getParent() : target;
        for (String row : table.split(";")) {
            String[] cells = row.trim().split(" ");
            String[] property = cells[0].split("\\*");
            float unit = 1;
            if (property.length > 1) {
                switch (property[1]) {
                    case "w": unit = target.getWidth(); break;
                    case "h": unit = target.getHeight(); break;
                    case "pw": unit = parent.getWidth(); break;
                    default: unit = parent.getHeight(); break;
                }
            }
            float[] values = new float[cells.length - 1];
            for (int i = 0; i < values.length; i++) {
                values[i] = Float.parseFloat(cells[i + 1]) * unit;
            }
            if (property[0].equals("scale")) {
                animators.add(ObjectAnimator.ofFloat(target, "scaleX", values));
                animators.add(ObjectAnimator.ofFloat(target, "scaleY", values));
            } else {
                animators.add(ObjectAnimator.ofFloat(target, property[0], values));
            }
        }
        return animators;
    }
}
