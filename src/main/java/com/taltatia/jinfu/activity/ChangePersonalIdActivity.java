/*
 * Collects an ID number, checks its format on the device and returns it to the caller as the
 * result; nothing is sent to the server from here. loadPersonalId pre-fills the field from the
 * personalIdKey extra after initView has created the bean.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.mbean.BeanChangePersonalId;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.SnackBarManager;

import java.util.regex.Pattern;

public class ChangePersonalIdActivity extends BaseActivity implements OnClickListener, NetResultListener{

	private BeanChangePersonalId personalIdBean;
	private String personalId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_personal_id);
		initView();
		loadPersonalId();
	}

	public void initView() {
		initTitleBar();
		titleBar.setMiddleText("身份证号").setLeftIcon(R.drawable.ic_back).setRightText("保存");
		titleBar.setAllBackgroundColor(getResources().getColor(R.color.work_room_title));
		personalIdBean = new BeanChangePersonalId(this);
	}

	@Override
	public void onSucceed(String method, String response) {

	}

	@Override
	public void onFailed(String method, String message) {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_bar_left_layout:
			finish();
			break;
		case R.id.title_bar_right_layout:
			personalId = personalIdBean.editText.getText().toString().trim();
			if(TextUtils.isEmpty(personalId)){
				SnackBarManager.showShort(this, "请输入身份证号");
			}else if(!Pattern.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])", personalId)){
				SnackBarManager.showShort(this, "请输入正确的身份证号码");
			}else{
				// The trimmed value is returned under personalIdKey with RESULT_OK, and it is set
				// before finish so the caller receives it.
				Intent data = new Intent();
				data.putExtra(BaseContents.personalIdKey, personalId);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		}
	}

	public void loadPersonalId(){
		String id = getIntent().getStringExtra(BaseContents.personalIdKey);
		// A missing extra gives null, which leaves the field empty.
		personalIdBean.editText.setText(id);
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
