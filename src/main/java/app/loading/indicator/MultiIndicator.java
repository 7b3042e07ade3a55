/*
 * Draws a looping loading animation from one progress value by stacking three parts: a single
 * center dot, a ring of eight spokes with a travelling dot, and a set of concentric circles.
 * setProgress hands the same bounds and progress to every part, and each part turns progress into
 * sizes, positions and alphas through fixed windows of the 0–1 range. draw only reads what the
 * latest setProgress stored, so it must follow at least one update. The spoke part works on its
 * own copies of the shared paint, because it changes alpha and the circle part keeps using the
 * original.
 */
package app.loading.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import static app.animation.progress.math.ProgressMath.fraction;
import static app.animation.progress.math.ProgressMath.interpolateDown;
import static app.animation.progress.math.ProgressMath.interpolateUp;
import static app.animation.progress.math.ProgressMath.isBetween;

public class MultiIndicator extends BaseIndicator {

    /**
     * Array order is both update order and paint order: later draws cover earlier ones, so the
     * circles sit over the spokes, which sit over the single dot.
     */
    public final IndicatorPart[] parts;

    public MultiIndicator(Paint paint, Paint centerDotPaint, Paint centerDotCutOffPaint) {
        this.parts = new IndicatorPart[]{
                new SingleDotPart(centerDotPaint),
                new SpokePart(paint),
                new CirclePart(paint, centerDotPaint, centerDotCutOffPaint),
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
        // Parts are driven through their inherited applyProgress, not updateProgress directly;
        // each updateProgress below reads the inherited bounds field and never uses its area
        // argument.
        for (IndicatorPart part : parts) {
            part.applyProgress(bounds, progress);
        }
    }

    /**
     * Three concentric discs whose diameters are fractions of the bounds width. The constructor
     * takes the center paint second and the inner paint third, so MultiIndicator's cut-off paint
     * fills the middle disc and its center-dot paint fills the smallest one.
     */
    public static final class CirclePart extends SizedIndicatorPart {

        public final Paint innerPaint;
        public final Paint centerPaint;
        public float innerSize;
        public float outerSize;
        public float centerSize;

        public CirclePart(Paint paint, Paint centerPaint, Paint innerPaint) {
            super(paint);
            this.innerPaint = innerPaint;
            this.centerPaint = centerPaint;
        }

        @Override
        public void draw(Canvas canvas) {
            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            // The outer disc is always drawn; the inner and center discs are skipped at size zero
            // and, when drawn, paint over it in that order.
            canvas.drawCircle(centerX, centerY, outerSize / 2, paint);
            if(innerSize > 0) {
                canvas.drawCircle(centerX, centerY, innerSize / 2, innerPaint);
            }
            if (centerSize > 0) {
                canvas.drawCircle(centerX, centerY, centerSize / 2, centerPaint);
            }
        }

        @Override
        public void updateProgress(RectF area, float progress) {
            float ratio;

            // outer circle
            {
                // At width 100 the outer disc is 100px wide until progress 0.331, shrinks to 50px
                // by 0.397, holds there, and returns to 100px by 0.921; the final else keeps it at
                // full width outside these windows.
                if (isBetween(progress, 0f, 0.33112583f)) {
                    ratio = 1f;
                } else if (isBetween(progress, 0.33112583f, 0.397351f)) {
                    ratio = interpolateDown(1f, 0.5f, fraction(progress, 0.33112583f, 0.397351f));
                } else if (isBetween(progress, 0.397351f, 0.8278146f)) {
                    ratio = 0.5f;
                } else if (isBetween(progress, 0.8278146f, 0.9205298f)) {
                    ratio = interpolateUp(0.5f, 1f, fraction(progress, 0.8278146f, 0.9205298f));
                } else {
                    ratio = 1f;
                }
                outerSize = bounds.width() * ratio;
            }

            // inner circle
            {
                // Reset to 0, so progress outside 0–1 hides this disc. At width 100 it is 50px
                // until 0.079, 10px through the middle, then grows back to 50px exactly at
                // progress 1, matching the value at 0 so the loop has no jump.
                ratio = 0f;
                if (isBetween(progress, 0f, 0.0794702f)) {
                    ratio = 0.5f;
                } else if (isBetween(progress, 0.0794702f, 0.9205298f)) {
                    ratio = 0.10f;
                } else if (isBetween(progress, 0.9205298f, 1f)) {
                    ratio = interpolateUp(0.10f, 0.5f, fraction(progress, 0.9205298f, 1f));
                }
                innerSize = bounds.width() * ratio;
            }

            // center circle
            {
                // At width 100 the center starts at 25px and grows to the full 100px by 0.109.
                // From 0.109 to 0.344 none of the branches assigns, so the reset value 0 hides it.
                // It then returns to 25px, shrinks away by 0.921, stays hidden briefly and regrows
                // to 25px by 1.
                ratio = 0f;
                if (isBetween(progress, 0f, 0.046357617f)) {
                    ratio = 0.25f;
                } else if (isBetween(progress, 0.046357617f, 0.10927153f)) {
                    ratio = interpolateUp(0.25f, 1f, fraction(progress, 0.046357617f, 0.10927153f));
                } else if (!isBetween(progress, 0.10927153f, 0.34437087f)) {
                    if (isBetween(progress, 0.34437087f, 0.410596f)) {
                        ratio = fraction(progress, 0.34437087f, 0.410596f);
                        ratio = interpolateUp(0f, 0.25f, ratio);
                    } else if (isBetween(progress, 0.410596f, 0.86754966f)) {
                        ratio = 0.25f;
                    } else if (isBetween(progress, 0.86754966f, 0.9205298f)) {
                        ratio = fraction(progress, 0.86754966f, 0.9205298f);
                        ratio = interpolateDown(0.25f, 0f, ratio);
                    } else if (isBetween(progress, 0.9205298f, 0.92715234f)) {
                        // stays hidden
                    } else if (isBetween(progress, 0.92715234f, 1f)) {
                        ratio = fraction(progress, 0.92715234f, 1f);
                        ratio = interpolateUp(0f, 0.25f, ratio);
                    }
                }
                centerSize = bounds.width() * ratio;
            }
        }

        @Override
        public float getScaleRatio() {
            return 0.6f;
        }
    }


    /**
     * A ring of eight rounded bars around the center that grow, retract, rotate and fade. A dot
     * appears on each bar and slides outward. All of it is hidden outside progress 0.318–0.907.
     */
    public static final class SpokePart extends SizedIndicatorPart {

        public final RectF spokeRect;
        public final Paint dotPaint;
        public float rotation;
        public float dotSize;
        public boolean visible;
        public float dotX;
        public float dotY;

        public SpokePart(Paint paint) {
            // Paint copies, because updateProgress calls setAlpha on both; the paint it is given
            // is also shared with CirclePart, which would otherwise fade too.
            super(new Paint(paint));
            this.dotPaint = new Paint(paint);
            this.spokeRect = new RectF();
        }

        @Override
        public void draw(Canvas canvas) {
            if (!visible) return;
            // A corner radius of half the bar width makes both ends semicircular, so the bar reads
            // as a pill.
            float r = spokeRect.width() / 2;
            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            canvas.save();
            canvas.rotate(rotation, centerX, centerY);
            // eight spokes around the center
            for (int i = 0; i < 8; i++) {
                // The rotations accumulate instead of resetting. The totals are 0, 45, 135, 270,
                // 450, 675, 945 and 1260 degrees, which modulo 360 are 0, 45, 135, 270, 90, 315,
                // 225 and 180. Each 45° position is hit once.
                canvas.rotate(360f * i / 8f, centerX, centerY);
                canvas.drawRoundRect(spokeRect, r, r, paint);
                if (dotSize > 0) {
                    // Drawn inside the rotated frame, so every bar gets its own copy of the dot.
                    canvas.drawCircle(dotX, dotY, dotSize / 2, dotPaint);
                }
            }
            canvas.restore();
        }

        @Override
        public void updateProgress(RectF area, float progress) {
            visible = true;
            dotSize = 0;
            if (progress < 0.3178808f || progress > 0.9072848f) {
                visible = false;
                return;
            }
            // Rotation is written only in this window, reaching -90, and the value carries into
            // the next cycle. A quarter turn is two 45° steps, so the ring looks the same at -90
            // and at 0 when it reappears.
            if (isBetween(progress, 0.3576159f, 0.58278143f)) {
                rotation = -90 * fraction(progress, 0.3576159f, 0.58278143f);
            }
            // Alphas are set only inside windows and otherwise persist. This reset runs before the
            // dot's fade-in at 0.391 and again before the fade at 0.874, so each cycle's spokes
            // start opaque and each fade can lower the alpha again.
            if (progress < 0.39072847f || progress >= 0.5960265f) {
                paint.setAlpha(255);
                dotPaint.setAlpha(0);
            }
            // At width 100, bars are 7px wide, 28px long and have a 3.5px cap radius. All bars
            // hang down from bounds.top at the horizontal center.
            float strokeWidth = 0.07f * bounds.width();
            float length = 0.28f * bounds.width();
            float r = strokeWidth / 2;
            float centerX = bounds.centerX();
            // The bar grows from its inner end outward: the bottom edge stays at top + 28 while
            // the top edge rises from 21 to 0.
            if (isBetween(progress, 0.3178808f, 0.37748346f)) {
                float start = bounds.top + length - interpolateUp(strokeWidth, length, fraction(progress, 0.3178808f, 0.37748346f));
                float end = bounds.top + length;
                spokeRect.set(centerX - r, start, centerX + r, end);
            }
            // The bar then retracts toward the rim: the top edge stays at bounds.top and the
            // bottom edge rises from 28 to 7. Between windows spokeRect keeps its last value.
            if (isBetween(progress, 0.38410595f, 0.42384106f)) {
                float start = bounds.top;
                float end = bounds.top + interpolateDown(length, strokeWidth, fraction(progress, 0.38410595f, 0.42384106f));
                spokeRect.set(centerX - r, start, centerX + r, end);
            }
            if (isBetween(progress, 0.7549669f, 0.8344371f)) {
                float start = bounds.top;
                float end = bounds.top + interpolateUp(strokeWidth, length, fraction(progress, 0.7549669f, 0.8344371f));
                spokeRect.set(centerX - r, start, centerX + r, end);
            }
            // The bar shrinks back toward its inner end and reaches a 7px stub at top + 28 just as
            // visibility ends at 0.907.
            if (isBetween(progress, 0.8410596f, 0.9072848f)) {
                float start = bounds.top + length - interpolateDown(length, strokeWidth, fraction(progress, 0.8410596f, 0.9072848f));
                float end = bounds.top + length;
                spokeRect.set(centerX - r, start, centerX + r, end);
            }
            // The dot fades in on the spoke's inner cap, 28 - 3.5 = 24.5px below the top at width
            // 100, in every cycle. It later moves to top + 3.5, the outer cap.
            float dotPosition = bounds.top + length - r;
            if (isBetween(progress, 0.39072847f, 0.5960265f)) {
                dotX = centerX;
                // dotY is pinned to the inner cap only until 0.417. After the outward slide it
                // keeps its last value, top + 3.5, until the dot is dropped at 0.596.
                if (progress < 0.41721854f) {
                    dotY = dotPosition;
                }
                dotSize = strokeWidth;
            } else {
                dotSize = 0;
            }
            if (isBetween(progress, 0.39072847f, 0.41721854f)) {
                float ratio = fraction(progress, 0.39072847f, 0.41721854f);
                dotPaint.setAlpha((int) (255f * ratio));
            }
            if (isBetween(progress, 0.41721854f, 0.45033112f)) {
                float ratio = fraction(progress, 0.41721854f, 0.45033112f);
                dotY = interpolateDown(dotPosition, bounds.top + r, ratio);
                dotPaint.setAlpha(255);
            }
            // The bars fade to transparent while the dot is still drawn at full alpha, so for a
            // while only the dots remain. The alpha then stays low until the reset at 0.596.
            if (isBetween(progress, 0.42384106f, 0.45695364f)) {
                float ratio = fraction(progress, 0.42384106f, 0.45695364f);
                paint.setAlpha((int) (255 * (1 - ratio)));
            }
            // The second fade runs in the last part of the shrink phase; it is not followed by a
            // reset before visibility ends.
            if (isBetween(progress, 0.8741722f, 0.90066224f)) {
                float ratio = fraction(progress, 0.8741722f, 0.90066224f);
                paint.setAlpha((int) (255 * (1 - ratio)));
            }
        }

        @Override
        public float getScaleRatio() {
            return 0.8f;
        }
    }

    /**
     * One center disc shown only from progress 0.430 to 0.801, painted first so the spokes and
     * circles cover it.
     */
    public static final class SingleDotPart extends SizedIndicatorPart {

        public float dotSize;

        public SingleDotPart(Paint paint) {
            super(paint);
        }

        @Override
        public void draw(Canvas canvas) {
            if (dotSize > 0) {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), dotSize / 2, paint);
            }
        }

        @Override
        public void updateProgress(RectF area, float progress) {
            // ratio stays 0 outside the windows, hiding the dot. At width 100 it appears at 50px,
            // grows to 65px by 0.477, holds, grows to 80px by 0.728, then shrinks to 50px by
            // 0.801.
            float ratio = 0f;
            if (isBetween(progress, 0.43046358f, 0.47682118f)) {
                ratio = interpolateUp(0.50f, 0.65f, fraction(progress, 0.43046358f, 0.47682118f));
            } else if (isBetween(progress, 0.47682118f, 0.6423841f)) {
                ratio = 0.65f;
            } else if (isBetween(progress, 0.6423841f, 0.7284768f)) {
                ratio = interpolateUp(0.65f, 0.80f, fraction(progress, 0.6423841f, 0.7284768f));
            } else if (isBetween(progress, 0.7284768f, 0.7284768f)) {
                ratio = 0.80f;
            } else if (isBetween(progress, 0.7284768f, 0.8013245f)) {
                ratio = interpolateDown(0.80f, 0.50f, fraction(progress, 0.7284768f, 0.8013245f));
            }
            dotSize = bounds.width() * ratio;
        }

        @Override
        public float getScaleRatio() {
            return 0.6f;
        }
    }

}
