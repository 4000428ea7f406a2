package com.ixlavio.kinesis.animations;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.ixlavio.kinesis.helpermethods.EventHelperKt;

/**
 * Animators for AnimatedCircle: its text counting to a value and its rings fading.
 */
public class JavaValueAnimator {
    // Same length as AnimatedCircle's ring sweep
    private static final long ANIMATION_TIME = 2000;

    /**
     * Counts the text from one whole number to another.
     */
    public static ValueAnimator getValueAnimator(final TextView textView, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_TIME);
        animator.addUpdateListener(animation -> textView.setText(String.valueOf(animation.getAnimatedValue())));
        return animator;
    }

    /**
     * Counts an idling time such as "05:30" or "01:02:05" up from zero in the same format; text
     * that is not a time is shown as it is.
     */
    public static ValueAnimator getValueIdleAnimator(final TextView textView, final String score) {
        // secondsOf gives -1 for text that is not a time. The max keeps the count from running
        // downward, and the listener then shows the text unchanged.
        final int seconds = secondsOf(score);
        ValueAnimator animator = ValueAnimator.ofInt(0, Math.max(seconds, 0));
        animator.setDuration(ANIMATION_TIME);
        // The seconds are turned back into the time format for each frame, so the count runs
        // 00:00, 00:01 and so on up to the target.
        animator.addUpdateListener(animation -> textView.setText(seconds < 0 ? score
                : EventHelperKt.GetIdlingScore(String.valueOf(animation.getAnimatedValue()))));
        return animator;
    }

    /**
     * Fades the view from its current alpha to the given one.
     */
    public static ValueAnimator AlphaAnimator(View view, float alpha) {
        // "alpha" is the View property that ObjectAnimator drives. The start value is read now, so
        // a fade already running is picked up from where it is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), alpha);
        animator.setDuration(ANIMATION_TIME);
        return animator;
    }

    private static int secondsOf(String time) {
        int seconds = 0;
        try {
            for (String part : time.split(":")) {
                // Each colon part moves the total up one base-60 place. "05:30" gives 5*60+30 =
                // 330 seconds; "01:02:05" gives (1*60+2)*60+5 = 3725.
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            // This is reached when any part is not a whole number, including an empty part such as
            // the one in "5::30".
            return -1;
        }
        return seconds;
    }
}
