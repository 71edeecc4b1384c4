/*
 * Maps the 0..100 scale linearly onto a plot band. The band is inset on each side by the larger of
 * the handle radius and the text size, so the end labels and the handle fit. Touch events turn x
 * back into a value through the same band, store it in valueLinePosition and redraw. report
 * records the value in reportedValue and calls the listener, so the lift and cancel steps only
 * report a value that differs from the last one told. onDraw rebuilds the curve and shaded-area
 * paths from the current size and both positions on every pass.
 */
package com.taltatia.jinfu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Risk scale 0..100 with a normal-distribution curve and a draggable value line.
 * <p>
 * The curve's peak sits at the distribution position (where clients like this one usually
 * stand); the value line is the chosen value, with the area under the curve to its left shaded.
 * Dragging or tapping moves the line; the value is reported to the {@link OnValueChagedListener}
 * when the finger lifts, and at each {@link #setValueLinePosition(int)}.
 */
public class JinFuNomarlDistributionView extends View {

    /** Told the chosen value, 0..100. */
    public interface OnValueChagedListener {
        void onValueChanged(int value);
    }

    private static final int MAX = 100;
    /** Standard deviation of the curve, in scale units. */
    private static final float SIGMA = 15f;
    private static final int CURVE_COLOR = Color.rgb(6, 158, 234);
    private static final int LINE_COLOR = Color.rgb(255, 169, 68);
    private static final int AXIS_COLOR = Color.rgb(153, 153, 153);

    /**
     * The peak starts in the middle of the scale, at 50.
     */
    private int distributionPosition = MAX / 2;
    /**
     * Starts at 0 and is not reported until it is set or dragged.
     */
    private int valueLinePosition;
    /** The last value told to the listener, -1 before the first. */
    private int reportedValue = -1;
    private OnValueChagedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path curve = new Path();
    private final Path area = new Path();
    private final float density;
    private final float textSize;

    public JinFuNomarlDistributionView(Context context) {
        this(context, null);
    }

    public JinFuNomarlDistributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
    }

    /** Moves the curve's peak to a position on the 0..100 scale; nothing is reported. */
    public void setNomarlDistributionPosition(int position) {
        distributionPosition = clamp(position);
        invalidate();
    }

    /** Moves the value line to a position on the 0..100 scale and reports it. */
    public void setValueLinePosition(int position) {
        valueLinePosition = clamp(position);
        invalidate();
        report();
    }

    public void setOnValueChagedListener(OnValueChagedListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps every stored position within 0..MAX.
     */
    private static int clamp(int v) {
        return v < 0 ? 0 : (v > MAX ? MAX : v);
    }

    private void report() {
        reportedValue = valueLinePosition;
        if (listener != null) {
            listener.onValueChanged(valueLinePosition);
        }
    }

    private float handleRadius() {
        return 7 * density;
    }

    private float plotLeft() {
        // Inset by the larger of the handle radius and the text size, so the centred 0 and 100
        // labels and the handle are not cut off at the edges.
        return getPaddingLeft() + Math.max(handleRadius(), textSize);
    }

    private float plotRight() {
        return getWidth() - getPaddingRight() - Math.max(handleRadius(), textSize);
    }

    private float xOf(float value) {
        // A linear map: with left 20 and right 320, value 25 lands at 20 + 0.25 * 300 = 95.
        return plotLeft() + value / MAX * (plotRight() - plotLeft());
    }

    private int valueAt(float x) {
        float span = plotRight() - plotLeft();
        // A view too narrow for any plot band leaves the value where it was.
        if (span <= 0) {
            return valueLinePosition;
        }
        // Rounds to the nearest whole value and clamps, so touches beyond either end pin to 0 or
        // 100. With the band above, x=170 gives round(150 / 300 * 100) = 50.
        return clamp(Math.round((x - plotLeft()) / span * MAX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Keep a surrounding scroll view or pager from taking the drag.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // The line jumps to the tap point at once; nothing is reported until the finger
                // lifts.
                valueLinePosition = valueAt(event.getX());
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                valueLinePosition = valueAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                valueLinePosition = valueAt(event.getX());
                invalidate();
                // Only a value that differs from the last one told is reported, so tapping where
                // the line already stands reports nothing.
                if (valueLinePosition != reportedValue) {
                    report();
                }
                performClick();
                return true;
            // On cancel, the value from the last move stays and is reported if it is new; the
            // cancel event's x is not used.
            case MotionEvent.ACTION_CANCEL:
                if (valueLinePosition != reportedValue) {
                    report();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Passes straight through to View; onTouchEvent calls it after each lift.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = plotLeft();
        float right = plotRight();
        float handle = handleRadius();
        // From the top down: a text row for the value label, 2dp, the handle circle, 4dp, then the
        // plot. Below the axis, a text row and 4dp are kept for the end labels.
        float handleY = getPaddingTop() + textSize + 2 * density + handle;
        float top = handleY + handle + 4 * density;
        float bottom = getHeight() - getPaddingBottom() - textSize - 4 * density;
        // Nothing is drawn when the padding and insets leave no plot area.
        if (right <= left || bottom <= top) {
            return;
        }

        // The curve, sampled every couple of pixels.
        curve.reset();
        area.reset();
        // The area starts and ends on the axis, so closing it encloses the region under the curve.
        area.moveTo(left, bottom);
        // At least 20 segments, or else one per 2dp of width; 300px at density 2 gives 75.
        int steps = Math.max(20, (int) ((right - left) / (2 * density)));
        for (int i = 0; i <= steps; i++) {
            float v = (float) MAX * i / steps;
            float d = (v - distributionPosition) / SIGMA;
            // An unnormalised Gaussian: the peak (d=0) reaches top, and one sigma (15 units) away
            // the curve stands at exp(-0.5) ≈ 0.61 of the height.
            float y = bottom - (bottom - top) * (float) Math.exp(-d * d / 2f);
            float x = left + (right - left) * i / steps;
            if (i == 0) {
                curve.moveTo(x, y);
            } else {
                curve.lineTo(x, y);
            }
            area.lineTo(x, y);
        }
        area.lineTo(right, bottom);
        area.close();

        float valueX = xOf(valueLinePosition);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(CURVE_COLOR);
        // The whole area is drawn faint first, then drawn again, darker, clipped to the part left
        // of the value line.
        paint.setAlpha(40);
        canvas.drawPath(area, paint);
        canvas.save();
        canvas.clipRect(left, top, valueX, bottom);
        paint.setAlpha(110);
        canvas.drawPath(area, paint);
        canvas.restore();

        // The colour is not set again for the curve stroke, so the alpha left over from the
        // shading must be put back to opaque.
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawPath(curve, paint);

        // Axis and its end labels.
        paint.setColor(AXIS_COLOR);
        paint.setStrokeWidth(Math.max(1f, density));
        canvas.drawLine(left, bottom, right, bottom, paint);
        // Fill style from here on, so the text and the handle discs are filled; the value line is
        // still drawn as a line with the stroke width.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = bottom + 2 * density + textSize;
        canvas.drawText("0", left, labelY, paint);
        canvas.drawText(String.valueOf(MAX), right, labelY, paint);

        // The value line with its handle and value.
        paint.setColor(LINE_COLOR);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(valueX, handleY, valueX, bottom, paint);
        canvas.drawCircle(valueX, handleY, handle, paint);
        paint.setColor(Color.WHITE);
        // A white dot over the handle turns it into a ring.
        canvas.drawCircle(valueX, handleY, handle / 2.5f, paint);
        paint.setColor(LINE_COLOR);
        // The value label sits just above the handle, centred on the line.
        canvas.drawText(String.valueOf(valueLinePosition), valueX, handleY - handle - 2 * density, paint);
    }
}
