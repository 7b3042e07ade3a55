/*
 * Draws a second looping loading animation, again as three stacked parts driven by one progress
 * value: a sweeping wedge, a ring that turns into a rotating arc, and a dot that swells and
 * shrinks. setProgress forwards the same bounds and progress to each part; draw then paints them
 * in array order from the state that was stored. Every part pairs an outer shape with an inner
 * disc in the dot paint, and no part changes a paint, so the instances can be shared between
 * parts.
 */
package app.loading.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import static app.animation.progress.math.ProgressMath.fraction;
import static app.animation.progress.math.ProgressMath.interpolateDown;
import static app.animation.progress.math.ProgressMath.interpolateUp;
import static app.animation.progress.math.ProgressMath.isBetween;

public class SweepIndicator extends BaseIndicator {

    /**
     * Paint order follows the array: the dot part is drawn last, over both arcs.
     */
    public final IndicatorPart[] parts;

    public SweepIndicator(Paint sweepPaint, Paint arcPaint, Paint dotPaint) {
        this.parts = new IndicatorPart[]{
                new SweepArcPart(sweepPaint, dotPaint),
                new ArcPart(arcPaint, dotPaint),
                new DotPart(sweepPaint, dotPaint),
        };
    }

    @Override
    public void draw(Canvas canvas) {
        for (IndicatorPart part : parts) {
            part.draw(canvas);
        }
    }

    @Override
    public void setProgress(RectF bounds, float progress) {
        for (IndicatorPart part : parts) {
            part.applyProgress(bounds, progress);
        }
    }

    /**
     * A pie wedge in the sweep paint, live only from progress 0.596 to 0.960, with an inner disc
     * over its center. At width 100 the wedge radius is 35px and the disc radius is 30px. Their
     * difference leaves a 5px band of the wedge outside the disc.
     */
    public static final class SweepArcPart extends SizedIndicatorPart {

        public Paint innerPaint;
        public float outerSize;
        public float innerSize;
        public float startAngle;
        public float sweepAngle;
        public RectF arcBounds;

        public SweepArcPart(Paint paint, Paint innerPaint) {
            super(paint);
            this.innerPaint = innerPaint;
            this.arcBounds = new RectF();
        }

