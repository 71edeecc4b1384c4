/*
 * Lets the user edit the job title on a card passed in by the caller, saves the whole card to the
 * server, and then returns the updated card. onCreate builds the title bar and edit field first,
 * then loadMicroCard fills the field from the incoming MicroCardItem extra. Saving copies the
 * trimmed text into microCard and sends every card field through updateUserInfo. On success a
 * dialog shows, a Timer posts message 0 to handler one second later, and handler returns the card
 * as the result, finishes and broadcasts it.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanChangeJobTitle;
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
 * 个人资料的职位名称类
 */
public class ChangeJobTitleActivity extends BaseActivity implements OnClickListener,NetResultListener{

	private BeanChangeJobTitle jobTitleBean;
	/**
	 * Card being edited. It comes from the launching intent, or is a blank MicroCardItem if none
	 * was sent, and it is the object returned and broadcast after a save.
	 */
	MicroCardItem microCard;
	private WaitProgressDialog progressDialog;
	WaitProgressDialog successDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_job_title);
		initView();
		loadMicroCard();
	}


	public void initView() {
		initTitleBar();
		titleBar.setMiddleText("职位名称").setLeftIcon(R.drawable.ic_back).setRightText("保存");
		jobTitleBean = new BeanChangeJobTitle(this);
	}

	@Override
	public void onSucceed(String method, String response) {
		if(progressDialog != null){
			progressDialog.cancel();
		}
		// The analytics event fires for every successful reply, before the method name is checked.
		MobclickAgent.onEvent(this, "studio_edit_position");
		switch(method){
		case "AlterPFPS_User_FinancerInfoByApp":
			if(successDialog == null){
				successDialog = new WaitProgressDialog(this, "修改成功", R.anim.waitprogress_success_anim);
			}
			successDialog.show();
			// The Timer callback runs on a background thread, so it only posts to handler;
			// dismissing the dialog and finishing then run on handler's thread.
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
	public void onFailed(String method, String message) {
		if(progressDialog != null){
			progressDialog.cancel();
		}
		switch(method){
		case "AlterPFPS_User_FinancerInfoByApp":
			SnackBarManager.showShort(this, message);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_left_layout:
			finish();
			break;
		case R.id.title_bar_right_layout:
			// Input is trimmed, so a title of only spaces shows the hint instead of saving.
			if(!TextUtils.isEmpty(jobTitleBean.editText.getText().toString().trim())){
				microCard.personDuty = jobTitleBean.editText.getText().toString().trim();
				// Every field is sent, with nulls turned into empty strings, so the server
				// receives the full card and not just the changed title.
				updateUserInfo(JinFuPreference.getUserId(), 
						JinFuUtils.nullToEmpty(microCard.userName), 
						JinFuUtils.nullToEmpty(microCard.sex),
						JinFuUtils.nullToEmpty(microCard.headImage), 
						JinFuUtils.nullToEmpty(microCard.provinceId), 
						JinFuUtils.nullToEmpty(microCard.cityId),
						JinFuUtils.nullToEmpty(microCard.workUnit), 
						JinFuUtils.nullToEmpty(microCard.personDuty), 
						JinFuUtils.nullToEmpty(microCard.email),
						JinFuUtils.nullToEmpty(microCard.goodAtdomain), 
						JinFuUtils.nullToEmpty(microCard.jobCertificate),
						JinFuUtils.nullToEmpty(microCard.personTags));
			}else{
				SnackBarManager.showShort(this, "亲~职位名称不能为空哦~");
			}
			break;
		}
	}

	private void updateUserInfo(String userId, String userName, String sex, String headImage,
		String provinceId, String cityId, String workUnit, String personDuty, String email,
		String goodAtdomain, String jobCertificate, String personTags){
		if(progressDialog == null){
			progressDialog = new WaitProgressDialog(this, "修改中...", R.anim.waitprogress_dialog_anim);
		}
		progressDialog.show();
		// Parameters are collected under the single name "jsonStr" for
		// AlterPFPS_User_FinancerInfoByApp, and the reply comes back to onSucceed or onFailed
		// tagged with that method name.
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
		NetRequest.request("AlterPFPS_User_FinancerInfoByApp", params, 
				this, BaseContents.serviceUrl);
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper and
	 * its messages run on the UI thread.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				if(successDialog != null){
					successDialog.cancel();
				}
				// The result is set before finish so the caller gets RESULT_OK with the edited
				// card.
				Intent data = new Intent();
				data.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
				setResult(Activity.RESULT_OK, data);
				finish();
				broadcastChange();
				break;
			}
		}
	};

	final void broadcastChange() {
		// Sends the updated card to any receiver registered for this action, so other screens can
		// refresh without waiting for the activity result.
		Intent broadIntent = new Intent("broadcast.change_headimage");
		broadIntent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
		sendBroadcast(broadIntent);
	}


	public void loadMicroCard(){
		microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
		if(microCard == null)
			microCard = new MicroCardItem();
		// Relies on initView having created jobTitleBean; calling this first would hit a null
		// bean.
		jobTitleBean.editText.setText(microCard.personDuty);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
