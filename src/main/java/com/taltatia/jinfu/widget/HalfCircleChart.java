/*
 * Draws a semicircular gauge sized to the padded view: a grey track arc over the top half, a blue
 * arc covering the status share from the left end, and a needle with a round hub at the ring's
 * centre. setCurrentStatus clamps and stores the one state value and asks for a redraw. onDraw
 * recomputes all geometry from the current size on every pass, reusing one Paint and one RectF.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Half-ring gauge: a grey upper half ring filled from the left in blue up to the current status
 * (0..1), with a needle from the centre pointing at it.
 */
public class HalfCircleChart extends View {
    private static final int TRACK_COLOR = Color.rgb(230, 230, 230);
    private static final int FILL_COLOR = Color.rgb(6, 158, 234);
    private static final int NEEDLE_COLOR = Color.rgb(102, 102, 102);

    private float currentStatus;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;

    public HalfCircleChart(Context context) {
        this(context, null);
    }

    public HalfCircleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** The filled share of the gauge, clamped to 0..1. */
    public void setCurrentStatus(float status) {
        // A NaN status fails both comparisons and so becomes 0.
        currentStatus = status > 1f ? 1f : (status > 0f ? status : 0f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is 12% of the smaller of the width and twice the height, but never under 4dp;
        // for example w=300 and h=120 give min(300, 240) * 0.12 = 28.8px.
        float stroke = Math.max(4 * density, Math.min(w, 2 * h) * 0.12f);
        float hub = stroke / 3f;
        // The ring with its stroke fits the width and, with the hub below the centre, the height.
        float r = Math.min((w - stroke) / 2f, h - stroke / 2f - hub);
        // A view too small for any ring draws nothing at all.
        if (r <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        // The centre sits one radius below the top edge of the stroke, so the hub hangs below it
        // inside the height allowed for in r.
        float cy = getPaddingTop() + stroke / 2f + r;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(TRACK_COLOR);
        // Angles start at nine o'clock (180°) and sweep clockwise over the top, so a status of 0.5
        // fills up to twelve o'clock.
        canvas.drawArc(oval, 180f, 180f, false, paint);
        if (currentStatus > 0f) {
            paint.setColor(FILL_COLOR);
            canvas.drawArc(oval, 180f, 180f * currentStatus, false, paint);
        }

        // The needle follows the end of the fill: status 0 points left (180°) and 1 points right
        // (360°). Between them the sine is negative, so the tip rises above cy.
        double angle = Math.toRadians(180f + 180f * currentStatus);
        // The needle stops 2dp short of the ring's inner edge.
        float needle = r - stroke / 2f - 2 * density;
        paint.setColor(NEEDLE_COLOR);
        paint.setStrokeWidth(Math.max(1f, 2 * density));
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * needle, cy + (float) Math.sin(angle) * needle, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, hub, paint);
    }
}
