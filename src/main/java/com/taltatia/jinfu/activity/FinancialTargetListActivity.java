/*
 * Shows a customer's financial targets in a swipeable list, lets the user delete a target after
 * confirming, and opens the matching detail screen when a row is tapped. onCreate may store
 * customer details from the launching intent into JinFuPreference, then initView sets up the list
 * and calls requestList. The list request and the delete request both report back through
 * onSucceed and onFailed, which branch on the request name. On a list result, bindData parses the
 * JSON and classifyPlans merges the summary rows into the per-category plan objects that fill the
 * shared plans list. A broadcast whose action is "1" ends the screen.
 */
package com.taltatia.jinfu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.FinancialTargetAdapter;
import com.taltatia.jinfu.adapter.FinancialTargetAdapter.OnDeleteClickListener;
import com.taltatia.jinfu.bean.FinancialTargetData;
import com.taltatia.jinfu.bean.PlansItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanActivityMain;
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

public class FinancialTargetListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, OnDeleteClickListener, NetResultListener {

    private SwipePullRefreshListView listView;

    private FinancialTargetAdapter adapter;

    /**
     * Merged list the adapter shows; classifyPlans fills it and a successful delete removes from
     * it, so the empty-state view and the rows are both driven from this one list.
     */
    private ArrayList<PlansItem> plans = new ArrayList<>();

    /**
     * Parsed list response; classifyPlans reads its listData summary rows and its per-category
     * plan lists.
     */
    private FinancialTargetData targetData;

    /**
     * Raw JSON of the last list response, kept so bindData can parse it.
     */
    private String listJson;

    private BeanActivityMain mainBean;

    private RelativeLayout emptyLayout;

    /**
     * Created once on the first delete tap and reused for later ones; it stays open until a delete
     * succeeds.
     */
    TwoButtonDialog confirmDialog;

    /**
     * One progress dialog shared by the list and delete requests; whichever request runs first
     * creates it, and both result callbacks cancel it.
     */
    private WaitProgressDialog progressDialog;

    /**
     * Row picked for deletion; set in onDelete and read later by the dialog's confirm listener and
     * by the delete success branch.
     */
    PlansItem selectedPlan;

