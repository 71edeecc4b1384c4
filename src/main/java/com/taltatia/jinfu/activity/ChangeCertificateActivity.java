/*
 * Lets the user choose qualification certificates for a card from a multi-choice list and save the
 * choice to the server. initView splits the card's comma-separated certificate keys and names into
 * lists, then loadCertificateList fetches the list of all certificates, and the replies are routed
 * in onSucceed and onFailed by the request name. Tapping an item adds or removes its key and its
 * name together. Saving joins the lists back into the card and posts every profile field; on
 * success a one-second timer posts to the handler, which returns the card as the result, closes
 * the screen and broadcasts the card. Leaving with a changed selection first asks whether to save.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.CertificateItemAdapter;
import com.taltatia.jinfu.bean.ListCertificateItem;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanChangeCertificate;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.view.TwoButtonDialog.OnCancelClickListener;
import com.taltatia.jinfu.view.TwoButtonDialog.OnSaveClickListener;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChangeCertificateActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    /**
     * all certificates' data
     */
    private ListCertificateItem certificateList;
    /**
     * The adapter is given selectedCertificates as its selected keys, so it can mark the chosen
     * rows from the same list that item taps change.
     */
    private CertificateItemAdapter adapter;
    private WaitProgressDialog progressDialog;
    /**
     * Keys and names are kept in two parallel lists; onItemClick adds and removes one of each
     * together, so their order stays matched.
     */
    private List<String> selectedCertificates;
    /**
     * Holds a separate copy of the starting keys, which confirmExit compares with the current
     * selection to find unsaved changes.
     */
    private List<String> originalCertificates;
    private List<String> selectedCertificateNames;

    /**
     * 微金保存按钮-网路请求成功的弹窗
     */
    WaitProgressDialog saveDialog;
    MicroCardItem microCard;

    public void initView() {
        // Calls BaseActivity's showErrorLayout, which sets up errorLayout; onFailed and reLoad
        // later show and hide it.
        showErrorLayout();

        microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        if (microCard == null)
            microCard = new MicroCardItem();

        initTitleBar();
        titleBar.setMiddleText("资质证书").setLeftIcon(R.drawable.icon_title_back_white).setRightText("保存");
        final BeanChangeCertificate certificate = new BeanChangeCertificate(
                this);

        adapter = new CertificateItemAdapter(this);
        certificate.listView.setOnItemClickListener(this);
        certificate.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        certificate.listView.setAdapter(adapter);
        // An empty or null value becomes "" before splitting, so the list then holds one empty
        // string, not nothing; "a,b" becomes [a, b]. A new ArrayList wraps each result because
        // Arrays.asList alone cannot grow or shrink.
        selectedCertificates = new ArrayList<String>(Arrays.asList((TextUtils.isEmpty(microCard.jobCertificate) ? "" : microCard.jobCertificate).split(",")));
        originalCertificates = new ArrayList<String>(Arrays.asList((TextUtils.isEmpty(microCard.jobCertificate) ? "" : microCard.jobCertificate).split(",")));
        selectedCertificateNames = new ArrayList<String>(Arrays.asList((TextUtils.isEmpty(microCard.jobCertificateName) ? "" : microCard.jobCertificateName).split(",")));
    }

    public void loadCertificateList() {
        // The wait dialog is created on first use and then shared with updateCertificateInfo,
        // which also creates it only when it is missing.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this,
                    "玩命加载中...", R.anim.white_progress_round);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        // The request name given here is the caller string that onSucceed and onFailed switch on,
        // so the names must match exactly.
        NetRequest.request("GetJobCertificateListByApp", params, this,
                BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onSucceed(String caller, String resultString) {
        if (progressDialog != null) {
            // The shared wait dialog is closed for both request kinds before the reply is handled.
            progressDialog.cancel();
        }

        switch (caller) {
            case "GetJobCertificateListByApp": // 类别列表的获取
                certificateList = GsonUtils.fromJson(resultString,
                        ListCertificateItem.class);
                // An empty or unparsable list leaves the adapter unchanged and shows no message.
                if (certificateList != null
                        && certificateList.data.size() > 0) {
                    adapter.setData(certificateList.data);
                    adapter.setSelectedKeys(selectedCertificates);
                    adapter.notifyDataSetChanged();
                }
                break;
            case "AlterPFPS_User_FinancerInfoByApp": // 修改资质证书SQL
                if (saveDialog == null) {
                    saveDialog = new WaitProgressDialog(this,
                            "修改成功", R.anim.white_tick_round);
                }
                saveDialog.show();

                // The Timer runs its task off the main thread, so it only posts message 0 to
                // handler, which does the UI work; the tick dialog stays on screen for one second.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 1000);
                break;
        }
    }

    @Override
    public void onFailed(String caller, String errorString) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        switch (caller) {
            case "GetJobCertificateListByApp": // 获取类别
                SnackBarManager.showShort(this, errorString);
                // The error layout with its reload button appears only for the generic
                // request_error text; any other failure shows just the snackbar.
                if (getResources().getString(R.string.request_error).equals(
                        errorString)) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "AlterPFPS_User_FinancerInfoByApp": // 修改资质证书SQL
                SnackBarManager.showShort(this, errorString);
                break;
        }
    }

    private void updateCertificateInfo(String userId, String userName,
                                       String sex, String headImage, String provinceId, String cityId,
                                       String workUnit, String personDuty, String email,
                                       String goodAtdomain, String jobCertificate, String personTags) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this,
                    "修改中...", R.anim.white_progress_round);
        }
        progressDialog.show();

        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("sex", sex);
        params.put("headImage", headImage);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("workUnit", workUnit);
        params.put("personDuty", personDuty);
        params.put("email", email);
        params.put("goodAtdomain", goodAtdomain);
        params.put("jobCertificate", jobCertificate);
        params.put("personTags", personTags);
        // All twelve values are sent on every save, so the other profile fields are resent
        // unchanged with the new certificate keys; saveCertificates passes each through
        // nullToEmpty first.
        NetRequest.request("AlterPFPS_User_FinancerInfoByApp", params, this,
                BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void reLoad(View view) {
        errorLayout.setVisibility(View.GONE);
        loadCertificateList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout: // 修改资质证书的返回按钮
                confirmExit();
                break;
            case R.id.title_bar_right_layout: // 修改资质证书的保存按钮
                MobclickAgent.onEvent(this, "studio_edit_certificate");
                saveCertificates();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_certificate);
        initView();
        loadCertificateList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes certificateList.data, so a tap needs the list to have loaded. Each
        // tap flips that row's state: tapping key "3" adds "3" and its name, and tapping it again
        // removes both again, matched by equality.
        if (this.selectedCertificates.contains(this.certificateList.data.get(position).key)) {
            this.selectedCertificates.remove(this.certificateList.data.get(position).key);
            this.selectedCertificateNames.remove(this.certificateList.data.get(position).value);
        } else {
            this.selectedCertificates.add(this.certificateList.data.get(position).key);
            this.selectedCertificateNames.add(this.certificateList.data.get(position).value);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        } else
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

    TwoButtonDialog confirmDialog;

    private void confirmExit() {
        // Changes are found by comparing the joined text, so order counts: starting from "a,b",
        // turning b off and on again gives "a,b" with no prompt, while turning a off and on gives
        // "b,a" and does prompt.
        if (!JinFuUtils.joinWithComma(originalCertificates).equals(
                JinFuUtils.joinWithComma(selectedCertificates))) {
            try {
                // The dialog and its listeners are built once and reused on later back presses.
                if (confirmDialog == null) {
                    confirmDialog = TwoButtonDialog.getInstance(this)
                            .setMessage("您确认保存当前所选数据？");
                    confirmDialog.setOnCancelClickListener(new OnCancelClickListener() {
                        @Override
                        public void onCancel() {
                            // Choosing cancel discards the changes and closes the screen without
                            // saving.
                            confirmDialog.dismiss();
                            finish();
                        }
                    });
                    confirmDialog.setOnSaveClickListener(new OnSaveClickListener() {

                        @Override
                        public void onSave() {
                            saveCertificates();
                        }
                    });
                }
                confirmDialog.show();
            } catch (Exception ex) {
                this.finish();
                ex.printStackTrace();
            }
        } else {
            this.finish();
        }
    }

    final void saveCertificates() {
        ArrayList<String> list = new ArrayList<>();
        // Entries that are exactly one space are collected first and removed afterwards, because
        // removing them while the for-each loop runs would throw ConcurrentModificationException.
        for (String v : selectedCertificates) {
            if (" ".equals(v)) {
                list.add(v);
            }
        }
        selectedCertificates.removeAll(list);
        microCard.jobCertificate = JinFuUtils.joinWithComma(selectedCertificates);

        // 这里修改证书名字
        microCard.jobCertificateName = JinFuUtils.joinWithComma(selectedCertificateNames);
        // The names list can start with the empty entry made in initView when the card had no
        // names; a leading comma in the joined text is cut off.
        if (microCard.jobCertificateName.startsWith(",")) {
            microCard.jobCertificateName = microCard.jobCertificateName.substring(1, microCard.jobCertificateName.length());
        }
        updateCertificateInfo(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCard.userName), JinFuUtils.nullToEmpty(microCard.sex), JinFuUtils.nullToEmpty(microCard.headImage), JinFuUtils
                        .nullToEmpty(microCard.provinceId), JinFuUtils.nullToEmpty(microCard.cityId), JinFuUtils.nullToEmpty(microCard.workUnit),
                JinFuUtils.nullToEmpty(microCard.personDuty), JinFuUtils.nullToEmpty(microCard.email), JinFuUtils.nullToEmpty(microCard.goodAtdomain),
                JinFuUtils.nullToEmpty(microCard.jobCertificate), JinFuUtils.nullToEmpty(microCard.personTags));
    }

    /**
     * 发送修改头像的广播
     */
    final void sendChangeHeadImageBroadcast() {
        // The updated card is sent with the "broadcast.change_headimage" action, so listeners for
        // that action get the new certificate data too.
        Intent headImageIntent = new Intent("broadcast.change_headimage");
        headImageIntent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
        this.sendBroadcast(headImageIntent);
    }

    /**
     * Created on the main thread with no looper given, so it runs there and can cancel dialogs and
     * finish the activity for the timer task.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //跳转
                    if (saveDialog != null) {
                        saveDialog.cancel();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                    setResult(RESULT_OK, intent);
                    // finish() does not end this method, so the broadcast below is still sent
                    // after the result is set.
                    finish();

                    sendChangeHeadImageBroadcast();
                    break;
            }
        }
    };
}
