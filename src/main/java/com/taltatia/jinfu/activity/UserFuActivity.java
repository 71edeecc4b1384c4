/*
 * Shows the user's 福 balance, a grid of merchandise and a task list, all loaded from the integral
 * service. onStart rebuilds the views through setupViews and then sends three requests:
 * statistics, merchandise and tasks. onSucceed only stores the first two replies; when the task
 * list reply arrives, it draws all three. Tapping a grid item opens a WebViewActivity on a detail
 * URL built from the item and the user id. Tapping a task either reports that it is finished or
 * opens the screen for its taskTag. Both kinds of tap log an analytics event chosen by position.
 * All three requests share one progress dialog.
 */
package com.taltatia.jinfu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.UserFuMerchandisAdapter;
import com.taltatia.jinfu.adapter.UserFuTaskAdapter;
import com.taltatia.jinfu.bean.ListUserFuMerchandisInfo;
import com.taltatia.jinfu.bean.ListUserFuTaskInfo;
import com.taltatia.jinfu.bean.ListUserIntegralInfo;
import com.taltatia.jinfu.bean.UserIntegralInfo;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanUserFuLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class UserFuActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    /**
     * Holds the listView, gridView, relativeLayout and textView used across the methods;
     * setupViews creates a new one on every onStart.
     */
    private BeanUserFuLayout layout;
    private WaitProgressDialog progressDialog;

    private UserFuTaskAdapter taskAdapter;
    private UserFuMerchandisAdapter merchandisAdapter;

    /**
     * integralInfo and merchandisInfo wait here until the task reply arrives; taskInfo and
     * userIntegral are filled at that point.
     */
    private ListUserFuTaskInfo taskInfo;
    private ListUserFuMerchandisInfo merchandisInfo;
    private ListUserIntegralInfo integralInfo;
    private UserIntegralInfo userIntegral;

    /**
     * A status of "1" only shows the already-finished message. Otherwise taskTag picks the screen
     * to open, and an unknown tag does nothing. "signin" also finishes this activity after opening
     * MainActivity.
     */
    private void handleTaskResult(String status, String taskTag) {
        if ("1".equals(status)) {
            SnackBarManager.showShort(this, "哎呀~任务已完成");
        } else {
            switch (taskTag) {
                case "signin":
                    openActivity(MainActivity.class);
                    finish();
                    break;
                case "contacts":
                    openActivity(ContactsImportActivity.class);
                    break;
                case "shareplan":
                    openActivity(ChoosePlanActivity.class);
                    break;
                case "microcard":
                    openActivity(WorkRoomActivity.class);
                    break;
                case "invitefriend":
                    openActivity(InviteFriendsActivity.class);
                    break;
            }
        }
    }

    /**
     * Shows the shared dialog and sends the stored user id in its stored form; the reply is parsed
     * under "GetIntegralStatisticInfo".
     */
    private void loadIntegralStatistics() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        NetRequest.request("GetIntegralStatisticInfo", params, this, BaseContents.integralServiceUrl);
    }

    /**
     * Sends no fields; the merchandise list does not depend on the user.
     */
    private void loadMerchandise() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        NetRequest.request("GetMerchandiseList", params, this, BaseContents.integralServiceUrl);
    }

    /**
     * Runs from onStart, so each return to the foreground creates a new layout holder and new,
     * empty adapters, which replace the earlier ones. initTitleBar runs first because titleBar is
     * used on the next line.
     */
    public void setupViews() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.back).setMiddleText("我的福");

        layout = new BeanUserFuLayout(this);
        layout.relativeLayout.setOnClickListener(this);
        layout.relativeLayout.setOnClickListener(this);

        taskAdapter = new UserFuTaskAdapter(this);
        layout.listView.setOnItemClickListener(this);
        layout.listView.setAdapter(taskAdapter);

        merchandisAdapter = new UserFuMerchandisAdapter(this);
        layout.gridView.setOnItemClickListener(this);
        layout.gridView.setAdapter(merchandisAdapter);
    }

    @Override
    protected void showSoftInput(Context context, EditText editView) {
        super.showSoftInput(context, editView);
    }

    /**
     * The first two replies are only stored; everything is shown when the task list reply arrives.
     * NetRequest answers in the order asked, so the task list reply comes after the other two.
     */
    @Override
    public void onSucceed(String method, String result) {
        switch (method) {
            case "GetIntegralStatisticInfo":
                integralInfo = GsonUtils.fromJson(result, ListUserIntegralInfo.class);
                break;
            case "GetMerchandiseList":
                merchandisInfo = GsonUtils.fromJson(result, ListUserFuMerchandisInfo.class);
                break;
            case "GetUserTaskList":
                // The dialog is closed only on the task reply, so it stays visible while the first
                // two replies come in.
                if (progressDialog != null) progressDialog.cancel();
                // The balance is drawn only when the statistics reply had data; otherwise the text
                // view keeps what it showed before.
                if (integralInfo != null && integralInfo.data != null) {
                    userIntegral = integralInfo.data;
                    showBalance();
                }
                // The grid is filled only when at least one item came back; an empty list leaves
                // the grid as it was.
                if (merchandisInfo != null && merchandisInfo.data.size() > 0) {
                    merchandisAdapter.setData(merchandisInfo.data);
                    merchandisAdapter.notifyDataSetChanged();
                }
                taskInfo = GsonUtils.fromJson(result, ListUserFuTaskInfo.class);
                if (taskInfo != null && taskInfo.data.size() > 0) {
                    taskAdapter.setData(taskInfo.data);
                    taskAdapter.notifyDataSetChanged();
                    // Called after the adapter holds the new rows, so the height is computed from
                    // them.
                    JinFuUtils.adjustListViewHeight(layout.listView);
                }
                break;
        }
    }

    /**
     * The last of the three requests sent by onStart; its reply triggers the drawing in onSucceed.
     */
    public void loadTasks() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        NetRequest.request("GetUserTaskList", params, this, BaseContents.integralServiceUrl);
    }

    @Override
    public void onFailed(String method, String error) {
        // Any failure closes the shared dialog, even while other requests may still be pending,
        // and shows the error text in a snackbar.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "GetIntegralStatisticInfo":
                SnackBarManager.showShort(this, error);
                break;
            case "GetMerchandiseList":
                SnackBarManager.showShort(this, error);
                break;
            case "GetUserTaskList":
                SnackBarManager.showShort(this, error);
                break;
        }
    }

    /**
     * Needs userIntegral to be set, which onSucceed does just before calling this. Example:
     * totalIntegral 120 gives "我的余额 120    福", with the labels in white and 120 in #ffa943.
     */
    public void showBalance() {
        String amount = "<font color='#FFFFFFFF'>我的余额 </font><font color='#ffa943'>" + userIntegral.totalIntegral + "</font><font color='#FFFFFFFF'>    福</font>";
        layout.textView.setText(Html.fromHtml(amount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.rel_user_fu_balance:
                // The balance row opens WebViewActivity with webview_param "1" and no URL extra.
                startActivity(new Intent().putExtra("webview_param", "1").setClass(this, WebViewActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once per creation; the views and data are loaded in onStart instead.
        MobclickAgent.onEvent(this, "my_fu");
        setContentView(R.layout.activity_user_fu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.equals(layout.gridView)) {
            // Example: detailUrl D and merchandisId 7 give "D?userId=U&mid=7&v=V". Here the stored
            // user id is passed through NetUtil.decrypt, while the requests send it as stored.
            String url = merchandisAdapter.getItem(position).detailUrl
                    + "?userId=" + NetUtil.decrypt(JinFuPreference.getUserId())
                    + "&mid=" + merchandisAdapter.getItem(position).merchandisId
                    + "&v=" + JinFuUtils.getVersionName();
            startActivity(new Intent().putExtra("webview_param", "2").putExtra("webview_url", url).setClass(this, WebViewActivity.class));
            // The event depends only on the grid position: positions 0 and 1 each log one, and
            // later positions log nothing.
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(this, "my_fu_phone_car");
                    break;
                case 1:
                    MobclickAgent.onEvent(this, "my_fu_Jurisdiction");
                    break;
            }
        } else {
            handleTaskResult(taskAdapter.getItem(position).status, taskAdapter.getItem(position).taskTag);
            // Positions 0 to 4 each log their own event, so the event follows the row's place in
            // the list, not its taskTag.
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(this, "fu_task_daily");
                    break;
                case 1:
                    MobclickAgent.onEvent(this, "fu_task_contacts");
                    break;
                case 2:
                    MobclickAgent.onEvent(this, "fu_task_panning");
                    break;
                case 3:
                    MobclickAgent.onEvent(this, "fu_task_studio");
                    break;
                case 4:
                    MobclickAgent.onEvent(this, "fu_task_add_user");
                    break;
            }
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

    @Override
    protected void onStart() {
        super.onStart();
        // setupViews must run before the loads, because their replies fill the adapters it
        // creates.
        setupViews();
        loadIntegralStatistics();
        loadMerchandise();
        loadTasks();
    }
}
