/*
 * Collects a customer model (profession, family structure, family period, investable assets, risk
 * position and liquidity need) as numeric code strings and submits them to the customer service.
 * onCreate reads the customer id and an optional serialized report from the intent, initView wires
 * the views, and bindReport prefills both fields and views when a report was passed. Each selector
 * dialog maps the picked label back to its 1-based position in a name array. The right title-bar
 * action checks four required codes before submitModel sends the request; onSucceed opens the
 * report screen and finishes, while onFailed keeps the form for another try.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientModelReport;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanClientModelLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.EditableDialog;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.AssetStateSelectorDialogBuilder;
import com.taltatia.jinfu.widget.CareerTypeBuilder;
import com.taltatia.jinfu.widget.JinFuNomarlDistributionView;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is its own click handler, network callback target and risk-slider listener, so
 * every user choice and server reply updates the fields below directly.
 */
public class ClientModelActivity extends BaseActivity implements View.OnClickListener, NetResultListener, JinFuNomarlDistributionView.OnValueChagedListener {

    /**
     * Built in initView from the content view; bindReport and every click branch write to its
     * views, so it must exist before either runs.
     */
    BeanClientModelLayout layout;

    /*可投资资产选择*/
    private AssetStateSelectorDialogBuilder assetStateDialog;
    EditableDialog editableDialog;
    private WaitProgressDialog waitDialog;

    TwoButtonDialog twoButtonDialog;
    /**
     * Starts as the intent extra, is replaced by the report's customerId when editing, and is sent
     * both in the request and to the report screen.
     */
    private String customerId;

    /**
     * 1-企业职工	2-企业主	 3-公务员    4-专业人士    5-自由职业	 6-家庭主妇    7-其他
     */
    String professionType;

    /**
     * 1.单身贵族	2.二人世界	3.单亲家庭  4.标准家庭A型   5.标准家庭B型	  6.三代同堂A型   7.三代同堂B型
     */
    String familyStructures;

    /**
     * 1.形成期	2.成长期	3.成熟期    4.衰退期
     */
    String familyPeriod;

    /**
     * 1-50万以下	 2-50—200万	 3-200—1000万    4-1000万以上
     */
    String investAsset;

    /**
     * Reused: first for the incoming intent, later for the intent that opens the report screen.
     */
    private Intent intent;
    /**
     * Null means a new model; non-null means an existing model whose values bindReport copies into
     * the form.
     */
    private ClientModelReport clientModelReport;

    /*投资者风险*/
    private String investRisk = "50";
    /*流动性要求*/
    String cashFlowType = "1";
    /**
     * Paired with cashFlowType: empty for normal liquidity ("1") and the user's typed percentage
     * for special liquidity ("2").
     */
    String cashFlowPercent = "";
    /*职业类型list*/
    String[] careerTypeNames = {"企业职工", "企业主", "公务员", "专业人士", "自由职业", "家庭主妇", "其他"};
    /**
     * Position i maps to code i+1, so this order must match the documented family structure codes.
     */
    String[] familyStructureNames = {"单身贵族", "二人世界", "单亲家庭", "标准家庭A型", "标准家庭B型", "三代同堂A型", "三代同堂B型"};
    String[] familyPeriodNames = {"形成期", "成长期", "成熟期", "衰退期"};
    /**
     * Matching against the asset dialog's label is exact string equality, so the dialog must spell
     * each label identically, dash character included.
     */
    String[] investAssetNames = {"50万以下", "50—200万", "200—1000万", "1000万以上"};
    /**
     * Center of the normal distribution for each family period by index, e.g. 成长期 (index 1)
     * centers at 58; initView's default of 68 equals the first entry.
     */
    int[] familyPeriodPositions = {68, 58, 58, 50};

