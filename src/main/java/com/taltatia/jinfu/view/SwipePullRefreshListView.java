/*
 * Handles row sliding itself. On DOWN it records which row was hit; a mostly horizontal move past
 * the touch slop turns the gesture into a swipe that sets that row's scrollX between 0 and
 * rightViewWidth, and release snaps it fully open or shut. At most one row is tracked as open, and
 * a touch anywhere but that row's right view closes it and is consumed. The header only shows or
 * hides a refreshing line through setmPullRefreshing. The footer shows loading or load-more text
 * based on loading and pullLoadEnable.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide left to uncover a right-hand view (such as a delete button), with a
 * header row and a load-more footer. Rows are laid out wider than the list, the extra
 * rightViewWidth pixels holding that view; sliding scrolls the row view.
 * The header row is always list position 0, so adapter rows start at position 1.
 * Refresh comes from a surrounding SwipeRefreshLayout; callers call startLoadMore themselves.
 */
public class SwipePullRefreshListView extends ListView {

    public interface PullRefreshListViewListener {
        void onLoadMore();
    }

    /** Header row: collapsed, or showing the refreshing text. */
    public static class HeaderView extends LinearLayout {
        private final TextView text;

        public HeaderView(Context context) {
            super(context);
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFF999999);
            text.setText("正在刷新...");
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    context.getResources().getDisplayMetrics());
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            // Starts hidden, so the header row takes no height until showRefreshing.
            text.setVisibility(GONE);
        }

        public void hide() {
            text.setVisibility(GONE);
        }

        public void reset() {
            text.setVisibility(GONE);
        }

        void showRefreshing() {
            text.setVisibility(VISIBLE);
        }
    }

    /**
     * Public, but writing these fields directly does not update the footer; setPullLoadEnable,
     * startLoadMore and setNoMoreData do.
     */
    public boolean pullLoadEnable;
    public boolean loading;

    private final HeaderView mHeaderView;
    private final TextView footerText;
    private final int touchSlop;
    private PullRefreshListViewListener listener;
    private boolean pullRefreshEnable;
    private boolean canPullDown;
    private boolean mPullRefreshing;
    /**
     * Width in pixels of the uncovered right view; while it is 0, no row can be swiped.
     */
    private int rightViewWidth;
    /**
     * -1 by default, which matches no row.
     */
    private int noMovePosition = -1;

    private float downX;
    private float downY;
    /**
     * Row view under the DOWN if that row may swipe, otherwise null; swipes move only this view.
     */
    private View touchedRow;
    /**
     * The one row currently scrolled open, or null.
     */
    private View openRow;
    /**
     * The touched row's scrollX at DOWN, so a swipe can start from an open row and drag it shut.
     */
    private int startScrollX;
    private boolean swiping;
    /**
     * Set when a DOWN closes an open row; the rest of that gesture is swallowed.
     */
    private boolean ignoreGesture;

    public SwipePullRefreshListView(Context context) {
        this(context, null);
    }

    public SwipePullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new HeaderView(context);
        addHeaderView(mHeaderView, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(0xFF999999);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        addFooterView(footer, null, false);
        updateFooter();
    }

    public HeaderView getmHeaderView() {
        return mHeaderView;
    }

    public void setPullRefreshListViewListener(PullRefreshListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            mHeaderView.hide();
        }
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setmPullRefreshing(boolean refreshing) {
        mPullRefreshing = refreshing;
        // Shown only if refresh is enabled and pulling down is allowed; in every other case the
        // header is hidden.
        if (refreshing && pullRefreshEnable && canPullDown) {
            mHeaderView.showRefreshing();
        } else {
            mHeaderView.hide();
        }
    }

    public void stopRefresh() {
        setmPullRefreshing(false);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    /** Shows the loading footer and asks the listener for the next page. */
    public void startLoadMore() {
        loading = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** Ends the loading state once a page has arrived. */
    public void setNoMoreData() {
        loading = false;
        updateFooter();
    }

    public void setRightViewWidth(int width) {
        rightViewWidth = width;
    }

    /** List position (header counted) whose row cannot be slid open. */
    public void setNoMovePosition(int position) {
        noMovePosition = position;
    }

    private void updateFooter() {
        footerText.setText(loading ? "正在加载..." : "上拉加载更多");
        // Visible while loading, even when load-more is disabled.
        footerText.setVisibility(loading || pullLoadEnable ? View.VISIBLE : View.GONE);
    }

    private boolean canSwipe(int position) {
        // Only adapter rows qualify: with one header, one footer and 10 rows the count is 12, so
        // positions 1 to 10 can swipe, except noMovePosition.
        return rightViewWidth > 0 && position != INVALID_POSITION && position != noMovePosition
                && position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }

    private void closeOpenRow() {
        if (openRow != null) {
            // Snaps back without animation.
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            // Returning true takes the gesture from the children, so a tap that closed a row does
            // not also click inside it.
            if (ignoreGesture) {
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (ignoreGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ignoreGesture = false;
            }
            // Swallows every event until the gesture ends, then clears the flag.
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && !swiping && checkSwipeStart(ev)) {
            // When a swipe begins while the list itself holds the gesture, the list is sent CANCEL
            // so it ends its own scroll or press state before the row moves.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            float dx = ev.getX() - downX;
            // A leftward move raises scrollX: with rightViewWidth 200 and startScrollX 0, a 120 px
            // leftward move gives 120, and from open (200) a 150 px rightward move gives 50.
            int scrollX = (int) Math.max(0, Math.min(rightViewWidth, startScrollX - dx));
            if (action == MotionEvent.ACTION_MOVE) {
                touchedRow.scrollTo(scrollX, 0);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // Release snaps at the halfway point: 120 > 100 opens fully and makes this the
                // open row, while 50 closes it and clears openRow if it was this row.
                if (scrollX > rightViewWidth / 2) {
                    touchedRow.scrollTo(rightViewWidth, 0);
                    openRow = touchedRow;
                } else {
                    touchedRow.scrollTo(0, 0);
                    if (openRow == touchedRow) {
                        openRow = null;
                    }
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Records the touched row; a touch outside the open row's right view closes it and is eaten. */
    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        ignoreGesture = false;
        // The child index is the position minus the first visible position, because getChildAt
        // counts only the attached views.
        int position = pointToPosition((int) downX, (int) downY);
        touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (openRow != null) {
            // A DOWN inside the right view of the open row passes through, so that view can be
            // tapped; any other DOWN closes the row and eats the gesture.
            boolean onRightView = touchedRow == openRow && downX > getWidth() - rightViewWidth;
            if (!onRightView) {
                closeOpenRow();
                ignoreGesture = true;
            }
        }
        // A row that may not swipe leaves touchedRow null, which blocks checkSwipeStart.
        if (touchedRow != null && canSwipe(position)) {
            startScrollX = touchedRow.getScrollX();
        } else {
            touchedRow = null;
        }
    }

    private boolean checkSwipeStart(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // A swipe needs a swipable row and a move past the slop that is more horizontal than
        // vertical; the parent is then told not to intercept.
        if (touchedRow != null && dx > touchSlop && dx > dy) {
            swiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        // A vertical move past the slop closes an open row, so it does not stay open while the
        // list scrolls.
        if (dy > touchSlop && openRow != null) {
            closeOpenRow();
        }
        return false;
    }
}
