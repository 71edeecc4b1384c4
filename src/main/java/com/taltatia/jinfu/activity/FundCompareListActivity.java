/*
 * Shows the saved list of funds picked for comparison, lets the user remove entries or open one
 * fund's detail page, and launches either the picker for more funds or the comparison analysis.
 * The list is a FundCompareListBean stored as JSON in JinFuPreference. It goes under the currency
 * key when compareSource equals currencyTitleKey, and under the general fund key otherwise.
 * onStart reloads it from there and rebuilds the views, so changes stored while another screen was
 * in front appear on return. Deleting, opening the picker and onDestroy each write it back.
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
import com.taltatia.jinfu.adapter.FundCompareListAdapter;
import com.taltatia.jinfu.bean.FundCompareListBean;
import com.taltatia.jinfu.bean.FundProductListBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FundCompareListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FundCompareListAdapter.OnDeleteClickListener {

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.lv_product_conpare_list)
    SwipePullRefreshListView lvProductConpareList;
    @Bind(R.id.iv_empty_product_conpare)
    ImageView ivEmptyProductConpare;
    @Bind(R.id.rel_empty_product_conpare)
    RelativeLayout relEmptyProductConpare;
    @Bind(R.id.tv_analysis_compare)
    TextView tvAnalysisCompare;
    /**
     * Incoming intent extras, captured in setupViews and forwarded whole to both launched screens
     * before specific keys are added, so setupViews must have run before onClick uses them.
     */
    private Bundle extras;
    /**
     * After setupViews this is the same list object as compareList.datas, so the adapter,
     * onItemClick and deletions all work on one list.
     */
    private ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> products;
    /**
     * Built lazily on the first delete request and reused for later ones.
     */
    TwoButtonDialog confirmDialog;
    /**
     * Row the pending delete applies to; the reused dialog's listeners read this field, not the
     * product first passed in, so each confirmation acts on the latest choice.
     */
    FundProductListBean.DataEntity.BasicinfoListEntity selectedProduct;


    FundCompareListBean compareList;
    FundCompareListAdapter adapter;
    String compareSource;//去对比的来源

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
            case R.id.title_bar_left_layout: // the title bar reports its own slots
                finish();
                break;
            case R.id.tv_analysis_compare:
                // The analysis needs at least two funds: the checks run null, then empty, then
                // fewer than two, and each shows a message and stops.
                if (compareList==null){
                    SnackBarManager.showShort(this, "请先添加产品！");
                    return;
                }
                MobclickAgent.onEvent(this,"Data_information_fund_Compare_add_boton");
                if (compareList.datas.size() == 0) {
                    SnackBarManager.showShort(this, "请先添加产品！");
                    return;
                }
                if (compareList.datas.size() < 2) {
                    SnackBarManager.showShort(this, "对比至少需要添加2个产品！");
                    return;
                }
                Intent intent = new Intent(this, ProductDataCompareListActivity.class);
                // Joins the seCode values with commas and no trailing separator, e.g. codes A, B
                // and C give "A,B,C".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < compareList.datas.size(); i++) {
                    if (i != compareList.datas.size() - 1) {
                        builder.append(compareList.datas.get(i).seCode + ",");
                    } else {
                        builder.append(compareList.datas.get(i).seCode);
                    }
                }
                MobclickAgent.onEvent(this,"Data_information_fund_Compare_see_analysis_results");
                // All incoming extras go in first, so the keys put after them replace any extras
                // of the same name.
                intent.putExtras(extras);
                intent.putExtra(BaseContents.productType,getIntent().getStringExtra(BaseContents.productType));
                intent.putExtra(BaseContents.compareSource, compareSource);
                intent.putExtra(BaseContents.insuranceProductAnalysisKey, builder.toString());
                intent.putExtra(BaseContents.productLibraryTypeKey, "1");
                startActivity(intent);
                break;
            case R.id.rl_title_bar_right: // add funds to the comparison
            case R.id.title_bar_right_layout:
                MobclickAgent.onEvent(this,"Data_information_fund_Compare_add_boton");
                Intent intent1 = new Intent(this, FundsProductCompareActivity.class);
                intent1.putExtras(extras);
                intent1.putExtra(BaseContents.productType,getIntent().getStringExtra(BaseContents.productType));
                intent1.putExtra(BaseContents.riskLevel,getIntent().getStringExtra(BaseContents.riskLevel));
                // Stores the current list under the key matching compareSource before the picker
                // opens, and onStart here reloads whatever is stored when this screen returns.
                if (BaseContents.currencyTitleKey.equals(compareSource)) {
                    JinFuPreference.putString(BaseContents.fundsProductCompareCurrencyKey, GsonUtils.toJson(compareList));
                } else {
                    JinFuPreference.putString(BaseContents.fundsProductCompareKey, GsonUtils.toJson(compareList));
                }
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_compare_list);
        ButterKnife.bind(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Loads before setupViews because setupViews reads compareList and hands its datas to a
        // new adapter; doing this on every start picks up changes made elsewhere.
        loadCompareData();
        setupViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists the list on teardown, using the same key choice as loadCompareData.
        if (BaseContents.currencyTitleKey.equals(compareSource)) {
            JinFuPreference.putString(BaseContents.fundsProductCompareCurrencyKey, GsonUtils.toJson(compareList));
        } else {
            JinFuPreference.putString(BaseContents.fundsProductCompareKey, GsonUtils.toJson(compareList));
        }
    }

    private void loadCompareData() {
        // FundsActivity sends the list kind (share or currency titles) under fundTypeKey
        compareSource = getIntent().getStringExtra(BaseContents.fundTypeKey);
        // When parsing yields null, an empty bean takes its place, so compareList is never null
        // after this method.
        compareList = GsonUtils.fromJson(BaseContents.currencyTitleKey.equals(compareSource) ? JinFuPreference.readString(BaseContents.fundsProductCompareCurrencyKey) : JinFuPreference.readString(BaseContents.fundsProductCompareKey), FundCompareListBean.class);
        if (compareList == null) {
            compareList = new FundCompareListBean();
        }
    }

    private void setupViews() {
        titleBar.setOnClickListener(this);
        titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("基金对比").setRightIcon(R.drawable.ic_title_add);
        tvAnalysisCompare.setOnClickListener(this);
        extras = getIntent().getExtras();
        // dpToPx converts 70dp to pixels for this display's density.
        lvProductConpareList.setRightViewWidth(JinFuUtils.dpToPx(this, 70.0F));
        // Pull-down, refresh and load-more are all switched off and the header hidden, since the
        // list comes from local storage rather than a request.
        lvProductConpareList.setCanPullDown(false);
        lvProductConpareList.setPullRefreshEnable(false);//关闭刷新
        lvProductConpareList.setPullLoadEnable(false);
        lvProductConpareList.setmPullRefreshing(false);
        lvProductConpareList.stopRefresh();
        lvProductConpareList.getmHeaderView().hide();
        if (compareList != null) {
            products = compareList.datas;
            // An empty list shows the placeholder and hides the analysis button; a non-empty one
            // does the reverse.
            if (products.size() <= 0) {
                relEmptyProductConpare.setVisibility(View.VISIBLE);
                tvAnalysisCompare.setVisibility(View.GONE);
            } else {
                relEmptyProductConpare.setVisibility(View.GONE);
                tvAnalysisCompare.setVisibility(View.VISIBLE);
            }
        } else {
            relEmptyProductConpare.setVisibility(View.VISIBLE);
        }
        // A new adapter is created on every start over the freshly loaded list.
        adapter = new FundCompareListAdapter(this, products, R.layout.item_fund_compare_list);
        adapter.setOnDeleteClickListener(this);
        lvProductConpareList.setAdapter(adapter);
        lvProductConpareList.setOnItemClickListener(this); // onItemClick was never registered
    }

    @Override
    public void onDelete(FundProductListBean.DataEntity.BasicinfoListEntity product, String financingCode) {
        selectedProduct = product;
        if (confirmDialog == null) {
            confirmDialog = TwoButtonDialog.getInstance(this)
                    .setMessage("您确认要删除此基金吗？");
            confirmDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    MobclickAgent.onEvent(FundCompareListActivity.this,"Data_information_fund_Compare_delect");
                    // Resets the swiped row view found in GlobalContents.fundCompareRowViews by
                    // the fund's fdsName before the item leaves the list.
                    adapter.resetScroll(GlobalContents.fundCompareRowViews.get(selectedProduct.fdsName));
                    // Removing from compareList.datas also changes the adapter's list, since
                    // products refers to it; the visibility toggling matches setupViews.
                    compareList.datas.remove(selectedProduct);
                    if (compareList.datas.size() > 0) {
                        relEmptyProductConpare.setVisibility(View.GONE);
                        tvAnalysisCompare.setVisibility(View.VISIBLE);
                    } else {
                        relEmptyProductConpare.setVisibility(View.VISIBLE);
                        tvAnalysisCompare.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Writes the shortened list straight away, so the stored copy matches at once
                    // rather than only at onDestroy.
                    if (BaseContents.currencyTitleKey.equals(compareSource)) {
                        JinFuPreference.putString(BaseContents.fundsProductCompareCurrencyKey, GsonUtils.toJson(compareList));
                    }else {
                        JinFuPreference.putString(BaseContents.fundsProductCompareKey, GsonUtils.toJson(compareList));
                    }
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ProductLibraryDetailActivity.class);
        // Subtracts one, treating position 0 as the header row; e.g. tapping the first fund
        // arrives as position 1 and reads products.get(0).
        String url = products.get(position - 1).detailedUrl;
        intent.putExtra(BaseContents.productDetailInfoKey, url);
        intent.putExtra(BaseContents.productTypeItemKey,"1");
        intent.putExtra(BaseContents.fundTitleKey, compareSource); // which of the two fund lists it is in
        Bundle bundle = new Bundle();
        // The chosen bean is passed whole as a Serializable alongside its detail URL.
        bundle.putSerializable(BaseContents.productChooseItemKey, products.get(position - 1));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
