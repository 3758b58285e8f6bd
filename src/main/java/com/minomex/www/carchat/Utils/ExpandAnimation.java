/*
 * Reads the view's layout params and visibility once, in the constructor, so it must be built just
 * before the animation starts; applyTransformation then moves the bottom margin from the start
 * value to the end value on each frame, and finishes with one settle step.
 */
package com.minomex.www.carchat.Utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Opens a collapsed view or closes an open one by sliding its bottom margin between minus its
 * height and 0: a GONE view is made visible first, an open one is GONE at the end.
 */
public class ExpandAnimation extends Animation {

    private final View target;
    private final LinearLayout.LayoutParams params;
    private final int marginStart, marginEnd;
    private final boolean opening;
    private boolean ended;

    public ExpandAnimation(View target, int duration) {
        setDuration(duration);
        this.target = target;
        params = (LinearLayout.LayoutParams) target.getLayoutParams();
        // Any state other than VISIBLE, INVISIBLE included, counts as opening.
        opening = target.getVisibility() != View.VISIBLE;
        if (opening) {
            // An UNSPECIFIED measure gives the content's natural height even while the view is
            // GONE, so a 120 px view starts at margin -120 and stays hidden as it turns visible.
            target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            marginStart = -target.getMeasuredHeight();
            params.bottomMargin = marginStart;
            target.setVisibility(View.VISIBLE);
        } else {
            marginStart = params.bottomMargin;
        }
        // Closing ends at minus the laid-out height: height 120 at margin 0 slides from 0 to -120.
        marginEnd = opening ? 0 : -target.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // Linear in the interpolated time: opening from -120 to 0, time 0.5 gives -120 + 60 =
            // -60.
            params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
            target.requestLayout();
        } else if (!ended) {
            ended = true;
            params.bottomMargin = marginEnd;
            if (!opening) {
                target.setVisibility(View.GONE);
                // A hidden view keeps no negative margin, so showing it later without this
                // animation lays it out in full.
                params.bottomMargin = 0;
            }
            target.requestLayout();
        }
    }
}
