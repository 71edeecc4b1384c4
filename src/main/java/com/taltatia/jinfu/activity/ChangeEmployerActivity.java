/*
 * Lets the user edit the work unit name on a card item passed in through the intent. Any non-blank
 * name is accepted. It is then saved to the server together with the whole profile, or returned
 * straight to the caller, depending on an int extra. onCreate runs initView before loadData,
 * because loadData writes into the edit text created by initView. After a server success, a
 * success dialog shows for one second, and the handler then returns the card, finishes and
 * broadcasts it. Failures dismiss the progress dialog and show the reason from the network layer.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanChangeEmployer;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改工作单位
 */
public class ChangeEmployerActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * Holds the BeanChangeEmployer built in initView; its edit text carries the unit name.
     */
    private BeanChangeEmployer emailBean;
    /**
     * Taken from the MICRO_SEND_TO_CHANGE_EMPLOYER extra; 1 means save to the server, and anything
     * else, including the default -1, means return the card without a request.
     */
    private int sendFrom;
    /**
     * Card being edited; workUnit is replaced on save and the whole card is returned and
     * broadcast.
     */
    MicroCardItem microCard;
    private WaitProgressDialog progressDialog;
    WaitProgressDialog successDialog;
    /**
     * Resends every listed card field along with the new work unit. onSucceed and onFailed receive
     * the outcome under the service name used here.
     */
    private void updateProfile(String userId, String userName,
                               String sex, String headImage, String provinceId, String cityId,
                               String workUnit, String personDuty, String email, String goodAtdomain,
                               String jobCertificate, String personTags) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "修改中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("sex", sex);
        params.put("headImage",headImage);
        params.put("provinceId",provinceId);
        params.put("cityId", cityId);
        params.put("workUnit", workUnit);
        params.put("personDuty", personDuty);
        params.put("email", email);
        params.put("goodAtdomain", goodAtdomain);
        params.put("jobCertificate", jobCertificate);
        params.put("personTags", personTags);
        NetRequest.request("AlterPFPS_User_FinancerInfoByApp", params, this, BaseContents.userCustomerServiceUrl);
    }
    final void sendUpdateBroadcast(){
        // The caller receives the card under the same extra key it used to send it.
        Intent filter = new Intent("broadcast.change_headimage");
        filter.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
        sendBroadcast(filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initView() {
        initTitleBar();
        titleBar.setMiddleText("单位名称")
                .setLeftIcon(R.drawable.ic_back)
                .setRightText("保存");
        emailBean = new BeanChangeEmployer(this);
    }

    @Override
    public void onSucceed(String serviceName, String jsonResult) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (serviceName) {
            case "AlterPFPS_User_FinancerInfoByApp":
                if (successDialog == null) {
                    successDialog = new WaitProgressDialog(this, "修改成功", R.anim.waitprogress_success_anim);
                }
                successDialog.show();
                // The delay runs on a Timer thread, so the UI steps are posted to handler rather
                // than done here.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //需要延时的操作
                        handler.sendEmptyMessage(0);
                    }
                }, 1000L);
                break;
        }
    }

    public void loadData() {
        // A null extra is replaced by an empty card so the field accesses below and in onClick do
        // not fail.
        microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        sendFrom=getIntent().getIntExtra("MICRO_SEND_TO_CHANGE_EMPLOYER",-1);
        if (microCard == null)
            microCard = new MicroCardItem();
        // Depends on emailBean having been created by initView beforehand.
        emailBean.editText.setText(microCard.workUnit);
    }

    @Override
    public void onFailed(String where, String why) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (where) {
            case "AlterPFPS_User_FinancerInfoByApp":
                SnackBarManager.showShort(ChangeEmployerActivity.this, why);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                // Only blankness after trimming is checked: "  ab  " is saved as "ab", while input
                // of only spaces is rejected with the snackbar below.
                if (!TextUtils.isEmpty(emailBean.editText.getText().toString().trim())) {
                    microCard.workUnit = emailBean.editText.getText().toString().trim();
                    if(sendFrom==1){
                        updateProfile(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCard.userName),
                                JinFuUtils.nullToEmpty(microCard.sex), JinFuUtils.nullToEmpty(microCard.headImage),
                                JinFuUtils.nullToEmpty(microCard.provinceId), JinFuUtils.nullToEmpty(microCard.cityId),
                                JinFuUtils.nullToEmpty(microCard.workUnit), JinFuUtils.nullToEmpty(microCard.personDuty),
                                JinFuUtils.nullToEmpty(microCard.email), JinFuUtils.nullToEmpty(microCard.goodAtdomain),
                                JinFuUtils.nullToEmpty(microCard.jobCertificate), JinFuUtils.nullToEmpty(microCard.personTags));
                    }else{
                        // The analytics event is recorded only on this local-return path; the
                        // server path records none.
                        MobclickAgent.onEvent(ChangeEmployerActivity.this, "studio_edit_work");
                        Intent i = new Intent();
                        i.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                        setResult(RESULT_OK, i);
                        finish();
                    }

                } else {
                    SnackBarManager.showShort(ChangeEmployerActivity.this, "亲~公司名称不能为空哦~");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the no-argument constructor while the activity is constructed, binding it to the main
     * thread so it can cancel dialogs and finish.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (successDialog != null)
                        successDialog.cancel();
                    Intent i = new Intent();
                    i.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                    setResult(RESULT_OK, i);
                    // Finishing does not stop this method, so the broadcast is still sent
                    // afterwards.
                    finish();
                    sendUpdateBroadcast();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_employer);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
