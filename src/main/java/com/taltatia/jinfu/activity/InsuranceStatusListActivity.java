/*
 * Shows one customer's insurance policies as a paged, swipe-to-delete list and keeps it in step
 * with the server. Every load goes through loadInsuranceList with the shared pageIndex and
 * pageSize. onSucceed and onFailed are the single listener for all three endpoints, and they
 * branch on the API name to merge pages, drop a deleted row, or reload after a save. Pull-down on
 * the SwipeRefreshLayout restarts at page 1, while scrolling to the bottom advances pageIndex
 * through onLoadMore, guarded by canLoadMore. Adding and editing both open
 * PlanningNewAddInsuranceActivity with request code 100, and the returned policy is posted to the
 * save endpoint.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceStatusAdapter;
import com.taltatia.jinfu.bean.InsuranceItem;
import com.taltatia.jinfu.bean.InsuranceStatusData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InsuranceStatusListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        InsuranceStatusAdapter.OnDeleteClickListener, NetResultListener, SwipePullRefreshListView.PullRefreshListViewListener {
    InsuranceStatusAdapter adapter;
    /**
     * Rows behind the adapter. Page 1 replaces this reference with the server list and later pages
     * append to it, which is why onSucceed hands it to adapter.setData again.
     */
    ArrayList<InsuranceItem> items = new ArrayList<>();
    private WaitProgressDialog progressDialog;
    private SwipePullRefreshListView listView;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    private String customerId;
    //请求页数
    private int pageIndex = 1;
    /**
     * Also the divisor for totalPages, so changing it changes both the request size and the page
     * count.
     */
    private int pageSize = 20;
    /**
     * Computed only from a non-empty list response and stays 0 until then, so onLoadMore does
     * nothing before the first page arrives.
     */
    private int totalPages;
    /**
     * Cleared when onLoadMore issues a page request and set again by either list callback, so
     * scrolling cannot start another page request before the current one answers.
     */
    private boolean canLoadMore = true;
    //是否已婚
    private String isMarry;

    /**
     * The row last chosen for deletion. The dialog's save listener and the delete success branch
     * both read it when they run.
     */
    InsuranceItem selectedItem;
    TwoButtonDialog deleteDialog;

    /**
     * Posts the list request for whatever pageIndex holds, so callers set it first: refresh sets
     * it to 1 and load-more to the next page. The reply arrives in onSucceed or onFailed under the
     * name GetPFPS_Plan_InsureListByApp.
     */
    private void loadInsuranceList(String customerId) {
        refreshLayout.setRefreshing(true);
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        if (!refreshLayout.isRefreshing()) {
            progressDialog.show();
        }
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        NetRequest.request("GetPFPS_Plan_InsureListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * 删除
     */
    final void deleteInsurance(String insureId) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        // The reply is matched in onSucceed and onFailed by the name DeletePFPS_Plan_InsureByApp.
        RequestParams params = new RequestParams("jsonStr");
        params.put("customerId", customerId);
        params.put("insureId", insureId);
        NetRequest.request("DeletePFPS_Plan_InsureByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onRefresh() {
        // Pull-down always restarts at the first page, and with pageIndex 1 onSucceed replaces
        // items instead of appending.
        pageIndex = 1;
        loadInsuranceList(customerId);
    }

    @Override
    public void onDelete(InsuranceItem object, String category) {
        // Store the tapped row before showing the dialog. The dialog is built once and its save
        // listener reads selectedItem only when pressed, so later taps delete the row chosen last.
        selectedItem = object;
        if (deleteDialog == null) {
            deleteDialog = TwoButtonDialog.getInstance(this)
                    .setMessage("是否删除此保险状况？");
            deleteDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    // The item leaves the local list only in the delete success branch, so a
                    // failed delete keeps its row.
                    deleteDialog.dismiss();
                    adapter.resetScroll(GlobalContents.insuranceStatusRowViews.get(selectedItem.insureId));
                    deleteInsurance(selectedItem.insureId);
                }
            });
        }
        deleteDialog.show();
    }

    @Override
    public void onSucceed(String apiName, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // All three endpoints report here, so the branch is chosen by apiName. The progress dialog
        // is cancelled first, whichever call it was.
        switch (apiName) {
            case "GetPFPS_Plan_InsureListByApp":
                // The list view's loading state ends before parsing, so the list is left idle
                // whatever the response holds.
                listView.setNoMoreData();
                listView.stopRefresh();
                refreshLayout.setRefreshing(false);
                InsuranceStatusData data = GsonUtils.fromJson(result, InsuranceStatusData.class);
                // A null result or an empty data list shows emptyView and leaves items and
                // totalPages unchanged.
                if (data != null && data.data != null && data.data.size() > 0) {
                    if (pageIndex == 1) {
                        items = data.data;
                    } else {
                        items.addAll(data.data);
                    }
                    // Ceiling division from the string totalCount. For "45", 45 % 20 = 5, so 45 /
                    // 20 + 1 = 3 pages; "40" divides evenly and gives 2.
                    if (Integer.parseInt(data.totalCount.trim()) % pageSize == 0) {
                        totalPages = (Integer.parseInt(data.totalCount.trim()) / pageSize);
                    } else {
                        totalPages = (Integer.parseInt(data.totalCount.trim()) / pageSize) + 1;
                    }

                    // Bottom loading stays on while pages remain: with 3 pages it is on at
                    // pageIndex 1 and 2 and off at 3, and a single page never enables it.
                    if (totalPages > 1 && totalPages != pageIndex) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    // Rebind because page 1 may have replaced the items reference.
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Re-arm onLoadMore whether or not the page had rows.
                canLoadMore = true;
                break;
            // A save started from onActivityResult succeeded, so the list is fetched again from
            // page 1 to show the added or edited policy.
            case "SaveCustomer_Insure":
                pageIndex = 1;
                loadInsuranceList(customerId);
                break;
            case "DeletePFPS_Plan_InsureByApp":
                // The delete succeeded. ArrayList.remove(Object) drops the first entry equal to
                // selectedItem, then the adapter is told to redraw.
                adapter.resetScroll(GlobalContents.insuranceStatusRowViews.get(selectedItem.insureId));
                items.remove(selectedItem);
                adapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * Must run before loadInsuranceList, which uses refreshLayout, listView and adapter; onCreate
     * keeps that order.
     */
    public void initView() {
        initTitleBar();
        showErrorLayout();
        titleBar.setLeftIcon(R.drawable.btn_retreat)
                .setMiddleText("保险状况")
                .setRightIcon(R.drawable.add_green);
        listView = (SwipePullRefreshListView) findViewById(R.id.pullToRefreshListView);
        // The adapter starts with the still-empty items list; onSucceed later passes it the real
        // rows through setData.
        adapter = new InsuranceStatusAdapter(this, items, R.layout.item_insurance_status_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setRightViewWidth(JinFuUtils.dpToPx(this, 100.0F));
        adapter.setOnDeleteClickListener(this);

        // The list view's own pull-down refresh is off because the surrounding SwipeRefreshLayout
        // handles pull-to-refresh. Pull-up loading stays off until a response shows that more
        // pages exist.
        listView.setCanPullDown(false);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setmPullRefreshing(false);
        listView.setPullRefreshListViewListener(this);
        listView.setOnScrollListener(this);
        //停止刷新
        listView.stopRefresh();

        emptyView = (RelativeLayout) findViewById(R.id.empty);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onFailed(String apiName, String errorMessage) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Only the list call has its own cleanup here; a failed delete or save gets just the
        // shared message handling below.
        switch (apiName) {
            case "GetPFPS_Plan_InsureListByApp":
                SnackBarManager.showShort(this, errorMessage);
                listView.setNoMoreData();
                listView.stopRefresh();
                listView.setPullLoadEnable(false);
                refreshLayout.setRefreshing(false);
                // Re-armed on failure as well, so later scrolling is not blocked.
                canLoadMore = true;

                // The empty view appears only when nothing was loaded before, so a failed later
                // page keeps the rows already shown.
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                break;

        }
        // A network-error message swaps in the error layout, whose retry reaches reLoad; any other
        // message is shown as a snackbar.
        if (getResources().getString(R.string.network_error).equals(errorMessage)) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            SnackBarManager.showShort(this, errorMessage);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts when the list comes to rest with its last row visible, and only while
        // pull-load is enabled and no load is running; the other branch does nothing.
        if (listView != null) {
            if (!listView.pullLoadEnable || listView.loading) {
                if (listView.loading) {

                }
            } else {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        listView.startLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Both guards must pass. canLoadMore blocks repeats while a page is in flight, and
        // pageIndex < totalPages stops after the last page, so with totalPages 3 only pages 2 and
        // 3 are requested.
        if (canLoadMore) {
            if (pageIndex < totalPages) {
                pageIndex++;
                loadInsuranceList(customerId);
                canLoadMore = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is used both for adding and for editing. PlanningNewAddInsuranceActivity hands
        // the policy back (result code 10); it is saved to the client, and that success reloads.
        if (requestCode == 100 && data != null && data.getSerializableExtra("insurance_status_item") != null) {
            ArrayList<InsuranceItem> saved = new ArrayList<>();
            saved.add((InsuranceItem) data.getSerializableExtra("insurance_status_item"));
            RequestParams params = new RequestParams("jsonStr");
            // The save endpoint takes a list, so the single returned item is wrapped in one.
            params.put("data", saved);
            params.put("customerId", customerId);
            NetRequest.request("SaveCustomer_Insure", params, this, BaseContents.userCustomerServiceUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_layout:
                MobclickAgent.onEvent(this, "click_insurance_add");
                Intent intent = new Intent(this, PlanningNewAddInsuranceActivity.class);
                intent.putExtra("customerId", customerId);
                // isMarry is sent only on the add path; the edit path in onItemClick sends the
                // item and this class's simple name instead.
                intent.putExtra("isMarry", isMarry);
                startActivityForResult(intent, 100);
                break;
            case R.id.title_bar_left_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_status_list);
        // customerId scopes every request this screen makes; isMarry is only forwarded to the add
        // screen.
        customerId = this.getIntent().getStringExtra("customerId");
        isMarry = this.getIntent().getStringExtra("isMarry");
        initView();
        loadInsuranceList(customerId);
    }

    @Override
    public void reLoad(View view) {
        // Keeps the current pageIndex, so a retry requests the same page that was last asked for.
        errorLayout.setVisibility(View.GONE);
        loadInsuranceList(customerId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The adapter position is reduced by one before indexing items, so position 1 opens
        // items.get(0).
        bundle.putSerializable("item", items.get(position - 1));
        Intent intent = new Intent(this, PlanningNewAddInsuranceActivity.class);
        intent.putExtra("className", getClass().getSimpleName());
        intent.putExtra("customerId", customerId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }
}
