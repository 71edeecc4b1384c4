/*
 * Edits or creates an education savings target. The screen starts empty, or, when launched with
 * "what" = 1, it is prefilled from a serialized plan item. Tapping rows focuses their inputs or
 * opens pickers: the learner row opens a family-member screen whose result fills the name label,
 * and the level row opens a picker that writes the level label. Saving runs a chain of checks in
 * onClick, copies the inputs into the string fields, and then submitTarget sends an alter or an
 * add request depending on whether a plan was passed in. On success the callback broadcasts, opens
 * the target list and finishes.
 */
package com.taltatia.jinfu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.FamilyInformationItem;
import com.taltatia.jinfu.bean.PlansItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanEducationTargetLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.TimePickerforpensionDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 教育目标
 */
public class EducationTargetActivity extends BaseActivity implements View.OnClickListener,NetResultListener{

	/**
	 * Created lazily on the first save and reused afterwards; both network callbacks cancel it.
	 */
	private WaitProgressDialog waitDialog;
	/**
	 * Request values, filled from the views in onClick just before submitTarget reads them.
	 */
	private String customerId, userId, studentName,startYear, years, studyPay, studyLowPay, planLevel;
	/**
	 * Non-null only in edit mode; it decides between the alter and add requests and whether the
	 * form is prefilled.
	 */
	private PlansItem plan;
	private FamilyInformationItem familyMember;
	BeanEducationTargetLayout layout;
	/**
	 * Built once on first use and reshown on later back presses.
	 */
	TwoButtonDialog cancelDialog;

