/*
 * Edits the work address on the user's card. The card comes in as an intent extra, its address
 * fills the text field, and Save sends the whole card to the server with the new trimmed address.
 * On success an analytics event is logged, a success dialog shows for one second, and then the
 * handler returns the card to the caller and broadcasts it.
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
import com.taltatia.jinfu.mbean.BeanChangeWorkAddressDetails;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ChangeWorkAddressDetailsActivity extends BaseActivity implements NetResultListener, View.OnClickListener {
    private BeanChangeWorkAddressDetails detailsBean;//展示
    /*逻辑*/
    private WaitProgressDialog progressDialog;//加载请求进度
    WaitProgressDialog successDialog;
    /**
     * Set by loadMicroCard, which falls back to an empty card when the extra is missing; on save
     * only its address field is changed here.
     */
    MicroCardItem microCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_work_address_details);
        initViews();
        // Must run after initViews, because it writes into detailsBean's text field, which
        // initViews creates.
        loadMicroCard();
    }

    public void initViews(){
        initTitleBar();
        titleBar.setMiddleText("单位地址").setLeftIcon(R.mipmap.icon_back).setRightText("保存");
        detailsBean=new BeanChangeWorkAddressDetails(this);
    }
    public void loadMicroCard(){
        microCard=(MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        if(microCard==null){
            microCard=new MicroCardItem();
        }
        // Shows the address the card arrived with, so the user edits the current value.
        detailsBean.editText.setText(microCard.address);
    }
    @Override
    public void onSucceed(String code, String response) {
        if (progressDialog!= null)progressDialog.cancel();
        switch (code) {
            case "AlterPFPS_User_FinancerInfoByApp":
                if (successDialog==null){
                    successDialog=new WaitProgressDialog(this,"修改成功",R.mipmap.icon_success);
                }
                successDialog.show();
                MobclickAgent.onEvent(ChangeWorkAddressDetailsActivity.this, "studio_edit_address");
                // The timer thread only posts a message, so the dialog and the activity are closed
                // on the handler's thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        finishHandler.sendEmptyMessage(0);
                    }
                }, 1000);
                break;
        }
    }
    public Handler finishHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 关闭，返回，传值
                    if (successDialog!=null){
                        successDialog.cancel();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                    // The result is set before finish() so the caller receives the card with the
                    // new address.
                    setResult(RESULT_OK, intent);
                    finish();
                    broadcastChange();
                    break;
            }
        }
    };

    @Override
    public void onFailed(String code, String error) {
        if (progressDialog!= null)progressDialog.cancel();
        switch (code) {
            case "AlterPFPS_User_FinancerInfoByApp":
                SnackBarManager.showShort(this,error);
                break;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_layout:
                // Back in the title bar closes the screen without saving or asking.
                finish();
                break;
            case R.id.title_bar_right_layout:
                // An address that is empty or only whitespace is rejected with a snackbar and no
                // request is sent.
                if (!TextUtils.isEmpty(detailsBean.editText.getText().toString().trim())){
                    microCard.address=detailsBean.editText.getText().toString().trim();
                    // Every card field is sent with nulls turned into empty strings, so the
                    // request carries the whole card, not just the changed address.
                    alterUserInfo(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCard.userName),
                            JinFuUtils.nullToEmpty(microCard.sex), JinFuUtils.nullToEmpty(microCard.headImage),
                            JinFuUtils.nullToEmpty(microCard.provinceId), JinFuUtils.nullToEmpty(microCard.cityId),
                            JinFuUtils.nullToEmpty(microCard.workUnit), JinFuUtils.nullToEmpty(microCard.personDuty),
                            JinFuUtils.nullToEmpty(microCard.email), JinFuUtils.nullToEmpty(microCard.goodAtdomain),
                            JinFuUtils.nullToEmpty(microCard.jobCertificate),JinFuUtils.nullToEmpty(microCard.personTags),
                            JinFuUtils.nullToEmpty(microCard.idCardStatus),JinFuUtils.nullToEmpty(microCard.certificateStatus),
                            JinFuUtils.nullToEmpty(microCard.certificateLevel),JinFuUtils.nullToEmpty(microCard.address),
                            JinFuUtils.nullToEmpty(microCard.selfIntroduction),JinFuUtils.nullToEmpty(microCard.workingYears),
                            JinFuUtils.nullToEmpty(microCard.praise));
                }else{
                    SnackBarManager.showShort(this,"亲~详细地址不能为空哦~");
                }
                break;
        }
    }

    /***
     * 修改名片
     */
    private void alterUserInfo(String userId_,String userName_,String sex_,String headImage_,
                               String provinceId_,String cityId_,String workUnit_,
                               String personDuty_,String email_,String goodAtdomain_,
                               String jobCertificate_,String personTags_,
                               String idCardStatus_,String certificateStatus_,String certificateLevel_,
                               String address_,String selfIntroduction_,String workingYears_,String praise_){
        // The dialog is created on the first save and reused on later attempts; onSucceed and
        // onFailed both cancel it.
        if (progressDialog==null){
            progressDialog=new WaitProgressDialog(this,"修改中...",R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams p = new RequestParams("jsonStr");
        p.put("userId", userId_);
        p.put("userName", userName_);
        p.put("sex", sex_);
        p.put("headImage", headImage_);
        p.put("provinceId", provinceId_);
        p.put("cityId", cityId_);
        p.put("workUnit", workUnit_);
        p.put("personDuty", personDuty_);
        p.put("email", email_);
        p.put("goodAtdomain", goodAtdomain_);
        p.put("jobCertificate", jobCertificate_);
        p.put("personTags", personTags_);
        p.put("idCardStatus", idCardStatus_);
        p.put("certificateStatus",certificateStatus_);
        p.put("certificateLevel", certificateLevel_);
        p.put("address", address_);
        p.put("selfIntroduction", selfIntroduction_);
        p.put("workingYears", workingYears_);
        p.put("praise", praise_);
        NetRequest.request("AlterPFPS_User_FinancerInfoByApp", p, this, BaseContents.userCustomerServiceUrl);
    }
    final void broadcastChange(){
        Intent intent =new Intent("broadcast.change_headimage");
        // Carries the same updated card as the activity result, for screens that listen for this
        // action.
        intent.putExtra("SEND_TO_MICROCARD_SETTING",microCard);
        sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
