/*
 * Shows the saved insurance comparison list, read as JSON from preferences, in a swipe list with
 * all pull actions turned off. From it the user can open a product's detail, delete an entry after
 * confirming, add more products, or start a comparison of every entry. setupViews runs on each
 * onStart, rebuilding the adapter from preferences. insuranceList and compareList.datas are the
 * same list object, so a removal through one is seen by the adapter and the click handlers.
 * Deletions are written back at once, and onDestroy writes compareList again.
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
import com.taltatia.jinfu.adapter.InsuranceCompareListAdapter;
import com.taltatia.jinfu.bean.InsuranceCompareListBean;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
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

/**
 * 保险对比 列表
 */
public class InsuranceCompareListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, InsuranceCompareListAdapter.OnDeleteClickListener {


    @Bind(R.id.titleBar)
    TitleBar titleBar;

    @Bind(R.id.splv_insurance_compare)
    SwipePullRefreshListView splvInsuranceCompare;
    @Bind(R.id.iv_empty_insurance_compare)
    ImageView ivEmptyInsuranceCompare;
    @Bind(R.id.rel_empty_switch_city)
    RelativeLayout relEmptyInsuranceCompare;
    @Bind(R.id.tv_analysis_compare)
    TextView tvAnalysisCompare;
    private Bundle extras;
    InsuranceCompareListAdapter adapter;
    private ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> insuranceList;
    InsuranceCompareListBean compareList;
    TwoButtonDialog deleteDialog;
    InsuranceDefaultList.DataEntity.InsBasicinfoListEntity selectedInsurance;