	/**
	 * True only for the exact string "."; "" and ".5" both return false. Callers use it to keep a
	 * lone dot away from the number parsers, which throw on it.
	 */
	public static boolean isDotText(String price){

		if(".".equals(price)) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * 向服务器提交目标详情
	 */
	private void submitTarget() {
		if (waitDialog == null) {
			waitDialog = new WaitProgressDialog(EducationTargetActivity.this, "保存中...", R.style.wait_progress_dialog_style);
		}
		waitDialog.show();

		// An existing plan is updated by its detailId. A new one is added under the stored userId
		// instead and also records an analytics event.
		if (null != plan) {
			RequestParams params = new RequestParams("jsonStr");
			params.put("customerId", customerId);
			params.put("detailId", plan.detailId);
			params.put("studentName", studentName);
			params.put("startYear",startYear);
			params.put("years", years);
			params.put("studyPay", studyPay);
			params.put("studyLowPay", studyLowPay);
			params.put("planLevel", planLevel);
			NetRequest.request("AlterPFPS_Customer_EducateByApp", params, EducationTargetActivity.this, BaseContents.userCustomerServiceUrl);
		} else {
			RequestParams params = new RequestParams("jsonStr");
			params.put("userId", userId);
			params.put("customerId", customerId);
			params.put("studentName", studentName);
			params.put("startYear",startYear);
			params.put("years", years);
			params.put("studyPay", studyPay);// 年花费
			params.put("studyLowPay", studyLowPay);// 最低年花费
			params.put("planLevel", planLevel);// 级别
			NetRequest.request("AddPFPS_Customer_EducateByApp", params, EducationTargetActivity.this, BaseContents.userCustomerServiceUrl);
			MobclickAgent.onEvent(this, "add_target_education");
		}
	}

	/**
	 * Only the two fee inputs get the formatting and clamping; the years input does not.
	 */
	private void bindFocusListeners() {
		bindInputWatcher(layout.inputTwo);
		bindInputWatcher(layout.inputThree);
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		initTitleBar();
		titleBar.setLeftIcon(R.drawable.back_icon).setMiddleText("教育目标").setRightText("保存");
		layout = new BeanEducationTargetLayout(this);
		// In edit mode the level label is shown as "LV" plus the level, which the save path later
		// strips off with substring(2).
		if (null != plan) {
			layout.labelOne.setText(plan.studentName);
			layout.inputOne.setText(plan.years);
			layout.inputTwo.setText(plan.studyPay);
			layout.inputThree.setText(plan.studyLowPay);
			layout.labelEight.setText("LV"+plan.level);
			((EditText)findViewById(R.id.edit_year)).setText(plan.startYear);
		}
		findViewById(R.id.relative_first).setOnClickListener(this);
		findViewById(R.id.relative_first_two).setOnClickListener(this);
		findViewById(R.id.relative_first_three).setOnClickListener(this);
		findViewById(R.id.relative_learner).setOnClickListener(this);
		findViewById(R.id.relative_select_level).setOnClickListener(this);
		bindFocusListeners();
	}

    /**
     * Attaches two behaviours to a fee input: when it loses focus its text is rewritten by
     * JinFuUtils.formatDecimal, and while typing any value above 9999.99 is replaced with the cap.
     */
    public void bindInputWatcher(final EditText editText) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String price = editText.getText().toString();
                    String finalPrice = JinFuUtils.formatDecimal(price);
                    editText.setText(finalPrice);
                }
            }
        });

        // 编辑文字变化监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                // Empty text and a lone "." are skipped, so parseDouble sees only other input. For
                // example, typing "12000" parses to 12000.0, exceeds the cap, and the field
                // becomes "9999.99" and then its formatted form.
                if (!TextUtils.isEmpty(input)) {

                    if(!isDotText(input)){

	                    Double inputDouble = Double.parseDouble(input);

	                    if(inputDouble > 9999.99) {

		                    SnackBarManager.showShort(EducationTargetActivity.this, "您输入的数值过大，请输入0~9999.99之间的数值！");
		                    // setText here fires afterTextChanged again. The nested call sees
		                    // 9999.99, which is not above the cap, so it does not clamp again.
		                    editText.setText("9999.99");

		                    String finalPrice = JinFuUtils.formatDecimal(editText.getText().toString().trim());
		                    editText.setText(finalPrice);
	                    }
                    }
                }
            }
        });
    }

	/**
	 * 取消对话框
	 */
	public void showCancelDialog() {

		// Listeners are attached only when the dialog is first built, so later calls just reshow
		// it. Cancel only dismisses the dialog; the confirm button closes the screen without
		// saving.
		if (null == cancelDialog) {
			cancelDialog = TwoButtonDialog.getInstance(EducationTargetActivity.this).setMessage("您确认取消此理财目标吗？");
			cancelDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {

				@Override
				public void onCancel() {
					cancelDialog.dismiss();
				}
			});

			cancelDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

				@Override
				public void onSave() {
					finish();
				}
			});
		}
		cancelDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The two right title-bar ids save, the two left ids ask to cancel, and the remaining ids
		// open pickers or focus inputs.
		switch (v.getId()) {
			case R.id.titlebar_right_text:
			case R.id.title_bar_right_layout:
				// The learner label keeps its placeholder "必填项" until a family member is picked,
				// so that text means no name was chosen.
				if("必填项".equals(layout.labelOne.getText().toString())){

					SnackBarManager.showShort(EducationTargetActivity.this, "上学人姓名不能为空");
					return;
				}
				// 处理开始上学年份
				String year = ((EditText)findViewById(R.id.edit_year)).getText().toString().trim();

				if(TextUtils.isEmpty(year)) {

					SnackBarManager.showShort(this, "开始上学年份不能为空");
					return;
				} else {

					Calendar ca = Calendar.getInstance();
					int currentYear = ca.get(Calendar.YEAR);

					// The year must parse as an integer no earlier than the current calendar year.
					// With the clock in year N, N-1 is rejected and N passes.
					if(Integer.parseInt(year) < currentYear) {

						SnackBarManager.showShort(this, "开始上学年份必须大于等于当前年份");
						return;
					}
				}

				/**
				 * 处理上学年限
				 */
				if(TextUtils.isEmpty(layout.inputOne.getText().toString().trim())){

					SnackBarManager.showShort(EducationTargetActivity.this, "上学年限不能为空");
					return;
				}
				Float years = Float.parseFloat(layout.inputOne.getText().toString().trim());

				// Zero or negative years are rejected, and so is any value above 81.
				if(years <= 0 || years > 81) {

					SnackBarManager.showShort(EducationTargetActivity.this, "上学年限范围是1~80年");
					return;
				}

				/**
				 * 处理年花费
				 */
				if(TextUtils.isEmpty(layout.inputTwo.getText().toString().trim())){

					SnackBarManager.showShort(EducationTargetActivity.this, "年花费不能为空");
					return;
				}
				String yearFeeStr = layout.inputTwo.getText().toString().trim();
                if(checkInvalidInput(yearFeeStr))
                    return;

				Float yearFeeFloat = Float.parseFloat(yearFeeStr);
				if(yearFeeFloat <= 0) {

					SnackBarManager.showShort(EducationTargetActivity.this, "年花费必须大于0");
					return;
				}

				/**
				 * 处理最低年花费
				 */
				if(TextUtils.isEmpty(layout.inputThree.getText().toString().trim())){

					SnackBarManager.showShort(EducationTargetActivity.this, "最低年花费不能为空");
					return;
				}
				String lowYearFeeStr = layout.inputThree.getText().toString().trim();
                if(checkInvalidInput(lowYearFeeStr))
                    return;

				Float lowYearFee = Float.parseFloat(lowYearFeeStr);
				// The minimum fee must be positive and not above the yearly fee. For example, a
				// fee of 10 with a minimum of 12 fails, and the message shows the float as
				// "0~10.0".
				if(lowYearFee <= 0 || lowYearFee > yearFeeFloat) {
					SnackBarManager.showShort(EducationTargetActivity.this, "最低花费应在0~"+yearFeeFloat+"万元之间");
					return;
				}

				/**
				 * 处理优先等级为必填项
				 */
				if("未设置".equals(layout.labelEight.getText().toString())) {

					SnackBarManager.showShort(EducationTargetActivity.this, "优先等级未设置");
					return;
				}

				// The values are read again by view id rather than taken from the checked strings,
				// and both fee strings pass through formatDecimal before sending.
				studentName = ((TextView) findViewById(R.id.text_learner)).getText().toString().trim();// 上学人
				startYear = ((EditText) findViewById(R.id.edit_year)).getText().toString().trim();// 开始上学年份
				this.years = ((EditText) findViewById(R.id.edit_age)).getText().toString().trim(); // 上学年限
				studyPay = ((EditText) findViewById(R.id.edit_year_to_spend)).getText().toString().trim();// 年花费
				studyPay = JinFuUtils.formatDecimal(studyPay);

				studyLowPay = ((EditText) findViewById(R.id.edit_min_cost_year)).getText().toString().trim();// 最低花费
				studyLowPay = JinFuUtils.formatDecimal(studyLowPay);

				planLevel = ((TextView) findViewById(R.id.text_level)).getText().toString().trim();// 级别

				// Drops the first two characters, so "LV3" becomes "3", matching the "LV" prefix
				// written in initView.
				if(!TextUtils.isEmpty(planLevel)) {

					planLevel = planLevel.substring(2);
				}
				submitTarget();
				break;
			case R.id.back_layout:
			case R.id.title_bar_left_layout:
				showCancelDialog();
				break;
			case R.id.relative_select_level:
				// Only strTime from the picker is shown in the label, and the save path later
				// trims it with substring(2); the level argument is not used.
				TimePickerforpensionDialog dialog = TimePickerforpensionDialog.getInstance((Context) this);
				dialog.setOnSaveTimeListener(new TimePickerforpensionDialog.OnSaveTimeListener() {

					@Override
					public void onTimeSaved(String strTime, String level) {

						layout.labelEight.setText(strTime);
					}
				});
				dialog.show();
				break;
			case R.id.relative_learner:
				// Opens the family member list with this customer and the stored marital flag; the
				// chosen member comes back through onActivityResult.
				Intent intent = new Intent(this, FamilyMemberActivity.class);

				intent.putExtra("from", "education");
				intent.putExtra("isMarry", JinFuPreference.getIsMarry());
				intent.putExtra("customerId", customerId);
				startActivityForResult(intent, 0);
				break;
			// Tapping the row around an input focuses that input and forces the soft keyboard
			// open.
			case R.id.relative_first:
				layout.inputOne.requestFocus();
				InputMethodManager one = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				one.showSoftInput(layout.inputOne, InputMethodManager.SHOW_FORCED);
				break;
			case R.id.relative_first_two:
				layout.inputTwo.requestFocus();
				InputMethodManager two = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				two.showSoftInput(layout.inputTwo, InputMethodManager.SHOW_FORCED);
				break;
			case R.id.relative_first_three:
				layout.inputThree.requestFocus();
				InputMethodManager three = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				three.showSoftInput(layout.inputThree, InputMethodManager.SHOW_FORCED);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "what" = 1 marks edit mode. The plan must be read before initView, which prefills the
		// form from it.
		int which = getIntent().getIntExtra("what", 0);
		if (1 == which) {// 修改
			plan = (PlansItem) getIntent().getSerializableExtra("item");
		}

		setContentView(R.layout.acty_education_target);
		customerId = getIntent().getStringExtra("customerId");
		// 获取userId
		userId = JinFuPreference.getUserId();
		initView();
	}

	@Override
	public void onSucceed(String result, String json) {

		if (waitDialog != null)
			waitDialog.cancel();

        // Sends a broadcast with action "1" before opening the target list; this screen then
        // finishes.
        sendBroadcast(new Intent("1"));
        startActivity(new Intent(EducationTargetActivity.this, FinancialTargetListActivity.class));
        finish();
	}

	@Override
	public void onFailed(String result, String json) {
		if (waitDialog != null)
			waitDialog.cancel();
		// The json argument is shown to the user as the error text.
		SnackBarManager.showShort(this, json);
	}

    /**
     * Returns true and shows a format error when the input is just "."; it runs before
     * Float.parseFloat, which would throw on that input.
     */
    public boolean checkInvalidInput(String str) {

        if(isDotText(str)) {

            SnackBarManager.showShort(EducationTargetActivity.this, "输入数据格式不合法！");
            return true;
        }
        return false;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any returned data fills the learner label, whatever the request or result code.
		if(data != null){

			// The picked member is kept in familyMember alongside the displayed name.
			familyMember = (FamilyInformationItem) data.getSerializableExtra("familyMemberItem");
			String name = data.getStringExtra("memberName");
			layout.labelOne.setText(name);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key the superclass is skipped, and the confirm dialog decides whether the
		// screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCancelDialog();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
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
