/*
 * Holds a list of strings, the selected index and a pixel offset for the drag in progress. onDraw
 * places items above and below the vertical centre, one item height apart (the view height divided
 * by five), shifts them all by the offset, and scales text size and opacity by each item's
 * distance from the centre. onTouchEvent adds finger movement to the offset and moves the
 * selection each time the offset passes half an item. On release it clears the offset and reports
 * the selected string. setData and setSelected reset the offset without reporting.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll picker: the chosen item is drawn large in the middle, its neighbours smaller
 * and fainter above and below. When a drag ends the picker snaps to an item and reports it.
 */
public class PickerView extends View {

    /**
     * Called when a drag ends or is cancelled, with the string then in the centre. It is not
     * called for setData or setSelected.
     */
    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * The number of item slots the height is split into; it sets both the item height and the
     * wanted height.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    /**
     * Items at or beyond the top or bottom edge are drawn at half the centre size.
     */
    private final float minTextSize;
    private int selectedIndex;
    /**
     * Drag shift in pixels. It is kept within plus or minus half an item height after each move
     * and is set back to 0 on release.
     */
    private float offset;
    /**
     * Last touch y, so each move adds only the change since the previous event.
     */
    private float lastY;
    private onSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        minTextSize = maxTextSize / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // The selection goes back to the first item without a report, and any drag offset is
        // dropped.
        selectedIndex = 0;
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    /** Shows the item at this index without reporting it. */
    public void setSelected(int index) {
        // An index out of range is ignored and the selection stays as it was.
        if (index >= 0 && index < data.size()) {
            selectedIndex = index;
            offset = 0;
            invalidate();
        }
    }

    private float itemHeight() {
        // Before layout getHeight() is 0, so the fallback is twice the maximum text size. The
        // floor of 1 px keeps the half-height tests and the position maths away from zero.
        float height = getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : maxTextSize * 2;
        return Math.max(height, 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height fits five slots, each twice the maximum text size. For example, with
        // 40 px text it is 400 px. The width simply follows the spec.
        int wanted = (int) (maxTextSize * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // half is 3: two items on each side fill the five slots, and one more on each side is
        // drawn so an item sliding in during a drag appears before it is fully inside.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedIndex + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // 0 at the centre, rising to 1 at the top or bottom edge and beyond. For example, with
            // height 500 and item height 100, i = 1 and no offset gives y 350 and distance 100/250
            // = 0.4. The text is then 0.8 of full size and the alpha is 255 × (1 − 0.28) ≈ 183.
            float distance = Math.min(Math.abs(y - centerY) / (getHeight() / 2f), 1f);
            paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * distance);
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moving the baseline by half of ascent plus descent centres each string vertically on
            // y.
            canvas.drawText(data.get(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
        // After the items are drawn, alpha and then colour are reset, because the same paint is
        // reused. The two lines frame the selected slot at plus and minus half an item from the
        // centre.
        paint.setAlpha(255);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        paint.setColor(0xFF333333);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is left to the default View handling.
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down more than half an item selects the previous item and takes one
                // item height off the offset. For example, with item height 100, an offset of 130
                // moves the index back by one and leaves an offset of 30.
                while (offset > itemHeight / 2 && selectedIndex > 0) {
                    selectedIndex--;
                    offset -= itemHeight;
                }
                // The same rule upward: an offset below minus half an item selects the next item
                // and adds one item height back.
                while (offset < -itemHeight / 2 && selectedIndex < data.size() - 1) {
                    selectedIndex++;
                    offset += itemHeight;
                }
                // At the first or last item the loops cannot move further, so the offset is
                // clamped to half an item, which stops the list from being dragged past its ends.
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps by dropping the partial offset, so the selected item sits exactly in the
                // centre.
                offset = 0;
                invalidate();
                if (selectListener != null) {
                    // Reported on every release, even when the selection has not changed.
                    selectListener.onSelect(data.get(selectedIndex));
                }
                return true;
            default:
                return true;
        }
    }
}
