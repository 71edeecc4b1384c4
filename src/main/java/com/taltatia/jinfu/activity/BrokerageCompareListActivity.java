/*
 * Shows a saved list of brokerage asset-management products picked for comparison, stored as JSON
 * in preferences under one of two keys chosen by the fund type in the intent. On each start the
 * list is read back, and the list view, adapter and empty state are rebuilt. A delete goes through
 * a confirmation dialog and writes the list straight back. The title bar opens a screen for adding
 * products, the analysis button sends two or more product codes to a comparison screen, and
 * tapping a row opens its detail page; the list is saved once more when the activity is destroyed.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BrokerageCompareListAdapter;
import com.taltatia.jinfu.adapter.BrokerageCompareListAdapter.OnDeleteClickListener;
import com.taltatia.jinfu.bean.BrokerageBean.DataEntity.FinanceListEntity;
import com.taltatia.jinfu.bean.BrokerageCompareListBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.view.TwoButtonDialog.OnCancelClickListener;
import com.taltatia.jinfu.view.TwoButtonDialog.OnSaveClickListener;
import com.taltatia.jinfu.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BrokerageCompareListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnDeleteClickListener {
    TwoButtonDialog confirmDialog;
    BrokerageCompareListAdapter adapter;
    BrokerageCompareListBean compareList;
    /**
     * Set on every delete request and read only when the user confirms, so the one dialog built in
     * onDelete always acts on the latest row.
     */
    FinanceListEntity pendingDeleteEntity;
    /**
     * After initViews this is the same list object as compareList.datas, so positions in
     * onItemClick index the list that deletions remove from.
     */
    private ArrayList<FinanceListEntity> entities;
    private Bundle extras;
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.brokerageConpareView)
    View brokerageConpareView;
    @Bind(R.id.lv_brokerageCompare_list)
    SwipePullRefreshListView lvBrokerageCompareList;
    @Bind(R.id.iv_empty_brokerageCompare)
    ImageView ivEmptyBrokerageCompare;
    @Bind(R.id.rel_empty_brokerageCompare)
    RelativeLayout relEmptyBrokerageCompare;
    @Bind(R.id.tv_analysisCompare)
    TextView tvAnalysisCompare;
    /**
     * Fund type from the intent; it picks the preference key, and null or any value other than
     * financeTitleKey selects the finance key.
     */
    String compareType;

    /**
     * Example: if the intent's type equals financeTitleKey, the JSON comes from
     * brokerageProductCompareKey, otherwise from brokerageProductCompareFinanceKey. A null parse
     * result is replaced by a new bean, so later code can dereference compareList.
     */
    private void loadCompareList() {
        compareType = getIntent().getStringExtra(BaseContents.fundTypeKey);
        compareList = GsonUtils.fromJson(BaseContents.financeTitleKey.equals(compareType) ? JinFuPreference.readString(BaseContents.brokerageProductCompareKey) : JinFuPreference.readString(BaseContents.brokerageProductCompareFinanceKey), BrokerageCompareListBean.class);
        if (compareList == null) {
            compareList = new BrokerageCompareListBean();
        }
    }

    private void initViews() {
        titleBar.setOnClickListener(this);
        titleBar.setLeftIcon(R.drawable.tb_back_img).
                setMiddleText("券商资管对比").
                setRightIcon(R.drawable.tb_add_img);
        tvAnalysisCompare.setOnClickListener(this);
        extras = getIntent().getExtras();
        // Width of the right-hand view of each row, given as 70 dp and converted to pixels for
        // this screen.
        lvBrokerageCompareList.setRightViewWidth(JinFuUtils.dpToPx(this, 70.0F));
        // Pull-down, refresh and load-more are all switched off and any refresh state is cleared,
        // since the list is local and has nothing to fetch.
        lvBrokerageCompareList.setCanPullDown(false);
        lvBrokerageCompareList.setPullRefreshEnable(false);
        lvBrokerageCompareList.setPullLoadEnable(false);
        lvBrokerageCompareList.setmPullRefreshing(false);
        lvBrokerageCompareList.stopRefresh();
        lvBrokerageCompareList.getmHeaderView().reset();
        // An empty list shows the placeholder and hides the analysis button; a non-empty list does
        // the reverse.
        if (compareList != null) {
            entities = compareList.datas;
            if (entities.size() <= 0) {
                relEmptyBrokerageCompare.setVisibility(View.VISIBLE);
                tvAnalysisCompare.setVisibility(View.GONE);
            } else {
                relEmptyBrokerageCompare.setVisibility(View.GONE);
                tvAnalysisCompare.setVisibility(View.VISIBLE);
            }
        } else {
            relEmptyBrokerageCompare.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every start, over the current entities and the type label from
        // the intent.
        adapter = new BrokerageCompareListAdapter(this, entities, R.layout.item_brokerage_compare_list, getIntent().getStringExtra(BaseContents.fundTypeTextKey));
        adapter.setOnDeleteClickListener(this);
        lvBrokerageCompareList.setAdapter(adapter);
        lvBrokerageCompareList.setOnItemClickListener(this); // onItemClick was never registered
    }

    /**
     * The dialog is created once and reused. Its listeners read pendingDeleteEntity at press time
     * instead of capturing the entity, so later deletes act on the right item. compareCode is not
     * used here.
     */
    @Override
    public void onDelete(FinanceListEntity entity, String compareCode) {
        pendingDeleteEntity = entity;
        if (confirmDialog == null) {
            confirmDialog = TwoButtonDialog.getInstance(this).setMessage("您确认要删除此券商资管吗？");
            confirmDialog.setOnCancelClickListener(new OnCancelClickListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOnSaveClickListener(new OnSaveClickListener() {
                @Override
                public void onSave() {
                    // The row view stored under this entity's fpsName is handed to the adapter
                    // before the data changes.
                    adapter.scrollToTop(GlobalContents.brokerageCompareRowViews.get(pendingDeleteEntity.fpsName));
                    // Removes the first element equal to the entity; if none matches, the list is
                    // unchanged but is still saved below.
                    compareList.datas.remove(pendingDeleteEntity);
                    if (compareList.datas.size() > 0) {
                        relEmptyBrokerageCompare.setVisibility(View.GONE);
                        tvAnalysisCompare.setVisibility(View.VISIBLE);
                    } else {
                        relEmptyBrokerageCompare.setVisibility(View.VISIBLE);
                        tvAnalysisCompare.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Saved at once under the same key that loadCompareList read from, so the
                    // deletion persists even if onDestroy never runs.
                    if (BaseContents.financeTitleKey.equals(compareType)) {
                        JinFuPreference.putString(BaseContents.brokerageProductCompareKey, GsonUtils.toJson(compareList));
                    } else {
                        JinFuPreference.putString(BaseContents.brokerageProductCompareFinanceKey, GsonUtils.toJson(compareList));
                    }
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both the plain back icon id and the title bar's left slot id close the screen.
            case R.id.iv_return_common:
            case R.id.title_bar_left_layout: // the title bar reports its own slots
                finish();
                break;
            case R.id.iv_add_common:
            case R.id.title_bar_right_layout:
                // The current list is saved before leaving, so the next screen and the reload in
                // onStart see the same data. The incoming extras and fund type value are
                // forwarded.
                intent = new Intent(this, BrokerageManagementCompareActivity.class);
                intent.putExtras(extras);
                intent.putExtra(BaseContents.fundTypeValueKey, getIntent().getStringExtra(BaseContents.fundTypeValueKey));
                if (BaseContents.financeTitleKey.equals(compareType)) {
                    JinFuPreference.putString(BaseContents.brokerageProductCompareKey, GsonUtils.toJson(compareList));
                } else {
                    JinFuPreference.putString(BaseContents.brokerageProductCompareFinanceKey, GsonUtils.toJson(compareList));
                }
                startActivity(intent);
                break;
            case R.id.tv_analysisCompare:
            case R.id.tv_analysis_compare: // the id its binder gives the view
                if (compareList != null) {
                    MobclickAgent.onEvent(this,"Data_information_fund_Compare_add_boton");
                    // With zero products or one, only a short message is shown and no screen
                    // starts.
                    if (compareList.datas.size() == 0) {
                        SnackBarManager.showShort(this, "请先添加产品! ");
                    } else if (compareList.datas.size() < 2) {
                        SnackBarManager.showShort(this, "对比至少需要添加2个产品！");
                    } else {
                        intent = new Intent(this, ProductDataCompareListActivity.class);
                        StringBuilder builder = new StringBuilder();
                        // Joins the codes with commas and no trailing comma; example: seCodes A, B
                        // and C give "A,B,C".
                        for (int i = 0; i < compareList.datas.size(); i++) {
                            if (i != compareList.datas.size() - 1) {
                                builder.append(compareList.datas.get(i).seCode + ",");
                            } else {
                                builder.append(compareList.datas.get(i).seCode);
                            }
                        }
                        intent.putExtras(extras);
                        intent.putExtra(BaseContents.fundTypeValueKey, getIntent().getStringExtra(BaseContents.fundTypeValueKey));
                        intent.putExtra(BaseContents.insuranceProductAnalysisKey, builder.toString());
                        intent.putExtra(BaseContents.productLibraryTypeKey, "3");
                        // compareType is passed on so the comparison screen gets the same type
                        // this list was loaded with.
                        intent.putExtra(BaseContents.fundTypeKey, compareType);
                        startActivity(intent);
                    }
                } else {
                    SnackBarManager.showShort(this, "请先添加产品! ");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brokerage_compare_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the list one last time under the same type-based key used everywhere else; if
        // onStart never ran, compareType is null and the finance key is used.
        if (BaseContents.financeTitleKey.equals(compareType)) {
            JinFuPreference.putString(BaseContents.brokerageProductCompareKey, GsonUtils.toJson(compareList));
        } else {
            JinFuPreference.putString(BaseContents.brokerageProductCompareFinanceKey, GsonUtils.toJson(compareList));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped row's financeUrl and the entity itself as a Serializable extra.
        // Example: position 1, the first row under the header, maps to entities index 0.
        Intent intent = new Intent(this, ProductLibraryDetailActivity.class);
        // the list has a header view, so item positions are shifted by one
        String url = entities.get(position - 1).financeUrl;
        intent.putExtra(BaseContents.productDetailInfoKey, url);
        intent.putExtra(BaseContents.productTypeItemKey, "3");
        intent.putExtra(BaseContents.fundTitleKey, compareType);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BaseContents.productChooseItemKey, entities.get(position - 1));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate means each return to this screen re-reads
        // preferences and rebuilds the adapter, so whatever is stored under the key at that moment
        // is shown.
        loadCompareList();
        initViews();
    }

}