    private void setupViews() {
        titleBar.setOnClickListener(this);
        titleBar.setLeftIcon(R.drawable.back_img_selector).setMiddleText("保险对比").setRightIcon(R.drawable.addpeizhipro_img_selector);
        tvAnalysisCompare.setOnClickListener(this);
        // A null parse result falls back to a new empty bean, so the code below can always read
        // compareList.
        compareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.insuranceProductCompareKey), InsuranceCompareListBean.class);
        if (compareList == null) {
            compareList = new InsuranceCompareListBean();
        }
        extras = getIntent().getExtras();
        // The swipe reveals a right-hand view 70 dp wide, converted to pixels for the screen
        // density.
        splvInsuranceCompare.setRightViewWidth(JinFuUtils.dpToPx(this, 70.0F));
        // Pull-down, refresh and load-more are all disabled and the header is hidden, so the list
        // only swipes.
        splvInsuranceCompare.setCanPullDown(false);
        splvInsuranceCompare.setPullRefreshEnable(false);
        splvInsuranceCompare.setPullLoadEnable(false);
        splvInsuranceCompare.setmPullRefreshing(false);
        splvInsuranceCompare.getmHeaderView().hide();
        splvInsuranceCompare.stopRefresh();
        if (compareList != null) {
            insuranceList = compareList.datas;
            // Exactly one of the empty placeholder and the analysis button is shown, chosen by
            // whether any product is saved.
            if (insuranceList.size() > 0) {
                relEmptyInsuranceCompare.setVisibility(View.GONE);
                tvAnalysisCompare.setVisibility(View.VISIBLE);
            } else {
                relEmptyInsuranceCompare.setVisibility(View.VISIBLE);
                tvAnalysisCompare.setVisibility(View.GONE);
            }
        } else {
            relEmptyInsuranceCompare.setVisibility(View.VISIBLE);
        }
        // The adapter receives the same list reference, so removing from compareList.datas and
        // then calling notifyDataSetChanged refreshes the rows.
        adapter = new InsuranceCompareListAdapter(this, insuranceList, R.layout.item_insurance_compare);
        adapter.setDeleteListener(this);
        splvInsuranceCompare.setAdapter(adapter);
        splvInsuranceCompare.setOnItemClickListener(this); // onItemClick was never registered

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_compare);
        // Binding must follow setContentView, because the lookups search the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running setup on every start reloads the list from preferences, so products added on
        // another screen appear when the user returns here.
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JinFuPreference.putString(BaseContents.insuranceProductCompareKey, GsonUtils.toJson(compareList));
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
        Intent intent = new Intent(this, ProductLibraryDetailActivity.class);
        // The position is shifted by one, treating row 0 as the list header: the first product
        // arrives as position 1 and reads index 0.
        String detailedUrl = insuranceList.get(position - 1).detailedUrl;
        intent.putExtra(BaseContents.productDetailInfoKey, detailedUrl);
        // This is the same "8" literal that is passed as the library type when the comparison is
        // launched.
        intent.putExtra(BaseContents.productTypeItemKey, "8");
        Bundle bundle = new Bundle();
        // putSerializable requires the entity type to implement Serializable.
        bundle.putSerializable(BaseContents.productChooseItemKey, insuranceList.get(position - 1));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //删除列表项
    @Override
    public void onDelete(final InsuranceDefaultList.DataEntity.InsBasicinfoListEntity model, String fpName) {
        // The dialog and its listeners are created only once, so they read this field when
        // clicked; reading the captured model instead would always delete the first item ever
        // selected.
        selectedInsurance = model;
        if (deleteDialog == null) {
            deleteDialog = TwoButtonDialog.getInstance(this).setMessage("您确认要删除此保险吗？");
            deleteDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    MobclickAgent.onEvent(InsuranceCompareListActivity.this, "Data_information_insure_Compare_delect");
                    // Before removal, the row view registered under the entity's fpName in the
                    // global map is passed to the adapter's scrollToTop.
                    adapter.scrollToTop(GlobalContents.insuranceCompareRowViews.get(selectedInsurance.fpName));
                    // remove matches by equals and drops only the first equal entry.
                    compareList.datas.remove(selectedInsurance);
                    if (compareList.datas.size() > 0) {
                        relEmptyInsuranceCompare.setVisibility(View.GONE);
                        tvAnalysisCompare.setVisibility(View.VISIBLE);
                    } else {
                        relEmptyInsuranceCompare.setVisibility(View.VISIBLE);
                        tvAnalysisCompare.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Saving here keeps the deletion even if onDestroy is never reached.
                    JinFuPreference.putString(BaseContents.insuranceProductCompareKey, GsonUtils.toJson(compareList));
                    deleteDialog.dismiss();
                }
            });
        }
        deleteDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_analysis_compare:
                MobclickAgent.onEvent(this, "Data_information_insure_Compare_add_boton");
                // A null list, an empty list and a single product are each rejected with a
                // message, because a comparison needs at least two products.
                if (compareList == null) {
                    SnackBarManager.showShort(this, "请先添加产品！");
                    return;
                }
                if (compareList.datas.size() == 0) {
                    SnackBarManager.showShort(this, "请先添加产品！");
                    return;
                }
                if (compareList.datas.size() < 2) {
                    SnackBarManager.showShort(this, "对比至少需要添加2个产品！");
                    return;
                }
                Intent intent = new Intent(this, ProductDataCompareListActivity.class);
                intent.putExtras(extras);
                // The seCode values are joined with commas and no trailing comma; for example,
                // codes A, B and C give "A,B,C".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < compareList.datas.size(); i++) {
                    if (i != (compareList.datas.size() - 1)) {
                        builder.append(compareList.datas.get(i).seCode + ",");
                    } else {
                        builder.append(compareList.datas.get(i).seCode);
                    }
                }
                intent.putExtra(BaseContents.insuranceProductAnalysisKey, builder.toString());
                intent.putExtra(BaseContents.productLibraryTypeKey, "8");
                startActivity(intent);
                break;
            case R.id.rel_add:
            case R.id.title_bar_left_layout: // the title bar reports its own slots
                finish();
                break;

            // Tapping the title's middle text or right slot opens the add screen and forwards this
            // screen's extras to it.
            case R.id.itv_middle:
            case R.id.title_bar_right_layout:
                MobclickAgent.onEvent(this, "Data_information_insure_Compare_add_boton");
                Intent intent2 = new Intent(this, InsuranceDataCompareActivity.class);
                intent2.putExtras(extras);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
