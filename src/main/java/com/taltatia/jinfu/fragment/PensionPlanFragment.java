/*
 * Collects pension-planning inputs from a form, sends them to a remote service, and hands the
 * returned plan links to the host activity. The arguments are read in onCreate, the layout is
 * inflated in onCreateView, and onActivityCreated fills every row with defaults and any client
 * data. Tapping submit runs validateInputs, then either submitPlanInfo or, when nothing differs
 * from the last saved snapshot, reopens the cached plan. onSucceed records the server's plan id
 * and snapshots the field values so a later submit can detect edits and send an update instead of
 * a new plan.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.bean.PenSionPlanBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.NewPlanDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;

/**
 * Acts as its own click, editor-action and network-result listener, so every row, the submit
 * button and the request callbacks all come back through this one instance.
 */
public class PensionPlanFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, NetResultListener {

    /**
     * Bundle keys shared by newInstance and onCreate: the first carries the retired flag, the
     * second the serializable client data.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Activity activity;
    private ScrollView scrollView;
    private RelativeLayout nameRow;
    private EditText nameInput;
    private RelativeLayout ageRow;
    private RelativeLayout genderRow;
    private RelativeLayout retireAgeRow;
    private RelativeLayout savingsRow;
    private RelativeLayout riskPreferenceRow;
    private RelativeLayout returnRateRow;
    private RelativeLayout contributionRow;
    private RelativeLayout retireIncomeRow;
    private RelativeLayout retireExpenseRow;
    private TextView submitButton;
    private EditText savingsInput;
    private TextView riskPreferenceText;
    private EditText returnRateInput;
    private EditText contributionInput;
    private EditText retireIncomeInput;
    private EditText retireExpenseInput;
    private GenderSelectorDialogBuilder genderDialog;
    TextView ageText;
    TextView genderText;
    TextView retireAgeText;

    /**
     * Snapshot of the form taken in onSucceed after a successful save; all stay null until then,
     * and isDataChanged compares the live views against them.
     */
    private String savedName;
    private String savedAge;
    private String savedGender;
    private String savedRetireAge;
    private String savedReadyMoney;
    private String savedRiskPreference;
    private String savedReturnRate;
    private String savedContribution;
    private String savedRetireIncome;
    private String savedRetireExpense;

    /**
     * Created on the first submit and reused; cancelled in both onSucceed and onFailed.
     */
    private WaitProgressDialog progressDialog;
    /**
     * Last parsed server response; the unchanged-data path in onClick reopens its URLs without a
     * new request.
     */
    private PenSionPlanBean planBean;
    /**
     * Drives which rows exist: when true the retire-age and yearly-contribution rows are hidden
     * and their views are never looked up, so those fields stay null.
     */
    private Boolean retired;
    private ClientInformation clientInfo;

    /**
     * Packs the retired flag and client data into the arguments bundle so they come back after the
     * fragment is recreated; onCreate unpacks them.
     */
    public static PensionPlanFragment newInstance(boolean retired, ClientInformation clientInfo) {
        PensionPlanFragment fragment = new PensionPlanFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, retired);
        args.putSerializable(ARG_PARAM2, clientInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs rootView from onCreateView and retired/clientInfo from onCreate, which is why it runs
     * from onActivityCreated. Most rows share one included layout, so each lookup of
     * text_static_age, text_content_age or text_unit_age is scoped to its own row to reach the
     * right child.
     */
    private void initViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.plan_scroll_view);
        nameRow = (RelativeLayout) rootView.findViewById(R.id.name_row);
        ((TextView)nameRow.findViewById(R.id.text_static_name)).setText("姓名");
        nameInput = (EditText) nameRow.findViewById(R.id.text_content_name);
        nameInput.setHint("必填项");
        // Caps the name at 4 characters.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        final JinFuTextWatcher nameWatcher = new JinFuTextWatcher(activity, nameInput, null, "", false);
        nameWatcher.setFormatEnabled(false);
        nameInput.setOnEditorActionListener(this);
        nameRow.setOnClickListener(this);

        nameInput.setText("客户");

        ageRow = (RelativeLayout) rootView.findViewById(R.id.age_row);
        ((TextView)ageRow.findViewById(R.id.text_static_age)).setText("现年龄");
        ageText = (TextView) ageRow.findViewById(R.id.text_content_age);
        ageRow.setOnClickListener(this);
        // Defaults depend on the mode: a retired user starts at 60, an active one at 32.
        if (retired) {
            ageText.setText("60岁");
        } else {
            ageText.setText("32岁");
        }

