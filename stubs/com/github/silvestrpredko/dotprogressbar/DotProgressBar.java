/*
 * Stand-in for the dot-progress-bar library, which no registry serves: a view that draws a row of
 * three plain dots. Only what inflation and the scan dialog use.
 */
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed colour, attributes ignored and no animation; the library reads dot count, colours
        // and timing from attrs and animates.
        paint.setColor(Color.rgb(25, 118, 210));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 6f, getHeight()) / 3f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
