/*
 * Lists the insurance items of a plan, loaded from the server by plan id, and lets the user add,
 * edit and swipe-delete them. Add and edit go through PlanningNewAddInsuranceActivity with request
 * code 100, and the result is merged into insureItems. Every change sets dataChanged. Leaving with
 * changes saves the plan, and from the title bar the user can also choose to sync the items to the
 * customer. All requests report back through onSucceed and onFailed, keyed by request name, and
 * those handlers close the progress dialog and usually finish the activity.
 */
package com.taltatia.jinfu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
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
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.NotifyMessageDialogBuilder;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

/**
 * 保险状况列表
 */
public class PlanningInsuranceStatusListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, InsuranceStatusAdapter.OnDeleteClickListener, NetResultListener {

    private SwipePullRefreshListView listView;

    InsuranceStatusAdapter adapter;
    private WaitProgressDialog progressDialog;
    NotifyMessageDialogBuilder syncDialog;
    NotifyMessageDialogBuilder deleteDialog;
    RelativeLayout emptyView;
    SwipeRefreshLayout refreshLayout;

    /**
     * The list shared with the adapter. A load response replaces it with a new list, so each
     * change is pushed to the adapter again through setData.
     */
    ArrayList<InsuranceItem> insureItems = new ArrayList<>();
    /**
     * 是否是该页面第一次加载
     */
    private boolean firstLoad = true;
    /**
     * 方案id
     */
    private String planId;
    private String customerId;
    /**
     * 用户婚姻状况
     */
    private String isMarry;

    /**
     * 选择编辑状态下保险状况下标
     */
    private int selectedPosition = 0;

    /**
     * 数据是否改变过
     */
    boolean dataChanged = false;
    /**
     * Remembered for onSucceed: when true, a successful plan save does not finish the activity,
     * and closing waits for the customer sync response.
     */
    private boolean syncToCustomer = false;

