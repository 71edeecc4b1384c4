/*
 * Keeps per-sector start angles and sweeps computed from the props' shares, plus a rotation and a
 * progress that the animator drives; onDraw turns these into ring sectors on every frame.
 * createChartProps and refreshChart feed in the data. startChart and resetChart run playIntro,
 * which reselects the default sector, reports it, and animates the rotation through a quarter turn
 * to its resting value while progress grows to 1. A tap first finishes any running animation, then
 * finds a sector through sectorAt, and select turns the short way round to it. Only one animator
 * is held in the field at a time.
 */
package com.taltatia.jinfu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

/**
 * Animated ring-shaped pie chart drawn from {@link ChartProp}s (colour, share, name).
 * <p>
 * Use: fill the props from {@link #createChartProps(int)}, call {@link #refreshChart()}, then
 * {@link #startChart()}. Each start and each {@link #resetChart()} of a started chart replays the
 * intro: the ring grows clockwise while turning the selected sector to the bottom. The selected
 * sector is the first one with a share above zero (the last one when all are zero); a tap on a
 * sector selects it and turns it to the bottom. The selected sector is drawn pushed out and is
 * reported to the {@link ChartPropChangeListener} as each intro begins and at each tap.
 */
public class PieView extends View {
    /** Angle (degrees, clockwise from three o'clock) the selected sector's middle turns to. */
    private static final float SELECTED_ANGLE = 90f;
    /** Inner radius of the ring as a share of the outer radius. */
    private static final float HOLE = 0.55f;
    /**
     * Used for a full grey ring when no sector has a share above zero.
     */
    private static final int EMPTY_COLOR = Color.rgb(230, 230, 230);
    private static final long INTRO_MILLIS = 1000;
    private static final long TURN_MILLIS = 400;