    /**
     * Builds the dialog once and reuses it; cancel only dismisses, while confirm finishes the
     * activity without sending anything.
     */
    private void showCancelConfirm() {
        if (twoButtonDialog == null) {
            twoButtonDialog = TwoButtonDialog.getInstance(this)
                    .setMessage("您确认取消本次客户模型的编辑？");
            twoButtonDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    twoButtonDialog.dismiss();

                }
            });
            twoButtonDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    finish();
                }
            });
        }
        twoButtonDialog.show();
    }

    public void initView() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.back_image).setMiddleText("客户模型")
                .setRightText("生成模型");

        layout = new BeanClientModelLayout(this);
        layout.careerValue.setOnClickListener(this);
        layout.familyStructureValue.setOnClickListener(this);
        layout.familyPeriodValue.setOnClickListener(this);
        layout.investAssetValue.setOnClickListener(this);
        layout.normalCashFlowLabel.setOnClickListener(this);
        layout.specialCashFlowLabel.setOnClickListener(this);
        // Default center for a new model; bindReport and the family period selector can move it
        // later.
        layout.distributionView.setNomarlDistributionPosition(68);
        layout.distributionView.setOnValueChagedListener(this);
    }

    /**
     * The server message is not used; after logging the analytics event the report screen opens
     * for the same customer and this form finishes, so back does not return to it.
     */
    @Override
    public void onSucceed(String modelName, String message) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        MobclickAgent.onEvent(this, "click_add_family_model");
        intent = new Intent(this, ClientModelReportActivity.class);
        intent.putExtra("customerId", customerId);
        startActivity(intent);
        finish();
    }

    /**
     * 提交客户模型数据
     */
    public void submitModel() {
        // The wait dialog is created once and cancelled by whichever result callback arrives.
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(this);
        }
        waitDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        // Every field goes out as a string; investRisk and cashFlowType always have values, and
        // cashFlowPercent is empty under normal liquidity.
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        params.put("professionType", professionType);
        params.put("familyStructures", familyStructures);
        params.put("familyPeriod", familyPeriod);
        params.put("investAsset", investAsset);
        params.put("investRisk", investRisk);
        params.put("cashFlowType", cashFlowType);
        params.put("cashFlowPercent", cashFlowPercent);

        // The reply comes back through onSucceed or onFailed on this activity, which was passed as
        // the listener.
        NetRequest.request("AddPFPS_Customer_ModelByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /**
     * Form values are left untouched, so the user can resubmit after reading the message.
     */
    @Override
    public void onFailed(String srrorCode, String message) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        SnackBarManager.showShort(this, message);
    }

    /**
     * Stores the slider position as a decimal string, e.g. 72 becomes "72", which is what
     * submitModel sends.
     */
    @Override
    public void onValueChanged(int position) {
        investRisk = "" + position;
    }

    /**
     * 将修改的模型赋值
     */
    public void bindReport() {

        customerId = clientModelReport.customerId;
        professionType = clientModelReport.professionType;
        familyStructures = clientModelReport.familyStructures;
        familyPeriod = clientModelReport.familyPeriod;
        investAsset = clientModelReport.investAsset;
        investRisk = clientModelReport.investRisk;
        cashFlowType = clientModelReport.cashFlowType;
        cashFlowPercent = clientModelReport.cashFlowPercent;

        // Same styling as the normal-liquidity click branch; a type other than "1" or "2" leaves
        // both labels as the layout defines them.
        if ("1".equals(cashFlowType)) {
            layout.cashFlowDescLabel.setText("正常流动性要求为家庭月支出的3-6倍");
            layout.normalCashFlowLabel.setTextColor(getResources().getColor(R.color.white_f));
            layout.specialCashFlowLabel.setTextColor(getResources().getColor(R.color.blue_8));
            layout.normalCashFlowLabel.setBackgroundResource(R.drawable.active_tab_pressed);
            layout.specialCashFlowLabel.setBackgroundResource(R.drawable.active_tab_defaulted);
        } else if ("2".equals(cashFlowType)) {
            layout.normalCashFlowLabel.setTextColor(getResources().getColor(R.color.blue_8));
            layout.specialCashFlowLabel.setTextColor(getResources().getColor(R.color.white_f));
            layout.normalCashFlowLabel.setBackgroundResource(R.drawable.active_tab_defaulted);
            layout.specialCashFlowLabel.setBackgroundResource(R.drawable.active_tab_pressed);
            // The stored percent must parse as a float; it is shown with two decimals, e.g. "12.5"
            // displays as 12.50%.
            layout.cashFlowDescLabel.setText("特殊流动性需求，占易变现资产总额的" + String.format("%.2f", Float.parseFloat(cashFlowPercent)) + "%");
        }

        // investRisk must be an integer string here, since Integer.parseInt throws on anything
        // else, including null.
        layout.distributionView.setValueLinePosition(Integer.parseInt(investRisk));
        switch (professionType) {
            /**
             * 1-企业职工	2-企业主	 3-公务员    4-专业人士    5-自由职业	 6-家庭主妇    7-其他
             */
            case "1":
                layout.careerValue.setText("企业职工");
                break;
            case "2":
                layout.careerValue.setText("企业主");
                break;
            case "3":
                layout.careerValue.setText("公务员");
                break;
            case "4":
                layout.careerValue.setText("专业人士");
                break;
            case "5":
                layout.careerValue.setText("自由职业");
                break;
            case "6":
                layout.careerValue.setText("家庭主妇");
                break;
            case "7":
                layout.careerValue.setText("其他");
                break;
        }

        switch (familyStructures) {
            case "1":
                layout.familyStructureValue.setText("单身贵族");
                break;
            case "2":
                layout.familyStructureValue.setText("二人世界");
                break;
            case "3":
                layout.familyStructureValue.setText("单亲家庭");
                break;
            case "4":
                layout.familyStructureValue.setText("标准家庭A型");
                break;
            case "5":
                layout.familyStructureValue.setText("标准家庭B型");
                break;
            case "6":
                layout.familyStructureValue.setText("三代同堂A型");
                break;
            case "7":
                layout.familyStructureValue.setText("三代同堂B型");
                break;
        }

        // Unlike the other switches, this one also moves the distribution center, matching what
        // the family period selector does on a new pick.
        switch (familyPeriod) {
            case "1":
                layout.familyPeriodValue.setText("形成期");
                layout.distributionView.setNomarlDistributionPosition(familyPeriodPositions[0]);
                break;
            case "2":
                layout.familyPeriodValue.setText("成长期");
                layout.distributionView.setNomarlDistributionPosition(familyPeriodPositions[1]);
                break;
            case "3":
                layout.familyPeriodValue.setText("成熟期");
                layout.distributionView.setNomarlDistributionPosition(familyPeriodPositions[2]);
                break;
            case "4":
                layout.familyPeriodValue.setText("衰退期");
                layout.distributionView.setNomarlDistributionPosition(familyPeriodPositions[3]);
                break;
        }

        switch (investAsset) {
            case "1":
                layout.investAssetValue.setText("50万以下");
                break;
            case "2":
                // These labels use a plain hyphen, while investAssetNames uses a long dash.
                layout.investAssetValue.setText("50-200万");
                break;
            case "3":
                layout.investAssetValue.setText("200-1000万");
                break;
            case "4":
                layout.investAssetValue.setText("1000万以上");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed here fall through with no effect.
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                showCancelConfirm();
                break;
            case R.id.title_bar_right_layout:
                // Checked in this order and only the first empty field is reported; risk and
                // liquidity always carry defaults, so they are not checked.
                if (TextUtils.isEmpty(professionType)) {
                    SnackBarManager.showShort(this, "请填写职业类型");
                } else if (TextUtils.isEmpty(familyStructures)) {
                    SnackBarManager.showShort(this, "请填写家庭结构");
                } else if (TextUtils.isEmpty(familyPeriod)) {
                    SnackBarManager.showShort(this, "请填写家庭周期");
                } else if (TextUtils.isEmpty(investAsset)) {
                    SnackBarManager.showShort(this, "请填写可投资资产");
                } else {
                    submitModel();
                }
                break;
            case R.id.value_one:
                //弹出职业类型选择
                final CareerTypeBuilder typeBuilder = CareerTypeBuilder.getInstance(this);
                // The same builder type serves three lists, each configured on every click with
                // its own names, title and listener.
                typeBuilder.setCareerTypes(careerTypeNames);
                typeBuilder.setCareerListener(new CareerTypeBuilder.OnSaveSelectedCareerListener() {
                    @Override
                    public void onCareerSelected(String career, View view) {
                        layout.careerValue.setText(career);
                        // Turns the picked label into a 1-based code, e.g. 公务员 at index 2 becomes
                        // "3"; if nothing matches, the previous code stays while the view already
                        // shows the new text.
                        for (int i = 0; i < careerTypeNames.length; i++) {
                            if (careerTypeNames[i].equals(career)) {
                                professionType = (i + 1) + "";
                                break;
                            }
                        }
                    }
                });
                typeBuilder.show();
                break;
            case R.id.value_two:
                //弹出家庭结构选择
                final CareerTypeBuilder familyStructureBuilder = CareerTypeBuilder.getInstance(this);
                familyStructureBuilder.setCareerTypes(familyStructureNames);
                familyStructureBuilder.setTitle("家庭结构");
                familyStructureBuilder.setCareerListener(new CareerTypeBuilder.OnSaveSelectedCareerListener() {
                    @Override
                    public void onCareerSelected(String familyStructure, View view) {
                        layout.familyStructureValue.setText(familyStructure);

                        for (int i = 0; i < familyStructureNames.length; i++) {
                            if (familyStructureNames[i].equals(familyStructure)) {
                                familyStructures = (i + 1) + "";
                                break;
                            }
                        }
                    }
                });
                familyStructureBuilder.show();
                break;
            case R.id.value_three:
                //弹出家庭周期选择
                final CareerTypeBuilder familyPeriodBuilder = CareerTypeBuilder.getInstance(this);
                familyPeriodBuilder.setCareerTypes(familyPeriodNames);
                familyPeriodBuilder.setTitle("家庭周期");
                familyPeriodBuilder.setCareerListener(new CareerTypeBuilder.OnSaveSelectedCareerListener() {
                    @Override
                    public void onCareerSelected(String familyPeriodName, View view) {
                        layout.familyPeriodValue.setText(familyPeriodName);

                        // Besides setting the code, the matched index picks the distribution
                        // center, e.g. 衰退期 at index 3 gives code "4" and position 50.
                        for (int i = 0; i < familyPeriodNames.length; i++) {
                            if (familyPeriodNames[i].equals(familyPeriodName)) {
                                familyPeriod = (i + 1) + "";
                                // 根据家庭周期调整投资期限在正态分布中的位置
                                layout.distributionView.setNomarlDistributionPosition(familyPeriodPositions[i]);
                                break;
                            }
                        }
                    }
                });
                familyPeriodBuilder.show();
                break;
            case R.id.value_four:
                //弹出可投资资产选择框
                if (assetStateDialog == null) {
                    // Created and wired only on the first click; later clicks reuse the same
                    // dialog and listener.
                    assetStateDialog = AssetStateSelectorDialogBuilder.getInstance(this);
                    assetStateDialog.setTitle("可投资资产");
                    assetStateDialog.setSaveListener(new AssetStateSelectorDialogBuilder.OnSaveSelectAssetStateListener() {
                        @Override
                        public void onAssetStateSelected(String label, String value) {
                            layout.investAssetValue.setText(label);

                            // The value argument is ignored; the code comes from the label's
                            // position, e.g. 200—1000万 becomes "3".
                            for (int i = 0; i < investAssetNames.length; i++) {
                                if (investAssetNames[i].equals(label)) {
                                    investAsset = (i + 1) + "";
                                    break;
                                }
                            }
                        }
                    });
                }
                assetStateDialog.show();
                break;
            case R.id.model_label_five:
                // Selecting normal liquidity restyles both tabs and clears the percentage, so no
                // stale special value is submitted.
                layout.cashFlowDescLabel.setText("正常流动性要求为家庭月支出的3-6倍");
                layout.normalCashFlowLabel.setTextColor(getResources().getColor(R.color.white_f));
                layout.specialCashFlowLabel.setTextColor(getResources().getColor(R.color.blue_8));
                layout.normalCashFlowLabel.setBackgroundResource(R.drawable.active_tab_pressed);
                layout.specialCashFlowLabel.setBackgroundResource(R.drawable.active_tab_defaulted);
                cashFlowType = "1";
                cashFlowPercent = "";
                break;
            case R.id.model_label_six:
                //编辑特殊流动性比例弹出框
                editableDialog = EditableDialog.getInstance(this);
                // A fresh pair of listeners is attached on each click, replacing the previous ones
                // on the returned dialog.
                editableDialog.setOnSaveClickListener(new EditableDialog.OnSaveClickListener() {
                    @Override
                    public void onSave(String value, EditText editText) {
                        // An empty value or a lone "." is rejected first because Float.parseFloat
                        // cannot parse either.
                        // Values above 100 are refused. The dialog is dismissed on both paths, so
                        // an invalid entry keeps the previous cash flow choice.
                        if (TextUtils.isEmpty(value) || ".".equals(value) || Float.parseFloat(value) > 100) {
                            SnackBarManager.showShort(ClientModelActivity.this, "数值不合法，请输入0-100");
                        } else {
                            layout.normalCashFlowLabel.setTextColor(getResources().getColor(R.color.blue_8));
                            layout.specialCashFlowLabel.setTextColor(getResources().getColor(R.color.white_f));
                            layout.normalCashFlowLabel.setBackgroundResource(R.drawable.active_tab_defaulted);
                            layout.specialCashFlowLabel.setBackgroundResource(R.drawable.active_tab_pressed);
                            // The accepted text is shown with two decimals, e.g. "7" displays as
                            // 7.00%.
                            layout.cashFlowDescLabel.setText("特殊流动性需求，占易变现资产总额的" + String.format("%.2f", Float.parseFloat(value)) + "%");
                            cashFlowType = "2";
                            // The raw typed text is stored, not the formatted one, so the request
                            // carries exactly what the user entered.
                            cashFlowPercent = value;
                        }


                        // The keyboard is hidden before dismissing on both the save and cancel
                        // paths.
                        hideSoftInput(ClientModelActivity.this, editText);
                        editableDialog.dismiss();
                    }
                });
                editableDialog.setOnCancelClickListener(new EditableDialog.OnCancelClickListener() {
                    @Override
                    public void onCancel(EditText editText) {
                        hideSoftInput(ClientModelActivity.this, editText);
                        editableDialog.dismiss();
                    }
                });
                editableDialog.show();
                break;
        }
    }

    /**
     * Order matters: the content view must be set before initView builds the layout holder, and
     * initView must run before bindReport writes to its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_model_layout);
        intent = getIntent();
        customerId = intent.getStringExtra("customerId");
        // Only present when an existing model is being edited; otherwise the form starts from the
        // field defaults.
        clientModelReport = (ClientModelReport) intent.getSerializableExtra("ClientModelReport");

        initView();
        if (clientModelReport != null) {
            bindReport();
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

    /**
     * Back is not passed to super.onKeyDown; it shows the same confirmation as the left title-bar
     * action, and other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelConfirm();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
