/*
 * Runs a three-step screen for adding or editing one insurance entry. Step one picks a kind from a
 * server-loaded list. Step two fills one of four type-specific forms, chosen by typeCode "1" to
 * "4". Step three chooses periodic or single payment. The pages sit in a ViewPager in step order,
 * and switchStep keeps the header titles and indicators matching the shown page. An InsuranceItem
 * in the launch Intent opens the screen on step two with its values. Choices such as payment mode
 * or annuity end exist only as the visibility of their selection marks, which validation and
 * submission read back.
 */
package com.taltatia.jinfu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.BasePagerAdapter;
import com.taltatia.jinfu.adapter.InsuranceChooseAdapter;
import com.taltatia.jinfu.bean.AllInsuranceItem;
import com.taltatia.jinfu.bean.InsuranceItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanNewAddInsuranceLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.InsureTextWatcher;
import com.taltatia.jinfu.widget.JinFuTextWatcher;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新增保险状况Activity
 */
public class PlanningNewAddInsuranceActivity extends BaseActivity implements 
														View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {

	/**
	 * View pager布局的Bean
	 */
	private BeanNewAddInsuranceLayout layoutBean;
	
	//标题栏
	private RelativeLayout stepOneLayout;//险种选择
	private RelativeLayout stepTwoLayout;//信息填写
	private RelativeLayout stepThreeLayout;//缴费方式
	private TextView stepOneTitle;//第一步title
	private TextView stepTwoTitle;//第二步title
	private TextView stepThreeTitle;//第三步title
	/*标题栏*/
	private View stepOneIndicator;//第一步当前页标识
	private View stepTwoIndicator;//第二步当前页标识
	private View stepThreeIndicator;//第三步当前页标识
	/**
	 * Filled in initViews in step order, so index 0, 1, 2 matches step numbers and ViewPager
	 * positions; switchStep indexes this list and stepTitles directly by step number.
	 */
	private List<View> pageViews = new ArrayList<>();//当前页标识view集合
	private List<TextView> stepTitles = new ArrayList<>();//标题Title集合

	/** 当前步骤，从0开始 */
	private int currentStep=0;
	/** 当前显示的步骤 */
	private int displayedStep;
	/**
	 * The four alternative forms on the basic information page; refreshFormForType hides all of
	 * them and shows only the one matching typeCode.
	 */
	private LinearLayout lifeFormLayout;
	private LinearLayout deathFormLayout;
	private LinearLayout endowFormLayout;
	private LinearLayout annuityFormLayout;
	/**
	 * The three pages, added to the ViewPager in this order so that page position equals step
	 * number.
	 */
	private View insureListPage;
	private View basicInfoPage;
	private View paymentPage;
	/**
	 * Tapping these toggles the selection marks inside them; whether period_pay_selection is
	 * VISIBLE is the only record of periodic versus single payment, read by the save checks in
	 * onClick and by submitInsurance.
	 */
	private RelativeLayout periodPayOption;
	private RelativeLayout singlePayOption;
	private InsuranceChooseAdapter adapter;//普通保险adapter
	protected int selectedColor;//被选中的标题颜色
	protected int unselectedColor;//未被选中的标题颜色

	/**
	 * Name of the chosen kind, set by a list click or from the edited item; while it is empty or
	 * null, moving past step one is refused.
	 */
	private String insureName;
	/**
	 * Name whose form was last prepared; when insureName differs from it and it is not empty, all
	 * forms are wiped with cleanAllEdit. Starting empty means the first choice of a kind never
	 * wipes anything.
	 */
	private String lastInsureName="";
	private String planId;
	private String customerId;
	/**
	 * Passed on unchanged to FamilyMemberActivity as the isMarry extra.
	 */
	private String isMarried;
	private String insureType = "";
	private String insureChildType = "";
	/**传递过来*/
   private Intent intent ;
   /**
    * Launching screen name from the className extra; only the two list screen names tested in
    * onCreate switch the screen into edit mode.
    */
   private String classStr;
   /**
    * 编辑的item  可能为空
    */
   private InsuranceItem item ;
   private Context context;
   /**
    * Form selector: "1" life, "2" death with survival, "3" endowment, "4" annuity, as used by the
    * cases in checkData, checkNull, refreshFormForType and submitInsurance. Set from the item in
    * onCreate or from insureTypeCode on a list click; the string switches need it non-null.
    */
   private  String typeCode;//保险种类代码
   /**
    * Loading dialog, created on the first request and reused; onSucceed and onFailed cancel it.
    */
   private WaitProgressDialog wpd ;
    
	/**
	 * Builds all three pages and wires every listener before any data arrives, then shows step one
	 * as current. Called once from onCreate after item and typeCode are set; in edit mode it ends
	 * by filling the form and jumping to step two, so those fields must be ready before it runs.
	 */
	public void initViews() {
		initTitleBar();
		titleBar.setLeftIcon(R.drawable.btn_back_selector)
				.setMiddleText("新增保险")
				.setRightText("下一步");
		
		// Holds the inflated screen layout whose viewPager and step header views are used below.
		layoutBean = new BeanNewAddInsuranceLayout(this);
		
		/*----------------------------初始化保险状况List------------------------*/
		List<View> pages = new ArrayList<>();
		insureListPage = LayoutInflater.from(this).inflate(R.layout.page_planning_new_add_insure_list, null);
		ListView listView = (ListView) insureListPage.findViewById(R.id.insurance_list_lv);
		adapter = new InsuranceChooseAdapter(this);
		listView.setAdapter(adapter);
		// A list click only records the chosen kind in onItemClick; moving on is done by the title
		// bar button or the step header.
		listView.setOnItemClickListener(this);
		/*----------------------------初始化保险状况List------------------------*/
		
		basicInfoPage = LayoutInflater.from(this).inflate(R.layout.page_planning_new_add_insure_basic_information, null);
		
		paymentPage = LayoutInflater.from(this).inflate(R.layout.page_planning_new_add_insure_payment_option, null);
		
		periodPayOption = (RelativeLayout) paymentPage.findViewById(R.id.period_pay_option);//期缴选项布局
		singlePayOption = (RelativeLayout) paymentPage.findViewById(R.id.single_pay_option);//趸缴选项布局
		
		periodPayOption.setOnClickListener(this);
		singlePayOption.setOnClickListener(this);

		//四种表单布局
		lifeFormLayout = (LinearLayout) basicInfoPage.findViewById(R.id.life_form_layout);//寿险表单
		deathFormLayout = (LinearLayout) basicInfoPage.findViewById(R.id.death_form_layout);//身故
		endowFormLayout = (LinearLayout) basicInfoPage.findViewById(R.id.endow_form_layout);//两全
		annuityFormLayout = (LinearLayout) basicInfoPage.findViewById(R.id.annuity_form_layout);//年领

		//四种表单的受益与受保布局点击事件
		lifeFormLayout.findViewById(R.id.life_layout_protect).setOnClickListener(this);//寿险受保人
		deathFormLayout.findViewById(R.id.death_layout_protect).setOnClickListener(this);//身故受保人
		endowFormLayout.findViewById(R.id.endow_layout_protect).setOnClickListener(this);//两全受保人
		annuityFormLayout.findViewById(R.id.annuity_layout_protect).setOnClickListener(this);//年领受保人的点击事件

		//年领表单的点击
		lifelongOptionLayout = (RelativeLayout) annuityFormLayout.findViewById(R.id.lifelong_option_layout);
		fixedEndOptionLayout = (RelativeLayout) annuityFormLayout.findViewById(R.id.fixed_end_option_layout);
		endAgeLayout = (LinearLayout) annuityFormLayout.findViewById(R.id.end_age_layout);
		fixedEndOptionLayout.setOnClickListener(this);
		lifelongOptionLayout.setOnClickListener(this);


		lifeFormLayout.findViewById(R.id.life_layout_beneficiary).setOnClickListener(this);//寿险受益人
		deathFormLayout.findViewById(R.id.death_layout_beneficiary).setOnClickListener(this);//身故受益人
		endowFormLayout.findViewById(R.id.endow_layout_beneficiary).setOnClickListener(this);//两全受益人
		annuityFormLayout.findViewById(R.id.annuity_layout_beneficiary).setOnClickListener(this);//年领表单的受益人的点击事件

		/*----------------------------身故表单中的各个表单选项------------------------*/
		deathAmount = (EditText) deathFormLayout.findViewById(R.id.death_amount_et);
		deathAmountUnit = (TextView) deathFormLayout.findViewById(R.id.death_deficiency_amount_unit);//身故险金额单位（万元）
		deathAmountUnit.setOnClickListener(this);
		// Each amount field gets a JinFuTextWatcher and each period or age field an
		// InsureTextWatcher, both given the paired unit label and its default unit text;
		// cleanAllEdit later restores those unit labels' text and color.
		deathAmount.addTextChangedListener(new JinFuTextWatcher(PlanningNewAddInsuranceActivity.this, deathAmount, deathAmountUnit, "（万元）",true));
		deathPeriod = (EditText) deathFormLayout.findViewById(R.id.death_period_et);
		deathPeriodUnit = (TextView) deathFormLayout.findViewById(R.id.death_insurance_period_unit);//身故险保险期限单位（岁）
		deathPeriodUnit.setOnClickListener(this);
		deathPeriod.addTextChangedListener(new InsureTextWatcher(deathPeriod,deathPeriodUnit,"岁",this));
		survivalAmount = (EditText) deathFormLayout.findViewById(R.id.survival_insure_amount_et);//生存保险金额
		survivalAmountUnit = (TextView) deathFormLayout.findViewById(R.id.survival_life_unit);//生存险金额单位（万元）
		survivalAmountUnit.setOnClickListener(this);
		survivalAmount.addTextChangedListener(new JinFuTextWatcher(PlanningNewAddInsuranceActivity.this, survivalAmount, survivalAmountUnit, "（万元）",true));
		survivalPeriod = (EditText) deathFormLayout.findViewById(R.id.survive_insurance_period_et);//生存保险期间
		survivalPeriodUnit = (TextView) deathFormLayout.findViewById(R.id.survival_period_unit);//生存险保险期限单位（岁）
		survivalPeriodUnit.setOnClickListener(this);
		survivalPeriod.addTextChangedListener(new InsureTextWatcher(survivalPeriod,survivalPeriodUnit,"岁",this));
		deathInsured = (TextView) deathFormLayout.findViewById(R.id.death_layout_protect);//死亡险受保人
		deathBeneficiary = (TextView) deathFormLayout.findViewById(R.id.death_layout_beneficiary);//死亡险受益人
		/*----------------------------身故表单中的各个表单选项------------------------*/

		/*----------------------------寿险表单中的各个表单选项------------------------*/
		lifeAmount = (EditText) lifeFormLayout.findViewById(R.id.amount_et);
		lifeAmountUnit = (TextView) lifeFormLayout.findViewById(R.id.unit_life_amount);//寿险金额单位（万元）
		lifeAmount.addTextChangedListener(new JinFuTextWatcher(PlanningNewAddInsuranceActivity.this, lifeAmount, lifeAmountUnit, "（万元）",true));
		lifeAmountUnit.setOnClickListener(this);
		lifePeriod = (EditText) lifeFormLayout.findViewById(R.id.period_et);
		lifePeriodUnit = (TextView) lifeFormLayout.findViewById(R.id.unit_life_period);//寿险保险期间单位（岁）
		lifePeriodUnit.setOnClickListener(this);
		lifePeriod.addTextChangedListener(new InsureTextWatcher(lifePeriod,lifePeriodUnit,"岁",this));
		lifeInsured = (TextView) lifeFormLayout.findViewById(R.id.life_layout_protect);//寿险受保人
		lifeBeneficiary = (TextView) lifeFormLayout.findViewById(R.id.life_layout_beneficiary);//寿险受益人
		/*----------------------------寿险表单中的各个表单选项------------------------*/
		
		/*----------------------------两全表单中的各个表单选项------------------------*/
		endowAmount = (EditText) endowFormLayout.findViewById(R.id.amount_et);
		endowAmountUnit = (TextView) endowFormLayout.findViewById(R.id.endow_insurance_amount_unit);//两全金额单位（万元）
		endowAmountUnit.setOnClickListener(this);
		endowAmount.addTextChangedListener(new JinFuTextWatcher(PlanningNewAddInsuranceActivity.this, endowAmount, endowAmountUnit, "（万元）",true));
		endowPeriod = (EditText) endowFormLayout.findViewById(R.id.period_et);
		endowPeriodUnit = (TextView) endowFormLayout.findViewById(R.id.endow_insurance_period_unit);//两全险保险期间单位（岁）
		endowPeriodUnit.setOnClickListener(this);
		endowPeriod.addTextChangedListener(new InsureTextWatcher(endowPeriod, endowPeriodUnit, "岁",this));
		endowReturnAmount = (EditText) endowFormLayout.findViewById(R.id.return_property_et);
		endowReturnUnit = (TextView) endowFormLayout.findViewById(R.id.return_property_unit);//两全返还总金额（万元）
		endowReturnUnit.setOnClickListener(this);
		endowReturnAmount.addTextChangedListener(new JinFuTextWatcher(PlanningNewAddInsuranceActivity.this, endowReturnAmount, endowReturnUnit, "万元",true));
		endowInsured = (TextView) endowFormLayout.findViewById(R.id.endow_layout_protect);//两全受保人
		endowBeneficiary = (TextView) endowFormLayout.findViewById(R.id.endow_layout_beneficiary);//两全受益人
		/*----------------------------两全表单中的各个表单选项------------------------*/
		
		/*----------------------------年领表单中的各个表单选项------------------------*/
		annuityYearAmount = (EditText) annuityFormLayout.findViewById(R.id.amount_et);
		annuityAmountUnit = (TextView) annuityFormLayout.findViewById(R.id.annuity_year_get_unit);//年领金额单位（万元）
		annuityAmountUnit.setOnClickListener(this);
		annuityYearAmount.addTextChangedListener(new JinFuTextWatcher(PlanningNewAddInsuranceActivity.this, annuityYearAmount, annuityAmountUnit, "（万元）",true));
		annuityStartAge = (EditText) annuityFormLayout.findViewById(R.id.period_et);
		annuityStartAgeUnit = (TextView) annuityFormLayout.findViewById(R.id.start_age_unit);//开始领取年龄单位（岁）
		annuityStartAgeUnit.setOnClickListener(this);
		annuityStartAge.addTextChangedListener(new InsureTextWatcher(annuityStartAge, annuityStartAgeUnit, "岁",this));
		annuityEndAgeInput = (EditText) annuityFormLayout.findViewById(R.id.end_age_input);
		annuityEndAgeUnit = (TextView) annuityFormLayout.findViewById(R.id.end_age_unit);//结束领取年龄单位（岁）
		annuityEndAgeUnit.setOnClickListener(this);
		annuityEndAgeInput.addTextChangedListener(new InsureTextWatcher(annuityEndAgeInput, annuityEndAgeUnit, "岁",this));
		annuityInsured = (TextView) annuityFormLayout.findViewById(R.id.annuity_layout_protect);//年领受保人
		annuityBeneficiary = (TextView) annuityFormLayout.findViewById(R.id.annuity_layout_beneficiary);//年领受益人
		/*----------------------------年领表单中的各个表单选项------------------------*/
		
		yearlyPayment = (EditText) paymentPage.findViewById(R.id.yearly_payment_et);//期缴年缴
		yearlyPaymentUnit = (TextView) paymentPage.findViewById(R.id.payment_yearly_amount_unit);//期缴年缴金额单位（万元）
		yearlyPaymentUnit.setOnClickListener(this);
		yearlyPayment.addTextChangedListener(new JinFuTextWatcher(PlanningNewAddInsuranceActivity.this, yearlyPayment, yearlyPaymentUnit, "（万元）",true));
		payYears = (EditText) paymentPage.findViewById(R.id.pay_years_et);//交费年限
		payYearsUnit = (TextView) paymentPage.findViewById(R.id.payment_years_unit);
		payYearsUnit.setOnClickListener(this);
		payYears.addTextChangedListener(new InsureTextWatcher(payYears,payYearsUnit,"年",this));
		
		pages.add(insureListPage);
		pages.add(basicInfoPage);
		pages.add(paymentPage);
		
		// The page order added above fixes the step numbering used by switchStep and currentStep.
		BasePagerAdapter mPagerAdapter = new BasePagerAdapter(pages);
		layoutBean.viewPager.setAdapter(mPagerAdapter);
		
		// Colors for the current step title and the other titles, applied by switchStep.
		selectedColor = getResources().getColor(R.color.body_text_1_positive);
		unselectedColor = getResources().getColor(R.color.body_text_2);

		/*----------------------------初始化标题中的各个步骤布局------------------------*/
		stepOneLayout = (RelativeLayout) layoutBean.layout.findViewById(R.id.step_one_layout);
		stepTwoLayout = (RelativeLayout) layoutBean.layout.findViewById(R.id.step_two_layout);
		stepThreeLayout = (RelativeLayout) layoutBean.layout.findViewById(R.id.step_three_layout);

		stepOneTitle = (TextView) stepOneLayout.findViewById(R.id.step_title_tv);
		stepTwoTitle = (TextView) stepTwoLayout.findViewById(R.id.step_title_tv);
		stepThreeTitle = (TextView) stepThreeLayout.findViewById(R.id.step_title_tv);

		stepOneIndicator = stepOneLayout.findViewById(R.id.cornor_icon);
		stepTwoIndicator = stepTwoLayout.findViewById(R.id.cornor_icon);
		stepThreeIndicator = stepThreeLayout.findViewById(R.id.cornor_icon);

		stepOneTitle.setText("险种选择");
		stepTwoTitle.setText("信息填写");
		stepThreeTitle.setText("缴费方式");

		// Starting state marks step one as current; later switchStep calls only touch the old and
		// new steps.
		stepOneTitle.setTextColor(selectedColor);
		stepTwoTitle.setTextColor(unselectedColor);
		stepThreeTitle.setTextColor(unselectedColor);

		stepOneIndicator.setVisibility(View.VISIBLE);
		stepTwoIndicator.setVisibility(View.GONE);
		stepThreeIndicator.setVisibility(View.GONE);

		stepOneLayout.setOnClickListener(this);
		stepTwoLayout.setOnClickListener(this);
		stepThreeLayout.setOnClickListener(this);

		stepTitles.add(stepOneTitle);
		stepTitles.add(stepTwoTitle);
		stepTitles.add(stepThreeTitle);

		pageViews.add(stepOneIndicator);
		pageViews.add(stepTwoIndicator);
		pageViews.add(stepThreeIndicator);

		// Both counters start at 0 so switchStep only has to update what changes from here.
		displayedStep = 0;
		currentStep = 0;//当前步骤，从0开始

		// Edit mode: restore the kind, mark it in the list, show its filled form and open on step
		// two. Step one's header is made unclickable, so the header cannot return to the kind
		// list.
		if (item != null) {
			insureName = item.insureName;
			insureType = item.insureType;
			insureChildType = item.insureChildType;
			adapter.setSelectedInsurance(insureName);
			adapter.notifyDataSetChanged();

			titleBar.setMiddleText(insureName);
			currentStep=1;
			// refreshFormForType needs typeCode, which onCreate already took from the item.
			refreshFormForType();
			switchStep(currentStep);
			stepOneLayout.setClickable(false);
			// Payment choice is restored from payType; any value other than 期缴 is treated as
			// single payment and leaves the yearly rows hidden.
			if("期缴".equals(item.payType)){
				periodPayOption.findViewById(R.id.period_pay_selection).setVisibility(View.VISIBLE);
				singlePayOption.findViewById(R.id.single_pay_selection).setVisibility(View.GONE);
				paymentPage.findViewById(R.id.layout_yearly_payment).setVisibility(View.VISIBLE);
				paymentPage.findViewById(R.id.hint_single_pay).setVisibility(View.GONE);
				paymentPage.findViewById(R.id.layout_pay_years).setVisibility(View.VISIBLE);
				((EditText) paymentPage.findViewById(R.id.yearly_payment_et)).setText(item.yearPayment);
				((EditText) paymentPage.findViewById(R.id.pay_years_et)).setText(item.payDuring);
			}else{
				periodPayOption.findViewById(R.id.period_pay_selection).setVisibility(View.GONE);
				singlePayOption.findViewById(R.id.single_pay_selection).setVisibility(View.VISIBLE);
				paymentPage.findViewById(R.id.hint_single_pay).setVisibility(View.VISIBLE);
				paymentPage.findViewById(R.id.layout_yearly_payment).setVisibility(View.GONE);
				paymentPage.findViewById(R.id.layout_pay_years).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Moves the ViewPager with animation and updates the header: the new step is highlighted, and
	 * the previously shown step is dimmed only if it differs. Example: from displayedStep 0 to
	 * step 2, title 2 becomes selectedColor and its indicator shows, title 0 becomes
	 * unselectedColor and its indicator hides, and step 1 stays as it was. step must be 0, 1 or 2
	 * to index the lists.
	 */
	private void switchStep(int step){//切换到某一步
		layoutBean.viewPager.setCurrentItem(step, true);
		stepTitles.get(step).setTextColor(selectedColor);
		pageViews.get(step).setVisibility(View.VISIBLE);
		if(displayedStep!=step){
			stepTitles.get(displayedStep).setTextColor(unselectedColor);
			pageViews.get(displayedStep).setVisibility(View.GONE);
		}

		displayedStep = step;
	}


	/** 查询保险种类 */
	private void InsuranceClassByApp(String userId,String customerId)
	{
		// Shows the loading dialog and asks the GetPFPS_InsureClassByApp service for the kinds
		// available to this user and customer; the reply comes back through onSucceed or onFailed,
		// and both cancel the dialog. Called only in add mode from onCreate.
		if(null==wpd){
			wpd = new WaitProgressDialog(this, "加载中...", R.style.Theme_dialog);
		}
		wpd.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", userId);
		params.put("customerId", customerId);
		NetRequest.request("GetPFPS_InsureClassByApp", params, this, BaseContents.userCustomerServiceUrl);
	}

	/**检验输入的合法性
	 * */
	private boolean checkData(){
		// Validates the form for the current typeCode and stops at the first problem, showing its
		// message and returning false; returns true when all checks pass or typeCode matches no
		// case. Amounts must be above 0; periods and ages must lie in (0, 100], so 100 passes
		// while 0 and 100.5 fail. Insured and beneficiary fail when empty or still showing the 必填项
		// placeholder.
		boolean isLegal = true;//字符串是否合法
		Float number=0f;//比较的数
		switch (typeCode) {
			case "1":
				/*检验寿险的合法性*/
				if (TextUtils.isEmpty(lifeAmount.getText().toString())) {
					SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this, "保险金额不能为空");
					return !isLegal;
				} else {
					Float amount = Float.parseFloat(lifeAmount.getText().toString());
					if (amount <= number) {
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this, "保险金额必须大于0");
						return !isLegal;
					}
					// The period is skipped when the unit label reads 终身, which refreshFormForType
					// sets for the lifelong kind while hiding the period input.
					if (!("终身".equals(lifePeriodUnit.getText().toString()))) {
						if (TextUtils.isEmpty(lifePeriod.getText().toString())) {
							SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this, "保险期间不能为空");
							return !isLegal;
						} else {
							String str = (lifePeriod.getText().toString());
							Float pe = Float.parseFloat(str);
							if (pe <= number || pe > 100f) {
								SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this, "保险期间必须大于0小于100");
								return !isLegal;
							}
						}
					}
					if (TextUtils.isEmpty(lifeInsured.getText().toString()) || "必填项".equals(lifeInsured.getText().toString())) {
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this, "被保险人不能为空");
						return !isLegal;
					}
					if (TextUtils.isEmpty(lifeBeneficiary.getText().toString()) || "必填项".equals(lifeBeneficiary.getText().toString())) {
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this, "受益人不能为空");
						return !isLegal;
					}
				}
				break;
			case "2":
				/*检验死亡的合法性*/
				if(TextUtils.isEmpty(deathAmount.getText().toString())){
					SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"身故保险金额不能为空");
					return !isLegal;
				}else{
					Float deathPr = Float.parseFloat(deathAmount.getText().toString());
					if(deathPr <= number){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"身故保险金额必须大于0");
						return !isLegal;
					}
					String period = deathPeriod.getText().toString();
					if(TextUtils.isEmpty(period)){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"身故保险期间不能为空");
						return !isLegal;
					}else{
						Float pe =  Float.parseFloat(period);
						if(pe <= number || pe > 100f){
							SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"身故保险期间必须大于0小于100");
							return !isLegal;
						}
					}
					if(TextUtils.isEmpty(survivalAmount.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"生存保险金额不能为空");
						return !isLegal;
					}
					else{
						Float liveIP = Float.parseFloat(survivalAmount.getText().toString());
						if (liveIP <= number){
							SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"生存保险金额必须大于0");
							return !isLegal;
						}
						String livePer = survivalPeriod.getText().toString();
						if(TextUtils.isEmpty(livePer)){
							SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"生存保险期间不能为空");
							return !isLegal;
						}else{
							Float last = Float.parseFloat(livePer);
							if(last <= number || last > 100f){
								SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"生存保险期间必须大于0小于100");
								return !isLegal;
							}
						}
					}
					// Cross check: the survival period must be at least the death period, e.g.
					// death 60 with survival 70 passes, death 80 with survival 70 fails. Both
					// texts are non-empty here because the checks above return earlier otherwise.
					String deathPeriodStr = deathPeriod.getText().toString();
					String survivalPeriodStr = survivalPeriod.getText().toString();
					if(Float.parseFloat(deathPeriodStr) > Float.parseFloat(survivalPeriodStr)){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"生存保险期间必须大于或等于身故保险期间");
						return !isLegal;
					}
					if(TextUtils.isEmpty(deathInsured.getText().toString()) || "必填项".equals(deathInsured.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"被保险人不能为空");
						return !isLegal;
					}
					if(TextUtils.isEmpty(deathBeneficiary.getText().toString()) || "必填项".equals(deathBeneficiary.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"身故金受益人不能为空");
						return !isLegal;
					}
				}
				break;
			case "3":
				/*检验两全的合法性*/
				if(TextUtils.isEmpty(endowAmount.getText().toString())){
					SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"保险金额不能为空");
					return !isLegal;
				}else{
					Float amount = Float.parseFloat(endowAmount.getText().toString());
					if(amount <= number){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"保险金额必须大于0");
						return !isLegal;
					}
					if(TextUtils.isEmpty(endowPeriod.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"保险期间不能为空");
						return !isLegal;
					}else{
						Float pe = Float.parseFloat(endowPeriod.getText().toString());
						if(pe <= number || pe > 100f){
							SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"保险期间必须大于0小于100");
							return !isLegal;
						}
					}
					if(TextUtils.isEmpty(endowReturnAmount.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"返还总金额不能为空");
						return !isLegal;
					}
					else{
						Float rep = Float.parseFloat(endowReturnAmount.getText().toString());
						if(rep <= number){
							SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"返还总金额必须大于0");
							return !isLegal;
						}
					}
					if(TextUtils.isEmpty(endowInsured.getText().toString()) || "必填项".equals(endowInsured.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"被保险人不能为空");
						return !isLegal;
					}
					if(TextUtils.isEmpty(endowBeneficiary.getText().toString()) || "必填项".equals(endowBeneficiary.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"受益人不能为空");
						return !isLegal;
					}
				}

				break;
			case "4":
				/*检验年领*/
				if(TextUtils.isEmpty(annuityYearAmount.getText().toString())){
					SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"年领取金额不能为空");
					return !isLegal;
				}else{
					Float amount = Float.parseFloat(annuityYearAmount.getText().toString());
					if(amount <= number){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"年领取金额必须大于0");
						return !isLegal;
					}
					if(TextUtils.isEmpty(annuityStartAge.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"开始领取年龄不能为空");
						return !isLegal;
					}else{
						Float start = Float.parseFloat(annuityStartAge.getText().toString());
						if(start <= number || start > 100f){
							SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"开始领取年龄必须大于0小于100");
							return !isLegal;
						}
					}
					// The end age is only checked when the fixed-end option is selected; the
					// lifelong choice skips it.
					if(fixedEndOptionLayout.findViewById(R.id.selected_end_option).getVisibility()==View.VISIBLE){
						if(TextUtils.isEmpty(annuityEndAgeInput.getText().toString())){
							SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"结束领取年龄不能为空");
							return !isLegal;
						}else{
							Float isStart = Float.parseFloat(annuityEndAgeInput.getText().toString());
							if(isStart <= number || isStart > 100f){
								SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"结束领取年龄必须大于0小于100");
								return !isLegal;
							}
							//综合校验
							String start = annuityStartAge.getText().toString();
							if(Float.parseFloat(annuityEndAgeInput.getText().toString())<Float.parseFloat(start)){
								SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"结束领取年龄必须大于等于开始领取年龄");
								return !isLegal;
							}
						}
					}
					if(TextUtils.isEmpty(annuityInsured.getText().toString()) || "必填项".equals(annuityInsured.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"被保险人不能为空");
						return !isLegal;
					}
					if(TextUtils.isEmpty(annuityBeneficiary.getText().toString()) || "必填项".equals(annuityBeneficiary.getText().toString())){
						SnackBarManager.showShort(PlanningNewAddInsuranceActivity.this,"受益人不能为空");
						return !isLegal;
					}
				}

				break;
		}
		return isLegal;
	}

	/** 检查必填项是否都已填写 */
	private boolean checkNull(){
		// Lighter pass than checkData that shows no messages: it mostly checks that required
		// fields are filled, except that the death form also needs its death amount above 0. Used
		// by the step three header to decide whether to ask the user to fill in the form first.
		boolean isLegal = true;//字符串是否合法
		Float number=0f;//比较的数
		switch (typeCode) {
			case "1":
				/*检验寿险*/
				if (TextUtils.isEmpty(lifeAmount.getText().toString())){
					return !isLegal;
				}
				// As in checkData, a life period whose unit reads 终身 needs no input.
				if (!("终身".equals(lifePeriodUnit.getText().toString())) && TextUtils.isEmpty(lifePeriod.getText().toString())) {
					return !isLegal;
				}
				if (TextUtils.isEmpty(lifeInsured.getText().toString()) || "必填项".equals(lifeInsured.getText().toString())) {
					return !isLegal;
				}
				if (TextUtils.isEmpty(lifeBeneficiary.getText().toString()) || "必填项".equals(lifeBeneficiary.getText().toString())) {
					return !isLegal;
				}
				break;
			case "2":
				/*检验死亡*/
				if(TextUtils.isEmpty(deathAmount.getText().toString())){
					return !isLegal;
				}else{
					Float deathPr = Float.parseFloat(deathAmount.getText().toString());
					if(deathPr <= number){
						return !isLegal;
					}
					if(TextUtils.isEmpty(deathPeriod.getText().toString())){
						return !isLegal;
					}
					if(TextUtils.isEmpty(survivalAmount.getText().toString())){
						return !isLegal;
					}
					if(TextUtils.isEmpty(survivalPeriod.getText().toString())){
						return !isLegal;
					}
					if(TextUtils.isEmpty(deathInsured.getText().toString()) || "必填项".equals(deathInsured.getText().toString())){
						return !isLegal;
					}
					if(TextUtils.isEmpty(deathBeneficiary.getText().toString()) || "必填项".equals(deathBeneficiary.getText().toString())){
						return !isLegal;
					}
				}
				break;
			case "3":
				/*检验两全*/
				if(TextUtils.isEmpty(endowAmount.getText().toString())){
					return !isLegal;
				}
				if(TextUtils.isEmpty(endowPeriod.getText().toString())){
					return !isLegal;
				}
				if(TextUtils.isEmpty(endowReturnAmount.getText().toString())){
					return !isLegal;
				}
				if(TextUtils.isEmpty(endowInsured.getText().toString()) || "必填项".equals(endowInsured.getText().toString())){
					return !isLegal;
				}
				if(TextUtils.isEmpty(endowBeneficiary.getText().toString()) || "必填项".equals(endowBeneficiary.getText().toString())){
					return !isLegal;
				}

				break;
			case "4":
				/*检验年领*/
				if(TextUtils.isEmpty(annuityYearAmount.getText().toString())){
					return !isLegal;
				}
				if(TextUtils.isEmpty(annuityStartAge.getText().toString())){
					return !isLegal;
				}
				if(fixedEndOptionLayout.findViewById(R.id.selected_end_option).getVisibility()==View.VISIBLE
						&& TextUtils.isEmpty(annuityEndAgeInput.getText().toString())){
					return !isLegal;
				}
				if(TextUtils.isEmpty(annuityInsured.getText().toString()) || "必填项".equals(annuityInsured.getText().toString())){
					return !isLegal;
				}
				if(TextUtils.isEmpty(annuityBeneficiary.getText().toString()) || "必填项".equals(annuityBeneficiary.getText().toString())){
					return !isLegal;
				}

				break;
		}
		return isLegal;
	}

	private void  cleanAllEdit(){
		// Resets all four forms and the payment page at once, whatever typeCode is, so no value
		// typed for a previous kind survives a change of kind. Amount fields get the text 0,
		// period and age fields get empty text with hint 0, unit labels get their default text and
		// normal color, insured and beneficiary return to the 必填项 placeholder, the annuity form
		// returns to lifelong and payment to periodic.
		int a = getResources().getColor(R.color.unit_text_normal);
		deathAmount.setText(null);
		deathAmount.setText("0");
		deathAmountUnit.setText("（万元）");
		deathAmountUnit.setTextColor(a);

		deathPeriod.setText(null);
		deathPeriod.setHint("0");
		deathPeriodUnit.setText("岁");
		deathPeriodUnit.setTextColor(a);

		survivalAmount.setText(null);
		survivalAmount.setText("0");
		survivalAmountUnit.setText("（万元）");
		survivalAmountUnit.setTextColor(a);

		survivalPeriod.setText(null);
		survivalPeriod.setHint("0");
		survivalPeriodUnit.setText("岁");
		survivalPeriodUnit.setTextColor(a);

		deathInsured.setText("必填项");
		deathBeneficiary.setText("必填项");

		lifeAmount.setText(null);
		lifeAmount.setText("0");
		lifeAmountUnit.setText("（万元）");
		lifeAmountUnit.setTextColor(a);

		// Only the life period depends on the chosen name: the literal 终身寿险 puts 终身 into the
		// field, and any other name clears it back to its hint.
		if( "终身寿险".equals(insureName)){
			lifePeriod.setText("终身");
		}else{
			lifePeriod.setText(null);
			lifePeriod.setHint("0");
			lifePeriodUnit.setText("岁");
			lifePeriodUnit.setTextColor(a);
		}

		lifeInsured.setText("必填项");
		lifeBeneficiary.setText("必填项");


		endowBeneficiary.setText("必填项");
		endowInsured.setText("必填项");
		endowAmount.setText(null);
		endowAmount.setText("0");
		endowAmountUnit.setText("（万元）");
		endowAmountUnit.setTextColor(a);

		endowPeriod.setText(null);
		endowPeriod.setHint("0");
		endowPeriodUnit.setText("岁");
		endowPeriodUnit.setTextColor(a);

		endowReturnAmount.setText(null);
		endowReturnAmount.setText("0");
		endowReturnUnit.setText("（万元）");
		endowReturnUnit.setTextColor(a);

		annuityBeneficiary.setText("必填项");
		annuityInsured.setText("必填项");
		annuityYearAmount.setText(null);
		annuityYearAmount.setText("0");
		annuityAmountUnit.setText("（万元）");
		annuityAmountUnit.setTextColor(a);

		annuityStartAge.setText(null);
		annuityStartAge.setHint("0");
		annuityStartAgeUnit.setText("岁");
		annuityStartAgeUnit.setTextColor(a);
		// Lifelong is the default annuity end, so the end age row is hidden and its input emptied.
		lifelongOptionLayout.findViewById(R.id.selected_lifelong_option).setVisibility(View.VISIBLE);
		fixedEndOptionLayout.findViewById(R.id.selected_end_option).setVisibility(View.GONE);
		endAgeLayout.setVisibility(View.GONE);
		annuityEndAgeInput.setText(null);
		annuityEndAgeInput.setHint("0");
		annuityEndAgeUnit.setText("岁");
		annuityEndAgeUnit.setTextColor(a);


		// Periodic payment is the default after a reset, with both yearly rows shown and the
		// single-payment hint hidden.
		periodPayOption.findViewById(R.id.period_pay_selection).setVisibility(View.VISIBLE);
		singlePayOption.findViewById(R.id.single_pay_selection).setVisibility(View.GONE);
		paymentPage.findViewById(R.id.layout_yearly_payment).setVisibility(View.VISIBLE);
		paymentPage.findViewById(R.id.layout_pay_years).setVisibility(View.VISIBLE);
		paymentPage.findViewById(R.id.hint_single_pay).setVisibility(View.GONE);

		yearlyPayment.setText(null);
		yearlyPayment.setText("0");
		yearlyPaymentUnit.setText("（万元）");
		yearlyPaymentUnit.setTextColor(a);

		payYears.setText(null);
		payYears.setHint("0");
		payYearsUnit.setText("年");
		payYearsUnit.setTextColor(a);
	}

	/**
	 * Created on first use by confirmCancel and reused afterwards; cleared in onDestroy.
	 */
	TwoButtonDialog cancelDialog;

	/**
	 * GetPFPS_InsureClassByApp	保险种类
	 * */
	@Override
	public void onSucceed(String apiName, String resultJsonStr) {
		// Every server reply cancels the loading dialog first. For the kind list, the JSON is
		// parsed into AllInsuranceItem and the adapter is refilled only when parsing gives an
		// object with at least one entry; otherwise the list keeps what it had.
		if(null!=wpd)
			wpd.cancel();
		switch (apiName){
			case "GetPFPS_InsureClassByApp":
				AllInsuranceItem insuranceData = GsonUtils.fromJson(resultJsonStr, AllInsuranceItem.class);
				if(null!=insuranceData&&insuranceData.data.size()>0) {
					adapter.setData(insuranceData.data);
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	public void refreshFormForType(){
	// Shows the single form for typeCode. All four are hidden first so a previous kind's form
	// never stays visible; if the name changed from a non-empty previous one, all inputs are
	// wiped. lastInsureName is then updated, so repeated calls for the same kind keep what the
	// user typed.
	lifeFormLayout.setVisibility(View.GONE);
	deathFormLayout.setVisibility(View.GONE);
	endowFormLayout.setVisibility(View.GONE);
	annuityFormLayout.setVisibility(View.GONE);

	if(!insureName.equals(lastInsureName)&&!TextUtils.isEmpty(lastInsureName)){
		cleanAllEdit();
	}
		lastInsureName=insureName;
	switch(typeCode){
		case "1":
			lifeFormLayout.setVisibility(View.VISIBLE);
			((TextView) lifeFormLayout.findViewById(R.id.form_title_tv)).setText(insureName);
			// For the lifelong life kind the period input is hidden and the unit label, set to 终身
			// and widened to MATCH_PARENT, takes its place; the checks skip the period when they
			// read 终身 there. Other kinds restore the input and the 岁 label at wrap size.
			if("寿险类(终身寿险)".equals(insureName)){
				lifeFormLayout.findViewById(R.id.period_et).setVisibility(View.GONE);
				lifePeriodUnit.setText("终身");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lifePeriodUnit.setLayoutParams(params);
			}else{
				lifeFormLayout.findViewById(R.id.period_et).setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lifePeriodUnit = (TextView) lifeFormLayout.findViewById(R.id.unit_life_period);
				lifePeriodUnit.setLayoutParams(params);
				lifePeriodUnit.setText("岁");
			}
			// Edit mode: copy the stored values into the life form; a lifelong item keeps the
			// period input hidden, any other shows its stored period.
			if(null!=item){
				((EditText) lifeFormLayout.findViewById(R.id.amount_et)).setText(item.insureLimit);
				if(item.insureName.equals("寿险类(终身寿险)")){
					lifeFormLayout.findViewById(R.id.period_et).setVisibility(View.GONE);
					lifePeriodUnit.setText("终身");
				}else{
					lifeFormLayout.findViewById(R.id.period_et).setVisibility(View.VISIBLE);
					((EditText)lifeFormLayout.findViewById(R.id.period_et)).setText(item.insureDuring);
				}
				((TextView)lifeFormLayout.findViewById(R.id.life_layout_protect)).setText(item.protect);
				((TextView)lifeFormLayout.findViewById(R.id.life_layout_beneficiary)).setText(item.benefit);
			}
			break;
		case "2":
			deathFormLayout.setVisibility(View.VISIBLE);
			((TextView) deathFormLayout.findViewById(R.id.form_title_tv)).setText(insureName);
			if(null!=item){
				((EditText)deathFormLayout.findViewById(R.id.death_amount_et)).setText(item.dieMoney);
				((EditText)deathFormLayout.findViewById(R.id.death_period_et)).setText(item.dieInsureDuring);
				((EditText)deathFormLayout.findViewById(R.id.survival_insure_amount_et)).setText(item.liveMoney);
				((EditText)deathFormLayout.findViewById(R.id.survive_insurance_period_et)).setText(item.liveInsureDuring);

				((TextView)deathFormLayout.findViewById(R.id.death_layout_protect)).setText(item.protect);
				((TextView)deathFormLayout.findViewById(R.id.death_layout_beneficiary)).setText(item.benefit);
			}
			break;
		case "3":
			endowFormLayout.setVisibility(View.VISIBLE);
			((TextView) endowFormLayout.findViewById(R.id.form_title_tv)).setText(insureName);
			if(null!=item){
				((EditText)endowFormLayout.findViewById(R.id.amount_et)).setText(item.insureLimit);
				((EditText)endowFormLayout.findViewById(R.id.period_et)).setText(item.insureDuring);
				((EditText)endowFormLayout.findViewById(R.id.return_property_et)).setText(item.renturnInsureMoney);

				((TextView)endowFormLayout.findViewById(R.id.endow_layout_protect)).setText(item.protect);
				((TextView)endowFormLayout.findViewById(R.id.endow_layout_beneficiary)).setText(item.benefit);
			}
			break;
		case "4":
			annuityFormLayout.setVisibility(View.VISIBLE);
			((TextView) annuityFormLayout.findViewById(R.id.form_title_tv)).setText(insureName);
			if(null!=item){
				((EditText)annuityFormLayout.findViewById(R.id.amount_et)).setText(item.yearGetMoney);
				((EditText)annuityFormLayout.findViewById(R.id.period_et)).setText(item.startGetAge);
				((TextView)annuityFormLayout.findViewById(R.id.annuity_layout_protect)).setText(item.protect);
				((TextView)annuityFormLayout.findViewById(R.id.annuity_layout_beneficiary)).setText(item.benefit);
				// Only the exact string True selects lifelong; any other value selects the fixed
				// end and shows the stored end age.
				if("True".equals(item.isLifelong)){
					endAgeLayout.setVisibility(View.GONE);
					lifelongOptionLayout.findViewById(R.id.selected_lifelong_option).setVisibility(View.VISIBLE);
					fixedEndOptionLayout.findViewById(R.id.selected_end_option).setVisibility(View.GONE);
				}else{
					endAgeLayout.setVisibility(View.VISIBLE);
					lifelongOptionLayout.findViewById(R.id.selected_lifelong_option).setVisibility(View.GONE);
					fixedEndOptionLayout.findViewById(R.id.selected_end_option).setVisibility(View.VISIBLE);
					annuityEndAgeInput.setText(item.endGetAge);
				}

			}
			break;
	}
}

	@Override
	public void onFailed(String apiName, String errorMsg) {

		// Cancels the loading dialog and shows the error text; no retry is made here.
		if(null!=wpd)
			wpd.cancel();
		SnackBarManager.showShort(this, errorMsg);
	}
	
	public void submitInsurance(){
		// Relies on the steps having passed checkData and the payment checks in onClick. Add mode
		// builds a new InsuranceItem, filling fields the chosen type does not use with 0 or False,
		// and returns it with operation code 200. Edit mode overwrites only the payment fields and
		// the fields of the item's own type and returns it with code 300. Both use result code 10
		// and finish the screen.
		if(item == null) {
			InsuranceItem insuranceItem = new InsuranceItem();
			// New entries always carry insureId 0; expireDate is set to the same fixed string on
			// both paths.
			insuranceItem.insureId = "0";
			insuranceItem.finsuranceId = planId;
			insuranceItem.insureName = insureName;
			insuranceItem.customerId = customerId;
			insuranceItem.typeCode = typeCode;
			insuranceItem.insureType = insureType;
			insuranceItem.insureChildType = insureChildType;
			insuranceItem.expireDate = "0001-01-01";
			// Payment mode is read from the visibility of the periodic selection mark. For
			// periodic payment, paymentYear is the current calendar year plus the pay years, so 20
			// pay years gives the current year + 20; the pay years text is parsed as an int here.
			if(periodPayOption.findViewById(R.id.period_pay_selection).getVisibility() == View.VISIBLE){
				insuranceItem.payType = "期缴";
				insuranceItem.yearPayment = yearlyPayment.getText().toString().trim();
				insuranceItem.payDuring = payYears.getText().toString();
				insuranceItem.paymentYear = String.valueOf((Calendar.getInstance().get(Calendar.YEAR) +Integer.parseInt(payYears.getText().toString().trim())));
			}else{
				// Single payment stores 0 for the yearly payment, pay years and payment year.
				insuranceItem.payType = "趸缴";
				insuranceItem.yearPayment ="0";
				insuranceItem.payDuring = "0";
				insuranceItem.paymentYear = "0";
			}

			switch (typeCode){
				case "1": /**寿险类*/
					insuranceItem.insureLimit =  lifeAmount.getText().toString().trim();
					if(!TextUtils.isEmpty(lifePeriod.getText().toString())){
						insuranceItem.insureDuring = lifePeriod.getText().toString();
					}else{//如果选择的是终身
						// The stored 101 is one above the largest period checkData accepts for a
						// typed value.
						insuranceItem.insureDuring = "101";
					}
					insuranceItem.protect = lifeInsured.getText().toString().trim();
					insuranceItem.benefit = lifeBeneficiary.getText().toString().trim();

					insuranceItem.dieMoney = "0";
					insuranceItem.dieInsureDuring= "0";
					insuranceItem.liveMoney = "0";
					insuranceItem.liveInsureDuring = "0";
					insuranceItem.renturnInsureMoney = "0";//两全险
					insuranceItem.yearGetMoney = "0";
					insuranceItem.startGetAge = "0";
					insuranceItem.isLifelong = "False";
					insuranceItem.endGetAge = "0";
					break;
				case "2": /**死亡类*/
					insuranceItem.protect = deathInsured.getText().toString().trim();
					insuranceItem.benefit = deathBeneficiary.getText().toString().trim();
					insuranceItem.dieMoney = deathAmount.getText().toString().trim();
					insuranceItem.dieInsureDuring = deathPeriod.getText().toString();
					insuranceItem.liveMoney = survivalAmount.getText().toString();
					insuranceItem.liveInsureDuring = survivalPeriod.getText().toString();
					insuranceItem.insureLimit = "0";
					insuranceItem.insureDuring = "0";
					insuranceItem.renturnInsureMoney = "0";//两全险
					insuranceItem.yearGetMoney = "0";
					insuranceItem.startGetAge = "0";
					insuranceItem.isLifelong = "False";
					insuranceItem.endGetAge = "0";
					break;
				case "3": /**两全类 */
					insuranceItem.protect = endowInsured.getText().toString().trim();
					insuranceItem.benefit = endowBeneficiary.getText().toString().trim();
					insuranceItem.insureLimit = endowAmount.getText().toString();
					insuranceItem.insureDuring = endowPeriod.getText().toString();
					insuranceItem.renturnInsureMoney = endowReturnAmount.getText().toString();
					insuranceItem.dieMoney = "0";
					insuranceItem.dieInsureDuring = "0";
					insuranceItem.liveMoney = "0";
					insuranceItem.liveInsureDuring = "0";
					insuranceItem.yearGetMoney = "0";
					insuranceItem.startGetAge = "0";
					insuranceItem.isLifelong = "False";
					insuranceItem.endGetAge = "0";
					break;
				case "4":/**年领类*/
					insuranceItem.protect = annuityInsured.getText().toString();
					insuranceItem.benefit = annuityBeneficiary.getText().toString();
					insuranceItem.yearGetMoney = annuityYearAmount.getText().toString();//每年领取的金额
					insuranceItem.startGetAge = annuityStartAge.getText().toString();//开始领取的年龄数
					// 8 is View.GONE: a hidden fixed-end mark means the lifelong option is chosen,
					// stored as isLifelong True with end age 0.
					if(8 == fixedEndOptionLayout.findViewById(R.id.selected_end_option).getVisibility()){//如果是终身
						insuranceItem.endGetAge="0";
						insuranceItem.isLifelong ="True";
					}else{
						insuranceItem.endGetAge = annuityEndAgeInput.getText().toString();
						insuranceItem.isLifelong = "False";
					}
					insuranceItem.insureLimit = "0";
					insuranceItem.insureDuring = "0";
					insuranceItem.renturnInsureMoney = "0";
					insuranceItem.dieMoney = "0";
					insuranceItem.dieInsureDuring= "0";
					insuranceItem.liveMoney = "0";
					insuranceItem.liveInsureDuring = "0";
					break;
			}
			Intent intent = new Intent();
			intent.putExtra("insurance_status_operation_code", 200);
			intent.putExtra("insurance_status_item", insuranceItem);
			setResult(10, intent);
			finish();
		}else{

			// The item keeps its id, name, kind and type codes. Its switch below uses the item's
			// own typeCode, trimmed and parsed as an int, and copies form values only for 1 to 4;
			// fields of other types keep their loaded values.
			item.finsuranceId = planId;
			item.expireDate = "0001-01-01";

			if(periodPayOption.findViewById(R.id.period_pay_selection).getVisibility() == View.VISIBLE){
				item.payType = "期缴";
				item.yearPayment = yearlyPayment.getText().toString().trim();
				item.payDuring = payYears.getText().toString();
				item.paymentYear = String.valueOf((Calendar.getInstance().get(Calendar.YEAR) +Integer.parseInt(payYears.getText().toString().trim())));
			}else{
				item.payType = "趸缴";
				item.yearPayment="0";
				item.payDuring = "0";
				item.paymentYear = "0";
			}

			switch (Integer.parseInt(item.typeCode.trim())){
				case 1: /**寿险类*/
					item.insureLimit =  lifeAmount.getText().toString().trim();
					// As in the new-entry path, an empty lifelong period is stored as "101".
					item.insureDuring = lifePeriod.getText().toString().trim();
					if(TextUtils.isEmpty(item.insureDuring)){
						item.insureDuring = "101";
					}
					item.protect = lifeInsured.getText().toString().trim();
					item.benefit = lifeBeneficiary.getText().toString().trim();
					break;
				case 2: /**死亡类*/
					item.protect = deathInsured.getText().toString().trim();
					item.benefit = deathBeneficiary.getText().toString().trim();
					item.dieMoney = deathAmount.getText().toString().trim();
					item.dieInsureDuring = deathPeriod.getText().toString();
					item.liveMoney = survivalAmount.getText().toString();
					item.liveInsureDuring = survivalPeriod.getText().toString();
					break;
				case 3: /**两全类 */
					item.protect = endowInsured.getText().toString().trim();
					item.benefit = endowBeneficiary.getText().toString().trim();
					item.insureLimit = endowAmount.getText().toString();
					item.insureDuring = endowPeriod.getText().toString();
					item.renturnInsureMoney = endowReturnAmount.getText().toString();
					break;
				case 4:/**年领类*/
					item.protect = annuityInsured.getText().toString();
					item.benefit = annuityBeneficiary.getText().toString();
					item.yearGetMoney =annuityYearAmount.getText().toString();//每年领取的金额
					item.startGetAge =annuityStartAge.getText().toString() ;//开始领取的年龄数
					if(8 == fixedEndOptionLayout.findViewById(R.id.selected_end_option).getVisibility()){//如果是终身
						item.endGetAge = "0";
						item.isLifelong = "True";
					}else{
						item.endGetAge =annuityEndAgeInput.getText().toString();
						item.isLifelong = "False";
					}
					break;
			}
			Intent intent = new Intent();
			intent.putExtra("insurance_status_operation_code", 300);
			intent.putExtra("insurance_status_item", item);
			setResult(10, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Writes the member name chosen in FamilyMemberActivity into the field that asked for it:
		// request codes 1 to 4 are the insured fields of the life, death, endowment and annuity
		// forms, 5 to 8 their beneficiary fields, matching the startActivityForResult calls in
		// onClick. The result code is not looked at, and a null data Intent changes nothing.
		if(data != null){
			switch (request){
				case 1:
					lifeInsured.setText(data.getStringExtra("memberName"));
					break;
				case 2:
					deathInsured.setText(data.getStringExtra("memberName"));
					break;
				case 3:
					endowInsured.setText(data.getStringExtra("memberName"));
					break;
				case 4:
					annuityInsured.setText(data.getStringExtra("memberName"));
					break;
				case 5:
					lifeBeneficiary.setText(data.getStringExtra("memberName"));
					break;
				case 6:
					deathBeneficiary.setText(data.getStringExtra("memberName"));
					break;
				case 7:
					endowBeneficiary.setText(data.getStringExtra("memberName"));
					break;
				case 8:
					annuityBeneficiary.setText(data.getStringExtra("memberName"));
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Handles every click of the screen in one switch. The FamilyMemberActivity Intent is
		// built up front with customerId and isMarry and only used by the insured and beneficiary
		// cases. Step header and title bar cases share the same gates: step two needs a chosen
		// kind, step three needs checkData to pass, and saving needs the payment checks.
		Intent intent = new Intent(PlanningNewAddInsuranceActivity.this, FamilyMemberActivity.class);
		intent.putExtra("customerId", customerId);
		intent.putExtra("isMarry", isMarried);
		switch(v.getId()){
			case R.id.step_one_layout:/*保险列表*/
				currentStep = 0;//当前步骤，从0开始
				switchStep(currentStep);
				titleBar.setRightText("下一步");
				// Hides the keyboard through survivalPeriod when returning to the list.
				JinFuUtils.hideSoftInputForEdit(PlanningNewAddInsuranceActivity.this, survivalPeriod);
				break;
			case R.id.step_two_layout:/*保单填写信息*/
				if(TextUtils.isEmpty(insureName)){
					SnackBarManager.showShort(this, "请先选择险种");
					break;
				}
				currentStep = 1;//当前步骤，从0开始
				// In edit mode the form was filled once in initViews, so it is not rebuilt here.
				if(item == null){
					refreshFormForType();
				}
				switchStep(currentStep);
				titleBar.setRightText("下一步");
				break;
			case R.id.step_three_layout:/*缴费*/
				if(TextUtils.isEmpty(insureName)){
					SnackBarManager.showShort(this, "请先选择险种");
					break;
				}
				// Same wipe rule as refreshFormForType, since this path can reach step three from
				// step one without calling it.
				if(!lastInsureName.equals(insureName)&&!TextUtils.isEmpty(lastInsureName)){
					cleanAllEdit();
				}
				lastInsureName=insureName;
				// The fill-in prompt only applies when jumping from step one; otherwise the
				// detailed checkData messages decide.
				if(!checkNull()&&currentStep==0){
					SnackBarManager.showShort(this, "请先进行信息填写");
					break;
				}
				if(checkData()){
					currentStep = 2;//当前步骤，从0开始
					switchStep(currentStep);
					titleBar.setRightText("保存");
				}

				break;
			// The two annuity end options are exclusive; whichever mark is visible is what
			// checkData, checkNull and submitInsurance read.
			case R.id.lifelong_option_layout:/*无期限*/
				lifelongOptionLayout.findViewById(R.id.selected_lifelong_option).setVisibility(View.VISIBLE);
				fixedEndOptionLayout.findViewById(R.id.selected_end_option).setVisibility(View.GONE);
				endAgeLayout.setVisibility(View.GONE);
				break;
			case R.id.fixed_end_option_layout:/*定期*/
				lifelongOptionLayout.findViewById(R.id.selected_lifelong_option).setVisibility(View.GONE);
				fixedEndOptionLayout.findViewById(R.id.selected_end_option).setVisibility(View.VISIBLE);
				endAgeLayout.setVisibility(View.VISIBLE);
				break;
			// Periodic and single payment are exclusive; the yearly amount and pay years rows are
			// shown only for periodic payment, and single payment shows its hint instead.
			case R.id.period_pay_option://选择期缴
				periodPayOption.findViewById(R.id.period_pay_selection).setVisibility(View.VISIBLE);
				singlePayOption.findViewById(R.id.single_pay_selection).setVisibility(View.GONE);
				paymentPage.findViewById(R.id.hint_single_pay).setVisibility(View.GONE);
				paymentPage.findViewById(R.id.layout_yearly_payment).setVisibility(View.VISIBLE);
				paymentPage.findViewById(R.id.layout_pay_years).setVisibility(View.VISIBLE);
				break;
			case R.id.single_pay_option://选择趸缴
				periodPayOption.findViewById(R.id.period_pay_selection).setVisibility(View.GONE);
				singlePayOption.findViewById(R.id.single_pay_selection).setVisibility(View.VISIBLE);
				paymentPage.findViewById(R.id.hint_single_pay).setVisibility(View.VISIBLE);

				paymentPage.findViewById(R.id.layout_yearly_payment).setVisibility(View.GONE);
				paymentPage.findViewById(R.id.layout_pay_years).setVisibility(View.GONE);
				break;
			// Tapping a unit label moves input to its field and opens the keyboard, so the label
			// behaves as part of that input.
			case R.id.payment_yearly_amount_unit: /*年缴*/
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, yearlyPayment);
				break;
			case R.id.payment_years_unit:/*缴费年限*/
				payYears.requestFocus();
				InputMethodManager inputManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager2.showSoftInput(payYears, InputMethodManager.RESULT_SHOWN);
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, payYears);
				break;
			// Each request code here must match its case in onActivityResult.
			case R.id.life_layout_protect://寿险受保人
				startActivityForResult(intent, 1);
				break;
			case R.id.death_layout_protect://死亡受保人
				startActivityForResult(intent, 2);
				break;
			case R.id.death_layout_beneficiary://死亡受益人
				startActivityForResult(intent, 6);
				break;
			case R.id.annuity_layout_protect://年领受保人
				startActivityForResult(intent, 4);
				break;
			case R.id.annuity_layout_beneficiary://年领受益人
				startActivityForResult(intent, 8);
				break;
			case R.id.endow_layout_protect://两全受保人
				startActivityForResult(intent, 3);
				break;
			case R.id.life_layout_beneficiary://寿险受益人
				startActivityForResult(intent, 5);
				break;
			case R.id.endow_layout_beneficiary://两全受益人
				startActivityForResult(intent, 7);
				break;
			case R.id.unit_life_period: /*寿险保险期间的单位*/
				lifePeriod.requestFocus();
				InputMethodManager inputManager4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager4.showSoftInput(lifePeriod, 0);
				break;
			case R.id.unit_life_amount: //寿险金额
				lifeAmount.requestFocus();
				InputMethodManager inputManager3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager3.showSoftInput(lifeAmount, 0);
				break;
			case R.id.death_deficiency_amount_unit://身故险金额
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, deathAmount);
				break;
			case R.id.death_insurance_period_unit://死亡保险期限
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, deathPeriod);
				break;
			case R.id.survival_life_unit://生存险金额
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, survivalAmount);
				break;
			case R.id.survival_period_unit://生存险期限
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, survivalPeriod);
				break;
			case R.id.endow_insurance_amount_unit://两全保险金额
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, endowAmount);
				break;
			case R.id.endow_insurance_period_unit://两全保险期间
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, endowPeriod);
				break;
			case R.id.return_property_unit://两全返还总金额
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, endowReturnAmount);
				break;
			case R.id.annuity_year_get_unit://年领取金额
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, annuityYearAmount);
				break;
			case R.id.start_age_unit://开始领取年龄
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, annuityStartAge);
				break;
			case R.id.end_age_unit://结束领取年龄
				JinFuUtils.showKeyboard(PlanningNewAddInsuranceActivity.this, annuityEndAgeInput);
				break;
			// The back icon and the hardware back key both go through confirmCancel.
			case R.id.title_bar_left_layout:
				confirmCancel();
				break;
			// The right title button advances one step at a time: from step one it needs a chosen
			// kind, from step two checkData must pass, and on step three it saves.
			case R.id.title_bar_right_layout:
				if(currentStep==0){/*保险状况List*/
					if(TextUtils.isEmpty(insureName)){
						SnackBarManager.showShort(this,"请先选择险种");
						break;
					}
					currentStep = 1;//当前步骤，从0开始
					refreshFormForType();
					switchStep(currentStep);
				}else if(currentStep==1){/*保险状况填写 */
					if(checkData()){
						currentStep = 2;//当前步骤，从0开始
						titleBar.setRightText("保存");
						switchStep(currentStep);
					}

				}else{/*保险保费缴纳*/
					// Periodic payment needs a yearly amount above 0 and pay years in (0, 100];
					// single payment goes straight to submitInsurance. Each failed check shows its
					// message and breaks out without saving.
					Float number = 0f;
					if(periodPayOption.findViewById(R.id.period_pay_selection).getVisibility() == View.VISIBLE){
						String yearPaymentToBePaidStr = yearlyPayment.getText().toString();
						if(TextUtils.isEmpty(yearPaymentToBePaidStr)){
							SnackBarManager.showShort(this,"年缴金额不能为空");
							break;
						}
						else{
							Float year= Float.parseFloat(yearPaymentToBePaidStr);
							if(year <= number){
								SnackBarManager.showShort(this,"年缴金额必须大于0");
								break;
							}
							String paymentPeriodStr = payYears.getText().toString();
							if(TextUtils.isEmpty(paymentPeriodStr)){
								SnackBarManager.showShort(this,"缴费年限不能为空");
								break;
							}
							else{
								Float pe= Float.parseFloat(paymentPeriodStr);
								if(pe <= number || pe > 100f){
									SnackBarManager.showShort(this,"缴费年限必须大于0小于100");
									break;
								}
							}
						}
					}
						// Reached only when every payment check above has passed.
						submitInsurance();
				}
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the launch extras before any view work: planId, customerId and isMarry travel into
		// the saved item and the member picker.
		super.onCreate(savedInstanceState);
		/**获取编辑的item*/
		intent = getIntent();
		classStr = intent.getStringExtra("className");
		planId = getIntent().getStringExtra("insurance_status_planid");
		customerId = getIntent().getStringExtra("customerId");
		isMarried = getIntent().getStringExtra("isMarry");
		// Only an edit launch carries an item; typeCode is read from it here because initViews
		// uses typeCode through refreshFormForType before any list click can set it. The item's
		// typeCode must be non-null or this line throws.
		// InsuranceStatusListActivity (the client's own policies) edits through this screen too.
		if("PlanningInsuranceStatusListActivity".equals(classStr) || "InsuranceStatusListActivity".equals(classStr)){
			item = (InsuranceItem) intent.getSerializableExtra("item");
			typeCode = item.typeCode.trim();
		}
		// initViews runs after setContentView and after item and typeCode are set, since it reads
		// both.
		setContentView(R.layout.activity_planning_step_selector);
		context = this;
		initViews();
		// Only add mode loads the kind list from the server; edit mode opens on step two with the
		// item's own kind.
		if(item == null) {
			InsuranceClassByApp(JinFuPreference.getUserId(), customerId);
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops the dialog reference, so confirmCancel would build a fresh one if called again.
		cancelDialog = null;
	}




	/**
	 * Widgets found in initViews; each input and its unit label are handed together to a text
	 * watcher, and cleanAllEdit resets them as pairs.
	 */
	private EditText deathAmount;//身故险金额
	private TextView deathAmountUnit;//身故险金额单位
	private EditText deathPeriod;//身故险期间
	private TextView deathPeriodUnit;//身故险期间单位
	private EditText survivalAmount;//生存险金额
	private TextView survivalAmountUnit;//生存险金额单位
	private EditText survivalPeriod;//生存险期间
	private TextView survivalPeriodUnit;//生存险期间单位
	private EditText lifeAmount;
	private TextView lifeAmountUnit;
	private EditText lifePeriod;
	private TextView lifePeriodUnit;
	private EditText endowAmount;
	private TextView endowAmountUnit;
	private EditText endowPeriod;
	private TextView endowPeriodUnit;
	private EditText endowReturnAmount;
	private TextView endowReturnUnit;
	private EditText annuityYearAmount;//年领金额
	private TextView annuityAmountUnit;
	private EditText annuityStartAge;
	private TextView annuityStartAgeUnit;
	private TextView annuityEndAgeUnit;
	private EditText annuityEndAgeInput;
	/**
	 * The selected annuity end option is known only from the visibility of
	 * selected_lifelong_option and selected_end_option inside these layouts.
	 */
	private RelativeLayout lifelongOptionLayout;
	private RelativeLayout fixedEndOptionLayout;
	private LinearLayout endAgeLayout;
	private TextView yearlyPaymentUnit;
	private TextView payYearsUnit;

	/**
	 * Insured and beneficiary labels filled from FamilyMemberActivity; until then they show 必填项,
	 * which the checks treat as empty.
	 */
	private TextView deathInsured;
	private TextView lifeInsured;
	private TextView endowInsured;
	private TextView annuityInsured;
	private TextView deathBeneficiary;
	private TextView lifeBeneficiary;
	private TextView endowBeneficiary;
	private TextView annuityBeneficiary;
	private EditText yearlyPayment;
	private EditText payYears;


	private void confirmCancel() {
		//新增时弹出确认框，编辑时直接关闭
		if(item==null){
			// In add mode the confirm dialog is built once and reused: its cancel button dismisses
			// it, and its save button closes the screen without setting a result. If building or
			// showing throws, the stack trace is printed and the screen closes anyway.
			try{
				if(cancelDialog==null){
					cancelDialog = TwoButtonDialog.getInstance(PlanningNewAddInsuranceActivity.this)
							.setMessage("您确认取消此新增保险状况？");
					cancelDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
						@Override
						public void onCancel() {
							cancelDialog.dismiss();
						}
					});
					cancelDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
						@Override
						public void onSave() {
							PlanningNewAddInsuranceActivity.this.finish();
						}
					});
				}
				cancelDialog.show();
			}catch(Exception e){
				PlanningNewAddInsuranceActivity.this.finish();
				e.printStackTrace();
			}
		}else{
			PlanningNewAddInsuranceActivity.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed to confirmCancel and super is not called for it, so in add mode
		// the dialog decides whether the screen closes; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmCancel();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Records the tapped kind, taking its insureTypeCode as typeCode, and marks it selected in
		// the adapter. It neither changes step nor clears forms; the wipe happens later when the
		// form is prepared for a different name.
		insureName = adapter.getItem(position).insureName;
		insureType = adapter.getItem(position).insureType;
		typeCode = adapter.getItem(position).insureTypeCode;
		insureChildType = adapter.getItem(position).insureChildType;
		adapter.setSelectedInsurance(insureName);
		adapter.notifyDataSetChanged();
	}
}
