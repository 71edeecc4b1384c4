/*
 * Lists the trust products the user has queued for comparison, which are kept as JSON in
 * preferences under trustProductCompareKey. Each onStart reloads that list and rebuilds the views
 * and adapter, so changes saved by the add screen show on return. Rows can be opened for detail or
 * removed through a confirm dialog. Removals, launches of the add screen and onDestroy all write
 * the list back. The analysis button needs at least two products and sends their comma-joined
 * seCode values to ProductDataCompareListActivity.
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
import com.taltatia.jinfu.adapter.TrustCompareListAdapter;
import com.taltatia.jinfu.bean.TrustCompareListBean;
import com.taltatia.jinfu.bean.TrustContentBean;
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
 * description: 信托对比列表页面
 */
public class TrustCompareListActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, TrustCompareListAdapter.OnDeleteClickListener
{
    /**
     * Same list object as compareList.datas after setupViews, so deletions made through
     * compareList are seen when rows are indexed here.
     */
    private ArrayList<TrustContentBean.DataEntity.TrustListEntity> trustList;
    @Bind(R.id.view_trust_compare)
    View trustCompareView;
    @Bind(R.id.trust_title_bar)
    TitleBar titleBar;
    @Bind(R.id.lv_trust_compare_list)
    SwipePullRefreshListView lvTrustCompareList;
    @Bind(R.id.iv_empty_trust_compare)
    ImageView ivEmptyTrustCompare;
    @Bind(R.id.rel_empty_trust_compare)
    RelativeLayout relEmptyTrustCompare;
    @Bind(R.id.tv_analysis_compare)
    TextView tvAnalysisCompare;
    TrustCompareListBean compareList;
    TrustCompareListAdapter adapter;
    TwoButtonDialog deleteDialog;
    private Bundle extras;
    /**
     * Row awaiting delete confirmation. The dialog's save handler reads this field, not the item
     * captured when the dialog was built, so a reused dialog deletes the latest row.
     */
    TrustContentBean.DataEntity.TrustListEntity pendingTrust;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trust_compare_list);
        // Loading and view setup happen in onStart rather than here, so they repeat each time the
        // screen comes back to the front.
        ButterKnife.bind(this);

    }


    private void loadCompareList() {
        // When parsing yields null, an empty bean is used instead, so compareList itself is never
        // null after this method.
        compareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.trustProductCompareKey), TrustCompareListBean.class);
        if (compareList == null) {
            compareList = new TrustCompareListBean();
        }
    }

    private void setupViews() {
        titleBar.setOnClickListener(this);
        titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("信托对比")
                .setRightIcon(R.drawable.ic_add_black);
        tvAnalysisCompare.setOnClickListener(this);
        extras = getIntent().getExtras();
        // The swipe-revealed delete area is 70 dp wide. Pull-down, refresh and load-more are all
        // switched off and the header is hidden, leaving a plain list.
        lvTrustCompareList.setRightViewWidth(JinFuUtils.dpToPx(this, 70.0F));
        lvTrustCompareList.setCanPullDown(false);
        lvTrustCompareList.setPullRefreshEnable(false);
        lvTrustCompareList.setPullLoadEnable(false);
        lvTrustCompareList.setmPullRefreshing(false);
        lvTrustCompareList.stopRefresh();
        lvTrustCompareList.getmHeaderView().hide();
        if (compareList != null) {
            trustList = compareList.datas;
            // The empty view and the analysis button are shown exclusively: one product or more
            // hides the empty state and shows the button.
            if (trustList.size() > 0) {
                relEmptyTrustCompare.setVisibility(View.GONE);
                tvAnalysisCompare.setVisibility(View.VISIBLE);
            } else {
                relEmptyTrustCompare.setVisibility(View.VISIBLE);
                tvAnalysisCompare.setVisibility(View.GONE);
            }
        } else {
            relEmptyTrustCompare.setVisibility(View.VISIBLE);
        }
        adapter = new TrustCompareListAdapter(this, trustList, R.layout.trust_compare_item);
        adapter.setDeleteClickListener(this);
        lvTrustCompareList.setAdapter(adapter);
        lvTrustCompareList.setOnItemClickListener(this); // onItemClick was never registered
    }

    @Override
    public void onDeleteClick(TrustContentBean.DataEntity.TrustListEntity item, String itemId) {
        pendingTrust = item;
        // The dialog is built once and reused, so later calls only update pendingTrust and show it
        // again.
        if (deleteDialog == null) {
            deleteDialog = TwoButtonDialog.getInstance(this).setMessage("您确认要删除此信托吗？");
            deleteDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

                @Override
                public void onSave() {
                    // Resets the swiped row, found by trust name, before the item is removed, then
                    // persists the shortened list right away.
                    adapter.resetScroll(GlobalContents.trustCompareRowViews.get(pendingTrust.trustName));
                    compareList.datas.remove(pendingTrust);
                    if (compareList.datas.size() > 0) {
                        relEmptyTrustCompare.setVisibility(View.GONE);
                        tvAnalysisCompare.setVisibility(View.VISIBLE);
                    } else {
                        relEmptyTrustCompare.setVisibility(View.VISIBLE);
                        tvAnalysisCompare.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    JinFuPreference.putString(BaseContents.trustProductCompareKey, GsonUtils.toJson(compareList));
                    deleteDialog.dismiss();
                }
            });
        }
        deleteDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: //返回
            case R.id.title_bar_left_layout: // the title bar reports its own slots
                finish();
                break;
            case R.id.iv_right: //添加
            case R.id.title_bar_right_layout:
                // Saves the current list first so that the add screen, which uses the same
                // preference, starts from it. The incoming extras are passed on unchanged.
                MobclickAgent.onEvent(this, "Data_information_fund_Compare_add_boton");
                Intent intent = new Intent(this, TrustDataCompareActivity.class);
                intent.putExtras(extras);
                JinFuPreference.putString(BaseContents.trustProductCompareKey, GsonUtils.toJson(compareList));
                startActivity(intent);
                break;
            case R.id.tv_analysis_compare: //分析对比
                if (compareList == null) {
                    SnackBarManager.showMessage(this, "请先添加产品！");
                } else {
                    MobclickAgent.onEvent(this, "Data_information_fund_Compare_add_boton");
                    // Zero products and one product get different messages, and only two or more
                    // continue to the analysis screen.
                    if (compareList.datas.size() == 0) {
                        SnackBarManager.showMessage(this, "请先添加产品！");
                    } else if (compareList.datas.size() < 2) {
                        SnackBarManager.showMessage(this, "对比至少需要添加2个产品");
                    } else {
                        Intent intent1 = new Intent(this, ProductDataCompareListActivity.class);
                        StringBuilder sb = new StringBuilder();
                        // Joins the seCode values with commas and no trailing comma, e.g. three
                        // items X, Y and Z give "X,Y,Z".
                        for (int i = 0; i < compareList.datas.size(); i++) {
                            if (i != compareList.datas.size() - 1) {
                                sb.append(compareList.datas.get(i).seCode + ",");
                            } else {
                                sb.append(compareList.datas.get(i).seCode);
                            }
                        }
                        intent1.putExtras(extras);
                        intent1.putExtra(BaseContents.fundTypeValueKey, getIntent().getStringExtra(BaseContents.fundTypeValueKey));
                        intent1.putExtra(BaseContents.insuranceProductAnalysisKey, sb.toString());
                        // Library type "4" is the same value onItemClick sends as
                        // productTypeItemKey.
                        intent1.putExtra(BaseContents.productLibraryTypeKey, "4");
                        startActivity(intent1);
                    }
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the list back on destroy so the current state is stored even when no other save
        // ran.
        JinFuPreference.putString(BaseContents.trustProductCompareKey, GsonUtils.toJson(compareList));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, ProductLibraryDetailActivity.class);
        // Subtracting one maps the list position to a trustList index, treating position 0 as the
        // list's header row.
        String productUrl = trustList.get(position - 1).trustUrl;
        it.putExtra(BaseContents.productDetailInfoKey, productUrl);
        it.putExtra(BaseContents.productTypeItemKey, "4");
        Bundle bundle = new Bundle();
        // The whole entry is sent as a Serializable extra alongside its URL.
        bundle.putSerializable(BaseContents.productChooseItemKey, trustList.get(position - 1));
        it.putExtras(bundle);
        startActivity(it);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reload, then rebuild: setupViews reads compareList, so this order is required.
        loadCompareList();
        setupViews();
    }
}
