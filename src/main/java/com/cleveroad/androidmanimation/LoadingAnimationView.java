/*
 * Animates two indicators side by side from one progress value. The constructor gives each
 * indicator three anti-aliased paints and sets the animator to run from 0 to 1 over 3000 ms,
 * repeating without end. Every animator frame calls setProgress, which lays out both areas from
 * the current size, passes them the value and invalidates, so onDraw paints that state. Nothing
 * here starts the animator, and hiding the view pauses it.
 */
package com.cleveroad.androidmanimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.loading.indicator.MultiIndicator;
import app.loading.indicator.SweepIndicator;

/**
 * Restore animation: a MultiIndicator and a SweepIndicator side by side, both driven by the
 * animator, which its caller starts.
 */
public class LoadingAnimationView extends View {

    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public final MultiIndicator multiIndicator;
    public final SweepIndicator sweepIndicator;
    /**
     * Both rects are reused every frame, so no rectangles are allocated while animating.
     */
    public final RectF leftArea = new RectF();
    public final RectF rightArea = new RectF();

    public LoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        multiIndicator = new MultiIndicator(paint(Color.rgb(25, 118, 210)), paint(Color.rgb(255, 143, 0)), paint(Color.WHITE));
        sweepIndicator = new SweepIndicator(paint(Color.rgb(46, 125, 50)), paint(Color.rgb(198, 40, 40)), paint(Color.WHITE));
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
    }

    public static Paint paint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    // Each indicator gets a square half of the view.
    public void setProgress(float progress) {
        // A 600 by 200 view gives size min(300, 200) = 200 and top 0, so the areas are (100, 0,
        // 300, 200) and (300, 0, 500, 200) and meet at the middle. Before layout both sizes are 0,
        // and so are the areas.
        float size = Math.min(getWidth() / 2f, getHeight());
        float top = (getHeight() - size) / 2;
        leftArea.set(getWidth() / 2f - size, top, getWidth() / 2f, top + size);
        rightArea.set(getWidth() / 2f, top, getWidth() / 2f + size, top + size);
        multiIndicator.setProgress(leftArea, progress);
        sweepIndicator.setProgress(rightArea, progress);
        invalidate();
    }

    // Hidden, the animation pauses; its caller resumes it when it shows the view again.
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // pause keeps the current value, so a later resume continues from there instead of
        // restarting. An animator that is not running is left alone.
        if (visibility != VISIBLE && animator.isRunning()) {
            animator.pause();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        multiIndicator.draw(canvas);
        sweepIndicator.draw(canvas);
    }
}
