/*
 * Shows a studio settings screen with three clickable rows and a label that sums up the user's
 * identity and ChFP certification state. The MicroCardItem in microCard is the shared state. It is
 * first taken from the launching intent. It is then overwritten from cached preferences, from the
 * client-config response fetched on every resume, and from activity results, and each source
 * redraws the label through updateCertificationText. The second row reads the same status fields
 * to decide which certification page to open, so the label and the click handling follow the same
 * status codes.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.api.UserApi;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.mbean.BeanActivityWorkroomInfoSettingLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

public class WorkRoomInFoSettingActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

	/**
	 * Created in initView; updateCertificationText writes to layout.textView, so initView must run
	 * before any label update.
	 */
	private BeanActivityWorkroomInfoSettingLayout layout;
	private WaitProgressDialog progressDialog;
	MicroCardItem microCard;
	/**
	 * Request code for CertificationWebViewActivity launches; onActivityResult reads it as
	 * this.requestCode because its parameter of the same name hides this field.
	 */
	private final int requestCode = 16711680;

	private void requestUserInfo(String userId) {
		// Replaces microCard only when the decoded response parses, so a bad response leaves the
		// previous card and label as they were.
		SubscriberOnNextListener<String> userInfoOnNext = new SubscriberOnNextListener<String>() {
			@Override
			public void onNext(String response) {
				MicroCardItem parsed = GsonUtils.fromJson(NetRequest.decodeResponse(response), MicroCardItem.class);
				if(parsed != null) {
					microCard = parsed;
					updateCertificationText();
				}
			}
		};
		// Uses the push SDK client id, falling back to the stored one when the SDK has none yet.
		String clientId = PushManager.getInstance().getClientid(this);
		if(TextUtils.isEmpty(clientId)) {
			clientId = JinFuPreference.getClientId();
		}
		// Errors are only logged, so the label keeps its last state.
		UserApi.getClientConfig(new FixProgressSubscriber(userInfoOnNext, this, false) {
			@Override
			public void onError(Throwable t) {
				Log.e("FixProgressSubscriber", "error:" + t.getMessage());
			}
		}, clientId);
	}

	/**
	 * Does nothing when no user data is cached; when parsing the cache yields null, microCard
	 * becomes an empty item rather than null.
	 */
	private void loadCachedMicroCard() {
		String userInfo = JinFuPreference.getUserData();
		if(!TextUtils.isEmpty(userInfo)) {
			microCard = GsonUtils.fromJson(NetRequest.decodeResponse(JinFuPreference.getUserData()), MicroCardItem.class);
			if(null != microCard) {
				updateCertificationText();
			} else {
				microCard = new MicroCardItem();
			}
		}
	}

	public void initView() {
		initTitleBar();
		titleBar.setMiddleText("工作室设置");
		titleBar.setLeftIcon(R.drawable.ic_titlebar_back);
		titleBar.setAllBackgroundColor(R.color.color_FFF750);
		titleBar.setAllBackgroundResource(R.color.color_FFF750);
		layout = new BeanActivityWorkroomInfoSettingLayout(this);
		layout.firstRelativeLayout.setOnClickListener(this);
		layout.secondRelativeLayout.setOnClickListener(this);
		layout.thirdRelativeLayout.setOnClickListener(this);

		loadCachedMicroCard();
	}

	@Override
	public void onSucceed(String methodName, String backInfo) {
		if(progressDialog != null) {
			progressDialog.cancel();
		}
		// Every result closes the dialog, but only the FinancerInfo query result updates the card.
		switch(methodName) {
		case "GetPFPS_User_FinancerInfoByApp":
			microCard = GsonUtils.fromJson(NetRequest.decodeResponse(backInfo), MicroCardItem.class);
			if(microCard != null) {
				updateCertificationText();
			}
			break;
		}
	}

	/**
	 * Checks run top to bottom and the first match wins. For example, idCardStatus "2",
	 * certificateStatus "1" and certificateLevel "3" fail the earlier branches and show 已实名
	 * ChFP认证(3级), while the same card with level "0" shows 未ChFP认证. Each branch calls equals on
	 * the status fields, so microCard and those fields must be non-null, and a combination that no
	 * branch matches leaves the label unchanged.
	 */
	public void updateCertificationText() {
		 if(microCard.idCardStatus.equals("-1") || microCard.idCardStatus.equals("1")) {
			layout.textView.setText("暂无认证");
		} else if(microCard.idCardStatus.equals("2") && microCard.certificateStatus.equals("-1")) {
			layout.textView.setText("已实名   未ChFP认证");
		} else if(microCard.idCardStatus.equals("2") && microCard.certificateStatus.equals("0")) {
			layout.textView.setText("已实名   ChFP审核中");
		} else if(microCard.idCardStatus.equals("2") && microCard.certificateStatus.equals("1") && !microCard.certificateLevel.equals("0")) {
			layout.textView.setText("已实名   ChFP认证(" + microCard.certificateLevel + "级)");
		} else if(microCard.idCardStatus.equals("2") && microCard.certificateStatus.equals("1") && microCard.certificateLevel.equals("0")) {
			layout.textView.setText("已实名   未ChFP认证");
		} else if(microCard.idCardStatus.equals("0")) {
			layout.textView.setText("实名审核中 ");
		}  else if(microCard.idCardStatus.equals("2") || microCard.idCardStatus.equals("2")) {
			layout.textView.setText("已实名   ChFP认证(" + microCard.certificateLevel + "级)");
		} 
	}

	@Override
	public void onFailed(String methodName, String errString) {
		if(progressDialog != null) {
			progressDialog.cancel();
		}
		// Only a failed alter request is shown to the user; other failures just close the dialog.
		switch(methodName) {
		case "AlterPFPS_User_FinancerInfoByApp":
			SnackBarManager.showShort(this, errString);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. Returns from the certification page reload the
		// cached card, and any other return must carry the updated card in its
		// SEND_TO_MICROCARD_SETTING extra.
		if(resultCode == RESULT_OK) {
			if (requestCode == this.requestCode) {
				loadCachedMicroCard();
				updateCertificationText();
			} else {
				microCard = (MicroCardItem) data.getSerializableExtra("SEND_TO_MICROCARD_SETTING");
				updateCertificationText();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_bar_left_layout:
			finish();
			break;
		case R.id.workroom_first_layout:
			openActivity(MicroBusinessCardSettingActivity.class);
			MobclickAgent.onEvent(this,"workroom_info_setting");
			break;
		case R.id.workroom_second_layout:
			// An unverified identity opens the certification page with param 4. A verified
			// identity with certificate status -1 or 1 opens it with param 5, and reviews that are
			// still pending show a wait message. Launching with requestCode makes onActivityResult
			// reload the cached card on return, and the analytics event is logged whichever branch
			// runs.
			if(microCard.idCardStatus.equals("-1") || microCard.idCardStatus.equals("1")) {
				startActivityForResult(new Intent().putExtra("webview_param", "4").putExtra("SEND_TO_MICROCARD_SETTING", microCard).setClass(this, CertificationWebViewActivity.class), requestCode);
			} else if(microCard.idCardStatus.equals("2") && microCard.certificateStatus.equals("-1")) {
				startActivityForResult(new Intent().putExtra("webview_param", "5").putExtra("SEND_TO_MICROCARD_SETTING", microCard).setClass(this, CertificationWebViewActivity.class), requestCode);
			} else if(microCard.idCardStatus.equals("2") && microCard.certificateStatus.equals("0")) {
				SnackBarManager.showShort(this, "您的认证在审核中，请耐心等待");
			} else if(microCard.idCardStatus.equals("2") && microCard.certificateStatus.equals("1")) {
				startActivityForResult(new Intent().putExtra("webview_param", "5").putExtra("SEND_TO_MICROCARD_SETTING", microCard).setClass(this, CertificationWebViewActivity.class), requestCode);
			}  else if(microCard.idCardStatus.equals("0")) {
				SnackBarManager.showShort(this, "您的认证在审核中，请耐心等待");
			}   else if(microCard.idCardStatus.equals("2") && microCard.certificateStatus.equals("2") &&
					!microCard.certificateLevel.equals("1")) {
				startActivityForResult(new Intent().putExtra("webview_param", "5").putExtra("SEND_TO_MICROCARD_SETTING", microCard).setClass(this, CertificationWebViewActivity.class), requestCode);
			}   else if(!microCard.idCardStatus.equals("2") && microCard.idCardStatus.equals("2")) {
			}
			MobclickAgent.onEvent(this,"workroom_info_setting_certification");
			break;
		case R.id.workroom_third_layout:
			startActivity(new Intent().putExtra("webview_param", "7").setClass(this, WebViewActivity.class));
			MobclickAgent.onEvent(this,"click_workhouse_QR");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workroom_info_setting_layout);
		// The card passed by the caller, if any; when it is absent an empty item is used, so later
		// handlers always have a non-null card.
		microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
		initView();
		if(null != microCard) {
			updateCertificationText();
		} else {
			microCard = new MicroCardItem();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so the label picks up changes made on other screens.
		requestUserInfo(JinFuPreference.getUserId());
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
}
