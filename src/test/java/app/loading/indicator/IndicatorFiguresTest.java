/*
 * Checks indicator part figures at chosen progress values. Each part gets an area sized so that
 * its scaled bounds are the square (0, 0, 100, 100), so the expected sizes read directly in
 * pixels. The helpers area and at let each assertion set a part's progress in one call and read
 * its fields back.
 */
package app.loading.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The figures that the indicators' comments give, on parts whose bounds come out 100 px wide.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorFiguresTest {

    public static final float DELTA = 0.01f;

    // The area whose part bounds, scaled about its centre, are 100 px wide at (0, 0).
    public static RectF area(SizedIndicatorPart part) {
        // For a ratio of 0.5, half is 100 and the area is (-50, -50, 150, 150). Scaling that by
        // 0.5 about (50, 50) gives (0, 0, 100, 100).
        float half = 50 / part.getScaleRatio();
        return new RectF(50 - half, 50 - half, 50 + half, 50 + half);
    }

    /**
     * The method is generic so that the caller keeps the concrete part type and can read its
     * fields without a cast.
     */
    public static <T extends SizedIndicatorPart> T at(T part, float progress) {
        part.applyProgress(area(part), progress);
        return part;
    }

    @Test
    public void partsDrawInTheAreaScaledAboutItsCentre() {
        SweepIndicator indicator = new SweepIndicator(new Paint(), new Paint(), new Paint());
        indicator.setProgress(new RectF(0, 0, 200, 100), 0.5f);
        SizedIndicatorPart arc = (SizedIndicatorPart) indicator.parts[1];
        // 150 of 200 and 75 of 100 mean the arc part's ratio is 0.75 on both axes, centred at
        // (100, 50).
        assertEquals(new RectF(25, 12.5f, 175, 87.5f), arc.bounds);
    }

    @Test
    public void multiIndicatorFigures() {
        Paint paint = new Paint();
        MultiIndicator.CirclePart circle = at(new MultiIndicator.CirclePart(paint, paint, paint), 0.5f);
        assertEquals(50, circle.outerSize, DELTA);

        MultiIndicator.SpokePart spoke = at(new MultiIndicator.SpokePart(paint), 0.35f);
        assertEquals(7, spoke.spokeRect.width(), DELTA);
        assertEquals(28, spoke.spokeRect.bottom, DELTA);
        // The dot fades in: halfway through its window the alpha is 127.
        at(spoke, (0.39072847f + 0.41721854f) / 2);
        assertEquals(24.5f, spoke.dotY, DELTA);
        assertEquals(127, spoke.dotPaint.getAlpha());
        assertFalse(at(spoke, 0.95f).visible);
        // The next cycle, after the spokes faded out: they grow opaque again.
        at(spoke, 0.9f);
        assertEquals(255, at(spoke, 0.35f).paint.getAlpha());

        assertEquals(65, at(new MultiIndicator.SingleDotPart(paint), 0.5f).dotSize, DELTA);
        // A window whose two ends are equal still holds its one value.
        assertEquals(80, at(new MultiIndicator.SingleDotPart(paint), 0.7284768f).dotSize, DELTA);
    }

    @Test
    public void sweepIndicatorFigures() {
        Paint paint = new Paint();
        SweepIndicator.SweepArcPart sweep = at(new SweepIndicator.SweepArcPart(paint, paint),
                (0.5960265f + 0.8874172f) / 2);
        // Angles allow 0.1 degree of error, ten times DELTA.
        assertEquals(290, sweep.startAngle, 0.1f);
        assertEquals(205, sweep.sweepAngle, 0.1f);

        SweepIndicator.ArcPart arc = at(new SweepIndicator.ArcPart(paint, paint), (0.615894f + 0.7218543f) / 2);
        assertTrue(arc.isArc);
        assertEquals(310, arc.sweepAngle, 0.1f);
        // at returns the same arc object, now at progress 0.8, so one object is checked at two
        // points.
        assertEquals(-480, at(arc, 0.8f).startAngle, DELTA);

        SweepIndicator.DotPart dot = at(new SweepIndicator.DotPart(paint, paint), 0.22f);
        assertEquals(80, dot.outerSize, DELTA);
        assertEquals(40, dot.innerSize, DELTA);
    }
}
