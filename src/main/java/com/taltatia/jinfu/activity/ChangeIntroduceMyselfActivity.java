/*
 * Lets the user edit the self-introduction on a card item passed in through the intent and shows a
 * live count of characters left out of 500. A non-blank introduction is always saved to the
 * server; unlike the other field editors, no extra selects a local-return path. The save sends
 * nineteen profile fields taken from the card. A server success shows a dialog, records an
 * analytics event and, after one second, returns the card as the result, finishes and broadcasts
 * the card. A failure only dismisses the progress dialog and shows the reason.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanChangeIntroduceMyself;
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
 * 修改自我介绍
 */
public class ChangeIntroduceMyselfActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * Holds the edit text and the counter label; built in initView before loadData uses it.
     */
    BeanChangeIntroduceMyself bean;
    /**
     * Card being edited; selfIntroduction is replaced on save, and the whole card is returned and
     * broadcast.
     */
    MicroCardItem microCard;
    private WaitProgressDialog progressDialog;
    WaitProgressDialog successDialog;
    /**
     * Used only to compute the remaining-count label.
     */
    int maxLength=500;

    /**
     * Besides the basic profile fields, this sends the status, level, address, introduction,
     * working years and praise values. Each value comes from the card, so everything but the
     * introduction is resent unchanged. The reply is matched by service name in onSucceed and
     * onFailed.
     */
    private void updateProfile(String userId,  String userName,
                               String sex,  String headImage,  String provinceId,
                               String cityId,  String workUnit,  String personDuty, String email,
                               String goodAtdomain,  String jobCertificate,  String personTags, String idCardStatus,
                               String certificateStatus, String certificateLevel,
                               String address,  String selfIntroduction,  String workingYears,  String praise) {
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
        params.put("idCardStatus", idCardStatus);
        params.put("certificateStatus", certificateStatus);
        params.put("certificateLevel", certificateLevel);
        params.put("address",address);
        params.put("selfIntroduction", selfIntroduction);
        params.put("workingYears", workingYears);
        params.put("praise", praise);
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
        titleBar.setMiddleText("自我介绍")
                .setLeftIcon(R.drawable.ic_back)
                .setRightText("保存");
        bean = new BeanChangeIntroduceMyself(this);
        // Attached before loadData calls setText, so the initial text also fires the watcher and
        // the label shows the right count from the start.
        bean.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = bean.editText.getText().toString();
                // Counts the untrimmed text, while the save stores the trimmed text, so leading or
                // trailing spaces count here but are not saved.
                int len = editable.length();
                // With 120 characters this shows 380 remaining; with 520 it shows -20, since the
                // value is just 500 minus the length.
                bean.textView.setText("还可以输入" + (maxLength - len) + "字");
            }
        });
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
                // Unlike the other editors, this records its event on server success, before the
                // delayed close.
                MobclickAgent.onEvent(ChangeIntroduceMyselfActivity.this, "studio_edit_introduces");
                // The Timer task runs off the main thread, so it only posts message 0 and leaves
                // the UI work to handler.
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
        // A missing extra gives null, replaced by an empty card so later field access does not
        // fail.
        microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        if (microCard == null)
            microCard = new MicroCardItem();
        // This setText triggers the watcher added in initView, which fills the counter label.
        bean.editText.setText(microCard.selfIntroduction);
    }

    @Override
    public void onFailed(String where, String why) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (where) {
            case "AlterPFPS_User_FinancerInfoByApp":
                SnackBarManager.showShort(ChangeIntroduceMyselfActivity.this, why);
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

                // Blank or all-space input is rejected; otherwise the save always goes to the
                // server.
                if (!TextUtils.isEmpty(bean.editText.getText().toString().trim())) {
                    microCard.selfIntroduction = bean.editText.getText().toString().trim();
                        updateProfile(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCard.userName),
                                JinFuUtils.nullToEmpty(microCard.sex), JinFuUtils.nullToEmpty(microCard.headImage),
                                JinFuUtils.nullToEmpty(microCard.provinceId), JinFuUtils.nullToEmpty(microCard.cityId),
                                JinFuUtils.nullToEmpty(microCard.workUnit), JinFuUtils.nullToEmpty(microCard.personDuty),
                                JinFuUtils.nullToEmpty(microCard.email), JinFuUtils.nullToEmpty(microCard.goodAtdomain),
                                JinFuUtils.nullToEmpty(microCard.jobCertificate), JinFuUtils.nullToEmpty(microCard.personTags),
                                JinFuUtils.nullToEmpty(microCard.idCardStatus), JinFuUtils.nullToEmpty(microCard.certificateStatus),
                                JinFuUtils.nullToEmpty(microCard.certificateLevel), JinFuUtils.nullToEmpty(microCard.address),
                                JinFuUtils.nullToEmpty(microCard.selfIntroduction), JinFuUtils.nullToEmpty(microCard.workingYears),
                                JinFuUtils.nullToEmpty(microCard.praise));
                } else {
                    SnackBarManager.showShort(ChangeIntroduceMyselfActivity.this, "亲~自我介绍不能为空哦~");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created during activity construction with the no-argument constructor, so it handles
     * messages on the main thread.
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
                    // finish only schedules closing, so the broadcast below still goes out.
                    finish();

                    sendUpdateBroadcast();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_introduce_myself);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
