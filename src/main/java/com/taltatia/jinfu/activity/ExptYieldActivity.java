/*
 * Lets the user pick at most one expected-yield option from a server dictionary list and returns
 * it to the caller. onCreate binds the views, sends the request, and then sets up the listeners.
 * The success callback parses the reply, preselects any entry whose kindText equals the
 * "ChoosedExptYield" extra, and installs the adapter. Item taps toggle the selection through
 * selectedIndex and each entry's isChoose flag. The OK button returns the chosen text and value,
 * or two empty strings, as the activity result.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceProductStateAdapter;
import com.taltatia.jinfu.bean.InsuranceStatesBean;
import com.taltatia.jinfu.bean.InsuranceStatesBean.DataEntity;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ExptYieldActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,NetResultListener {

	@Bind(R.id.titlebar)
	TitleBar titleBar;
	@Bind(R.id.lv_insurance_time)
	ListView lvInsuranceTime;
	@Bind(R.id.btn_year_ok)
	Button btnYearOk;
	private RelativeLayout backLayout; // 返回按钮
	private InsuranceProductStateAdapter productAdapter;
	private WaitProgressDialog waitDialog;

	/** 存放预期收益选项数据 */
	private List<DataEntity> dataList = new ArrayList<DataEntity>();

	/** 被选中的预期收益位置 */
	private int selectedIndex = -1;
	/**
	 * Holds the previously selected index during onItemClick.
	 */
	private int lastIndex;

	private void requestStateList() {
		if (waitDialog == null) {
			waitDialog = new WaitProgressDialog(ExptYieldActivity.this, "");
			waitDialog.setTextColor(Color.BLACK);
		}
		waitDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("kindType", "ExptYield");
		// The reply arrives in onSucceed, keyed by this method name.
		NetRequest.request("GetSysDictionaryAllByKindType", params, ExptYieldActivity.this, BaseContents.integralServiceUrl);
	}

	private void initView() {
		titleBar.setMiddleText("预期收益");
		titleBar.setLeftIcon(R.drawable.back_icon);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		lvInsuranceTime.setDivider(null);

		backLayout.setOnClickListener(this);
		btnYearOk.setOnClickListener(this);
		lvInsuranceTime.setOnItemClickListener(this);
	}

	@Override
	public void onSucceed(String result,String json) {
		if (waitDialog != null)
			waitDialog.cancel();

		switch (result) {
			case "GetSysDictionaryAllByKindType":
				JinFuLog.logInfo("GetSysDictionaryAllByKindType",json);
				InsuranceStatesBean bean = GsonUtils.fromJson(json,InsuranceStatesBean.class);
				// Replaces the empty initial list, so selectedIndex and item taps refer to the
				// server's entries.
				dataList = bean.data;

				String country_name=getIntent().getStringExtra("ChoosedExptYield");
				if(!TextUtils.isEmpty(country_name)) {

					// Every entry whose kindText matches is flagged, and selectedIndex keeps the
					// last match.
					for (int index = 0; index < dataList.size(); index++) {

						if(country_name.equals(dataList.get(index).kindText)) {

							dataList.get(index).isChoose=true;
							selectedIndex = index;
						}
					}
				}
				productAdapter = new InsuranceProductStateAdapter(this,dataList);
				lvInsuranceTime.setAdapter(productAdapter);
				break;
		}
	}

	@Override
	public void onFailed(String result,String json) {
		if (waitDialog != null)
			waitDialog.cancel();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

			case R.id.back_layout:
				finish();
				break;
			case R.id.btn_year_ok:
				intent = new Intent(this, InsuranceFiltrateActivity.class);
				// Both the index and the flag are checked, so a deselected item returns empty
				// strings. setResult delivers this intent's extras to the caller.
				if(selectedIndex != -1 && dataList.get(selectedIndex).isChoose) {
					intent.putExtra("ExptYieldChooseState", dataList.get(selectedIndex).kindText);
					intent.putExtra("ExptYieldChooseStateValue", dataList.get(selectedIndex).kindValue);
				}else{
					intent.putExtra("ExptYieldChooseState", "");
					intent.putExtra("ExptYieldChooseStateValue", "");
				}
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_exptyield);
		// ButterKnife.bind must run before initView, which uses the bound title bar, list and
		// button.
		ButterKnife.bind(this);

		requestStateList();
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

		// Trace: with nothing chosen, tapping item 2 sets lastIndex to 2, sees the same index, and
		// flags it. Tapping 2 again clears the flag and resets selectedIndex to -1. Tapping 4
		// while 2 is chosen flags 4 and clears 2.
		if(selectedIndex == -1){	// 第一次选择
			lastIndex = position;
		}else{	// 非第一次选择
			lastIndex = selectedIndex;
		}
		selectedIndex = position;
		if (lastIndex == selectedIndex) {	// 两次选中同一项
			if (dataList.get(selectedIndex).isChoose) {
				dataList.get(selectedIndex).isChoose = false;
				selectedIndex = -1;
			}else{
				dataList.get(selectedIndex).isChoose = true;
			}
		}else{	// 两次选中不同项
			dataList.get(selectedIndex).isChoose = true;
			dataList.get(lastIndex).isChoose = false;
		}
		// Redraws the list so the adapter shows the new flags.
		productAdapter.notifyDataSetChanged();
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