    /**
     * 删除理财目标
     */
    void deletePlan(String detailId, String type) {
        // The dialog is built lazily, so a delete that runs before any list load creates it with
        // the deleting message.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "删除中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("customerId", JinFuPreference.getCustomerId());
        params.put("detailId",
                detailId);
        params.put("tType", type);
        // The result comes back through onSucceed, whose switch matches on this same request name
        // to update the list.
        NetRequest.request("DeletePFPS_Customer_PlanByApp",
                params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Rebuilds the adapter from scratch on each list result. It relies on listJson already being
     * set by onSucceed.
     */
    private void bindData() {
        targetData = GsonUtils.fromJson(listJson, FinancialTargetData.class);
        // Must run before the size check, because plans is filled only by classifyPlans.
        classifyPlans();
        if (plans.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // The stored marital status is handed to the adapter along with the merged list and row
        // layout.
        adapter = new FinancialTargetAdapter(this, plans, R.layout.item_financial_target,
                JinFuPreference.getIsMarry());
        adapter.setOnDeleteClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Sets up the title bar and list, then starts the first load. The list's own pull-to-refresh
     * and load-more are switched off, so requestList here is the only place a load starts.
     */
    public void initView() {
        initTitleBar();
        titleBar
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText("理财目标")
                .setRightIcon(R.drawable.ic_title_add);

        listView = (SwipePullRefreshListView) findViewById(R.id.lv_plans);
        // Width in pixels of the swipe-revealed area, converted from 100 dp so it scales with
        // screen density.
        listView.setRightViewWidth(JinFuUtils.dpToPx(this, 100.0F));
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.stopRefresh();
        // Hides the list's built-in header. The header still counts as a row, which is why
        // onItemClick subtracts one from the position.
        listView.getmHeaderView().hide();
        listView.setOnItemClickListener(this);
        mainBean = new BeanActivityMain(this);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        requestList();

    }

    /**
     * Called by the adapter when a row's delete control is pressed. It records the row and shows
     * the confirmation dialog. The deletion itself waits for the user to press save.
     */
    @Override
    public void onDelete(PlansItem item, String position) {
        selectedPlan = item;
        if (confirmDialog == null) {
            // Listeners are attached only when the dialog is first built. They read the
            // selectedPlan field at click time rather than capturing the item, so a reused dialog
            // always acts on the latest row.
            confirmDialog = TwoButtonDialog.getInstance(this)
                    .setMessage("您确认要删除此理财目标？");
            confirmDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    // The dialog is left open here; onSucceed dismisses it once the server
                    // confirms. If the request fails, onFailed shows the error and the dialog
                    // stays up.
                    deletePlan(selectedPlan.detailId, selectedPlan.tType);
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_target_list);
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("customerId"))) {
            JinFuPreference.setIsMarry(getIntent().getStringExtra("isMarry"));
            JinFuPreference.setCustomerId(getIntent().getStringExtra("customerId"));
            JinFuPreference.setClientAge(getIntent().getStringExtra("age"));
            JinFuPreference.setClientGender(getIntent().getStringExtra("client_gender"));
        }
        // Starts from an empty list, since classifyPlans only appends to plans.
        plans.clear();
        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public void onSucceed(String type, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (type) {
            case "GetListPFPS_IntegratDetialApp":
                this.listJson = result;
                bindData();
                break;
            case "DeletePFPS_Customer_PlanByApp":
                // Clears the swipe state of the removed row's view, looked up in a global map by
                // the plan's detailId, before the row leaves the list.
                adapter.resetScroll(GlobalContents.financialTargetRowViews.get(selectedPlan.detailId));
                // Removal matches by object identity unless PlansItem defines equals, and
                // selectedPlan is the very object taken from plans via the adapter.
                plans.remove(selectedPlan);
                if (plans.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                confirmDialog.dismiss();
                break;
        }
    }

    /**
     * Loads the full target list for the stored user and customer. The result is handled by the
     * list-name branch of onSucceed.
     */
    public void requestList() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId",
                JinFuPreference.getCustomerId());
        NetRequest.request("GetListPFPS_IntegratDetialApp",
                params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onFailed(String type, String erro) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(this, erro);
    }


    /**
     * Merges each summary row into the plan objects of its category. For each entry in listData,
     * tType picks one category list ("1" pension, "2" house, "3" car, "4" education, "5" support,
     * "7" wealth, "8" free). Every plan in that list whose detailId equals the entry's detialID
     * receives the entry's type and summary fields and is appended to plans. The result follows
     * listData order, and entries with any other tType are skipped. Example: an entry with tType
     * "3" and detialID "A", where carPlans holds one plan with detailId "A", adds that car plan
     * with tType set to "3".
     */
    public void classifyPlans() {
        for (int i = 0; i < targetData.listData.size(); i++) {
            switch (targetData.listData.get(i).tType) {
                case "1":
                    for (int j = 0; j < targetData.pensionPlans.size(); j++) {
                        if (targetData.listData.get(i).detialID.equals(targetData.pensionPlans.get(j).detailId)) {
                            // tType is stamped onto the plan object here, and onItemClick later
                            // relies on it to choose the detail screen.
                            targetData.pensionPlans.get(j).tType = "1";
                            targetData.pensionPlans.get(j).castDes = targetData.listData.get(i).castDes;
                            targetData.pensionPlans.get(j).level = targetData.listData.get(i).level;
                            targetData.pensionPlans.get(j).planLowPuy = targetData.listData.get(i).planLowPuy;
                            targetData.pensionPlans.get(j).planPuy = targetData.listData.get(i).planPuy;
                            targetData.pensionPlans.get(j).targetDes = targetData.listData.get(i).targetDes;
                            targetData.pensionPlans.get(j).targetType = targetData.listData.get(i).targetType;
                            plans.add(targetData.pensionPlans.get(j));
                        }
                    }
                    break;
                case "2":
                    for (int j = 0; j < targetData.housePlans.size(); j++) {
                        if (targetData.listData.get(i).detialID.equals(targetData.housePlans.get(j).detailId)) {
                            targetData.housePlans.get(j).tType = "2";
                            targetData.housePlans.get(j).castDes = targetData.listData.get(i).castDes;
                            targetData.housePlans.get(j).level = targetData.listData.get(i).level;
                            targetData.housePlans.get(j).planLowPuy = targetData.listData.get(i).planLowPuy;
                            targetData.housePlans.get(j).planPuy = targetData.listData.get(i).planPuy;
                            targetData.housePlans.get(j).targetDes = targetData.listData.get(i).targetDes;
                            targetData.housePlans.get(j).targetType = targetData.listData.get(i).targetType;
                            plans.add(targetData.housePlans.get(j));
                        }
                    }
                    break;
                case "3":
                    for (int j = 0; j < targetData.carPlans.size(); j++) {
                        if (targetData.listData.get(i).detialID.equals(targetData.carPlans.get(j).detailId)) {
                            targetData.carPlans.get(j).tType = "3";
                            targetData.carPlans.get(j).castDes = targetData.listData.get(i).castDes;
                            targetData.carPlans.get(j).level = targetData.listData.get(i).level;
                            targetData.carPlans.get(j).planLowPuy = targetData.listData.get(i).planLowPuy;
                            targetData.carPlans.get(j).planPuy = targetData.listData.get(i).planPuy;
                            targetData.carPlans.get(j).targetDes = targetData.listData.get(i).targetDes;
                            targetData.carPlans.get(j).targetType = targetData.listData.get(i).targetType;
                            plans.add(targetData.carPlans.get(j));
                        }
                    }
                    break;
                case "4":
                    for (int j = 0; j < targetData.educatePlans.size(); j++) {
                        if (targetData.listData.get(i).detialID.equals(targetData.educatePlans.get(j).detailId)) {
                            targetData.educatePlans.get(j).tType = "4";
                            targetData.educatePlans.get(j).castDes = targetData.listData.get(i).castDes;
                            targetData.educatePlans.get(j).level = targetData.listData.get(i).level;
                            targetData.educatePlans.get(j).planLowPuy = targetData.listData.get(i).planLowPuy;
                            targetData.educatePlans.get(j).planPuy = targetData.listData.get(i).planPuy;
                            targetData.educatePlans.get(j).targetDes = targetData.listData.get(i).targetDes;
                            targetData.educatePlans.get(j).targetType = targetData.listData.get(i).targetType;
                            plans.add(targetData.educatePlans.get(j));
                        }
                    }
                    break;
                case "5":
                    for (int j = 0; j < targetData.supportPlans.size(); j++) {
                        if (targetData.listData.get(i).detialID.equals(targetData.supportPlans.get(j).detailId)) {
                            targetData.supportPlans.get(j).tType = "5";
                            targetData.supportPlans.get(j).castDes = targetData.listData.get(i).castDes;
                            targetData.supportPlans.get(j).level = targetData.listData.get(i).level;
                            targetData.supportPlans.get(j).planLowPuy = targetData.listData.get(i).planLowPuy;
                            targetData.supportPlans.get(j).planPuy = targetData.listData.get(i).planPuy;
                            targetData.supportPlans.get(j).targetDes = targetData.listData.get(i).targetDes;
                            targetData.supportPlans.get(j).targetType = targetData.listData.get(i).targetType;
                            plans.add(targetData.supportPlans.get(j));
                        }
                    }
                    break;
                case "7":
                    for (int j = 0; j < targetData.wealthPlans.size(); j++) {
                        if (targetData.listData.get(i).detialID.equals(targetData.wealthPlans.get(j).detailId)) {
                            targetData.wealthPlans.get(j).tType = "7";
                            targetData.wealthPlans.get(j).castDes = targetData.listData.get(i).castDes;
                            targetData.wealthPlans.get(j).level = targetData.listData.get(i).level;
                            targetData.wealthPlans.get(j).planLowPuy = targetData.listData.get(i).planLowPuy;
                            targetData.wealthPlans.get(j).planPuy = targetData.listData.get(i).planPuy;
                            targetData.wealthPlans.get(j).targetDes = targetData.listData.get(i).targetDes;
                            targetData.wealthPlans.get(j).targetType = targetData.listData.get(i).targetType;
                            plans.add(targetData.wealthPlans.get(j));
                        }
                    }
                    break;
                case "8":
                    for (int j = 0; j < targetData.freePlans.size(); j++) {
                        if (targetData.listData.get(i).detialID.equals(targetData.freePlans.get(j).detailId)) {
                            targetData.freePlans.get(j).tType = "8";
                            targetData.freePlans.get(j).castDes = targetData.listData.get(i).castDes;
                            targetData.freePlans.get(j).level = targetData.listData.get(i).level;
                            targetData.freePlans.get(j).planLowPuy = targetData.listData.get(i).planLowPuy;
                            targetData.freePlans.get(j).planPuy = targetData.listData.get(i).planPuy;
                            targetData.freePlans.get(j).targetDes = targetData.listData.get(i).targetDes;
                            targetData.freePlans.get(j).targetType = targetData.listData.get(i).targetType;
                            plans.add(targetData.freePlans.get(j));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.nav_left:
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.nav_right:
            case R.id.title_bar_right_layout:
                intent = new Intent(FinancialTargetListActivity.this,
                        AddFinancialTargetActivity.class);
                // Passes the same four extras that onCreate reads, so the add screen gets the
                // current customer context.
                intent.putExtra("isMarry", JinFuPreference.getIsMarry());
                intent.putExtra("customerId",
                        JinFuPreference.getCustomerId());
                intent.putExtra("age", JinFuPreference.getClientAge());
                intent.putExtra("client_gender", JinFuPreference.getClientGender());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // List positions include the header row at 0, so the data index is position minus one; for
        // example, the first target row arrives as position 1 and maps to plans.get(0).
        PlansItem target = plans.get(position - 1);
        Bundle targetBundle = new Bundle();
        targetBundle.putSerializable("item", target);

        switch (target.tType) {
            case "1":
                intent = new Intent(this, PensionTargetActiivty.class);
                intent.putExtra("what", 1);
                intent.putExtras(targetBundle);
                intent.putExtra("customerId",
                        JinFuPreference.getCustomerId());
                // Stored status "1" sends isMarry 3 and both names. Any other stored value sends
                // isMarry 4 and only the customer name.
                if (JinFuPreference.getIsMarry().equals("1")) {
                    intent.putExtra("isMarry", 3);
                    intent.putExtra("customerName", target.customerName);
                    intent.putExtra("spouseName", target.spouseName);
                } else {
                    intent.putExtra("isMarry", 4);
                    intent.putExtra("customerName", target.customerName);
                }
                intent.putExtra("client_gender",
                        JinFuPreference.getClientGender());
                startActivity(intent);
                break;
            case "2":
                intent = new Intent(this, BuyHouseTargetActivity.class);
                intent.putExtra("what", 1);
                intent.putExtras(targetBundle);
                intent.putExtra("customerId",
                        JinFuPreference.getCustomerId());
                startActivity(intent);
                break;
            case "3":
                intent = new Intent(this, BuyCarTargetActivity.class);
                intent.putExtra("what", 1);
                intent.putExtras(targetBundle);
                intent.putExtra("customerId",
                        JinFuPreference.getCustomerId());
                startActivity(intent);
                break;
            case "4":
                intent = new Intent(this, EducationTargetActivity.class);
                intent.putExtra("what", 1);
                intent.putExtras(targetBundle);
                intent.putExtra("customerId",
                        JinFuPreference.getCustomerId());
                intent.putExtra("isMarry", JinFuPreference.getIsMarry());
                startActivity(intent);
                break;
            case "5":
                intent = new Intent(this, SupportTargetActivity.class);
                intent.putExtra("what", 1);
                intent.putExtras(targetBundle);
                intent.putExtra("customerId",
                        JinFuPreference.getCustomerId());
                intent.putExtra("isMarry", JinFuPreference.getIsMarry());
                startActivity(intent);
                break;
            case "7":
                intent = new Intent(this, WealthTargetActivity.class);
                intent.putExtra("what", 1);
                intent.putExtras(targetBundle);
                intent.putExtra("customerId",
                        JinFuPreference.getCustomerId());
                intent.putExtra("isMarry", JinFuPreference.getIsMarry());
                startActivity(intent);
                break;
            case "8":
                intent = new Intent(this, FreeDreamTargetActivity.class);
                intent.putExtra("what", 1);
                intent.putExtras(targetBundle);
                intent.putExtra("customerId",
                        JinFuPreference.getCustomerId());
                intent.putExtra("age", JinFuPreference.getClientAge());
                intent.putExtra("client_gender", JinFuPreference.getClientGender());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Ends this screen when the broadcast below arrives, first logging the financing_add_success
     * analytics event.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MobclickAgent.onEvent(FinancialTargetListActivity.this, "financing_add_success");
            finish();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("1");
        filter.setPriority(1000);
        registerReceiver(finishReceiver, filter);
    }
}
