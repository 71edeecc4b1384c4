/*
 * Collects the inputs for an education savings plan and keeps a list of education periods that the
 * server can fill in and recalculate. onActivityCreated builds the form with defaults, then either
 * asks the server for default periods for the current age or restores the list saved in
 * onSaveInstanceState. Every request names its service method, and onSucceed uses that same name
 * to decide how to rebuild experienceList and its adapter. Period edits, risk preference and
 * adding periods go through a host activity that implements OnEducationPlanFragmentListener. The
 * public setters let code outside this class write values back into the form. Submitting validates
 * the form and sends every field with the whole period list.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.EducationExperienceAdapter;
import com.taltatia.jinfu.adapter.EducationExperienceAdapter.EducationExperienceAdapterListener;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.bean.EducationPlanResultBean;
import com.taltatia.jinfu.bean.EducationYearBean;
import com.taltatia.jinfu.bean.EducationYearListForCommit;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.LinearLayoutForListView;
import com.taltatia.jinfu.view.LinearLayoutForListView.OnItemClickListener;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.NewPlanDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

/**
 *
 * Use the {@link EducationPlanFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EducationPlanFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, EducationExperienceAdapterListener, NetResultListener, OnItemClickListener {

    private View rootView = null;
    private Activity activity;
    private int dividerPx;
    private int highlightColor;
    private ClientInformation clientInfo;
    private ArrayList<EducationYearBean.DataEntity> experienceList;
    private WaitProgressDialog progressDialog;
    /**
     * Starts at 0 for a plan not yet saved; onSucceed replaces it with the server's planId after a
     * successful save, so later submits carry that id.
     */
    private int planId = 0;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param clientInfo Client information.
     * @return A new instance of fragment EducationPlanFragment.
     */
    public static EducationPlanFragment newInstance(ClientInformation clientInfo) {
        // ClientInformation goes into the arguments under "param1", which onCreate reads back, so
        // it survives the fragment being recreated.
        EducationPlanFragment fragment = new EducationPlanFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", clientInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public EducationPlanFragment() {
        // Required empty public constructor
    }

    /**
     * 根据年龄查询教育期间及学费
     *
     */
    private void requestDefaultTuition() {
        // The response is handled in onSucceed under "GetEducationDefaultYearTuition". No progress
        // dialog is shown for this call.
        RequestParams params = new RequestParams("jsonStr");
        // The age label, such as the default "4岁", is passed with its 岁 unit to
        // JinFuUtils.removeSuffix before it is sent as nowAge.
        params.put("nowAge", JinFuUtils.removeSuffix(ageText.getText().toString(), "岁"));
        NetRequest.request("GetEducationDefaultYearTuition", params, this, BaseContents.hejfQuickPlanServiceUrl);
    }

    /**
     * 根据年龄查询教育期间
     *
     */
    final void requestPeriodByAge() {
        ArrayList<EducationYearListForCommit.PeriodDataEntity> periodDataList = new ArrayList<>();
        // Only indexes 0 to 4 are sent. With 7 entries, entries 5 and 6 stay local, and onSucceed
        // appends them again after the server's recalculated list.
        for (int index = 0; index < 5 && index < experienceList.size(); index++) {//最多只选取5个教育时期
            EducationYearListForCommit.PeriodDataEntity oneYearTuition = new EducationYearListForCommit.PeriodDataEntity();
            oneYearTuition.setEducationName(experienceList.get(index).getName());
            oneYearTuition.setStartYear(experienceList.get(index).getStartYear());
            oneYearTuition.setYearCount(experienceList.get(index).getYearCount());
            oneYearTuition.setYearTuition(experienceList.get(index).getYearTuition());
            periodDataList.add(oneYearTuition);

        }

        RequestParams params = new RequestParams("jsonStr");
        params.put("nowAge", JinFuUtils.removeSuffix(ageText.getText().toString(), "岁"));
        params.put("periodData", periodDataList);

        NetRequest.request("GetQuickEducationPeriodByAge", params, this, BaseContents.hejfQuickPlanServiceUrl);
    }

    /**
     * The layouts are kept as fields so validateInput can call performClick on them, which sends
     * focus and the keyboard to the field that failed.
     */
    private RelativeLayout nameLayout, ageLayout, reserveLayout, savingLayout, returnLayout;
    private EditText nameEdit;

    private EditText reserveEdit;
    TextView ageText;
    private EditText savingEdit;
    private EditText returnEdit;

    private TextView riskPreferenceText;
    private ImageView addButton;
    private TextView moreText;
    private LinearLayoutForListView experienceListView;

    /**
     * Needs rootView inflated and activity assigned first, so it must run after onCreateView and
     * after activity is set in onActivityCreated.
     */
    private void initViews() {//初始化布局
        addButton = (ImageView) rootView.findViewById(R.id.add);
        experienceListView = (LinearLayoutForListView) rootView.findViewById(R.id.experienceList);
        nameLayout = (RelativeLayout) rootView.findViewById(R.id.name_layout);
        nameEdit = (EditText) nameLayout.findViewById(R.id.edit_input);
        nameEdit.setHint("必填项");
        // Limits the name to 4 characters.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        new JinFuTextWatcher(activity, nameEdit, null, "", false).setFormatEnabled(false);
        nameEdit.setOnEditorActionListener(this);
        nameLayout.setOnClickListener(this);

        // clientInfo is null when newInstance was given null; the field then falls back to a
        // generic "客户".
        if (clientInfo != null) {
            nameEdit.setText(clientInfo.customerName);
        } else {
            nameEdit.setText("客户");
        }
        ageLayout = (RelativeLayout) rootView.findViewById(R.id.age_layout);
        TextView ageTipText = (TextView) ageLayout.findViewById(R.id.item_tip);
        ageTipText.setText("上学人现年龄");
        ageText = (TextView) ageLayout.findViewById(R.id.item_value);
        ageLayout.setOnClickListener(this);
        // This default age is what requestDefaultTuition sends on first load.
        ageText.setText("4岁");

        reserveLayout = (RelativeLayout) rootView.findViewById(R.id.reserve_layout);
        TextView reserveTipText = (TextView) reserveLayout.findViewById(R.id.item_tip2);
        reserveTipText.setText("现有教育储备金");
        reserveEdit = (EditText) reserveLayout.findViewById(R.id.item_edit);
        TextView reserveUnit = (TextView) reserveLayout.findViewById(R.id.item_unit);
        reserveUnit.setText("（万元）");
        JinFuTextWatcher reserveTextWatcher = new JinFuTextWatcher(activity, reserveEdit, reserveUnit, "（万元）", true);
        reserveTextWatcher.setFormatEnabled(false);
        reserveEdit.addTextChangedListener(reserveTextWatcher);
        reserveLayout.setOnClickListener(this);
        // The default is set after the watcher is attached, so the watcher also sees the initial
        // value.
        reserveEdit.setText("7");

        savingLayout = (RelativeLayout) rootView.findViewById(R.id.saving_layout);
        TextView savingTipText = (TextView) savingLayout.findViewById(R.id.item_tip2);
        savingTipText.setText("教育全年储蓄金额");
        savingEdit = (EditText) savingLayout.findViewById(R.id.item_edit);
        TextView savingUnit = (TextView) savingLayout.findViewById(R.id.item_unit);
        savingUnit.setText("（万元）");
        JinFuTextWatcher savingTextWatcher = new JinFuTextWatcher(activity, savingEdit, savingUnit, "（万元）", true);
        savingTextWatcher.setFormatEnabled(false);
        savingEdit.addTextChangedListener(savingTextWatcher);
        savingLayout.setOnClickListener(this);
        savingEdit.setText("1.5");

        RelativeLayout riskLayout = (RelativeLayout) rootView.findViewById(R.id.risk_layout);
        TextView riskTipText = (TextView) riskLayout.findViewById(R.id.item_tip);
        riskTipText.setText("家庭投资风险偏好");
        riskPreferenceText = (TextView) riskLayout.findViewById(R.id.item_value);
        riskLayout.setOnClickListener(this);
        // The risk text has the form "number（label）". submitPlan sends only what
        // JinFuUtils.substringBefore returns with the full-width （ as delimiter.
        riskPreferenceText.setText("40（低）");

        returnLayout = (RelativeLayout) rootView.findViewById(R.id.return_layout);
        TextView returnTipText = (TextView) returnLayout.findViewById(R.id.item_tip2);
        returnTipText.setText("平均年收益率");
        returnEdit = (EditText) returnLayout.findViewById(R.id.item_edit);
        TextView returnUnit = (TextView) returnLayout.findViewById(R.id.item_unit);
        returnUnit.setText("（%）");
        // Unsigned but decimal: digits and a decimal point can be typed, but no minus sign.
        // validateInput still applies the 0 to 50 range.
        returnEdit.setKeyListener(new DigitsKeyListener(false, true));
        JinFuTextWatcher returnTextWatcher = new JinFuTextWatcher(activity, returnEdit, returnUnit, "（%）", false);
        returnTextWatcher.setFormatEnabled(false);
        returnEdit.addTextChangedListener(returnTextWatcher);
        returnLayout.setOnClickListener(this);
        returnEdit.setText("6");

        View submitButton = rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        moreText = (TextView) rootView.findViewById(R.id.more_experience);

        addButton.setOnClickListener(this);

        // One dp converted to pixels for the current screen density.
        dividerPx = JinFuUtils.dpToPx(activity, 1.0f);
        highlightColor = getResources().getColor(R.color.yellow);

        // Starts as an empty list, so adding or removing periods before the first server reply
        // works on a non-null list. A restore in onActivityCreated replaces it.
        experienceList = new ArrayList<>();
    }

    /**
     * 提交数据到服务器
     */
    private void submitPlan() {
        // Reads the fields as they are. onClick runs validateInput first, so by now any amount
        // over 9999.99 has already been rewritten.
        String name = nameEdit.getText().toString();
        String age = JinFuUtils.removeSuffix(ageText.getText().toString(), "岁");
        String prepareMoney = reserveEdit.getText().toString();
        String saveMoney = savingEdit.getText().toString();
        String riskPreference = JinFuUtils.substringBefore(riskPreferenceText.getText().toString(), "（");
        String returnRate = returnEdit.getText().toString();

        ArrayList<EducationYearListForCommit.PeriodDataEntity> periodDataList = new ArrayList<>();
        // Unlike requestPeriodByAge, this sends every period, including those past the fifth.
        for (int index = 0; index < experienceList.size(); index++) {
            EducationYearListForCommit.PeriodDataEntity oneYearTuition = new EducationYearListForCommit.PeriodDataEntity();
            oneYearTuition.setEducationName(experienceList.get(index).getName());
            oneYearTuition.setStartYear(experienceList.get(index).getStartYear());
            oneYearTuition.setYearCount(experienceList.get(index).getYearCount());
            oneYearTuition.setYearTuition(experienceList.get(index).getYearTuition());
            periodDataList.add(oneYearTuition);
        }

        // Created once and reused; onSucceed and onFailed cancel it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(activity, "", R.anim.frame_loading_red);
        }
        progressDialog.show();

        RequestParams params = new RequestParams("jsonStr");
        // 0 on the first submit; after a successful save it is the id the server returned.
        params.put("planId", planId);
        // The stored user id goes through NetUtil.decrypt before it is sent.
        params.put("userId", NetUtil.decrypt(JinFuPreference.getUserId()));
        params.put("clientName", name);
        params.put("nowAge", age);
        params.put("readyEMoney", prepareMoney);
        params.put("depositByYear", saveMoney);
        params.put("investHobby", riskPreference);
        params.put("investIncome", returnRate);
        params.put("periodData", periodDataList);

        NetRequest.request("UpdateQuickEducationPlanInfo", params, this, BaseContents.hejfQuickPlanServiceUrl);
    }

    private String errorMessage;

    /**
     * Checks run in order and stop at the first failure, leaving its text in errorMessage for
     * onClick to show. A failing field's layout is clicked so onClick opens the keyboard on it.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            errorMessage = "姓名不能为空";
            return false;
        }
        String prepareMoney = reserveEdit.getText().toString();
        if (TextUtils.isEmpty(prepareMoney)) {
            errorMessage = "现有教育储备金不能为空";
            reserveLayout.performClick();
            return false;
        } else {
            // parseDouble is not wrapped here, so text that is not a number, such as ".", throws
            // NumberFormatException out of this method.
            if (Double.parseDouble(prepareMoney) > 9999.99) {
                SnackBarManager.showShort(getActivity(), "现有教育储备金不能大于9999.99万元");
                // Clamps instead of rejecting: "12000" becomes "9999.99" with a snackbar,
                // validation goes on, and submitPlan then reads the clamped text.
                reserveEdit.setText("9999.99");
            }
        }
        String saveMoney = savingEdit.getText().toString();
        if (TextUtils.isEmpty(saveMoney)) {
            errorMessage = "教育全年储蓄金额不能为空";
            savingLayout.performClick();
            return false;
        } else {
            if (Double.parseDouble(saveMoney) > 9999.99) {
                SnackBarManager.showShort(getActivity(), "教育全年储蓄金额不能大于9999.99万元");
                savingEdit.setText("9999.99");
            }
        }
        String returnRate = returnEdit.getText().toString();
        if (TextUtils.isEmpty(returnRate)) {
            errorMessage = "平均年收益率不能为空";
            returnLayout.performClick();
            return false;
        }
        double returnValue;
        try {
            returnValue = Double.parseDouble(returnRate);
        } catch (NumberFormatException e) {
            // Text that cannot be parsed becomes -1 so the range check below rejects it.
            returnValue = -1;
        }
        // The range is 0 to 50 inclusive: "50" passes, "50.1" and "abc" fail.
        if (returnValue < 0 || returnValue > 50) {
            errorMessage = "年投资收益率:请输入0~50之间的数字";
            returnLayout.performClick();
            return false;
        }
        return true;
    }

    /**
     * Returns true unconditionally, so only validateInput decides whether a submit happens.
     */
    private boolean canSubmit() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.age_layout:
                NewPlanDialog ageDialog = NewPlanDialog.getInstance(activity, 0, 60, "岁", "年龄");
                ageDialog.setOnSaveTimeListener(new NewPlanDialog.OnSaveTimeListener() {
                    @Override
                    public void onSaveTime(String saveNumString, String unit) {
                        // The chosen text is stored as is and later passed with 岁 to removeSuffix.
                        // The periods are then recalculated for the new age.
                        ageText.setText(saveNumString);
                        requestPeriodByAge();
                    }
                });

                ageDialog.show();
                break;
            case R.id.reserve_layout:
                JinFuUtils.showKeyboard(activity, reserveEdit);
                break;
            case R.id.saving_layout:
                JinFuUtils.showKeyboard(activity, savingEdit);
                break;
            case R.id.risk_layout: {
                // Choosing the risk level is left to the host activity; nothing happens here
                // unless it implements the listener. Any new value comes back through
                // setRiskPreference.
                if (activity instanceof OnEducationPlanFragmentListener) {
                    OnEducationPlanFragmentListener listener = (OnEducationPlanFragmentListener) activity;
                    listener.setRiskPreference(riskPreferenceText.getText().toString());
                }
                JinFuUtils.hideSoftInputForEdit(activity, nameEdit);
                break;
            }
            case R.id.return_layout:
                JinFuUtils.showKeyboard(activity, returnEdit);
                break;
            case R.id.add: {
                if (activity instanceof OnEducationPlanFragmentListener) {
                    OnEducationPlanFragmentListener listener = (OnEducationPlanFragmentListener) activity;
                    // Calls the host's requestPeriodByAge, not this fragment's own method.
                    listener.requestPeriodByAge();
                }
                break;
            }
            case R.id.submit:
                if (canSubmit()) {
                    if (validateInput()) {
                        submitPlan();
                    } else {
                        // A failed validation shows the same message both as a toast and as a
                        // snackbar.
                        ToastManager.showErrorToast(errorMessage);
                        SnackBarManager.showShort(activity, errorMessage);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the default IME action handling go on.
        return false;
    }

    public void setRiskPreference(String s) {
        riskPreferenceText.setText(s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be made through newInstance; the
        // no-argument constructor alone would fail here.
        clientInfo = (ClientInformation) getArguments().getSerializable("param1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_education_plan, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before initViews, which uses it for text watchers, dialogs and unit conversion.
        activity = getActivity();
        initViews();
        // On first creation the list and its click listener are set up when the default tuition
        // reply arrives. On recreation both are set at once from the saved list.
        if (savedInstanceState == null) {
            requestDefaultTuition();
        } else {
            // Uses the "eduExperienceList" key that onSaveInstanceState writes.
            experienceList = savedInstanceState.getParcelableArrayList("eduExperienceList");
            experienceListView.setOnItemClickListener(this);
            experienceListView.setAdapter(createAdapter());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDeleteClick(View view, int index) {
        // Does not remove the entry. It hands the entry at index to the host's updateExperience,
        // with "年" added to start year and count, so a count of 3 becomes "3年".
        EducationYearBean.DataEntity deletedYearTuition = experienceList.get(index);
        if (getActivity() instanceof OnEducationPlanFragmentListener) {
            OnEducationPlanFragmentListener listener = (OnEducationPlanFragmentListener) getActivity();
            listener.updateExperience(index, deletedYearTuition.getName(), deletedYearTuition.getStartYear() + "年",
                    deletedYearTuition.getYearCount() + "年", deletedYearTuition.getYearTuition());
        }
    }

    @Override
    public void onEditClick(View view, int index) {
        // Removes the entry at index, then rebuilds the adapter so the list view and the "more"
        // label match the shorter list.
        experienceList.remove(index);
        experienceListView.setAdapter(createAdapter());
    }

    @NonNull
    private EducationExperienceAdapter createAdapter() {
        EducationExperienceAdapter adapter = new EducationExperienceAdapter(activity, experienceList);
        adapter.setListener(this);
        if (experienceList.size() <= 5) {
            moreText.setVisibility(View.GONE);
        } else {
            moreText.setVisibility(View.VISIBLE);
        }

        return adapter;
    }

    @Override
    public void onSucceed(String url, String result) {
        if (progressDialog != null) {
            // The dialog is cancelled for every reply, including ones whose request never showed
            // it.
            progressDialog.cancel();
        }
        // url is the service method name given to NetRequest.request, so each case matches one
        // request method.
        switch (url) {
            case "GetEducationDefaultYearTuition":
                EducationYearBean defaultYearTuitionBean = GsonUtils.fromJson(result, EducationYearBean.class);
                // The server's default periods replace the local list completely.
                experienceList = defaultYearTuitionBean.getData();

                EducationExperienceAdapter adapter = createAdapter();
                experienceListView.setOnItemClickListener(this);
                experienceListView.setAdapter(adapter);
                break;
            case "UpdateQuickEducationPlanInfo":
                EducationPlanResultBean resultBean = GsonUtils.fromJson(result, EducationPlanResultBean.class);
                // Only a non-null parsed result tells the host about the saved plan's URLs and
                // updates planId.
                if (resultBean != null) {
                    if (activity instanceof OnEducationPlanFragmentListener) {
                        OnEducationPlanFragmentListener listener = (OnEducationPlanFragmentListener)activity;
                        listener.onPlanSaved(resultBean.getData().getEduUrl(), resultBean.getData().getRepUrl(), true);
                    }
                    // Keeping the id means the next submit sends this plan's id with its planId.
                    planId = resultBean.getData().getPlanId();
                }
                break;
            case "GetQuickEducationPeriodByAge":
                EducationYearBean addedYearTuitionBean = GsonUtils.fromJson(result, EducationYearBean.class);
                // Only the first 5 entries were sent, so the server's list becomes the head and
                // old entries from index 5 on are added after it. With 7 old entries and 5
                // returned, the result again has 7.
                if (experienceList.size() > 5) {
                    ArrayList<EducationYearBean.DataEntity> newList = new ArrayList<>();
                    ArrayList<EducationYearBean.DataEntity> oldList = experienceList;
                    experienceList = addedYearTuitionBean.getData();
                    for (int index = 5; index < oldList.size(); index++) {
                        experienceList.add(oldList.get(index));
                    }
                } else {
                    experienceList = addedYearTuitionBean.getData();
                }

                experienceListView.setAdapter(createAdapter());
                break;
        }
    }

    @Override
    public void onFailed(String url, String errMsg) {
        // Cancels the dialog just as onSucceed does, then shows the error text in a snackbar.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(activity, errMsg);
    }

    /**
     * Appends to the end and rebuilds the adapter. It must not run before onActivityCreated has
     * set experienceList and experienceListView.
     */
    public void addExperience(String name, String startString, String countString, String tuitionString) {
        EducationYearBean.DataEntity theYearTuition = new EducationYearBean.DataEntity();
        theYearTuition.setName(name);
        theYearTuition.setStartYear(startString);
        theYearTuition.setYearCount(countString);
        theYearTuition.setYearTuition(tuitionString);
        experienceList.add(theYearTuition);

        experienceListView.setAdapter(createAdapter());
    }

    public void updateExperience(int index, String name, String startString, String countString, String tuitionString) {
        // Changes the existing entry in place. index must be within the list, or get throws
        // IndexOutOfBoundsException.
        EducationYearBean.DataEntity theYearTuition = experienceList.get(index);
        theYearTuition.setName(name);
        theYearTuition.setStartYear(startString);
        theYearTuition.setYearCount(countString);
        theYearTuition.setYearTuition(tuitionString);

        experienceListView.setAdapter(createAdapter());
    }

    public void setReturnRate(String returnRate) {
        returnEdit.setText(returnRate);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that onActivityCreated reads when the fragment is recreated.
        outState.putParcelableArrayList("eduExperienceList", experienceList);
    }

    /**
     * A host activity implements this to take edits, risk selection and adding periods for this
     * fragment. It is also told the URLs of a saved plan.
     */
    public interface OnEducationPlanFragmentListener {
        void updateExperience(int index, String name, String startNum, String countNum, String tuition);
        void onPlanSaved(String planUrl, String printUrl, boolean isEduPlan);
        void requestPeriodByAge();
        void setRiskPreference(String s);
    }
}
