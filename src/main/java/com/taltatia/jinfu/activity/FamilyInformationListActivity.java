/*
 * Shows a customer's family as a list where members can be opened, added or deleted. Every
 * onResume fetches all family info for the logged-in user and customerId. onSucceed rebuilds
 * familyItems from the customer, spouse and other members, filtered by the customer's marital
 * flag, then refreshes the adapter. A delete sends the member id, keeps the item in selectedItem,
 * and removes it from the list once the server confirms. Both requests share one progress dialog,
 * and their callbacks are told apart by the method name passed back as url.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.FamilyInformationListAdapter;
import com.taltatia.jinfu.bean.FamilyInformationItem;
import com.taltatia.jinfu.bean.FamilyListOutData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.GlobalContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanFamilyInformationListLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

public class FamilyInformationListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,FamilyInformationListAdapter.OnDeleteClickListener, NetResultListener{
    private BeanFamilyInformationListLayout layout;
    private FamilyInformationListAdapter adapter;
    /**
     * This is the same list object handed to the adapter, so it is changed in place (clear, add,
     * remove) and followed by notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private ArrayList<FamilyInformationItem> familyItems;
    private WaitProgressDialog progressDialog;
    private String customerId;
    /**
     * Copied from the customer record of the latest successful fetch, so it is null until then; it
     * is passed on to the member screens.
     */
    private String isMarry;
    /**
     * Holds the item of the most recent delete request; the delete success branch removes whatever
     * it holds when the response arrives.
     */
    private FamilyInformationItem selectedItem;
    /**
     * 删除家庭成员
     */
    private void deleteFamilyMember(String memberId){
        // The dialog is created once and reused by both requests; onSucceed and onFailed cancel
        // it.
        if(progressDialog == null){
            progressDialog = new WaitProgressDialog(this,"加载中...", R.anim.frame_loading_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("memberId", memberId);
        // The first argument names the server method and comes back as url in onSucceed and
        // onFailed, where it picks the branch.
        NetRequest.request("DeletePFPS_FamalilyMemberByApp",params, this, BaseContents.BASE_URL);
    }

    /**
     * 查询家庭成员信息
     */
    private void requestFamilyInfo(String userId,String customerId){
        if(progressDialog == null){
            progressDialog = new WaitProgressDialog(this,"加载中...", R.anim.frame_loading_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", userId);
        params.put("customerId", customerId);
        NetRequest.request("GetPFPS_Customer_FamilyAllInfoByApp",params, this, BaseContents.BASE_URL);
    }

    public void initView() {
        initTitleBar();
		showErrorLayout();
		titleBar.setLeftIcon(R.mipmap.head_back).
				setMiddleText("家庭信息").
				setRightIcon(R.mipmap.add);
        layout = new BeanFamilyInformationListLayout(this);
        familyItems = new ArrayList<FamilyInformationItem>();
        adapter = new FamilyInformationListAdapter(this, familyItems,R.layout.item_family_information_list);
        layout.listView.setAdapter(adapter);
        layout.listView.setOnItemClickListener(this);
        // The right-hand row view width is given in dp and converted to pixels, e.g. 100dp becomes
        // 200px on a density-2 screen.
        layout.listView.setRightViewWidth(JinFuUtils.dpToPx(this, 100.0F));
        adapter.setOnDeleteClickListener(this);
        // Pull refresh and load-more are both off; the list is refreshed by the fetch in onResume
        // instead.
        layout.listView.setPullLoadEnable(false);
        layout.listView.setPullRefreshEnable(false);
        layout.listView.stopRefresh();
        layout.listView.getmHeaderView().hide();
        layout.listView.setNoMovePosition(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                Intent intent = new Intent();
                intent.setClass(this, FamilyMemberInformationActivity.class);
                // customerId and isMarry come from the intent and the last fetch, so the add
                // screen gets a null isMarry if no fetch has succeeded yet.
                intent.putExtra("customerId",customerId);
                intent.putExtra("isMarry",isMarry);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDeleteClick(FamilyInformationItem item, String type) {
        selectedItem = item;
        deleteFamilyMember(item.memberId);
    }

    @Override
    public void onSucceed(String url, String data) {
        if(progressDialog != null){
            progressDialog.cancel();
        }
        switch (url) {
            case "DeletePFPS_FamalilyMemberByApp":
                // The row view is looked up in GlobalContents.familyMemberRowViews by member id
                // while selectedItem is still in the list.
                adapter.resetScroll(GlobalContents.familyMemberRowViews.get(selectedItem.memberId));
                familyItems.remove(selectedItem);
                adapter.notifyDataSetChanged();
                break;
            case "GetPFPS_Customer_FamilyAllInfoByApp":
                FamilyListOutData familyListOutData = GsonUtils.fromJson(data, FamilyListOutData.class);
                // The list is cleared before the parse result is checked, so an unparsable
                // response leaves an empty list.
                familyItems.clear();
                if(familyListOutData != null){
                    FamilyInformationItem myItem = familyListOutData.data.customerData;
                    FamilyInformationItem proItem = familyListOutData.data.spouseData;
                    ArrayList<FamilyInformationItem> others = familyListOutData.data.familyData;

                    if(myItem != null){
                        familyItems.add(myItem);
                        isMarry = myItem.isMarry;
                    }
                    // With the married flag "1" the spouse is added only if it has a customerId,
                    // then all other members unfiltered; e.g. a spouse with null customerId and
                    // two others gives three rows.
                    if(myItem != null && "1".equals(myItem.isMarry)){//已婚显示配偶
                        if(proItem != null){
                            if(proItem.customerId != null){
                                familyItems.add(proItem);
                            }
                        }
                        if(others != null && others.size() > 0){
                            familyItems.addAll(others);
                        }
                    }else{//未婚不显示配偶，且不显示关系为4、5的成员
                        if(others != null && others.size() > 0) {
                            for (int i = 0; i < others.size(); i++) {
                                String relation = others.get(i).relation;
                                if(!"4".equals(relation) && !"5".equals(relation)){
                                    familyItems.add(others.get(i));
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void retry() {

    }

    @Override
    public void reLoad(View view) {
        errorLayout.setVisibility(View.GONE);
        retry();
    }

    @Override
    public void onFailed(String url, String data) {
        if(progressDialog != null){
            progressDialog.cancel();
        }
        Resources resource = getResources();
        switch (url) {
            case "DeletePFPS_FamalilyMemberByApp":
                SnackBarManager.showShort(this, data);
                break;
            case "GetPFPS_Customer_FamilyAllInfoByApp":
                // Only an exact match with the network error string shows the error layout, and it
                // returns without a snackbar; any other message is shown as a snackbar.
                if(resource.getString(R.string.net_work_error).equals(data)) {
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                SnackBarManager.showShort(this,data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_information_list);
        initView();
        // customerId is read after initView but before onResume, which sends it in the fetch.
        customerId = getIntent().getStringExtra("customerId");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
            // List positions are one above familyItems indexes, so position 1 reads
            // familyItems.get(0); an empty relation opens the client screen, relation "1" opens
            // ProuseInformationActivity, any other opens the member screen.
            if (TextUtils.isEmpty(familyItems.get(position - 1).relation)) {
                intent.setClass(this, ClientInformationActivity.class);
                intent.putExtra("fromFamilyList", "fromFamilyList");
            } else if ("1".equals(familyItems.get(position - 1).relation)) {
                intent.setClass(this, ProuseInformationActivity.class);
            } else {
                intent.putExtra("isMarry",isMarry);
                intent.setClass(this, FamilyMemberInformationActivity.class);
            }
        intent.putExtra("FamilyInformationItem",familyItems.get(position - 1));
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume makes edits, additions or deletions made in screens opened from
        // here show when the user returns.
        requestFamilyInfo(JinFuPreference.getUserId(), customerId);
    }
}
