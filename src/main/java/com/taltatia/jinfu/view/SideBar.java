/*
 * Index column of 27 entries, A to Z then #, that highlights and reports the entry under the
 * finger. It tints its own background during the gesture and mirrors the entry in an optional
 * TextView. On up or cancel it clears the highlight, the background and that TextView.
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
import android.widget.TextView;

/**
 * A–Z (and #) index column for the contact list. Touching a letter reports it and shows it in
 * the given TextView until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Optional; while it is null, only the listener hears the letters.
     */
    private TextView letterView;
    /**
     * Index of the highlighted entry, or -1 when none is highlighted.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textView) {
        letterView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Same layout the touch mapping assumes: height 540 gives 20 px cells, with each baseline
        // 15 px into its cell.
        float cellHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? 0xFF2F80ED : 0xFF666666);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed for every action: y 95 at height 540 gives 4.75, which casts to 4, the letter
        // E. The cast truncates toward zero, so a point less than one cell above the top still
        // maps to 0. Points further out give an out-of-range index, which is skipped.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                // Restores the transparent background that the gesture tinted.
                setBackgroundColor(Color.TRANSPARENT);
                if (letterView != null) {
                    letterView.setVisibility(INVISIBLE);
                }
                invalidate();
                return true;
            default:
                // Down, move and every other non-ending action tint the background, even when the
                // letter is unchanged.
                setBackgroundColor(0x22000000);
                // Reports only when the finger enters a new entry, so moving within one cell fires
                // once.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (letterView != null) {
                        letterView.setText(LETTERS[index]);
                        letterView.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                return true;
        }
    }
}
