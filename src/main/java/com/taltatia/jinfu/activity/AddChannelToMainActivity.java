/*
 * Lets the user choose which channel items appear on the main page and returns the chosen list to
 * the caller. The caller's current main channels arrive in the "SEND_TO_ADD_CHANNEL" extra and
 * seed both the live selection and an untouched snapshot of it. The full item list is fetched and
 * flattened into one list of section headers and items. Taps toggle ids in the selection, and
 * saving posts them comma-joined; on success the main-channel list is rebuilt and sent back.
 * Leaving through the back key or back icon compares the selection with the snapshot and asks for
 * confirmation only when they differ.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.AddChannelAdapter;
import com.taltatia.jinfu.bean.ChannelItem;
import com.taltatia.jinfu.bean.ListAddChannel;
import com.taltatia.jinfu.bean.MainChannelItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanAddChannelToMain;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

public class AddChannelToMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    private WaitProgressDialog progressDialog;
    /**
     * 原始的排序
     */
    private ArrayList<String> originalSelectedIds = new ArrayList<>();

    /**
     * Runs from onCreate before loadChannels and expects the intent extra to hold a non-null list,
     * since its size is read right away.
     */
    public void initView() {
        showErrorLayout();//解决网络请求失败
        mainChannels = (ArrayList<MainChannelItem>) getIntent().getSerializableExtra("SEND_TO_ADD_CHANNEL");
        initTitleBar();
        ///初始化标题栏
        titleBar.setMiddleText("添加到首页").setLeftIcon(R.mipmap.icon_back).setRightText("保存");
        channelBean = new BeanAddChannelToMain(this);
        adapter = new AddChannelAdapter(this);
        channelBean.listView.setOnItemClickListener(this);
        channelBean.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        channelBean.listView.setAdapter(adapter);
        // Seeding the selection with the current main channels lets the adapter show them as
        // already checked.
        for (int i = 0; i < mainChannels.size(); i++) {
            selectedIds.add(mainChannels.get(i).operationItemId);
        }
        // Kept as a separate list so toggling selectedIds never changes the baseline used to
        // detect edits.
        for (int i = 0; i < mainChannels.size(); i++) {
            originalSelectedIds.add(mainChannels.get(i).operationItemId);
        }

    }

    //请求成功的返回
    @Override
    public void onSucceed(String ak, String data) {
        // One dialog instance serves both requests, so whichever answer arrives closes it.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (ak) {
            case "GetOperationItemListByApp":
                // Each non-empty group gets a header row with an empty id, then its items; for
                // example 2 customer, 0 plan and 1 my item give [客户 header, c1, c2, 我的 header,
                // m1].
                channelList = GsonUtils.fromJson(data, ListAddChannel.class);
                //客户
                if (channelList != null) {
                    if (channelList.customer.size() > 0) {
                        ChannelItem item = new ChannelItem("", "客户", "");
                        allChannelItems.add(item);
                        allChannelItems.addAll(channelList.customer);
                    }
                }
                //规划
                if (channelList != null) {
                    if (channelList.plan.size() > 0) {
                        ChannelItem item = new ChannelItem("", "规划", "");
                        allChannelItems.add(item);
                        allChannelItems.addAll(channelList.plan);
                    }
                }
                //我的
                if (channelList != null) {
                    if (channelList.my.size() > 0) {
                        ChannelItem item = new ChannelItem("", "我的", "");
                        allChannelItems.add(item);
                        allChannelItems.addAll(channelList.my);
                    }
                }
                // Checked state is pushed with the data so rows already on the main page render
                // ticked.
                adapter.setData(allChannelItems);
                adapter.setCheckedIds(selectedIds);
                adapter.notifyDataSetChanged();
                break;
            case "AddPFPS_User_OperationItemByApp":
                mainChannels.clear();
                // The rebuilt list follows the order of allChannelItems, not the tap order:
                // selecting "b" then "a" where the list holds a before b yields a, b. Header rows
                // never match because only non-empty ids can enter the selection, and selected ids
                // missing from the fetched list are dropped.
                for (int i = 0; i < allChannelItems.size(); i++) {
                    String operationItemId = allChannelItems.get(i).operationItemId;
                    for (int j = 0; j < selectedIds.size(); j++) {
                        if (operationItemId != null && operationItemId.equals(selectedIds.get(j))) {
                            MainChannelItem item=new MainChannelItem(allChannelItems.get(i).operationItemId,allChannelItems.get(i).operationItemName);
                            mainChannels.add(item);
                        }
                    }
                }
                // Only a successful save replaces mainChannels before the result is returned.
                returnResult();

                break;
            default:
                break;
        }
    }


    //加载Item
    public void loadChannels() {
        // The dialog is created on first use and reused by later loads and saves.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.style.CustomProgressDialog);
        }
        progressDialog.show();

        String userId = JinFuPreference.getUserId();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", userId);
        // The answer comes back through onSucceed or onFailed, keyed by this action name.
        NetRequest.request("GetOperationItemListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }


    //请求失败
    @Override
    public void onFailed(String ak, String data) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (ak) {
            case "GetOperationItemListByApp":
                SnackBarManager.showShort(AddChannelToMainActivity.this, data);
                //解决网络失败时候的处理
                if (getResources().getString(R.string.net_error_with_out).equals(data)) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "AddPFPS_User_OperationItemByApp":
                SnackBarManager.showShort(AddChannelToMainActivity.this, data);
                break;
            default:
                break;
        }


    }

    //保存排序
    public void saveChannels(String userId, String operationItemIds) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.style.CustomProgressDialog);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", userId);
        params.put("operationItemIds", operationItemIds);
        NetRequest.request("AddPFPS_User_OperationItemByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_layout:
                // The title-bar save posts immediately, with no confirmation step.
                saveChannels(JinFuPreference.getUserId(), JinFuUtils.joinWithComma(selectedIds));
                break;
            case R.id.title_bar_left_layout:
                confirmSave();
                break;
            default:
                break;
        }
    }

    /**
     * Built lazily in confirmSave and kept, so its listeners are attached once.
     */
    TwoButtonDialog dialog;

    /**
     * Live selection shared by the adapter, the tap handler and both save paths.
     */
    ArrayList<String> selectedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_channel_to_main);
        initView();
        loadChannels();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Section header rows carry an empty id and cannot be toggled.
        if (TextUtils.isEmpty(allChannelItems.get(position).operationItemId)) {//点击的不能是标题
            return;
        }
        // The item with id "13" keeps whatever state it started with and cannot be toggled.
        if ("13".equals(allChannelItems.get(position).operationItemId)) {
            return;
        }
        // A tap toggles membership; removing by value drops the first matching id and adding
        // appends to the end.
        if (selectedIds.contains(allChannelItems.get(position).operationItemId)) {
            selectedIds.remove(allChannelItems.get(position).operationItemId);
        } else {
            selectedIds.add(allChannelItems.get(position).operationItemId);
        }
        // Refreshes the rows so their check marks reflect the new selection.
        adapter.notifyDataSetChanged();

    }

    private void confirmSave() {
        String originalJoin = JinFuUtils.joinWithComma(originalSelectedIds);
        String changeJoin = JinFuUtils.joinWithComma(selectedIds);
        // Same ids in a different order still count as a change: an original "a,b" that becomes
        // "b,a" after unticking and reticking a shows the dialog.
        if (!originalJoin.equals(changeJoin)) {
            try {
                if (dialog == null) {
                    dialog = TwoButtonDialog.getInstance(AddChannelToMainActivity.this).setMessage("您确认保存当前所选数据？");
                    //取消
                    dialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {

                        @Override
                        public void onCancel() {
                            // Cancelling leaves with the unchanged main channels.
                            dialog.dismiss();
                            returnResult();
                        }
                    });
                    //保存
                    dialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

                        @Override
                        public void onSave() {
                            // The dialog stays open here; a successful save then returns the
                            // result and finishes through onSucceed.
                            saveChannels(JinFuPreference.getUserId(), JinFuUtils.joinWithComma(selectedIds));
                        }
                    });
                }
                dialog.show();
            } catch (Exception e) {
                // If building or showing the dialog throws, the screen still closes with the
                // unchanged list.
                e.printStackTrace();
                returnResult();
            }
        } else {
            returnResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is skipped, so the default back handling does not finish the activity;
            // confirmSave decides when it closes.
            confirmSave();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void reLoad(View view) {
        // Hides the retry layout and fetches the list again.
        errorLayout.setVisibility(View.GONE);
        loadChannels();
    }

    /**
     * Sends mainChannels back in the same extra key it arrived in. Without a successful save it is
     * still the list that was passed in.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("SEND_TO_ADD_CHANNEL", mainChannels);
        setResult(RESULT_OK, intent);
        finish();
    }

    private BeanAddChannelToMain channelBean;
    private ArrayList<MainChannelItem> mainChannels;
    private AddChannelAdapter adapter;
    private ListAddChannel channelList;
    /**
     * Flattened headers plus items; list positions from item clicks index straight into it.
     */
    private ArrayList<ChannelItem> allChannelItems = new ArrayList<>();
}