    private final ArrayList<ChartProp> props = new ArrayList<ChartProp>();
    /** Start angle and sweep of each sector, relative to {@link #rotation}. */
    private float[] starts = new float[0];
    private float[] sweeps = new float[0];
    /**
     * Stays -1 until there are props, and is reset whenever the prop count changes.
     */
    private int selected = -1;
    /** Angle at which the first sector starts. */
    private float rotation;
    /** Share of the full ring drawn, 0..1, grown by the intro. */
    private float progress = 1f;
    /**
     * Set by startChart and cleared by releaseChart; resetChart replays the intro only while it is
     * set.
     */
    private boolean started;
    private ValueAnimator animator;
    private ChartPropChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF outer = new RectF();
    private final RectF inner = new RectF();
    /** How far the selected sector is pushed out, in px. */
    private final float explode;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp, also taken off the outer radius so the pushed-out sector stays inside the view.
        explode = 6 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The chart's props, one per sector, kept by the chart: the same list and objects are
     * returned while the count stays the same. Set their values, then call {@link #refreshChart()}.
     */
    public ArrayList<ChartProp> createChartProps(int count) {
        // A different count replaces every prop with a fresh object and drops the selection, so
        // values set on the old objects are lost. The same count hands back the existing list as
        // it is.
        if (props.size() != count) {
            props.clear();
            for (int i = 0; i < count; i++) {
                props.add(new ChartProp());
            }
            selected = -1;
            // Recomputed now, so sweeps and props agree in length before refreshChart is called.
            computeSectors();
        }
        return props;
    }

    /** Re-reads the props and redraws. */
    public void refreshChart() {
        computeSectors();
        // A selection kept from earlier survives a refresh; only a missing or out-of-range one
        // falls back to the default.
        if (selected < 0 || selected >= props.size()) {
            selected = defaultSelection();
        }
        // During an animation the animator sets rotation on every frame, so it is not set here.
        if (!isAnimating()) {
            rotation = restingRotation(selected);
        }
        invalidate();
    }

    /** Marks the chart started and plays the intro. */
    public void startChart() {
        started = true;
        playIntro();
    }

    /** Clears the ring back to the intro's first frame; a started chart plays the intro again. */
    public void resetChart() {
        cancelAnimation();
        // With shares present, progress 0 gives each sector zero sweep, so the ring stays blank
        // until the intro grows it.
        progress = 0f;
        if (started) {
            playIntro();
        }
        invalidate();
    }

    /** Jumps a running animation to its end; the chart stays started. */
    public void stopChart() {
        if (animator != null) {
            // end() jumps the animator to its final value, so rotation and progress land on their
            // targets through the update listener.
            animator.end();
        }
    }

    /** Ends the animation and drops the listener; the chart must be started again to animate. */
    public void releaseChart() {
        cancelAnimation();
        started = false;
        listener = null;
    }

    public void setChartPropChangeListener(ChartPropChangeListener listener) {
        this.listener = listener;
    }

    private void computeSectors() {
        int n = props.size();
        float[] values = new float[n];
        float total = 0f;
        for (int i = 0; i < n; i++) {
            float v = props.get(i).getPercent();
            values[i] = v > 0 ? v : 0f; // negative and NaN shares draw nothing
            total += values[i];
        }
        starts = new float[n];
        sweeps = new float[n];
        float angle = 0f;
        for (int i = 0; i < n; i++) {
            starts[i] = angle;
            // Sweeps are shares of the positive total: shares of 30 and 10 give 270° and 90°,
            // starting at 0° and 270°. A total of zero gives every sector a sweep of 0.
            sweeps[i] = total > 0 ? values[i] / total * 360f : 0f;
            angle += sweeps[i];
        }
    }

    /** The first sector with a share above zero, else the last one (-1 when there is none). */
    private int defaultSelection() {
        for (int i = 0; i < props.size(); i++) {
            // Reads the raw share, so a NaN or negative share is skipped just like zero.
            if (props.get(i).getPercent() > 0) {
                return i;
            }
        }
        // When no share is positive, this falls back to the last index; onDraw then draws the
        // empty ring, so that sector is never pushed out.
        return props.size() - 1;
    }

    /** The rotation that puts the middle of sector i at {@link #SELECTED_ANGLE}. */
    private float restingRotation(int i) {
        if (i < 0 || i >= sweeps.length) {
            return rotation;
        }
        // For example, a sector starting at 270° with a sweep of 90° has its middle at 315°, so
        // rotation = 90 - 315 = -225. It is then drawn from -225 + 270 = 45°, with its middle at
        // 90°, the bottom of the view, since angles grow clockwise.
        return SELECTED_ANGLE - (starts[i] + sweeps[i] / 2f);
    }

    private void playIntro() {
        cancelAnimation();
        computeSectors();
        // The selection always returns to the default here, dropping any tapped sector.
        selected = defaultSelection();
        // The listener hears the selection at the start of the intro, before any frame is drawn.
        notifySelected();
        float to = restingRotation(selected);
        progress = 0f;
        // Rotation starts 90° short of its target and turns clockwise into place while progress
        // grows from 0 to 1.
        animate(INTRO_MILLIS, to - 90f, to, true);
    }

    private void animate(long millis, final float from, final float to, final boolean intro) {
        // Rotation is set to from at once, so a frame drawn before the animator's first tick
        // already uses it; only an intro also drives progress.
        rotation = from;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(millis);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // f runs from 0 to 1 with deceleration, so the movement slows towards its end.
                float f = (Float) animation.getAnimatedValue();
                rotation = from + (to - from) * f;
                if (intro) {
                    progress = f;
                }
                invalidate();
            }
        });
        animator.start();
        invalidate();
    }

    private boolean isAnimating() {
        // isStarted stays true for the whole run, so refreshChart leaves rotation to the animator
        // throughout.
        return animator != null && animator.isStarted();
    }

    private void cancelAnimation() {
        if (animator != null) {
            // cancel() leaves rotation and progress at the last frame's values; clearing the field
            // makes isAnimating report false.
            animator.cancel();
            animator = null;
        }
    }

    private void notifySelected() {
        if (listener != null && selected >= 0 && selected < props.size()) {
            listener.onChartPropChanged(props.get(selected));
        }
    }

    private void select(int i) {
        selected = i;
        notifySelected();
        float target = restingRotation(i);
        // Turn the short way round.
        float delta = ((target - rotation) % 360f + 540f) % 360f - 180f;
        // The turn ends at rotation + delta, which equals the target up to whole turns and so
        // draws the same.
        animate(TURN_MILLIS, rotation, rotation + delta, false);
    }

    private float outerRadius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the smaller padded side, less the push-out distance, leaving room for the
        // pushed-out sector.
        return Math.min(w, h) / 2f - explode;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /** The sector under a point, or -1. */
    private int sectorAt(float x, float y) {
        float r = outerRadius();
        float dx = x - centerX();
        float dy = y - centerY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        // Touches inside the hole, or beyond the outer edge plus the push-out margin, hit no
        // sector.
        if (r <= 0 || dist < r * HOLE || dist > r + explode) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // The angle relative to the first sector's start, folded into 0..360; atan2 gives
        // -180..180, so -90 with rotation 45 gives 225.
        float rel = ((angle - rotation) % 360f + 360f) % 360f;
        for (int i = 0; i < sweeps.length; i++) {
            // Tests against the sector bounds at full progress; a sector with zero sweep never
            // matches.
            if (sweeps[i] > 0 && rel >= starts[i] && rel < starts[i] + sweeps[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true only over a sector claims the gesture, so the matching up event
                // arrives here; elsewhere the base view decides.
                if (sectorAt(event.getX(), event.getY()) >= 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isAnimating()) {
                    // A running intro or turn is jumped to its end first, so sectorAt and select
                    // work from a settled rotation and progress.
                    animator.end();
                }
                int i = sectorAt(event.getX(), event.getY());
                if (i >= 0) {
                    select(i);
                    // Called so a tap on a sector also counts as a click for click listeners and
                    // accessibility.
                    performClick();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leave the chart in its final state rather than frozen mid-animation.
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = outerRadius();
        if (r <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        boolean any = false;
        for (float s : sweeps) {
            // Any positive sweep means there is data to draw; without one, a grey full ring is
            // drawn in its place.
            any |= s > 0;
        }
        if (!any) {
            paint.setColor(EMPTY_COLOR);
            drawSector(canvas, cx, cy, r, 0f, 360f);
            return;
        }
        for (int i = 0; i < sweeps.length && i < props.size(); i++) {
            if (sweeps[i] <= 0) {
                continue;
            }
            // During the intro both the start offsets and the sweeps scale with progress, so the
            // sectors grow out from the rotation angle together. At progress 0.5, a sector at 180°
            // with a sweep of 90° is drawn from rotation + 90 over 45°.
            float start = rotation + starts[i] * progress;
            float sweep = sweeps[i] * progress;
            float ox = 0f;
            float oy = 0f;
            // A sector is pushed out only once the intro has finished, and never when it alone
            // covers the whole ring.
            if (i == selected && progress >= 1f && sweep < 360f) {
                // The sector is offset by explode px along its middle angle.
                double mid = Math.toRadians(start + sweep / 2f);
                ox = (float) Math.cos(mid) * explode;
                oy = (float) Math.sin(mid) * explode;
            }
            paint.setColor(props.get(i).getColor());
            drawSector(canvas, cx + ox, cy + oy, r, start, sweep);
        }
    }

    /** One ring sector; a sweep of a full turn draws the whole ring. */
    private void drawSector(Canvas canvas, float cx, float cy, float r, float start, float sweep) {
        float ri = r * HOLE;
        path.reset();
        // A full turn cannot be drawn as one arc, so the ring is built from two circles cut by the
        // even-odd rule; the tolerance catches float sums just under 360.
        if (sweep >= 359.99f) {
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(cx, cy, r, Path.Direction.CW);
            path.addCircle(cx, cy, ri, Path.Direction.CW);
        } else {
            path.setFillType(Path.FillType.WINDING);
            outer.set(cx - r, cy - r, cx + r, cy + r);
            inner.set(cx - ri, cy - ri, cx + ri, cy + ri);
            // The outer arc runs forward, the inner arc runs back, and close joins them into a
            // ring wedge; forceMoveTo starts a new contour at the start of the outer arc.
            path.arcTo(outer, start, sweep, true);
            path.arcTo(inner, start + sweep, -sweep, false);
            path.close();
        }
        canvas.drawPath(path, paint);
    }
}
