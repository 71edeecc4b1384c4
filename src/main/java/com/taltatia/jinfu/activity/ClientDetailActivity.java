/*
 * Shows one customer's profile, fetched from the customer service endpoint, and acts as a hub to
 * that customer's related screens. onCreate takes the customer id from the launch extras. onResume
 * clears the tag views and requests the details, so the page reloads each time it comes back to
 * the front. onSucceed dispatches on the command name: the detail result fills the views and
 * caches clientInfo and modelStatus, which most click handlers need before they navigate, while
 * the delete result reports RESULT_OK and closes. Deletion only starts after the user confirms in
 * a two-button dialog.
 */
package com.taltatia.jinfu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientDetailOutData;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanClientDetailLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 客户详情活动
 *
 */
public class ClientDetailActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

	/**
	 * Starts as the launch intent and is replaced by most click handlers with the intent they
	 * start. The delete result hands whatever this field holds at that moment to setResult.
	 */
	private Intent intent;
	private String customerId; // 接收上个页面的值
	private WaitProgressDialog progressDialog;
	private BeanClientDetailLayout layout;
	/**
	 * Null until the detail request succeeds. Click handlers check it and ask the user to reload
	 * while it is still null.
	 */
	private ClientInformation clientInfo;

	/** 点击删除按钮弹出的对话框 */
	TwoButtonDialog dialog;

	/**
	 * Set from clientInfo.isModel on each detail load; the values "1" and "0" choose between the
	 * model report and ClientModelActivity.
	 */
	private String modelStatus; // 客户模型状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_detail);
		MobclickAgent.onEvent(this,"click_customer");
		intent = getIntent();
		customerId = intent.getStringExtra("customerId");
		initView();
	}

	public void loadClientDetail() {
		// The dialog is created once and then reused, including by deleteClient, so its text is
		// that of whichever method built it first. onSucceed and onFailed cancel it for both
		// commands.
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.style.load_data_dialog);
		}
		progressDialog.show();

		RequestParams params = new RequestParams("jsonStr");
		// Both requests send the same pair of values, the signed-in user id and this customer's
		// id; only the command name differs.
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerId", customerId);

		// This activity is the listener, so the reply arrives in onSucceed or onFailed carrying
		// this command name, which routes it.
		NetRequest.request("GetPFPS_Customer_InfoEasyByApp", params, this, BaseContents.userCustomerServiceUrl);
	}

	public void deleteClient() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this, "删除中...", R.style.load_data_dialog);
		}
		progressDialog.show();

		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerId", customerId);

		NetRequest.request("DeletePFPS_Customer_InfoByApp", params, this, BaseContents.userCustomerServiceUrl);
	}

	// 拨打电话
	@Override
	protected void dialPhone(String tel) {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A null device id is treated as a device without phone support. Otherwise ACTION_DIAL
		// opens the dialer with the number filled in, leaving the user to place the call.
		if (tm.getDeviceId() == null) {
			SnackBarManager.showShort(ClientDetailActivity.this, "此设备不支持通话功能");
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel://" + tel));
			startActivity(intent);
		}
	}

	@Override
	public void onFailed(String cmd, String msg) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		SnackBarManager.showShort(ClientDetailActivity.this, msg);
	}

	@Override
	public void onSucceed(String cmd, String content) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		System.out.println(content);
		switch (cmd) {
		case "GetPFPS_Customer_InfoEasyByApp":
			ClientDetailOutData outData = GsonUtils.fromJson(content, ClientDetailOutData.class);
			// If outData.data is null, no view is touched and clientInfo stays null, so the
			// navigation clicks keep showing the reload prompt.
			clientInfo = outData.data;
			if (clientInfo != null) {
				modelStatus = clientInfo.isModel;
				layout.textView2.setText(clientInfo.age + "岁");
				// Names longer than four characters are cut: a six-character name shows its first
				// four followed by "...", while a four-character name shows unchanged.
				if (4 < clientInfo.customerName.length()) {
					layout.textView1.setText(clientInfo.customerName.substring(0, 4) + "...");
				} else {
					layout.textView1.setText(clientInfo.customerName);
				}
				// Same rule with an eleven-character limit; for example, a thirteen-digit value
				// shows its first eleven digits plus "...".
				if (11 < clientInfo.mobilePhone.length()) {
					layout.textView3.setText(clientInfo.mobilePhone.substring(0, 11) + "...");
				} else {
					layout.textView3.setText(clientInfo.mobilePhone);
				}
				if (!TextUtils.isEmpty(clientInfo.remark)) {
					layout.textView4.setText(clientInfo.remark);
				} else {
					layout.textView4.setText("备注未设置");
				}
				layout.textView8.setText(clientInfo.childrenStatus);
				String assets = clientInfo.assetStatus;
				if (TextUtils.isEmpty(assets)) {
					layout.textView6.setText("未设置");
				} else {
					layout.textView6.setText(assets);
				}
				String marry = clientInfo.isMarry;
				// Only "1" shows married; "0", null and every other value show unmarried.
				if ("1".equals(marry)) {
					layout.textView7.setText("已婚");
				} else if ("0".equals(marry)) {
					layout.textView7.setText("未婚");
				} else {
					layout.textView7.setText("未婚");
				}
				// Tags arrive as one comma-separated string. Each piece becomes its own inflated
				// TextView in the flow layout, and textView5 is shown only when there are no tags.
				String tags = clientInfo.tags.trim();
				if (!TextUtils.isEmpty(tags)) {
					String[] allTag = tags.split(",");
					LayoutInflater layoutInflater = LayoutInflater.from(this);
					for (int i = 0; i < allTag.length; i++) {
						// Inflating with the flow layout as parent but attach set to false applies
						// that parent's layout params; addView then attaches the view.
						TextView textView = (TextView) layoutInflater.inflate(R.layout.flow_layout_tv_my, layout.flowLayout, false);
						textView.setText(allTag[i]);
						layout.flowLayout.addView(textView);
						textView.setTextColor(getResources().getColor(R.color.gray));
					}
					layout.textView5.setVisibility(View.GONE);
				} else {
					layout.textView5.setVisibility(View.VISIBLE);
				}
				// "1" (男) selects the male icon. Every other value selects the female icon.
				if ("1".equals(clientInfo.sex)) {
					layout.imageView1.setImageResource(R.drawable.icon_boy_green);
				} else {
					layout.imageView1.setImageResource(R.drawable.icon_gril_black);
				}
			}
			break;
		case "DeletePFPS_Customer_InfoByApp":
			MobclickAgent.onEvent(this,"click_delete_ustomer");
			// Reports RESULT_OK to the caller with the current intent field, then closes this
			// screen.
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	public void initView() {
		initTitleBar();
		titleBar.setLeftIcon(R.drawable.icon_back).setMiddleText("客户详情").setRightText("规划");
		layout = new BeanClientDetailLayout(this);
		layout.textView15.setOnClickListener(this);
		layout.button.setOnClickListener(this);
		layout.textView9.setOnClickListener(this);
		layout.textView10.setOnClickListener(this);
		layout.textView11.setOnClickListener(this);
		layout.textView12.setOnClickListener(this);
		layout.textView13.setOnClickListener(this);
		layout.textView14.setOnClickListener(this);
		layout.firstRelativeLayout.setOnClickListener(this);
		layout.secondRelativeLayout.setOnClickListener(this);
		layout.linearLayout1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			finish();
			break;
		case R.id.title_bar_right_layout:
			// Opens the planning web screen for this customer. The clientData bundle entry carries
			// clientInfo as it was last loaded.
			intent = new Intent(ClientDetailActivity.this, PlanChooseWebActicity.class);
			intent.putExtra("isClient", true);
			intent.putExtra("SELECTED_CLIENT_ID", customerId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("clientData", clientInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.clientdetail_linear1:

			if (clientInfo != null) {
				// 跳转到修改详情页面
				intent = new Intent(ClientDetailActivity.this, AddClientActivity.class);
				intent.putExtra("clientInformation", clientInfo);
				startActivity(intent);
			} else {
				SnackBarManager.showShort(ClientDetailActivity.this, "请重新加载");
			}
			break;
		case R.id.rl2: // 分析客户模型
			// "1" opens ClientModelReportActivity. "0" logs an event and opens
			// ClientModelActivity. Null, as before the first load completes, or any other value
			// shows a reload prompt.
			if ("1".equals(modelStatus)) {
				intent = new Intent(ClientDetailActivity.this, ClientModelReportActivity.class);
				intent.putExtra("customerId", customerId);
				startActivity(intent);
			} else if ("0".equals(modelStatus)) {
				MobclickAgent.onEvent(this,"click_client_model");
				intent = new Intent(ClientDetailActivity.this, ClientModelActivity.class);
				intent.putExtra("customerId", customerId);
				startActivity(intent);
			} else
				SnackBarManager.showShort(ClientDetailActivity.this, "未知模型状况，请重新加载");
			break;
		case R.id.clientdetail_tv15: // 删除客户
			// Confirming runs deleteClient and dismisses the dialog. The activity closes only when
			// the delete reply succeeds; a failure shows the server message and the screen stays
			// open.
			dialog = TwoButtonDialog.getInstance(this);
			dialog.setMessage("删除该客户后，系统将不再显示与此客户有关的任何信息").setCancelText("取消").setSaveText("确定");
			dialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
				@Override
				public void onCancel() {
					dialog.dismiss();
				}
			});
			dialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
				@Override
				public void onSave() {
					deleteClient();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.clientdetail_button: // 联系客户
			// Dialing needs a loaded customer with a non-empty phone number.
			if (clientInfo != null && !TextUtils.isEmpty(clientInfo.mobilePhone)) {
				dialPhone(clientInfo.mobilePhone);
			} else {
				SnackBarManager.showShort(ClientDetailActivity.this, "无客户手机号");
			}
			break;
		case R.id.rl1: // 跳转家庭档案
			MobclickAgent.onEvent(this, "click_check_family");
			if (clientInfo != null) {
				intent = new Intent(ClientDetailActivity.this, FamilyInformationListActivity.class);
				intent.putExtra("customerId", customerId);
				startActivity(intent);
			} else {
				SnackBarManager.showShort(ClientDetailActivity.this, "请重新加载");
			}
			break;
		case R.id.clientdetail_tv9: // 理财目标
			if (clientInfo != null) {
				// These extras are added to the intent field as it stands, which is the launch
				// intent or the last one built by an earlier click; only then is it retargeted.
				intent.putExtra("isMarry", clientInfo.isMarry);
				intent.putExtra("customerId", customerId);
				intent.putExtra("age", clientInfo.age);
				intent.putExtra("client_gender", clientInfo.sex);
				intent.setClass(this, FinancialTargetListActivity.class);
				startActivity(intent);
			} else {
				SnackBarManager.showShort(ClientDetailActivity.this, "请重新加载");
			}
			break;
		case R.id.clientdetail_tv10: // 客户资产
			if (clientInfo != null) {
				// "0" opens DifferentAssetsActivity and "1" opens AssetsChartActivity. Any other
				// value leaves the intent field unchanged before the extras are added and it is
				// started.
				if ("0".equals(clientInfo.isProperty)) {
					intent = new Intent(ClientDetailActivity.this, DifferentAssetsActivity.class);
				} else if ("1".equals(clientInfo.isProperty)) {
					intent = new Intent(ClientDetailActivity.this, AssetsChartActivity.class);
				}
				intent.putExtra("customerId", customerId);
				intent.putExtra("isMarry", clientInfo.isMarry);
				startActivity(intent);
			} else {
				SnackBarManager.showShort(ClientDetailActivity.this, "请重新加载");
			}
			break;

		case R.id.clientdetail_tv11: // 保险状况
			if (clientInfo != null) {
				intent = new Intent();
				intent.putExtra("isMarry", clientInfo.isMarry);
				intent.putExtra("customerId", customerId);
				intent.setClass(this, InsuranceStatusListActivity.class);
				startActivity(intent);
			} else {
				SnackBarManager.showShort(ClientDetailActivity.this, "请重新加载");
			}
			break;
		case R.id.clientdetail_tv12: // 拜访日志
			if (clientInfo != null) {
				intent = new Intent(ClientDetailActivity.this, VisitDiaryActivity.class);
				intent.putExtra("customerId", customerId);
				startActivity(intent);
			} else {
				SnackBarManager.showShort(ClientDetailActivity.this, "请重新加载");
			}
			break;
		case R.id.clientdetail_tv13: // 规划记录
			if (clientInfo != null) {
				intent = new Intent(ClientDetailActivity.this, PlanningRecordActivity.class);
				intent.putExtra("customerId", customerId);
				startActivity(intent);
			} else {
				SnackBarManager.showShort(ClientDetailActivity.this, "请重新加载");
			}
			break;
		case R.id.clientdetail_tv14: // 购买信息
			if (clientInfo != null) {
				intent = new Intent(ClientDetailActivity.this, ProductBuyListActivity.class);
				intent.putExtra("customerId", customerId);
				startActivity(intent);
			} else {
				SnackBarManager.showShort(ClientDetailActivity.this, "请重新加载");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing the old tag views before the request lets each reload rebuild the tags from
		// scratch instead of piling new ones onto the old.
		layout.flowLayout.removeAllViews();
		// Loading here rather than in onCreate refreshes the details after returning from the edit
		// screen or any other sub-screen.
		loadClientDetail();
	}
}
