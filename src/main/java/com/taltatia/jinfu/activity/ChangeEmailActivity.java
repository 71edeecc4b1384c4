/*
 * Lets the user edit the email stored on a card item passed in through the intent. The address is
 * checked against a pattern, then either the whole profile is saved to the server or the edited
 * card is handed straight back to the caller. onCreate must run initView before loadData, because
 * loadData fills the edit text that initView creates. After a server success, a success dialog
 * shows and a Timer waits one second. The handler then returns the card as the result, finishes
 * and broadcasts the card. A server failure only dismisses the progress dialog and shows the
 * reason.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanChangeEmail;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 修改邮箱
 */
public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * Holds the edit text the address is typed into; it is created in initView, so it is null
     * until that runs.
     */
    private BeanChangeEmail emailBean;
    /**
     * Read from the MICRO_SEND_TO_CHANGE_EMAIL extra: 1 selects the server save, and any other
     * value, including the default -1 when the extra is absent, returns the card without a
     * request.
     */
    private int sendFrom;
    /**
     * Card being edited; its email is overwritten on save, and the whole card goes back in the
     * result and in the broadcast.
     */
    MicroCardItem microCard;
    /**
     * Created on the first save and reused after that; both network callbacks cancel it.
     */
    private WaitProgressDialog progressDialog;
    WaitProgressDialog successDialog;
    /**
     * Sends every profile field, not only the email, so the other card values go back as they were
     * received. The reply reaches onSucceed or onFailed under the same service name, which their
     * switch statements match on.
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
        // Carries the updated card under the same extra key the caller used to pass it in.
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
        titleBar.setMiddleText("邮箱设置")
                .setLeftIcon(R.drawable.ic_back)
                .setRightText("保存");
        emailBean = new BeanChangeEmail(this);
    }


    @Override
    public void onSucceed(String serviceName, String jsonResult) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (serviceName) {
            case "AlterPFPS_User_FinancerInfoByApp":
                // Built once and reused if the save succeeds again during the same activity.
                if (successDialog == null) {
                    successDialog = new WaitProgressDialog(this, "修改成功", R.anim.waitprogress_success_anim);
                }
                successDialog.show();
                // Timer runs its task on a background thread, so the dialog and finish work is
                // passed to handler, which runs it on its own thread one second after the success
                // dialog appears.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //需要延时的操作
                        handler.sendEmptyMessage(0);
                    }
                }, 1000L);
                MobclickAgent.onEvent(ChangeEmailActivity.this, "account_email_success");
                break;
        }
    }

    public void loadData() {
        // A missing extra yields null, which is replaced below by an empty card so later field
        // reads and writes do not fail.
        microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        sendFrom=getIntent().getIntExtra("MICRO_SEND_TO_CHANGE_EMAIL",-1);
        if (microCard == null)
            microCard = new MicroCardItem();
        // Needs emailBean from initView, which is why onCreate calls initView first.
        emailBean.editText.setText(microCard.email);
    }

    @Override
    public void onFailed(String where, String why) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (where) {
            case "AlterPFPS_User_FinancerInfoByApp":
                SnackBarManager.showShort(ChangeEmailActivity.this, why);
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
                if (Pattern.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}", emailBean.editText.getText().toString().trim())) {
                    microCard.email = emailBean.editText.getText().toString().trim();
                    // Only this branch waits for onSucceed before returning the card; the other
                    // returns it at once.
                    if(sendFrom==1){
                        updateProfile(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCard.userName),
                                JinFuUtils.nullToEmpty(microCard.sex), JinFuUtils.nullToEmpty(microCard.headImage),
                                JinFuUtils.nullToEmpty(microCard.provinceId), JinFuUtils.nullToEmpty(microCard.cityId),
                                JinFuUtils.nullToEmpty(microCard.workUnit), JinFuUtils.nullToEmpty(microCard.personDuty),
                                JinFuUtils.nullToEmpty(microCard.email), JinFuUtils.nullToEmpty(microCard.goodAtdomain),
                                JinFuUtils.nullToEmpty(microCard.jobCertificate), JinFuUtils.nullToEmpty(microCard.personTags));
                    }else{
                        Intent i = new Intent();
                        i.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                } else {
                    SnackBarManager.showShort(ChangeEmailActivity.this, "请输入正确的邮箱地址~");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built with the no-argument constructor during activity construction, so its messages run on
     * the main thread's looper.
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
                    // finish only schedules closing and returns, so the broadcast below is still
                    // sent.
                    finish();

                    sendUpdateBroadcast();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
