/*
 * Keeps the menu child fixed at the right edge and lets ViewDragHelper slide the front child
 * horizontally between 0 and minus the menu width. Every position change goes through
 * onFrontMoved, which keeps frontLeft and the CLOSED/OPEN/DRAGGING state in step and fires the
 * swipe listener on transitions. onLayout reuses frontLeft, so a relayout keeps the row where it
 * was. Touch handling passes every event to the drag helper and tracks whether the gesture moved,
 * so an unmoved up counts as a tap.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * List row that slides left to uncover a menu on its right.
 * Children: the first is the menu (right aligned, its own width), the second the front content.
 * A tap on a closed row goes to the OnClickListener; a tap on an open row closes it.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * A type of its own, so setOnClickListener below takes this type and is an overload rather
     * than an override of View's.
     */
    public interface OnClickListener {
        void onClick();
    }

    public interface OnSwipeStateChangeListener {
        void onOpen(SwipeLayout view);

        void onClose(SwipeLayout view);

        void onStartOpen(SwipeLayout view);

        void onStartClose(SwipeLayout view);
    }

    private enum State { CLOSED, OPEN, DRAGGING }

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private OnClickListener clickListener;
    private OnSwipeStateChangeListener stateListener;
    private State state = State.CLOSED;
    /**
     * Left edge of the front child in pixels, relative to this layout; 0 is closed and minus the
     * menu width is open.
     */
    private int frontLeft;
    private float downX;
    private float downY;
    /**
     * True once the gesture has passed the touch slop or been intercepted by the drag helper; an
     * up with it false is a tap.
     */
    private boolean moved;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnSwipeStateChangeListener(OnSwipeStateChangeListener listener) {
        stateListener = listener;
    }

    public void open() {
        View front = getFront();
        // smoothSlideViewTo returns true while motion remains, and computeScroll then keeps the
        // animation going frame by frame. Nothing happens with fewer than two children.
        if (front != null && dragHelper.smoothSlideViewTo(front, -menuWidth(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        View front = getFront();
        if (front != null && dragHelper.smoothSlideViewTo(front, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Jumps without animation and without listener callbacks; the new position takes effect on the
     * next layout.
     */
    public void openImmediately() {
        state = State.OPEN;
        frontLeft = -menuWidth();
        requestLayout();
    }

    public void closeImmediately() {
        state = State.CLOSED;
        frontLeft = 0;
        requestLayout();
    }

    private View getFront() {
        // The second child is the front; with fewer than two children there is none, and the row
        // cannot move.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View front = getFront();
        if (front == null) {
            return;
        }
        int width = right - left;
        if (state == State.OPEN) {
            // When open, the offset is recomputed from the menu's current measured width, so a
            // menu that changed size still fits exactly.
            frontLeft = -menuWidth();
        }
        View menu = getChildAt(0);
        // The menu is placed flush with the right edge at its measured size, so the front only has
        // to move left to reveal it.
        menu.layout(width - menu.getMeasuredWidth(), 0, width, menu.getMeasuredHeight());
        front.layout(frontLeft, 0, frontLeft + front.getMeasuredWidth(), front.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start here too, because a child may consume the DOWN and this view then sees
        // the gesture only through interception.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            moved = false;
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            // An intercepted gesture is a drag, so its up must not count as a tap.
            moved = true;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (dx > touchSlop || dy > touchSlop) {
                    moved = true;
                }
                // A mostly horizontal move beyond the slop stops parents such as a list from
                // taking the gesture away in the middle of a swipe.
                if (dx > dy && dx > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // An unmoved up on a closed row is a click; on an open or dragging row it animates
                // the row closed instead.
                if (!moved) {
                    if (state == State.CLOSED) {
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                    } else {
                        close();
                    }
                }
                break;
            default:
                break;
        }
        // Every event reaches the drag helper after the tap bookkeeping, and returning true keeps
        // the rest of the gesture coming here.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void onFrontMoved(int left) {
        frontLeft = left;
        State previous = state;
        // The state comes only from the position: exactly 0 is closed, exactly minus the menu
        // width is open, and anything between is dragging.
        if (left == 0) {
            state = State.CLOSED;
        } else if (left == -menuWidth()) {
            state = State.OPEN;
        } else {
            state = State.DRAGGING;
        }
        // Listeners fire only on a change, so continued dragging reports nothing. Leaving CLOSED
        // reports start-open, leaving OPEN reports start-close, and reaching either end reports
        // close or open.
        if (stateListener == null || previous == state) {
            return;
        }
        if (state == State.CLOSED) {
            stateListener.onClose(this);
        } else if (state == State.OPEN) {
            stateListener.onOpen(this);
        } else if (previous == State.CLOSED) {
            stateListener.onStartOpen(this);
        } else if (previous == State.OPEN) {
            stateListener.onStartClose(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the front child can be grabbed; the menu never moves.
            return child == getFront();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper start a drag even when the touch lands on clickable
            // content in the front.
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the front between fully open and closed; with a 160 px menu, a requested left
            // of -200 becomes -160 and one of 30 becomes 0.
            return Math.max(-menuWidth(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onFrontMoved(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A leftward fling faster than 200 px/s opens and a rightward one faster than 200
            // closes. Slower releases open only past half the menu: with a 160 px menu, frontLeft
            // -90 opens and -70 closes.
            boolean open = xvel < -200 || (xvel <= 200 && frontLeft < -menuWidth() / 2);
            dragHelper.settleCapturedViewAt(open ? -menuWidth() : 0, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
