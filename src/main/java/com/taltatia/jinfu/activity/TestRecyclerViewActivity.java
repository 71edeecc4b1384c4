/*
 * Lists operation items fetched from the customer service in a RecyclerView, grouped under
 * headers, and shows an item's name in a snackbar when tapped. onCreate builds the list UI around
 * the shared channelItems list, then loadData sends the request; onSucceed or onFailed receives
 * the reply, matched by the method name "GetOperationItemListByApp". The wait dialog is created
 * once and cancelled in both callbacks. An empty-data failure shows the error layout, and reLoad
 * hides it and requests again.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BaseRecyclerAdapter;
import com.taltatia.jinfu.adapter.TestRecyclerViewAdapter;
import com.taltatia.jinfu.bean.ChannelItem;
import com.taltatia.jinfu.bean.ListAddChannel;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanTestRecyclerview;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.RecycleViewDivider;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

public class TestRecyclerViewActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, NetResultListener {

    private WaitProgressDialog progressDialog;
    private TestRecyclerViewAdapter channelAdapter;
    private ListAddChannel channelList;
    /**
     * The same list object is handed to the adapter and later filled by onSucceed, so positions in
     * item clicks index into it directly.
     */
    private ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
    private BeanTestRecyclerview recyclerLayout;

    private void closePage() {
        this.finish();
    }


    /**
     * Must run before loadData, because onSucceed uses channelAdapter and would fail if it were
     * still null.
     */
    public void initView() {
        showErrorLayout();
        initTitleBar();
        titleBar.setMiddleText("TestRecyclerView").setLeftIcon(R.mipmap.iv_back);
        recyclerLayout = new BeanTestRecyclerview(this);
        channelAdapter = new TestRecyclerViewAdapter(recyclerLayout.recyclerView, channelItems);
        recyclerLayout.recyclerView.setHasFixedSize(true);

        channelAdapter.setOnItemClickListener(this);

        recyclerLayout.recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.bg_divider)));
        recyclerLayout.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerLayout.recyclerView.setAdapter(channelAdapter);
    }

    @Override
    public void onItemClick(View itemView, Object itemData, int position) {
        // Positions include header rows, since headers are stored in channelItems alongside the
        // real items.
        SnackBarManager.showShort(TestRecyclerViewActivity.this, channelItems.get(position).operationItemName);
    }

    @Override
    public void onSucceed(String method, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // Each group that is present and non-empty gets one header item followed by its items, in
        // the order customer, plan, my. Example: 2 customer items, 0 plan items and 1 my item give
        // header, c1, c2, header, m1, five rows in all.
        switch (method) {
            case "GetOperationItemListByApp":
                channelList = GsonUtils.fromJson(message, ListAddChannel.class);
                if (null != channelList && channelList.customer.size() > 0) {
                    ChannelItem channelItem1 = new ChannelItem("", "客户", "");
                    channelItems.add(channelItem1);
                    channelItems.addAll(channelList.customer);
                }
                if (null != channelList && channelList.plan.size() > 0) {
                    ChannelItem channelItem1 = new ChannelItem("", "规划", "");
                    channelItems.add(channelItem1);
                    channelItems.addAll(channelList.plan);
                }
                if (null != channelList && channelList.my.size() > 0) {
                    ChannelItem channelItem1 = new ChannelItem("", "我的", "");
                    channelItems.add(channelItem1);
                    channelItems.addAll(channelList.my);
                }
                // Items are appended to whatever channelItems already holds, then the adapter is
                // refreshed as a whole.
                channelAdapter.setItems(channelItems);
                channelAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void loadData() {
        // Reused across calls, so a reload shows the same dialog instance again.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.style.dialog);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        // The method name sent here is the key that onSucceed and onFailed switch on.
        NetRequest.request("GetOperationItemListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onFailed(String method, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        switch (method) {
            case "GetOperationItemListByApp":
                SnackBarManager.showShort(TestRecyclerViewActivity.this, message);
                // Only the exact "data is empty" message shows the error layout; any other failure
                // just shows the snackbar.
                if (getResources().getString(R.string.data_is_empty).equals(message)) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                closePage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bean_test_recyclerview);
        initView();
        loadData();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            // The activity is finished here, and the back event is not passed on to the
            // superclass.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void reLoad(View v) {
        // Hides the error layout before requesting again so it does not stay over fresh results.
        errorLayout.setVisibility(View.GONE);
        loadData();
    }
}
