/*
 * Pure float helpers that map one progress value onto windows and ranges.
 */
package app.animation.progress.math;

/**
 * Helpers for animations driven by one progress value from 0 to 1.
 */
public class ProgressMath {

    // Both ends belong to the window, so a window whose start equals its end still matches.
    public static boolean isBetween(float value, float start, float end) {
        return value >= start && value <= end;
    }

    // Where value lies in the window: 0 at start, 1 at end.
    public static float fraction(float value, float start, float end) {
        // The result is not clamped: fraction(0.3f, 0.2f, 0.4f) is 0.5, but 0.6 in that window
        // gives 2, so a value outside the window gives less than 0 or more than 1.
        return (value - start) / (end - start);
    }

    // from at ratio 0, to at ratio 1, growing.
    public static float interpolateUp(float from, float to, float ratio) {
        return from + (to - from) * ratio;
    }

    // from at ratio 0, to at ratio 1, shrinking.
    public static float interpolateDown(float from, float to, float ratio) {
        // interpolateDown(80, 40, 0.25f) is 80 - 40 * 0.25 = 70.
        return from - (from - to) * ratio;
    }
}