        genderRow = (RelativeLayout) rootView.findViewById(R.id.gender_row);
        ((TextView)genderRow.findViewById(R.id.text_static_age)).setText("性别");
        genderText = (TextView) genderRow.findViewById(R.id.text_content_age);
        genderRow.setOnClickListener(this);
        genderText.setText("男");

        // In retired mode both this row and its divider are hidden, and retireAgeText is never
        // assigned.
        retireAgeRow = (RelativeLayout) rootView.findViewById(R.id.retire_age_row);
        if (retired) {
            retireAgeRow.setVisibility(View.GONE);
            rootView.findViewById(R.id.line_retire).setVisibility(View.GONE);
        } else {
            retireAgeRow.setVisibility(View.VISIBLE);
            ((TextView)retireAgeRow.findViewById(R.id.text_static_age)).setText("退休年龄");
            retireAgeText = (TextView) retireAgeRow.findViewById(R.id.text_content_age);
            retireAgeRow.setOnClickListener(this);
            retireAgeText.setText("60岁");
        }

        savingsRow = (RelativeLayout) rootView.findViewById(R.id.savings_row);
        ((TextView)savingsRow.findViewById(R.id.text_static_age)).setText("现有养老储备金");
        savingsInput = (EditText) savingsRow.findViewById(R.id.text_content_age);
        TextView unitSign = (TextView) savingsRow.findViewById(R.id.text_unit_age);
        unitSign.setText("（万元）");
        final JinFuTextWatcher savingsTextWatcher = new JinFuTextWatcher(activity, savingsInput, unitSign, "（万元）", true);
        savingsTextWatcher.setFormatEnabled(false);
        savingsInput.addTextChangedListener(savingsTextWatcher);
        savingsRow.setOnClickListener(this);

        savingsInput.setText("10");

        riskPreferenceRow = (RelativeLayout) rootView.findViewById(R.id.risk_preference_row);
        ((TextView)riskPreferenceRow.findViewById(R.id.text_static_age)).setText("家庭投资风险偏好");
        riskPreferenceText = (TextView) riskPreferenceRow.findViewById(R.id.text_content_age);
        riskPreferenceRow.setOnClickListener(this);
        riskPreferenceText.setText("45（较低）");

        returnRateRow = (RelativeLayout) rootView.findViewById(R.id.return_rate_row);
        ((TextView)returnRateRow.findViewById(R.id.text_static_age)).setText("年投资收益率");
        returnRateInput = (EditText) returnRateRow.findViewById(R.id.text_content_age);
        TextView unit_return_rate = (TextView) returnRateRow.findViewById(R.id.text_unit_age);
        unit_return_rate.setText("（%）");
        // Accepts digits and one decimal point, no sign, so the later parse usually succeeds;
        // range is checked in validateInputs.
        returnRateInput.setKeyListener(new DigitsKeyListener(false, true));
        final JinFuTextWatcher rateWatcher = new JinFuTextWatcher(activity, returnRateInput, unit_return_rate, "（%）", false);
        rateWatcher.setFormatEnabled(false);
        returnRateInput.addTextChangedListener(rateWatcher);
        returnRateRow.setOnClickListener(this);

        returnRateInput.setText("7.2");

        // This container holds the yearly-contribution row; contributionInput is only bound when
        // not retired.
        LinearLayout contributionExtra = (LinearLayout) rootView.findViewById(R.id.plan_layout_return_rate);
        if (retired) {
            contributionExtra.setVisibility(View.GONE);
        } else {
            contributionExtra.setVisibility(View.VISIBLE);
            contributionRow = (RelativeLayout) contributionExtra.findViewById(R.id.contribution_row);
            ((TextView)contributionRow.findViewById(R.id.text_static_age)).setText("每年养老储蓄金额");
            contributionInput = (EditText) contributionRow.findViewById(R.id.text_content_age);
            TextView unitSign2 = (TextView) contributionRow.findViewById(R.id.text_unit_age);
            unitSign2.setText("（万元）");
            final JinFuTextWatcher contributionWatcher = new JinFuTextWatcher(activity, contributionInput, unitSign2, "（万元）", true);
            contributionWatcher.setFormatEnabled(false);
            contributionInput.addTextChangedListener(contributionWatcher);
            contributionRow.setOnClickListener(this);

            contributionInput.setText("2");
        }

