/*
 * A layer that applyProgress tells its area and progress, and that is then drawn.
 */
package app.loading.indicator;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * One layer of an indicator.
 */
public interface IndicatorPart {

    void draw(Canvas canvas);

    void applyProgress(RectF area, float progress);
}
