/*
 * Adds a pull-down header and a load-more footer to a ListView, each a LinearLayout holding one
 * TextView. The header's height follows the finger through onTouchEvent and setHeaderHeight, and
 * releasing past refreshHeight moves into the refreshing state and calls onRefresh. Loading starts
 * when scrolling stops with the footer row visible, or when the footer is tapped. Both flows go
 * through flags that the caller clears with the stop methods. The view registers itself as the
 * ListView's scroll listener and forwards every scroll callback to any listener set from outside.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a load-more footer.
 * The header row is always list position 0, so adapter rows start at position 1.
 * Pulling the header past its height and releasing calls onRefresh; stopping the scroll at the
 * last row (when load-more is enabled) or tapping the footer calls onLoadMore.
 */
public class PullRefreshAndLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Both callbacks receive this list; the refresh or loading state stays on until stopRefresh,
     * stopLoadMore or stopLoading is called.
     */
    public interface PullRefreshListViewListener {
        void onRefresh(ListView listView);

        void onLoadMore(ListView listView);
    }

    private final TextView headerText;
    private final TextView footerText;
    /**
     * Pull distance in pixels at which a release starts a refresh, and also the height the header
     * keeps while refreshing.
     */
    private final int refreshHeight;
    private PullRefreshListViewListener listener;
    /**
     * Receives scroll callbacks forwarded from this view, which stays registered as the ListView's
     * own scroll listener.
     */
    private OnScrollListener externalScrollListener;
    private boolean pullRefreshEnable = true;
    /**
     * Extra gate beside pullRefreshEnable: both must be true, with no refresh running, before a
     * pull resizes the header.
     */
    private boolean canPullDown = true;
    private boolean pullLoadEnable;
    /**
     * Never cleared in this class, so once set the footer stays visible even after load-more is
     * turned off.
     */
    private boolean footerShown;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * -1 means no touch baseline is recorded; it is reset on up or cancel.
     */
    private float lastY = -1;
    /**
     * Current header height in pixels, never negative; 0 means collapsed.
     */
    private int headerHeight;

    public PullRefreshAndLoadMoreListView(Context context) {
        this(context, null);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = dp(60);

        LinearLayout header = new LinearLayout(context);
        headerText = createText(context);
        // The header starts at height 0, so it takes no space until a pull grows it.
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, and it shifts adapter rows to start at list position 1.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = createText(context);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a load is already running, so repeated taps cannot request a page
                // twice.
                if (pullLoadEnable && !mPullLoading) {
                    startLoadMore();
                }
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        addFooterView(footer, null, false);
        updateFooter();

        // Calls super directly because the overridden setOnScrollListener only stores an external
        // listener; without this, onScrollStateChanged would never run and scroll-to-bottom
        // loading would not start.
        super.setOnScrollListener(this);
    }

    private TextView createText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return text;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setPullRefreshListViewListener(PullRefreshListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        externalScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setPullLoadEnable(boolean enable) {
        // Enabling also latches footerShown, so a later disable keeps the footer row with the
        // no-more text instead of hiding it.
        pullLoadEnable = enable;
        if (enable) {
            footerShown = true;
        }
        updateFooter();
    }

    /** Shows the footer row even while load-more is off. */
    public void showFooter() {
        footerShown = true;
        updateFooter();
    }

    public void setmPullRefreshing(boolean refreshing) {
        mPullRefreshing = refreshing;
        // Clearing collapses the header; setting true leaves its height unchanged.
        if (!refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadding(boolean loading) {
        mPullLoading = loading;
        updateFooter();
    }

    /** Shows the loading footer and asks the listener for the next page. */
    public void startLoadMore() {
        mPullLoading = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        updateFooter();
    }

    /** Ends both the refresh and the load-more states. */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    private void updateFooter() {
        if (pullLoadEnable) {
            footerText.setText(mPullLoading ? "正在加载..." : "上拉加载更多");
        } else {
            footerText.setText("没有更多数据了");
        }
        footerText.setVisibility(pullLoadEnable || footerShown ? View.VISIBLE : View.GONE);
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0 because upward drags subtract from the height. The text is picked after the
        // resize: the refreshing text wins, and otherwise the release text shows once the height
        // reaches refreshHeight.
        headerHeight = Math.max(0, height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        lp.height = headerHeight;
        headerText.setLayoutParams(lp);
        if (mPullRefreshing) {
            headerText.setText("正在刷新...");
        } else {
            headerText.setText(headerHeight >= refreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read once per event, so on the release that starts a refresh it still reflects the state
        // before mPullRefreshing is set.
        boolean pullAllowed = pullRefreshEnable && canPullDown && !mPullRefreshing;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no DOWN was recorded, the first MOVE becomes the baseline and yields dy 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Acts only while the header row is at the top: a downward move can open the
                // header, and once it is open, moves in either direction resize it.
                if (pullAllowed && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
                    // Half the finger travel is applied; for example, with refreshHeight 120 px
                    // the finger must travel 240 px down from a collapsed header.
                    setHeaderHeight(headerHeight + (int) (dy / 2));
                    if (headerHeight > 0) {
                        setSelection(0);
                        // The list gets a CANCEL instead of this move, so it drops its own scroll
                        // and press state, and returning true keeps the move from scrolling the
                        // list. When the header shrinks back to 0 the move falls through and the
                        // list scrolls normally.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullAllowed && headerHeight > 0) {
                    // At or past the threshold the header snaps to refreshHeight and stays there
                    // until a stop call; below it the header collapses with no callback.
                    if (headerHeight >= refreshHeight) {
                        mPullRefreshing = true;
                        setHeaderHeight(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer row: with 10
        // adapter rows the count is 12, and loading starts when position 11 is visible as
        // scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && pullLoadEnable && !mPullLoading
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
