/*
 * Screen for creating or editing one wealth-inheritance target: an heir, an amount to pass on, a
 * lowest acceptable amount, an inheritance method and a priority level. Passing extra "what" as 1
 * with a PlansItem fills the views for editing, and saving then sends an alter request keyed by
 * its detailId; otherwise saving sends an add request. The heir comes back from
 * FamilyMemberActivity, the method from a list dialog, and the level from a picker dialog. The
 * title bar's save action validates every field in order, copies the view text into the wealth
 * fields and submits. A successful save broadcasts, opens the target list and closes this screen.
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
import com.taltatia.jinfu.mbean.BeanWealthTargetLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.CareerTypeBuilder;
import com.taltatia.jinfu.widget.TimePickerforpensionDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * @function 财富传承目标
 */
public class WealthTargetActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    private String customerId;
    private String userId;
    TwoButtonDialog dialog;
    /**
     * Set only by onActivityResult from the heir picker; read only by submitFamilyMember, which
     * needs it non-null.
     */
    private FamilyInformationItem familyMember;
    /**
     * The wealth fields below are filled from the views by the save branch of onClick, just before
     * submitWealth reads them.
     */
    private String wealthName;
    private String wealthPay;
    private String wealthLowPay;
    private String wealthType;
    String wealthTypeCode;
    private String planLevel;
    private String marryFlag;
    private PlansItem plan;
    /**
     * Order matters: index i stands for type code i + 1, the same 1 to 4 codes that initViews and
     * the save branch map to and from these labels.
     */
    String[] wealthTypes = new String[]{"法定传承", "遗嘱传承", "保险金传承", "保险金信托传承"};
    BeanWealthTargetLayout layout;
    private WaitProgressDialog progressDialog;


	/**
	 * Only an exact single dot counts. It is not empty, so emptiness checks let it through, yet
	 * Float.parseFloat and Double.parseDouble reject it, so callers test for it before parsing.
	 */
	public static boolean isDot(String data) {
		return ".".equals(data);
	}

    /**
     * Sends the chosen family member with the edited heir name and blank strings for every other
     * profile field. On success onSucceed chains into submitWealth, so the wealth fields must
     * already be set. Reached only from showDialog's save button.
     */
    final void submitFamilyMember() {
        // The progress dialog is built once and its first message stays; both submit methods share
        // it, and both result callbacks cancel it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.layout.onwer_dialog_progress);
        }
        progressDialog.show();
        RequestParams rp = new RequestParams("jsonStr");
        rp.put("customerId", customerId);
        rp.put("memberId", familyMember.memberId);
        rp.put("memberName", wealthName);
        rp.put("relation", familyMember.relation);
        rp.put("age", familyMember.age);
        rp.put("birthday", familyMember.birthday);
        rp.put("remark", familyMember.remark);
        rp.put("sex", familyMember.sex);
        rp.put("mobilePhone", "");
        rp.put("dwellProvinceId", "");
        rp.put("dwellCityId", "");
        rp.put("sbProvinceId", "");
        rp.put("sbCityId", "");
        rp.put("eduBackground", "");
        rp.put("professionType", "");
        rp.put("hkProvinceId", "");
        rp.put("hkCityId", "");
        rp.put("sbType", "");
        NetRequest.request("AlterPFPS_FamalilyMemberByApp", rp, this,
                BaseContents.userCustomerServiceUrl);
    }

    final void submitWealth() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "保存中...", R.layout.onwer_dialog_progress);
        }
        progressDialog.show();
        // A non-null plan means editing: the request carries the plan's detailId. Otherwise an add
        // request carries the userId and the add is also logged as an analytics event.
        if (plan != null) {
            RequestParams params = new RequestParams("jsonStr");
            params.put("detailId", plan.detailId);
            params.put("customerId", customerId);
            params.put("inheritName", wealthName);
            params.put("wealthPay", wealthPay);
            // The heir and the lowest amount go under the names the list reads back (inheritName,
            // wealthLowPay; once sent as wealthName and wealthLowPpay).
            params.put("wealthLowPay", wealthLowPay);
            params.put("wealthType", wealthType);
            params.put("planLevel", planLevel);
            NetRequest.request("AlterPFPS_Customer_WealthByApp", params, this,
                    BaseContents.userCustomerServiceUrl);
        } else {
            RequestParams params = new RequestParams("jsonStr");
            params.put("userId", userId);
            params.put("customerId", customerId);
            params.put("inheritName", wealthName);
            params.put("wealthPay", wealthPay);
            params.put("wealthLowPay", wealthLowPay);
            params.put("wealthType", wealthType);
            params.put("planLevel", planLevel);
            NetRequest.request("AddPFPS_Customer_WealthByApp", params, this,
                    BaseContents.userCustomerServiceUrl);
            MobclickAgent.onEvent(this, "add_target_money");
        }

    }

	@Override
	public void onSucceed(String method, String response) {
        if (progressDialog != null)
            progressDialog.cancel();
        // Only the family-member update chains on to the wealth save. Every other method here,
        // either wealth add or wealth alter, counts as a finished save.
        switch (method) {
            case "AlterPFPS_FamalilyMemberByApp":
                submitWealth();
                break;
            default:
                // Broadcasts an intent whose action is "1", then opens the target list and
                // finishes, so this screen is not left on the back stack.
                sendBroadcast(new Intent("1"));
                startActivity(new Intent(this, FinancialTargetListActivity.class));
                finish();
                break;
        }
	}

	@Override
	public void onFailed(String method, String errorMessage) {
        if (progressDialog != null)
            progressDialog.cancel();
		SnackBarManager.showShort(this, errorMessage);
	}

	/**
	 * Returns true, after showing a message, when the text is a lone dot, so the caller stops
	 * before parsing it. Any other text passes, parseable or not.
	 */
	public boolean rejectInvalidInput(String editTextstring) {
		if (isDot(editTextstring)) {
			SnackBarManager.showShort(this, "输入数据格式不合法！");
			return true;
		}
		return false;
	}

    /**
     * Called from onCreate after setContentView, since the findViewById calls need the inflated
     * layout. When editing, wealthType codes "1" to "4" become their labels; any other code leaves
     * the method view as it was.
     */
    public void initViews() {
        initTitleBar();
        titleBar.setLeftIcon(R.mipmap.fanhui).setMiddleText("财富传承").setRightText("保存");
        layout = new BeanWealthTargetLayout(this);
        if (plan != null) {
            layout.textView.setText(plan.inheritName);
            layout.editText.setText(plan.wealthPay);
            layout.editText2.setText(plan.wealthLowPay);
            switch (plan.wealthType) {
                case "1":
                    layout.textView4.setText("法定传承");
                    break;
                case "2":
                    layout.textView4.setText("遗嘱传承");
                    break;
                case "3":
                    layout.textView4.setText("保险金传承");
                    break;
                case "4":
                    layout.textView4.setText("保险金信托传承");
                    break;
            }
            // The level shows as "LV" plus the number; the save branch removes the first two
            // characters to get the number back.
            layout.textView7.setText("LV" + plan.level);
        }
        findViewById(R.id.rl5).setOnClickListener(this);
        findViewById(R.id.rl2).setOnClickListener(this);
        findViewById(R.id.rl7).setOnClickListener(this);
        layout.textView2.setOnClickListener(this);
        layout.textView3.setOnClickListener(this);

        bindInputFields();
	}

    private void bindInputFields() {
        setupInputFilters(layout.editText);
        setupInputFilters(layout.editText2);
    }

    /**
     * Used for both amount fields. On focus loss the text is reformatted by
     * JinFuUtils.formatDecimal. On each edit, a value over 9999.99 is replaced by "9999.99": for
     * example, typing 12000 shows a message, then the text becomes 9999.99 and is formatted again.
     */
    public void setupInputFilters(final EditText text) {
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String text1 = text.getText().toString();
                    text.setText(JinFuUtils.formatDecimal(text1));
                }
            }
        });

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editText = s.toString().trim();
                // A blank or lone-dot text is skipped so parseDouble is never handed either one.
                if (!TextUtils.isEmpty(editText) && !isDot(editText)) {
                    Double wealth = Double.parseDouble(editText);
                    if (wealth > 9999.99) {
                        SnackBarManager.showShort(WealthTargetActivity.this, "您输入的数值过大，请输入0~9999.99之间的数值！");
                        // This setText runs afterTextChanged again, but 9999.99 is not above the
                        // limit, so that second pass changes nothing and the recursion stops.
                        text.setText("9999.99");
                        String text2 = text.getText().toString().trim();
                        text.setText(JinFuUtils.formatDecimal(text2));
                    }
                }
            }
        });

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data is taken, whatever the request or result code. The heir's
		// name goes into the view, and the member object is kept for a later profile update.
		if (data != null) {
			layout.textView.setText(data.getStringExtra("memberName"));
			familyMember = (FamilyInformationItem) data.getSerializableExtra("familyMemberItem");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only "what" equal to 1 loads a plan; with no extra the default 0 leaves plan null, so
		// the screen adds a new target.
		if (1 == getIntent().getIntExtra("what", 0)) {
			plan = (PlansItem) getIntent().getSerializableExtra("item");
		}
		setContentView(R.layout.bean_wealth_target_layout);
		customerId = getIntent().getStringExtra("customerId");
		userId = JinFuPreference.getUserId();
		marryFlag = getIntent().getStringExtra("isMarry");
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl1://获取金额的焦点
				layout.editText.requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(layout.editText, InputMethodManager.SHOW_FORCED);
				break;
			case R.id.rl2://选择继承人
				Intent itnt = new Intent(this, FamilyMemberActivity.class);
				itnt.putExtra("from", "wealth");
				itnt.putExtra("customerId", customerId);
				itnt.putExtra("isMarry", marryFlag);
				// The picker sends memberName and familyMemberItem back through onActivityResult.
				startActivityForResult(itnt, 0);
				break;
			case R.id.rl4://获取金额的焦点
				layout.editText2.requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(layout.editText2, InputMethodManager.SHOW_FORCED);
				break;
			case R.id.rl5://选择方式的Dialog
				CareerTypeBuilder builder = CareerTypeBuilder.getInstance((Context) this);
				builder.setCareerTypes(wealthTypes);
				builder.setCareerListener(new CareerTypeBuilder.OnSaveSelectedCareerListener() {
					@Override
					public void onCareerSelected(String selected, View view) {
						layout.textView4.setText(selected);
						// Finds the chosen label's index and turns it into its code: the third
						// label, 保险金传承, gives "3".
						for (int i = 0; i < wealthTypes.length; i++) {
							if (wealthTypes[i].equals(selected)) {
								wealthTypeCode = i + 1 + "";
								break;
							}
						}
					}
				});
				builder.show();
				break;

			case R.id.rl7://选择优先级别
				TimePickerforpensionDialog timeDialog = TimePickerforpensionDialog.getInstance((Context) this);
				timeDialog.setOnSaveTimeListener(new TimePickerforpensionDialog.OnSaveTimeListener() {
					@Override
					public void onTimeSaved(String time, String code) {
						layout.textView7.setText(time);
					}
				});
				timeDialog.show();
				break;

			case R.id.public_title_bar_iv_left:
			case R.id.title_bar_left_layout:
				showCancelDialog();
				break;
			case R.id.public_title_bar_tv_right:
			case R.id.title_bar_right_layout:
				// The checks run in order and the first failure shows a message and breaks out, so
				// nothing is saved. The heir view still holding its placeholder text means no heir
				// was picked.
				if ("必填项".equals(layout.textView.getText().toString())) {
					SnackBarManager.showShort(this, "继承人姓名不能为空");
					break;
				}
                if (TextUtils.isEmpty(layout.editText.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "传承金额不能为空");
                    break;
                }
                String editText =
                        layout.editText.getText().toString().trim();
                if (rejectInvalidInput(editText))
                    break;
				Float wealthPay1 = Float.parseFloat(editText);
				// Parsed as Float: the amount must be above zero, so "0" or "0.00" is refused.
				if (wealthPay1 <= 0) {
					SnackBarManager.showShort(this, "传承金额必须大于0");
					break;
				}
                if (TextUtils.isEmpty(layout.editText2.getText().toString().trim())) {
                    SnackBarManager.showShort(this, "可接受最低传承金额不能为空");
                    break;
                }
                String editText2 =
                        layout.editText2.getText().toString().trim();
                if (rejectInvalidInput(editText2))
                    break;

                Float wealthLowPpay1 = Float.parseFloat(editText2);
				// The lowest amount may be 0 or equal the main amount. With an amount of 50 and a
				// lowest amount of 60 the check fails and the message reads "0~50.0", the text
				// Float gives for 50.
				if (wealthLowPpay1 < 0 || wealthLowPpay1 > wealthPay1) {//最低金额须在0与传承金额之间
					SnackBarManager.showShort(this, "可接受最低传承金额应在0~" + wealthPay1 + "万元之间");
					break;
				}
				// Both pickers leave their views on the "未设置" text until a choice is made.
				if ("未设置".equals(layout.textView4.getText().toString())) {
					SnackBarManager.showShort(this, "财富传承方式不能为空");
					break;
				}
				if ("未设置".equals(layout.textView7.getText().toString())) {
					SnackBarManager.showShort(this, "优先等级未设置");
					break;
				}
				wealthName = ((TextView) findViewById(R.id.tv_content)).getText()
						.toString().trim();
				wealthPay = ((EditText) findViewById(R.id.et_content)).getText()
						.toString().trim();
				// Amounts are sent in the form formatDecimal gives, not as typed.
				wealthPay = JinFuUtils.formatDecimal(wealthPay);
				wealthLowPay = ((EditText) findViewById(R.id.et_content2)).getText()
						.toString().trim();
				wealthLowPay = JinFuUtils.formatDecimal(wealthLowPay);
				String wealthTypeStr = ((TextView) findViewById(R.id.tv_content3))
						.getText().toString().trim();
				// The method label becomes its code "1" to "4"; a label matching none leaves
				// wealthType at its earlier value.
				if ("法定传承".equals(wealthTypeStr)) {
					wealthType = "1";
				} else if ("遗嘱传承".equals(wealthTypeStr)) {
					wealthType = "2";
				} else if ("保险金传承".equals(wealthTypeStr)) {
					wealthType = "3";
				} else if ("保险金信托传承".equals(wealthTypeStr)) {
					wealthType = "4";
				}
				planLevel = ((TextView) findViewById(R.id.tv_content6)).getText()
						.toString().trim();
				if (!TextUtils.isEmpty(planLevel)) {
					// Drops the first two characters, so "LV3" becomes "3".
					planLevel = planLevel.substring(2);
				}
				submitWealth();
			break;
		}
	}

	/**
	 * Asks whether to copy the edited heir details into the customer's profile. Save updates the
	 * family member first and then the wealth target by way of onSucceed; cancel saves only the
	 * wealth target. The dialog is built only while the shared field is null; later calls show the
	 * same instance again.
	 */
	public void showDialog() {
		if (dialog == null) {
			dialog = TwoButtonDialog.getInstance(this).setMessage("此处信息与客户信息中不一致，是否同步至客户信息中？");
			dialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {

				@Override
				public void onCancel() {
					submitWealth();
				}
			});
			dialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

				@Override
				public void onSave() {
					submitFamilyMember();
				}
			});
		}
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the confirm dialog and super is not called, so the screen does not
		// close on its own; only the dialog's confirm button finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCancelDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirms leaving: cancel only dismisses, save finishes the activity without saving. As with
	 * showDialog, the dialog is built only while the shared field is null.
	 */
	public void showCancelDialog() {
		if (dialog == null) {
			dialog = TwoButtonDialog.getInstance(this).setMessage("您确认取消此理财目标吗？");
			dialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
				@Override
				public void onCancel() {
					dialog.dismiss();
				}
			});
			dialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {

				@Override
				public void onSave() {
					finish();
				}
			});
		}
		dialog.show();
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
