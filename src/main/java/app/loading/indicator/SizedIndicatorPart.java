/*
 * On each progress step, it first puts a copy of the area, scaled by getScaleRatio about the
 * area's centre, into the reused bounds rect. Then it calls updateProgress, which can already rely
 * on bounds.
 */
package app.loading.indicator;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A part that draws in the indicator's area scaled by its own ratio about the area's centre.
 */
public abstract class SizedIndicatorPart implements IndicatorPart {

    public final Paint paint;
    public final RectF bounds = new RectF();

    public SizedIndicatorPart(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void applyProgress(RectF area, float progress) {
        // A ratio of 0.75 on a 200 by 100 area centred at (100, 50) gives half sizes of 75 and
        // 37.5, so bounds become (25, 12.5, 175, 87.5).
        float halfWidth = area.width() * getScaleRatio() / 2;
        float halfHeight = area.height() * getScaleRatio() / 2;
        bounds.set(area.centerX() - halfWidth, area.centerY() - halfHeight,
                area.centerX() + halfWidth, area.centerY() + halfHeight);
        updateProgress(area, progress);
    }

    public abstract float getScaleRatio();

    public abstract void updateProgress(RectF area, float progress);
}
