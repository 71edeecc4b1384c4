/*
 * Shows one client's purchased products from GetPFPS_Customer_BuyProductListByApp a page at a
 * time, with pull-to-refresh and load-more on the list. requestProducts always sends the current
 * pageIndex, and the callbacks adjust that one counter. Refresh resets it to 1, load-more raises
 * it, and a failed later page lowers it again. Each success appends to the shared products list
 * that the adapter displays, and page 1 replaces the list instead. The reported total sets the
 * header count, the page count that gates load-more, and the empty view.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.ProductBuyAdapter;
import com.taltatia.jinfu.bean.ProductBuyItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanProductBuyLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

/**
 * 购买信息: the products one client ("customerId") has bought, a page at a time, pull to refresh.
 * Started by ClientDetailActivity.
 */
public class ProductBuyListActivity extends BaseActivity implements View.OnClickListener, NetResultListener,
        PullRefreshAndLoadMoreListView.PullRefreshListViewListener {

    private BeanProductBuyLayout layout;
    private ProductBuyAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter once in onCreate, so it is mutated in place
     * (clear and addAll) and never reassigned; the adapter only sees changes after
     * notifyDataSetChanged.
     */
    private ArrayList<ProductBuyItem.ProductBuyInfo> products = new ArrayList<>();
    private WaitProgressDialog progressDialog;
    private String customerId;
    /**
     * 1-based page requested by the next call to requestProducts; callers set it before calling.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Computed from the last successful response; stays 0 until one arrives, so load-more before
     * then only shows the last-page toast.
     */
    private int totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_buy);
        customerId = getIntent().getStringExtra("customerId");
        layout = new BeanProductBuyLayout(this);
        titleBar = layout.titleBar;
        titleBar.setOnClickListener(this);
        titleBar.setLeftIcon(R.drawable.icon_back).setMiddleText("购买信息");
        adapter = new ProductBuyAdapter(this, R.layout.item_product_buy);
        adapter.setData(products);
        layout.pullRefreshAndLoadMoreListView.setAdapter(adapter);
        // Load-more stays off until the first response shows there is more than one page.
        layout.pullRefreshAndLoadMoreListView.setPullLoadEnable(false);
        layout.pullRefreshAndLoadMoreListView.setPullRefreshListViewListener(this);
        requestProducts();
    }

    /**
     * Reuses one progress dialog for every page, and the callbacks cancel it; the result arrives
     * in onSucceed or onFailed below.
     */
    private void requestProducts() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        NetRequest.request("GetPFPS_Customer_BuyProductListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Both spinners are stopped whichever gesture started the request, since the callback
        // cannot tell them apart.
        layout.pullRefreshAndLoadMoreListView.stopRefresh();
        layout.pullRefreshAndLoadMoreListView.stopLoadMore();
        ProductBuyItem out = GsonUtils.fromJson(result, ProductBuyItem.class);
        if (out == null || out.data == null) {
            return;
        }
        // Page 1 comes from the first load or a refresh and replaces the list; later pages append
        // to it.
        if (pageIndex == 1) {
            products.clear();
        }
        products.addAll(out.data);
        adapter.notifyDataSetChanged();
        int total = 0;
        // A missing or non-numeric totalCount throws a RuntimeException, NullPointerException or
        // NumberFormatException, and the number of rows loaded so far is used instead.
        try {
            total = Integer.parseInt(out.totalCount.trim());
        } catch (RuntimeException e) {
            total = products.size();
        }
        // Ceiling division, e.g. total 23 gives (23 + 9) / 10 = 3 pages, total 20 gives 2, and
        // total 0 gives 0.
        totalPages = (total + pageSize - 1) / pageSize;
        layout.textView.setText("共购买" + total + "个产品");
        // With 3 pages, pages 1 and 2 leave load-more on and page 3 turns it off; with 0 pages it
        // is off.
        layout.pullRefreshAndLoadMoreListView.setPullLoadEnable(pageIndex < totalPages);
        layout.relativeLayout.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailed(String method, String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        layout.pullRefreshAndLoadMoreListView.stopRefresh();
        layout.pullRefreshAndLoadMoreListView.stopLoadMore();
        // Undoes the increment from onLoadMore so a retry asks for the same page; page 1 is never
        // lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        SnackBarManager.showShort(this, msg);
    }

    @Override
    public void onRefresh(ListView listView) {
        pageIndex = 1;
        requestProducts();
    }

    @Override
    public void onLoadMore(ListView listView) {
        // Compares before incrementing, so with 3 pages the requests stop at pageIndex 3.
        if (pageIndex < totalPages) {
            pageIndex++;
            requestProducts();
        } else {
            layout.pullRefreshAndLoadMoreListView.stopLoadMore();
            ToastManager.showToastSafely("哎呀！已经到最后一页了！");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_layout) {
            finish();
        }
    }
}
