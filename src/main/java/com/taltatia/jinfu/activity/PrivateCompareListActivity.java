/*
 * Shows the private funds the user has put on the compare list, lets them delete entries, and
 * passes two or more of them to a comparison screen. The list is stored in preferences as JSON
 * under privateSunProductCompareKey. Each onStart reads it into compareBean and then rebuilds the
 * list view and adapter from it, so a change another screen writes under that key appears when
 * this one comes back to the front. A confirmed deletion writes the list back at once. Leaving for
 * the right-hand screen and onDestroy also write it back.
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
import com.taltatia.jinfu.adapter.PrivateSunCompareListAdapter;
import com.taltatia.jinfu.bean.PrivateSunCompareListBean;
import com.taltatia.jinfu.bean.PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;

import java.util.ArrayList;

public class PrivateCompareListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PrivateSunCompareListAdapter.OnDeleteClickListener {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.privateCompareView)
    View privateCompareView;
    @Bind(R.id.lvPrivateCompareList)
    SwipePullRefreshListView lvPrivateCompareList;
    PrivateSunCompareListAdapter compareAdapter;
    /**
     * Holds the compare list read from preferences. loadCompareData swaps in an empty bean when
     * parsing yields null, so the rest of the class reads datas without checking the bean.
     */
    PrivateSunCompareListBean compareBean;
    @Bind(R.id.ivEmptyPrivateCompare)
    ImageView ivEmptyPrivateCompare;
    @Bind(R.id.relEmptyPrivateCompare)
    RelativeLayout relEmptyPrivateCompare;
    @Bind(R.id.tvAnalysisCompare)
    TextView tvAnalysisCompare;
    private ArrayList<privateFoundBasicinfoListEntity> productList;
    /**
     * 点击确定，删除该私募
     */
    TwoButtonDialog deleteDialog;
    /**
     * The entry whose delete button was pressed last. The dialog's save listener is created once
     * and reads this field, so it removes the entry of the current click and not the one from the
     * first click.
     */
    privateFoundBasicinfoListEntity pendingEntity;
    /**
     * Extras of the launching intent, captured in initViews and forwarded to both screens opened
     * from onClick.
     */
    private Bundle extras;

    /**
     * 加载对比产品数据
     */
    private void loadCompareData() {
        // Runs on every onStart, so the stored JSON is read again each time the screen becomes
        // visible.
        compareBean = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.privateSunProductCompareKey), PrivateSunCompareListBean.class);
        if (compareBean == null) {
            compareBean = new PrivateSunCompareListBean();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleBar.setOnClickListener(this);
        titleBar.setLeftIcon(R.drawable.selector_siderbar_show)
                .setMiddleText("阳光私募对比").setRightIcon(R.drawable.iv_refresh);
        tvAnalysisCompare.setOnClickListener(this);
        extras = getIntent().getExtras();
        // Sets 70 dp, converted to pixels for this device, as the width of each row's right-hand
        // view.
        lvPrivateCompareList.setRightViewWidth(JinFuUtils.dpToPx(this, 70.0F));
        // All pull gestures are turned off and the header is hidden, so the list only shows rows
        // and their right-hand views.
        lvPrivateCompareList.setCanPullDown(false);// 是否可以下拉
        lvPrivateCompareList.setPullRefreshEnable(false);// 是否可以刷新
        lvPrivateCompareList.setPullLoadEnable(false);// 是否可以加载更多
        lvPrivateCompareList.setmPullRefreshing(false);
        lvPrivateCompareList.stopRefresh();
        lvPrivateCompareList.getmHeaderView().hide();
        // The list size decides between the empty placeholder and the compare button. productList
        // becomes the same list object as compareBean.datas.
        if (compareBean != null) {
            productList = compareBean.datas;
            if (productList.size() <= 0) {// 没有对比过的产品
                relEmptyPrivateCompare.setVisibility(View.VISIBLE);
                tvAnalysisCompare.setVisibility(View.GONE);
            } else {
                relEmptyPrivateCompare.setVisibility(View.GONE);
                tvAnalysisCompare.setVisibility(View.VISIBLE);
            }
        } else {
            relEmptyPrivateCompare.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every onStart over that same list object.
        compareAdapter = new PrivateSunCompareListAdapter(this, productList, R.layout.item_private_compare);
        compareAdapter.setOnDeleteClickListener(this);
        lvPrivateCompareList.setAdapter(compareAdapter);
        lvPrivateCompareList.setOnItemClickListener(this); // onItemClick was never registered
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_compare_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading must come first because initViews reads compareBean to choose the list and the
        // empty state.
        loadCompareData();
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onDeleteClick(privateFoundBasicinfoListEntity entity, String seCode) {
        pendingEntity = entity;
        // The dialog and both of its listeners are built on the first delete only and reused after
        // that.
        if (deleteDialog == null) {
            deleteDialog = TwoButtonDialog.getInstance(this).setMessage("您确认要删除此私募吗？");
            deleteDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    // The row view stored under the entry's trustName in the shared map is passed
                    // to resetScroll before the entry leaves the list.
                    compareAdapter.resetScroll(GlobalContents.privateFundCompareRowViews.get(pendingEntity.trustName));
                    // remove matches by equals and drops the first matching entry from the list
                    // the adapter also shows. The empty-state views are then switched from the new
                    // size.
                    compareBean.datas.remove(pendingEntity);
                    if (compareBean.datas.size() > 0) {
                        relEmptyPrivateCompare.setVisibility(View.GONE);
                        tvAnalysisCompare.setVisibility(View.VISIBLE);
                    } else {
                        relEmptyPrivateCompare.setVisibility(View.VISIBLE);
                        tvAnalysisCompare.setVisibility(View.GONE);
                    }
                    compareAdapter.notifyDataSetChanged();
                    // Writing the updated list back at once keeps preferences in step with the
                    // screen without waiting for onDestroy.
                    JinFuPreference.putString(BaseContents.privateSunProductCompareKey, GsonUtils.toJson(compareBean));
                    deleteDialog.dismiss();
                }
            });
        }
        deleteDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rivTitleBarLeftIcon:// 关闭
            case R.id.title_bar_left_layout: // the title bar reports its own slots
                finish();
                break;
            case R.id.tvAnalysisCompare:// 对比
                // Three guards, each showing a message. A missing bean or an empty list asks the
                // user to add products, and a single entry asks for at least two.
                if (compareBean == null) {
                    SnackBarManager.showShort(this, "请先添加产品！");
                    return;
                }
                if (compareBean.datas.size() == 0) {
                    SnackBarManager.showShort(this, "请先添加产品！");
                    return;
                }

                if (compareBean.datas.size() < 2) {
                    SnackBarManager.showShort(this, "对比至少需要添加2个产品！");
                    return;
                }
                Intent intent = new Intent(this, ProductDataCompareListActivity.class);
                StringBuilder stringBuilder = new StringBuilder();
                // Joins the seCode values with commas, adding none after the last one. For
                // example, entries A, B and C give "A,B,C".
                for (int i = 0; i < compareBean.datas.size(); i++) {
                    if (i != compareBean.datas.size() - 1) {
                        stringBuilder.append(compareBean.datas.get(i).seCode + ",");
                    } else {
                        stringBuilder.append(compareBean.datas.get(i).seCode);
                    }
                }
                // The launching extras go in first. The fund type, the joined codes and the fixed
                // library type "5" are then added and overwrite any keys of the same name.
                intent.putExtras(extras);
                intent.putExtra(BaseContents.fundTypeValueKey, getIntent().getStringExtra(BaseContents.fundTypeValueKey));
                intent.putExtra(BaseContents.insuranceProductAnalysisKey, stringBuilder.toString());
                intent.putExtra(BaseContents.productLibraryTypeKey, "5");
                startActivity(intent);
                break;
            case R.id.rivTitleBarRightIcon:
            case R.id.title_bar_right_layout:
                intent = new Intent(this, PrivateSunDataCompareActivity.class);
                intent.putExtras(extras);
                // Saving before the next screen starts makes the stored list match what is shown
                // here.
                JinFuPreference.putString(BaseContents.privateSunProductCompareKey, GsonUtils.toJson(compareBean));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Final write of the list as JSON when the activity is destroyed.
        JinFuPreference.putString(BaseContents.privateSunProductCompareKey, GsonUtils.toJson(compareBean));
    }
}
