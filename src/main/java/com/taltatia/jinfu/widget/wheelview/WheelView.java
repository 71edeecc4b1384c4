/*
 * Draws a vertical picker over an adapter's strings. The current item is centred in dark text
 * between two lines, and neighbouring items are drawn in grey, shifted by the drag offset. Finger
 * movement accumulates into offset; each time it passes half an item height, the index steps by
 * one and the offset is rebased by a whole item, so the text tracks the finger. Every index change
 * notifies all listeners with the old and new index.
 */
package com.taltatia.jinfu.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel over a WheelAdapter. Dragging moves the current item, which is drawn in the
 * middle between two lines; each change is reported to the changing listeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is the row pitch, 2.5 times the 16sp text size. For example, 32px text gives 80px rows,
     * and the preferred height of five rows is then 400px.
     */
    private final float itemHeight;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private WheelAdapter adapter;
    private int currentItem;
    /**
     * The pixel drift of the drawn rows from their resting places. It stays near half an item or
     * less while dragging and is reset to zero when the gesture ends.
     */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2.5f;
    }

    /** Keeps the current index when it still fits, else moves to the last item. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps the index to the new range. If the target equals the current index or is out of
        // range, setCurrentItem returns early. So with an empty or null adapter, a target of 0
        // changes nothing and the old index remains.
        setCurrentItem(Math.min(currentItem, Math.max(itemCount() - 1, 0)));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Returning early here means listeners only hear about real changes.
        if (index < 0 || index >= itemCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // With five visible items, i runs from -3 to 3. The extra row beyond each edge means an
        // item sliding in during a drag is already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= itemCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y,
            // instead of putting the baseline there.
            canvas.drawText(adapter.getItem(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by half an item moves to the previous one, up to the next one.
                while (offset > itemHeight / 2 && currentItem > 0) {
                    offset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -itemHeight / 2 && currentItem < itemCount() - 1) {
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action drop the partial offset. This snaps the current
                // item back to the centre without changing the index.
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