        retireIncomeRow = (RelativeLayout) rootView.findViewById(R.id.retire_income_row);
        ((TextView)retireIncomeRow.findViewById(R.id.text_static_age)).setText("退休后年收入");
        retireIncomeInput = (EditText) retireIncomeRow.findViewById(R.id.text_content_age);
        TextView  unitSign3 = (TextView) retireIncomeRow.findViewById(R.id.text_unit_age);
        unitSign3.setText("（万元）");
        final JinFuTextWatcher retireIncomeWatcher = new JinFuTextWatcher(activity, retireIncomeInput, unitSign3, "（万元）", true);
        retireIncomeWatcher.setFormatEnabled(false);
        retireIncomeInput.addTextChangedListener(retireIncomeWatcher);
        retireIncomeRow.setOnClickListener(this);

        if (retired) {
            retireIncomeInput.setText("2");
        } else {
            retireIncomeInput.setText("2.5");
        }

        retireExpenseRow = (RelativeLayout) rootView.findViewById(R.id.retire_expense_row);
        ((TextView)retireExpenseRow.findViewById(R.id.text_static_age)).setText("退休后年支出");
        retireExpenseInput = (EditText) retireExpenseRow.findViewById(R.id.text_content_age);
        TextView  unitSign4 = (TextView) retireExpenseRow.findViewById(R.id.text_unit_age);
        unitSign4.setText("（万元）");
        final JinFuTextWatcher retireExpenseWatcher = new JinFuTextWatcher(activity, retireExpenseInput, unitSign4, "（万元）", true);
        retireExpenseWatcher.setFormatEnabled(false);
        // Gives the last field a Done key; onEditorAction reacts to it by closing the keyboard and
        // scrolling to the bottom.
        retireExpenseInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        retireExpenseInput.setOnEditorActionListener(this);
        retireExpenseInput.addTextChangedListener(retireExpenseWatcher);
        retireExpenseRow.setOnClickListener(this);
        if (retired) {
            retireExpenseInput.setText("2.7");
        } else {
            retireExpenseInput.setText("8");
        }