        @Override
        public void draw(Canvas canvas) {
            if (outerSize > 0) {
                // useCenter is true, so drawArc fills a pie slice out to arcBounds, not a thin
                // stroke.
                canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
            }
            if (innerSize > 0) {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), innerSize / 2, innerPaint);
            }
        }

        @Override
        public void updateProgress(RectF area, float progress) {

            float ratio = 0f;

            // Outer circle
            {
                // Past 0.960 no branch matches and ratio keeps 0, so the wedge disappears. The
                // jump from 0 to 0.7 at 0.596 makes it appear at full size.
                if (isBetween(progress, 0f, 0.5960265f)) {
                    ratio = 0f;
                } else if (isBetween(progress, 0.5960265f, 0.8874172f)) {
                    ratio = 0.7f;
                } else if (isBetween(progress, 0.8874172f, 0.9602649f)) {
                    ratio = interpolateDown(0.7f, 0.4f, fraction(progress, 0.8874172f, 0.9602649f));
                }
                outerSize = bounds.width() * ratio;
            }

            // Inner circle
            {
                // Same windows as the outer block. It reuses ratio, which is 0 past 0.960 because
                // the outer block left it there.
                if (isBetween(progress, 0f, 0.5960265f)) {
                    ratio = 0f;
                } else if (isBetween(progress, 0.5960265f, 0.8874172f)) {
                    ratio = 0.59999996f;
                } else if (isBetween(progress, 0.8874172f, 0.9602649f)) {
                    ratio = interpolateDown(0.59999996f, 0.3f, fraction(progress, 0.8874172f, 0.9602649f));
                }
                innerSize = bounds.width() * ratio;
            }

            // arc
            {
                // Both angles scale with the same fraction of 0.596–0.887: the start runs to 580
                // and the sweep to 410 degrees. After that both are held. Once the sweep passes
                // 360, the whole oval fills.
                if (progress <= 0.5960265f) {
                    startAngle = 0;
                    sweepAngle = 0;
                } else if (progress >= 0.8874172f) {
                    startAngle = 580;
                    sweepAngle = 410;
                } else {
                    ratio = fraction(progress, 0.5960265f, 0.8874172f);
                    startAngle = 0 + ratio * 580;
                    sweepAngle = 0 + ratio * 410;
                }
            }

            // Depends on outerSize from this call, so it has to follow the size blocks. When the
            // size is zero, draw skips the arc and the stale bounds are never used.
            if (outerSize > 0) {
                float centerX = bounds.centerX();
                float centerY = bounds.centerY();
                float r = outerSize / 2;
                arcBounds.set(centerX - r, centerY - r, centerX + r, centerY + r);
            }
        }

        @Override
        public float getScaleRatio() {
            return 0.75f;
        }
    }

    /**
     * From 0 to 0.384 this is a full disc; after that it becomes a pie arc that turns and closes
     * into a full circle. An inner disc in the dot paint covers its middle during some windows.
     */
    public static final class ArcPart extends SizedIndicatorPart {

        public final RectF arcBounds;
        public Paint innerPaint;
        public float outerSize;
        public float innerSize;
        public float startAngle;
        public float sweepAngle;
        public boolean isArc;

        public ArcPart(Paint paint, Paint innerPaint) {
            super(paint);
            this.innerPaint = innerPaint;
            this.arcBounds = new RectF();
        }

        @Override
        public void draw(Canvas canvas) {
            if (isArc) {
                canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
            } else {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), outerSize / 2, paint);
            }
            if (innerSize > 0) {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), innerSize / 2, innerPaint);
            }
        }

        @Override
        public void updateProgress(RectF area, float progress) {
            isArc = progress >= 0.38410595f;
            // Starting at 0.6 matters: past 0.993 no branch assigns, so the size stays at 0.6, the
            // same as at progress 0. The loop is seamless.
            float ratio = 0.6f;

            // Outer circle
            {
                if (isBetween(progress, 0f, 0.046357617f)) {
                    ratio = 0.6f;
                } else if (isBetween(progress, 0.046357617f, 0.13907285f)) {
                    ratio = interpolateUp(0.6f, 0.8f, fraction(progress, 0.046357617f, 0.13907285f));
                } else if (isBetween(progress, 0.13907285f, 0.57615894f)) {
                    ratio = 0.8f;
                } else if (isBetween(progress, 0.57615894f, 0.70198673f)) {
                    ratio = interpolateDown(0.8f, 0.4f, fraction(progress, 0.57615894f, 0.70198673f));
                } else if (isBetween(progress, 0.70198673f, 0.90066224f)) {
                    ratio = 0.4f;
                } else if (isBetween(progress, 0.90066224f, 0.9933775f)) {
                    ratio = interpolateUp(0.4f, 0.6f, fraction(progress, 0.90066224f, 0.9933775f));
                }
                outerSize = bounds.width() * ratio;
            }

            // inner circle
            {
                // No window covers 0.139–0.384, so the inner disc is absent there. At width 100 it
                // appears at 30px, grows to 40px, vanishes, returns at 50px inside the 80px outer
                // ring (a 15px band), then shrinks to nothing by 0.702.
                ratio = 0f;
                if (isBetween(progress, 0f, 0.01986755f)) {
                    ratio = 0f;
                } else if (isBetween(progress, 0.01986755f, 0.046357617f)) {
                    ratio = interpolateUp(0.3f, 0.4f, fraction(progress, 0.01986755f, 0.046357617f));
                } else if (isBetween(progress, 0.046357617f, 0.13907285f)) {
                    ratio = 0.4f;
                } else if (isBetween(progress, 0.38410595f, 0.57615894f)) {
                    ratio = 0.50f;
                } else if (isBetween(progress, 0.57615894f, 0.70198673f)) {
                    ratio = interpolateDown(0.50f, 0f, fraction(progress, 0.57615894f, 0.70198673f));
                }
                innerSize = bounds.width() * ratio;
            }

            if (isArc) {
                float centerX = bounds.centerX();
                float centerY = bounds.centerY();
                float r = outerSize / 2;
                arcBounds.set(centerX - r, centerY - r, centerX + r, centerY + r);

                // Angles follow Canvas convention (degrees clockwise from 3 o'clock), so -90 is 12
                // o'clock. Outside the windows below the angles are clamped to their end values.
                // Before isArc they are not updated and not used.
                if (progress <= 0.42384106f) {
                    startAngle = -90f;
                } else if (progress >= 0.70198673f) {
                    startAngle = -90f - 390f;
                }
                if (progress <= 0.615894f) {
                    sweepAngle = 270 - 10f;
                } else if (progress >= 0.7218543f) {
                    sweepAngle = 270 + 90f;
                }

                if (isBetween(progress, 0.42384106f, 0.70198673f)) {
                    ratio = fraction(progress, 0.42384106f, 0.70198673f);
                    // Turns the start counter-clockwise by 390 degrees in total, ending at -480.
                    startAngle = -90 - ratio * 390;
                }
                if (isBetween(progress, 0.615894f, 0.7218543f)) {
                    ratio = fraction(progress, 0.615894f, 0.7218543f);
                    // Widens the sweep from 260 to 360 degrees, closing the gap. With the inner
                    // disc gone by 0.702, the part ends as a solid 40px disc at width 100.
                    sweepAngle = 270 - 10f + ratio * 100f;
                }
            }
        }

        @Override
        public float getScaleRatio() {
            return 0.75f;
        }
    }

    /**
     * Two discs, one over the other, active at the start of the cycle and again at its very end.
     */
    public static final class DotPart extends SizedIndicatorPart {

        public Paint innerPaint;
        public float outerSize;
        public float innerSize;

        public DotPart(Paint paint, Paint innerPaint) {
            super(paint);
            this.innerPaint = innerPaint;
        }

        @Override
        public void draw(Canvas canvas) {
            if (outerSize > 0) {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), outerSize / 2, paint);
            }
            if (innerSize > 0) {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), innerSize / 2, innerPaint);
            }
        }

        @Override
        public void updateProgress(RectF area, float progress) {
            float ratio = 0f;

            // Outer circle
            {
                // At width 100 it starts at 30px, grows to 40px, pauses, swells to 80px by 0.199
                // and holds. It is hidden from 0.258 until 0.954, then regrows from 0 to 30px at
                // progress 1, matching the start.
                if (isBetween(progress, 0f, 0.026490066f)) {
                    ratio = 0.30f;
                } else if (isBetween(progress, 0.026490066f, 0.09933775f)) {
                    ratio = interpolateUp(0.3f, 0.4f, fraction(progress, 0.026490066f, 0.09933775f));
                } else if (isBetween(progress, 0.09933775f, 0.11258278f)) {
                    ratio = 0.4f;
                } else if (isBetween(progress, 0.11258278f, 0.1986755f)) {
                    ratio = interpolateUp(0.4f, 0.8f, fraction(progress, 0.11258278f, 0.1986755f));
                } else if (isBetween(progress, 0.1986755f, 0.25827813f)) {
                    ratio = 0.8f;
                } else if (isBetween(progress, 0.25827813f, 0.95364237f)) {
                    ratio = 0f;
                } else if (isBetween(progress, 0.95364237f, 1f)) {
                    ratio = interpolateUp(0f, 0.3f, fraction(progress, 0.95364237f, 1f));
                }
                outerSize = bounds.width() * ratio;
            }

            // Inner circle
            {
                ratio = 0f;
                // The inner disc grows from 0 to 40px as the outer swells to 80px. Both end
                // together at 0.258.
                if (isBetween(progress, 0.12582782f, 0.1986755f)) {
                    ratio = interpolateUp(0.0f, 0.4f, fraction(progress, 0.12582782f, 0.1986755f));
                } else if (isBetween(progress, 0.1986755f, 0.25827813f)) {
                    ratio = 0.4f;
                }
                innerSize = bounds.width() * ratio;
            }
        }

        @Override
        public float getScaleRatio() {
            return 0.75f;
        }
    }
}
