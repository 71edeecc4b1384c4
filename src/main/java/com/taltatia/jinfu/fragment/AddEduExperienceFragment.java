/*
 * Collects one education entry (stage name, start year, years of schooling, yearly expense in 万元)
 * and hands it to the host activity as a new or an updated entry. In the edit case, onCreate
 * copies the Bundle arguments into fields. onCreateView inflates the layout and binds the add
 * button, then onActivityCreated captures the activity and calls fillForm. fillForm resets the
 * rows through initViews and, when a stage name was supplied, fills them through
 * bindEduExperience. On the add button, onClick reads the rows back into the same fields and
 * validateInput checks them; the result goes to OnAddEduExperienceListener, or the error goes into
 * a Snackbar.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.NewPlanDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnAddEduExperienceListener} interface
 * to handle interaction events.
 * Use the {@link AddEduExperienceFragment#newEditInstance} factory method to
 * create an instance of this fragment.
 */
public class AddEduExperienceFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newEditInstance and read back in onCreate; each key must match on
     * both sides.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";


    /**
     * Held per instance; set from the arguments in onCreate or through setEduLevel.
     */
    private int eduLevel;
    /**
     * Held per instance; the factories set it, but initViews resets it to
     * false and only bindEduExperience sets it back to true.
     */
    private boolean editMode;

    /**
     * Hold the initial values from the arguments until fillForm, then the values read from the
     * rows on each submit.
     */
    private String stageName;
    private String startYear;
    private String schoolYears;
    private String yearlyExpense;

    /**
     * Set by validateInput to the message for the first failing check, then shown by onClick.
     */
    private String errorMessage;
    /**
     * Four-digit current year parsed in initViews; it is the lower bound of the start-year picker.
     */
    private int currentYear;
    private View rootView;
    private RelativeLayout stageRow;
    private EditText stageEdit;
    TextView startYearText;
    TextView yearsText;
    private EditText expenseEdit;
    private RelativeLayout startYearRow;
    private RelativeLayout yearsRow;
    private RelativeLayout expenseRow;
    @Bind(R.id.tv_edu_experience_add)
    TextView tvEduExperienceAdd;
    /**
     * Captured in onActivityCreated before fillForm, because initViews passes it to the text
     * watchers.
     */
    private Activity activity;
    private int savedEduLevel;
    /**
     * Cleared by bindEduExperience for levels below 5; while false, the start-year and years rows
     * open no picker.
     */
    private boolean stageEditable = true;

    public AddEduExperienceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment for adding an entry.
     *
     * @return A new instance of fragment AddEduExperienceFragment.
     */
    public static AddEduExperienceFragment newAddInstance() {
        // No arguments are set, so onCreate leaves stageName null and fillForm shows an empty
        // form.
        AddEduExperienceFragment fragment = new AddEduExperienceFragment();
        fragment.editMode=false;
        return fragment;
    }

    /**
     * All five values go into the arguments, so they survive the framework re-creating the
     * fragment from its Bundle.
     */
    public static AddEduExperienceFragment newEditInstance(int eduLevel, String stageName, String startYear, String schoolYears, String yearlyExpense) {
        AddEduExperienceFragment fragment = new AddEduExperienceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, stageName);
        args.putString(ARG_PARAM2, startYear);
        args.putString(ARG_PARAM3, schoolYears);
        args.putString(ARG_PARAM4, yearlyExpense);
        args.putInt(ARG_PARAM5, eduLevel);
        fragment.setArguments(args);
        fragment.editMode=true;
        return fragment;
    }

    /**
     * initViews must run first: it looks up the views that bindEduExperience writes into, and it
     * clears all rows.
     */
    private void fillForm() {
        initViews();
        if (!TextUtils.isEmpty(stageName)) {
            bindEduExperience(eduLevel, stageName, startYear, schoolYears, yearlyExpense);
        }
    }

    /**
     * Checks run in field order and stop at the first empty field, so only one message is shown at
     * a time.
     */
    private boolean validateInput() {
        boolean ret = true;
        if (TextUtils.isEmpty(stageName)) {
            ret = false;
            errorMessage = "上学阶段不能为空";
        } else if (TextUtils.isEmpty(startYear)) {
            ret = false;
            errorMessage = "开始上学年份不能为空";
        } else if (TextUtils.isEmpty(schoolYears)) {
            ret = false;
            errorMessage = "上学年限不能为空";
        } else if (TextUtils.isEmpty(yearlyExpense)) {
            ret = false;
            errorMessage = "上学年花费不能为空";
        } else {//检查数值越界
            // Text that is not a number, such as a lone ".", fails validation.
            double expense;
            try {
                expense=Double.parseDouble(yearlyExpense);
            } catch (NumberFormatException e) {
                errorMessage = "上学年花费格式不正确";
                return false;
            }
            // A value above the limit is clamped rather than rejected, e.g. "12000" parses to
            // 12000.0, is replaced by "9999.99" in both the field and the EditText, shows a
            // notice, and validation still returns true.
            if (expense>9999.99){
                yearlyExpense="9999.99";
                expenseEdit.setText(yearlyExpense);
                SnackBarManager.showMessage(activity,"上学年花费不能大于9999.99万元");
            }
        }
        return ret;
    }

    public void setEduLevel(int eduLevel) {
        // Writes this instance's field only.
        this.eduLevel = eduLevel;
    }

    /**
     * Each row shares a generic layout, so its label and hint are set here and its data view is
     * found inside that row.
     */
    public void initViews() {
        stageRow = (RelativeLayout) rootView.findViewById(R.id.rl_edu_stage_name);
        stageEdit = (EditText) stageRow.findViewById(R.id.et_userinfo_common_data);
        ((TextView) stageRow.findViewById(R.id.tv_userinfo_common_name)).setText("上学阶段");
        stageEdit.setHint("请输入上学阶段名称");
        // Caps the stage name at 8 characters.
        stageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        JinFuTextWatcher stageTextWatcher = new JinFuTextWatcher(activity, stageEdit, null, "", false);
        // Clears any text left from an earlier fill, since this method is also the reset step.
        stageEdit.setText(null);
        stageTextWatcher.setFormatEnabled(false);
        stageEdit.setOnEditorActionListener(this);
        stageRow.setOnClickListener(this);

        startYearRow = (RelativeLayout) rootView.findViewById(R.id.rl_start_school_year);
        ((TextView) startYearRow.findViewById(R.id.tv_common_name)).setText("开始上学年份");
        startYearText = (TextView) startYearRow.findViewById(R.id.tv_common_data);
        startYearText.setText(null);
        startYearRow.setOnClickListener(this);

        yearsRow = (RelativeLayout) rootView.findViewById(R.id.rl_years);
        ((TextView) yearsRow.findViewById(R.id.tv_common_name)).setText("上学年限");
        yearsText = (TextView) yearsRow.findViewById(R.id.tv_common_data);
        yearsText.setText(null);
        yearsRow.setOnClickListener(this);

        expenseRow = (RelativeLayout) rootView.findViewById(R.id.rl_yearly_expense);
        ((TextView) expenseRow.findViewById(R.id.tv_yearly_expense)).setText("上学年花费");
        expenseEdit = (EditText) expenseRow.findViewById(R.id.et_current_income);
        TextView tmpText = (TextView) expenseRow.findViewById(R.id.tv_yearly_expense_details);
        tmpText.setText("（万元）");
        // Unlike the stage watcher, this one is attached to its EditText and is given the unit
        // label view.
        JinFuTextWatcher expenseTextWatcher = new JinFuTextWatcher(activity, expenseEdit, tmpText, "（万元）", true);
        expenseTextWatcher.setFormatEnabled(false);
        expenseEdit.addTextChangedListener(expenseTextWatcher);
        expenseEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        expenseEdit.setText(null);
        expenseRow.setOnClickListener(this);

        tvEduExperienceAdd.setOnClickListener(this);

        //初始化时间
        long nowLong = System.currentTimeMillis();
        Date d = new Date(nowLong);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        // Formats the current time with pattern "yyyy" and parses it back, giving the year as an
        // int.
        currentYear = Integer.parseInt(sdf.format(d));
        stageEdit.setEnabled(true);
        stageEditable = true;
        editMode=false;
    }

    /**
     * Needs initViews to have run, since it writes into the views initViews looked up.
     */
    public void bindEduExperience(int eduLevel, String stageName, String startYear, String schoolYears, String yearlyExpense) {
        editMode=true;
        this.savedEduLevel=eduLevel;
        stageEdit.setText(stageName);
        startYearText.setText(startYear);
        yearsText.setText(schoolYears);
        expenseEdit.setText(yearlyExpense);
        // Below level 5 the stage name is locked and focus moves to the expense field; from 5
        // upward the stage name stays editable.
        if (eduLevel < 5) {
            stageEdit.setEnabled(false);
            stageEditable = false;
            expenseEdit.requestFocus();
        } else {
            stageEdit.setEnabled(true);
            stageEditable = true;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before fillForm, because initViews reads this field.
        this.activity = getActivity();
        fillForm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_edu_stage_name://上学阶段
                JinFuUtils.showSoftInput(activity, stageEdit);
                break;
            case R.id.rl_start_school_year://开始上学年份
                if (stageEditable) {
                    // Start-year choices run from the current year to 30 years later, shown with
                    // the unit 年.
                    NewPlanDialog dialog = NewPlanDialog.getInstance(activity, currentYear, currentYear + 30, "年", "年份");
                    dialog.setOnSaveTimeListener(new NewPlanDialog.OnSaveTimeListener() {
                        @Override
                        public void onSaveTime(String currentTime, String tag) {
                            startYearText.setText(currentTime);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.rl_years://上学年限
                if (stageEditable) {
                    // Duration choices run from 1 to 80 years.
                    NewPlanDialog dialog = NewPlanDialog.getInstance(activity, 1, 80, "年", "年限");
                    dialog.setOnSaveTimeListener(new NewPlanDialog.OnSaveTimeListener() {
                        @Override
                        public void onSaveTime(String currentTime, String tag) {
                            yearsText.setText(currentTime);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.rl_yearly_expense://上学年花费
                JinFuUtils.showSoftInput(activity, expenseEdit);
                break;
            case R.id.tv_edu_experience_add:
                // Overwrites the fields from the argument Bundle with what the rows show now.
                stageName = stageEdit.getText().toString();

                startYear = startYearText.getText().toString();
                // The pickers show values with the unit 年, so the unit is removed before
                // validation and the callback.
                startYear = JinFuUtils.removeUnit(startYear, "年");

                schoolYears = yearsText.getText().toString();
                schoolYears = JinFuUtils.removeUnit(schoolYears, "年");

                yearlyExpense = expenseEdit.getText().toString();
                // Values that fail validation never reach the listener; the user sees only the
                // Snackbar.
                if (validateInput()) {
                    // If the host activity does not implement the listener, a valid submit does
                    // nothing.
                    if (activity instanceof OnAddEduExperienceListener) {
                        // Edit mode passes eduLevel, the value from the arguments or setEduLevel,
                        // not savedEduLevel.
                        if (editMode) {
                            ((OnAddEduExperienceListener) activity).onEduExperienceUpdated(eduLevel, stageName, startYear, schoolYears, yearlyExpense);
                        } else {
                            ((OnAddEduExperienceListener) activity).onEduExperienceAdded(stageName, startYear, schoolYears, yearlyExpense);
                        }
                    }
                } else {
                    SnackBarManager.showMessage(activity, errorMessage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null for newAddInstance, so every field keeps its default and fillForm skips binding.
        if (getArguments() != null) {
            stageName = getArguments().getString(ARG_PARAM1);
            startYear = getArguments().getString(ARG_PARAM2);
            schoolYears = getArguments().getString(ARG_PARAM3);
            yearlyExpense = getArguments().getString(ARG_PARAM4);
            // Reading the arguments here sets this instance's eduLevel.
            eduLevel = getArguments().getInt(ARG_PARAM5);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_edu_experience, container, false);
        // Binds tvEduExperienceAdd, which initViews uses; it must run before onActivityCreated.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view field through the generated binder's unbind.
        butterknife.ButterKnife.unbind(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the editor action take its default handling.
        return false;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     * <p/>
     * Use the {@link AddEduExperienceFragment#newEditInstance} factory method to
     * create an instance of this fragment.
     */
    public interface OnAddEduExperienceListener {
        void onEduExperienceAdded(String eduStageName, String startYear, String schoolYears, String yearlyExpense);

        /**
         * Called in edit mode with the fragment's eduLevel. Values follow the same rules as for
         * an added entry.
         */
        void onEduExperienceUpdated(int eduLevel, String eduStageName, String startYear, String schoolYears, String yearlyExpense);
    }
}