        submitButton = (TextView) rootView.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        // Client data overrides the defaults set above, but only for non-empty values, so a
        // missing age keeps 60 or 32.
        if (clientInfo != null) {
            if (!TextUtils.isEmpty(clientInfo.customerName)) {
                nameInput.setText(clientInfo.customerName);
            }
            if (!TextUtils.isEmpty(clientInfo.age)) {
                ageText.setText(clientInfo.age + "岁");
            }
            if (!TextUtils.isEmpty(clientInfo.sex)) {
                // Only "1" maps to 男; any other non-empty code shows 女, which is the inverse of
                // genderToCode.
                if ("1".equals(clientInfo.sex)) {
                    genderText.setText("男");
                } else {
                    genderText.setText("女");
                }
            }
        }
    }

    /**
     * Returns false only when every field equals its snapshot. Numbers count as equal either by
     * exact text or by parsed value, so saved "7.2" against current "7.20" is unchanged. Risk
     * preference is compared on the text before "（", e.g. "45（较低）" becomes "45". Retired mode
     * skips the retire-age and contribution checks because those views are not bound.
     */
    private boolean isDataChanged() {
        if (savedName.equals(nameInput.getText().toString())
                && savedAge.equals(ageText.getText().toString())
                && savedGender.equals(genderText.getText().toString())
                && (retired || (savedRetireAge.equals(retireAgeText.getText().toString())
                    && savedContribution.equals(contributionInput.getText().toString())))
                && (savedReadyMoney.equals(savingsInput.getText().toString())
                    || (Double.parseDouble(savedReadyMoney) == Double.parseDouble(savingsInput.getText().toString())))
                && (savedRiskPreference.equals(JinFuUtils.substringBefore(riskPreferenceText.getText().toString(), "（"))
                    || (Double.parseDouble(savedRiskPreference) == Double.parseDouble(JinFuUtils.substringBefore(riskPreferenceText.getText().toString(), "（"))))
                && (savedReturnRate.equals(returnRateInput.getText().toString())
                    || (Double.parseDouble(savedReturnRate) == Double.parseDouble(returnRateInput.getText().toString())))
                && (savedRetireIncome.equals(retireIncomeInput.getText().toString())
                    || (Double.parseDouble(savedRetireIncome) == Double.parseDouble(retireIncomeInput.getText().toString())))
                && (savedRetireExpense.equals(retireExpenseInput.getText().toString())
                    || (Double.parseDouble(savedRetireExpense) == Double.parseDouble(retireExpenseInput.getText().toString())))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps the displayed gender to the code the service receives; anything other than 男, including
     * an empty string, becomes "0".
     */
    private String genderToCode(String content) {
        if (content.equals("男")) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure, storing the message in
     * errorMessage and calling performClick on that row, so onClick opens its keyboard or picker.
     * Amounts above 9999.99 do not fail; they are clamped in the view with a notice, and
     * submitPlanInfo then reads the clamped text.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            errorMessage = "姓名不能为空";
            nameRow.performClick();
            return false;
        } else if (TextUtils.isEmpty(ageText.getText().toString())) {
            errorMessage = "现年龄不能为空";
            ageRow.performClick();
            return false;
        } else if (TextUtils.isEmpty(genderText.getText().toString())) {
            errorMessage = "请选择性别";
            genderRow.performClick();
            return false;
        } else if (!retired && TextUtils.isEmpty(retireAgeText.getText().toString())) {
            errorMessage = "退休年龄不能为空";
            retireAgeRow.performClick();
            return false;
        } else {
            String savings = savingsInput.getText().toString();
            if (TextUtils.isEmpty(savings)) {
                errorMessage = "现有养老储备金";
                savingsRow.performClick();
                return false;
            }

            if (Double.parseDouble(savings) > 9999.99) {
                SnackBarManager.showShort(activity, "现有养老储备金不能大于9999.99万元");
                savingsInput.setText("9999.99");
            }

            String riskPreference = riskPreferenceText.getText().toString();
            if (TextUtils.isEmpty(riskPreference)) {
                errorMessage = "家庭风险偏好不能为空";
                riskPreferenceRow.performClick();
                return false;
            }

            String expectedReturn = returnRateInput.getText().toString();
            if (TextUtils.isEmpty(expectedReturn)) {
                errorMessage = "年投资收益率不能为空";
                returnRateRow.performClick();
                return false;
            }

            // An unparsable rate becomes -1 so it fails the range test below instead of throwing.
            double returnRate;
            try {
                returnRate = Double.parseDouble(expectedReturn);
            } catch (NumberFormatException e) {
                returnRate = -1;
            }
            // Accepts 0 to 50 inclusive: "50" passes, "50.1" or "-" fails.
            if (returnRate < 0 || returnRate > 50) {
                errorMessage = "年投资收益率:请输入0~50之间的数字";
                returnRateRow.performClick();
                return false;
            }

            String contribution = "";
            if (!retired) {
                contribution = contributionInput.getText().toString();
                if (TextUtils.isEmpty(contribution)) {
                    errorMessage = "每年养老储蓄金额不能为空";
                    contributionRow.performClick();
                    return false;
                }

                if (Double.parseDouble(contribution) > 9999.99) {
                    SnackBarManager.showShort(activity, "每年养老储蓄金额不能大于9999.99万元");
                    contributionInput.setText("9999.99");
                }
            }

            String retireIncome = retireIncomeInput.getText().toString();
            if (TextUtils.isEmpty(retireIncome)) {
                errorMessage = "退休后年收入不能为空";
                retireIncomeRow.performClick();
                return false;
            }

            if (Double.parseDouble(retireIncome) > 9999.99) {
                SnackBarManager.showShort(activity, "退休后年收入不能大于9999.99万元");
                retireIncomeInput.setText("9999.99");
            }

            String retireExpense = retireExpenseInput.getText().toString();
            if (TextUtils.isEmpty(retireExpense)) {
                errorMessage = "退休后年支出不能为空";
                retireExpenseRow.performClick();
                return false;
            }

            if (Double.parseDouble(retireExpense) > 9999.99) {
                SnackBarManager.showShort(activity, "退休后年支出不能大于9999.99万元");
                retireExpenseInput.setText("9999.99");
            }

            return true;
        }
    }

    /**
     * 0 until the first successful save; onSucceed then stores the server's id, so later submits
     * send that id.
     */
    private int planId = 0;
    /**
     * Reads every field after validateInputs has clamped any amount. Ages drop the 岁 suffix ("32岁"
     * becomes "32"), risk preference keeps only the text before "（", and retired mode sends "-1"
     * for retire age and "0" for contribution. The answer arrives in onSucceed or onFailed.
     */
    private void submitPlanInfo() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(activity, "", R.drawable.frame_counselor);
        }
        progressDialog.show();

        String name = nameInput.getText().toString();
        String age = JinFuUtils.removeSuffix(ageText.getText().toString(), "岁");
        String gender = genderToCode(genderText.getText().toString());
        String retireAge = "-1";
        if (!retired) {
            retireAge = JinFuUtils.removeSuffix(retireAgeText.getText().toString(),"岁");
        }
        String savings = savingsInput.getText().toString();
        String riskPreference = JinFuUtils.substringBefore(riskPreferenceText.getText().toString(), "（");
        String expectedReturn = returnRateInput.getText().toString();
        String contribution = "0";
        if (!retired) {
            contribution = contributionInput.getText().toString();
        }
        String retireIncome = retireIncomeInput.getText().toString();
        String retireExpense = retireExpenseInput.getText().toString();

        RequestParams params = new RequestParams("jsonStr");
        params.put("PlanId", planId);
        // The stored user id goes through NetUtil.encode before it is sent; every other value is
        // sent as read from the views.
        params.put("UserId", NetUtil.encode(JinFuPreference.getUserId()));
        params.put("ClientName", name);
        params.put("Age", age);
        params.put("Sex", gender);
        params.put("RetireAge", retireAge);
        params.put("ReadyMoney", savings);
        params.put("Investhobby", riskPreference);
        params.put("InvestIncome", expectedReturn);
        params.put("DepositBefore", contribution);
        params.put("RetireIncome", retireIncome);
        params.put("RetirePay", retireExpense);
        NetRequest.request("UpdateQuickEndowmentPlanInfo", params, this, BaseContents.hejfQuickPlanServiceUrl);
    }

    /**
     * Set by validateInputs and shown by the submit branch in onClick when validation fails.
     */
    private String errorMessage;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Text-entry rows only focus their field and show the keyboard; picker rows open a
            // dialog instead.
            case R.id.name_row:
                JinFuUtils.showKeyboard(activity, nameInput);
                break;
            case R.id.age_row:
                // Age picker spans 1 to 100; the chosen text, already carrying its suffix,
                // replaces ageText.
                NewPlanDialog dialog = NewPlanDialog.getInstance(activity, 1, 100, "岁", "年龄");
                dialog.setOnSaveTimeListener(new NewPlanDialog.OnSaveTimeListener() {
                    @Override
                    public void onSaveTime(String endTime, String text) {
                        ageText.setText(endTime);
                    }
                });
                dialog.show();
                break;
            case R.id.gender_row:
                // Built once and reused, so its listener is attached only on the first tap.
                if (genderDialog == null) {
                    genderDialog = GenderSelectorDialogBuilder.getInstance(activity);
                    genderDialog.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
                        @Override
                        public void onGenderSelected(String gender, View tickerView) {
                            genderText.setText(gender);
                        }
                    });
                }
                genderDialog.show();
                break;
            case R.id.retire_age_row:
                // The lower bound is the current age, e.g. "45岁" gives a range of 45 to 100. This
                // parse depends on ageText ending in 岁, which the age picker and initViews both
                // produce.
                int currentAge = Integer.parseInt(JinFuUtils.removeSuffix(ageText.getText().toString(), "岁"));
                NewPlanDialog dialog1 = NewPlanDialog.getInstance(activity, currentAge, 100, "岁", "年龄");
                dialog1.setOnSaveTimeListener(new NewPlanDialog.OnSaveTimeListener() {
                    @Override
                    public void onSaveTime(String endTime, String text) {
                        retireAgeText.setText(endTime);
                    }
                });
                dialog1.show();
                break;
            case R.id.savings_row:
                JinFuUtils.showKeyboard(activity, savingsInput);
                break;
            case R.id.risk_preference_row:
                // Risk preference is chosen by the host activity, which gets the current text and
                // answers through setRiskPreference; the keyboard is hidden first.
                if (activity instanceof OnPensionFragmentListener) {
                    JinFuUtils.hideSoftInputForEdit(activity, nameInput);
                    ((OnPensionFragmentListener) activity).selectRiskPreference(riskPreferenceText.getText().toString());
                }
                break;
            case R.id.return_rate_row:
                JinFuUtils.showKeyboard(activity, returnRateInput);
                break;
            case R.id.contribution_row:
                JinFuUtils.showKeyboard(activity, contributionInput);
                break;
            case R.id.retire_income_row:
                JinFuUtils.showKeyboard(activity, retireIncomeInput);
                break;
            case R.id.retire_expense_row:
                JinFuUtils.showKeyboard(activity, retireExpenseInput);
                break;
            case R.id.submit_button:
                if (validateInputs()) {
                    // No snapshot means no earlier save succeeded, so the data always goes to the
                    // server.
                    if (TextUtils.isEmpty(savedName)) {
                        submitPlanInfo();
                    } else {
                        if (isDataChanged()) {
                            submitPlanInfo();
                        } else {
                            // Nothing changed since the last save: reopen the cached plan with
                            // jumpToPlan false instead of sending another request.
                            if (activity instanceof OnPensionFragmentListener) {
                                ((OnPensionFragmentListener) activity).openPlan(planBean.data.url, planBean.data.getRepUrl(), false);
                            }
                        }
                    }
                } else {
                    SnackBarManager.showShort(activity, errorMessage);
                }
                break;
        }
    }

    /**
     * Registered on both the name and the retire-expense field, and returns true for every action,
     * so the default editor handling never runs for either.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            JinFuUtils.hideSoftInputForEdit(activity, retireExpenseInput);
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        return true;
    }

    /**
     * The host activity must implement this to pick a risk preference and to show a plan; each
     * call site checks for it and silently skips otherwise.
     */
    public interface OnPensionFragmentListener {
        void selectRiskPreference(String riskPreference);
        void openPlan(String url, String repUrl, boolean jumpToPlan);
    }

    private View rootView;
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        activity = getActivity();
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, retired stays null.
        if (getArguments() != null) {
            retired = getArguments().getBoolean(ARG_PARAM1);
            clientInfo = (ClientInformation) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plan_pension, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Closes the progress dialog, parses the response, and on success opens the plan with
     * jumpToPlan true. An unparsable response clears savedName so the next submit skips the change
     * check and always sends. On success it stores the plan id and snapshots the current fields,
     * so the next submit can tell whether anything changed.
     */
    @Override
    public void onSucceed(String action, String rlt) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        planBean = GsonUtils.fromJson(rlt, PenSionPlanBean.class);
        if (planBean == null) {
            savedName = null;
            return;
        }
        if (planBean != null && activity instanceof OnPensionFragmentListener) {
            ((OnPensionFragmentListener) activity).openPlan(planBean.data.url, planBean.data.getRepUrl(), true);
        }
        planId = planBean.data.planId;
        savedName = nameInput.getText().toString();
        savedAge = ageText.getText().toString();
        savedGender = genderText.getText().toString();
        if (!retired) {
            savedRetireAge = retireAgeText.getText().toString();
        }
        savedReadyMoney = savingsInput.getText().toString();
        savedRiskPreference = riskPreferenceText.getText().toString();
        // Strips the label in parentheses so the snapshot matches what isDataChanged and
        // submitPlanInfo use.
        savedRiskPreference = JinFuUtils.substringBefore(savedRiskPreference, "（");
        savedReturnRate = returnRateInput.getText().toString();
        if (!retired) {
            savedContribution = contributionInput.getText().toString();
        }
        savedRetireIncome = retireIncomeInput.getText().toString();
        savedRetireExpense = retireExpenseInput.getText().toString();
    }

    /**
     * Leaves planId and the snapshot untouched, so the earlier saved plan stays the comparison
     * baseline.
     */
    @Override
    public void onFailed(String action, String error) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(activity, error);
    }

    /**
     * Called by the host after its risk-preference selection; the text should keep the
     * "value（label）" form because the value before "（" is what gets parsed and sent.
     */
    public void setRiskPreference(String assetInHand) {
        riskPreferenceText.setText(assetInHand);
    }

    /**
     * Lets the host overwrite the rate field; the new text goes through the same 0 to 50 check on
     * submit.
     */
    public void setReturnRate(String investIncome) {
        returnRateInput.setText(investIncome);
    }
}
