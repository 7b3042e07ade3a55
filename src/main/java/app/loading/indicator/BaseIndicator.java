/*
 * Callers first lay out the state with setProgress for an area and a progress value, then draw
 * that state.
 */
package app.loading.indicator;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * An indicator drawn in an area at one progress value.
 */
public abstract class BaseIndicator {

    public abstract void draw(Canvas canvas);

    public abstract void setProgress(RectF bounds, float progress);
}