    /**
     * Shows a lazily created wait dialog. The response is handled in onSucceed or onFailed under
     * "GetFinsurancePlan_Insure".
     */
    private void loadPlan(String planId) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams requestParams = new RequestParams("jsonStr");
        requestParams.put("planId", planId);
        NetRequest.request("GetFinsurancePlan_Insure", requestParams, this, BaseContents.quickPlanServiceUrl);
    }

    /**
     * Both requests go out back to back without waiting for each other. Whichever response comes
     * first dismisses the dialog, and any failure finishes the activity.
     */
    private void savePlan(boolean syncToCustomer) {
        this.syncToCustomer = syncToCustomer;
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams requestParams = new RequestParams("jsonStr");
        requestParams.put("data", insureItems);
        requestParams.put("planId", planId);
        NetRequest.request("SaveFinsurancePlan_Insure", requestParams, this, BaseContents.quickPlanServiceUrl);
        if (syncToCustomer) {
            RequestParams params = new RequestParams("jsonStr");
            params.put("data", insureItems);
            params.put("customerId", customerId);
            NetRequest.request("SaveCustomer_Insure", params, this, BaseContents.userCustomerServiceUrl);
        }
    }

    public void initView() {
        initTitleBar();
        showErrorLayout();
        titleBar.setLeftIcon(R.mipmap.back_icon).setMiddleText("\u4fdd\u9669\u72b6\u51b5").setRightIcon(R.mipmap.add);
        listView = (SwipePullRefreshListView) findViewById(R.id.lv_insurance_status_list);
        adapter = new InsuranceStatusAdapter(this, insureItems, R.layout.planning_items_insurance_status);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Width in pixels of each row's swipe-revealed right area, converted from 100dp.
        listView.setRightViewWidth(JinFuUtils.dpToPx(this, 100.0F));

        adapter.setOnDeleteClickListener(this);

        // Pull-to-refresh and load-more of the list are turned off, because the whole plan arrives
        // in one response.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setmPullRefreshing(false);
        listView.getmHeaderView().hide();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fl_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture only clears its spinner and reloads nothing.
                refreshLayout.setRefreshing(false);
            }
        });
        emptyView = (RelativeLayout) findViewById(R.id.empty_layout);
    }

    /**
     * Item waiting for delete confirmation. It is a field because the dialog listener is created
     * once and must read the latest item, not the first one.
     */
    InsuranceItem currentItem;

    @Override
    public void onDelete(InsuranceItem item, String ItemName) {
        currentItem = item;
        try {
            if (deleteDialog == null) {
                deleteDialog = NotifyMessageDialogBuilder.getInstance((Context) this);
                deleteDialog.setOnButtonClickListener(new NotifyMessageDialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int index) {
                        // Index 0 cancels. Any other index removes the item.
                        if (index == 0) {
                            deleteDialog.dismiss();
                        } else {
                            deleteDialog.dismiss();
                            // Resets the swipe state of the row view cached by insureId before the
                            // item leaves the list.
                            adapter.resetScroll(GlobalContents.insuranceStatusRowViews.get(currentItem.insureId));
                            insureItems.remove(currentItem);
                            adapter.setData(insureItems);
                            adapter.notifyDataSetChanged();
                            if (insureItems.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            dataChanged = true;
                        }
                    }
                });
            }
            deleteDialog.setMessage("\u662f\u5426\u5220\u9664\u6b64\u4fdd\u9669\u72b6\u51b5\uff1f");
            deleteDialog.show();
        } catch (Exception e) {
            adapter.resetScroll(GlobalContents.insuranceStatusRowViews.get(currentItem.insureId));
            insureItems.remove(currentItem);
            adapter.setData(insureItems);
            adapter.notifyDataSetChanged();
            if (insureItems.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            dataChanged = true;
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(String requestName, String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        switch (requestName) {
            case "GetFinsurancePlan_Insure":
                InsuranceStatusData insuranceStatusData = GsonUtils.fromJson(result, InsuranceStatusData.class);
                // A null data list becomes an empty list, so later adds and size checks never hit
                // null.
                insureItems = insuranceStatusData.data != null ? insuranceStatusData.data : new ArrayList<InsuranceItem>();
                if (insureItems != null && insureItems.size() > 0) {
                    adapter.setData(insureItems);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case "SaveFinsurancePlan_Insure":
                ToastManager.showToastSafely("\u4fdd\u5b58\u6210\u529f");
                // With sync requested, finishing is left to the "SaveCustomer_Insure" success
                // case.
                if (!syncToCustomer) {
                    finish();
                }
                break;
            case "SaveCustomer_Insure":
                ToastManager.showToastSafely("\u540c\u6b65\u6210\u529f");
                finish();
                break;
        }

    }

    @Override
    public void onFailed(String requestName, String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Every failure shows the server message and closes the screen; a failed load does not
        // offer a retry here.
        switch (requestName) {
            case "GetFinsurancePlan_Insure":
                emptyView.setVisibility(View.VISIBLE);
                SnackBarManager.showShort(this, result);
                finish();
                break;
            case "SaveFinsurancePlan_Insure":
                SnackBarManager.showShort(this, result);
                finish();
                break;
            case "SaveCustomer_Insure":
                SnackBarManager.showShort(this, result);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result data is handled; the result code is not checked.
        if (requestCode == 100 && data != null) {
            // A missing code defaults to 0, which changes no items but still refreshes the view.
            int code = data.getIntExtra("insurance_status_operation_code", 0);
            InsuranceItem insuranceStatusItem = (InsuranceItem) data.getSerializableExtra("insurance_status_item");
            switch (code) {
                case 200://添加新保险状况
                    // New items go to the top, so they appear first.
                    insureItems.add(0, insuranceStatusItem);
                    dataChanged = true;
                    break;
                case 300://修改保险状况
                    // Replaces the item at the index stored on row click, then resets the index to
                    // 0.
                    insureItems.set(selectedPosition, insuranceStatusItem);
                    dataChanged = true;
                    selectedPosition = 0;
                    break;
            }
            if (insureItems != null && insureItems.size() > 0) {
                adapter.setData(insureItems);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                try {
                    // With unsaved changes, the dialog asks whether to sync, and the return keeps
                    // the activity open until a save response finishes it.
                    if (insureItems != null && dataChanged) {
                        if (syncDialog == null) {
                            syncDialog = NotifyMessageDialogBuilder.getInstance((Context) this);
                            syncDialog.setOnButtonClickListener(new NotifyMessageDialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int index) {
                                    // Index 0 saves the plan only; any other index saves it and
                                    // also syncs the customer.
                                    if (index == 0) {
                                        savePlan(false);
                                        syncDialog.dismiss();
                                    } else {
                                        savePlan(true);
                                        syncDialog.dismiss();
                                    }
                                }
                            });
                        }
                        syncDialog.setMessage("\u4fdd\u9669\u72b6\u51b5\u53d1\u751f\u4e86\u53d8\u5316\uff0c\u662f\u5426\u540c\u6b65\u5230\u5ba2\u6237\u7684\u4fdd\u9669\u72b6\u51b5\uff1f");
                        syncDialog.show();
                        return;
                    }
                    finish();
                    syncDialog = null;
                } catch (Exception e) {
                    // If the dialog fails, the plan is saved with sync and the activity closes at
                    // once, without waiting for the responses.
                    savePlan(true);
                    e.printStackTrace();
                    finish();
                }
                break;
            case R.id.title_bar_right_layout:
                // Add mode: no item and no className extra are sent, only the customer id and
                // marital status.
                Intent intent = new Intent(this, PlanningNewAddInsuranceActivity.class);
                intent.putExtra("customerId", customerId);
                intent.putExtra("isMarry", isMarry);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planning_insurance_status_list);
        planId = getIntent().getStringExtra("insurance_status_planid");
        customerId = getIntent().getStringExtra("customerId");
        isMarry = getIntent().getStringExtra("isMarry");
        initView();
        // Without a plan id nothing is requested, and the error layout stays visible.
        if (planId != null) {
            loadPlan(planId);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
        // Cleared after setup so the screen starts with no pending changes.
        dataChanged = false;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncDialog = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is the header view, so rows are shifted down by one. Tapping the first
        // item gives position 1, which maps to index 0.
        selectedPosition = position - 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", insureItems.get(position - 1));
        Intent intent = new Intent(this, PlanningNewAddInsuranceActivity.class);
        intent.putExtra("className", getClass().getSimpleName());
        intent.putExtra("insurance_status_planid", planId);
        intent.putExtra("customerId", customerId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key with changes saves the plan only, without prompting. The event
            // is consumed, and the activity closes when the save succeeds.
            if (insureItems != null && dataChanged) {
                savePlan(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView != null) {
            // Load-more starts only when pull-load is enabled, no load is running, scrolling is
            // idle (state 0) and the last row is visible.
            if (!listView.pullLoadEnable || listView.loading) {
                if (listView.loading) {
                } else {
                }
            } else {
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    listView.startLoadMore();
                }
            }
        }
    }

    @Override
    public void reLoad(View btn) {
        // Retries the load with the same plan id after hiding the error layout.
        errorLayout.setVisibility(View.GONE);
        loadPlan(planId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
