/*
 * Runs the trust filter screen: rows of tappable text chips grouped by category, with each group
 * showing its current picks as comma-joined text in a value view. Multi-choice groups keep a
 * HashSet of chosen labels and are toggled by chooseMore. The state and income groups are
 * single-choice and are toggled through SingleChooseBean lists by unchooseTrust. At start,
 * initFilters wires every row, then restores earlier picks from JinFuPreference by recoloring
 * chips whose labels appear in saved JSON beans and refilling the value views. Confirm saves the
 * value texts and two TrustFilterSaveBean objects, one for companies and one for all other groups,
 * then opens TrustDefaultActivity; onNewIntent re-reads those preferences when the activity is
 * started again.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.SingleChooseBean;
import com.taltatia.jinfu.bean.TrustFilterSaveBean;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 信托筛选
 */
public class TrustFilterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.id_tv_company_value)
    TextView idTvCompanyValue;
    @Bind(R.id.id_trust_pa)
    TextView idTrustPa;
    @Bind(R.id.id_trust_zx)
    TextView idTrustZx;
    @Bind(R.id.id_trust_wm)
    TextView idTrustWm;
    @Bind(R.id.id_trust_zc)
    TextView idTrustZc;
    @Bind(R.id.id_trust_hr)
    TextView idTrustHr;
    @Bind(R.id.id_trust_zt)
    TextView idTrustZt;
    @Bind(R.id.id_trust_zr)
    TextView idTrustZr;
    @Bind(R.id.id_trust_zl)
    TextView idTrustZl;
    @Bind(R.id.id_trust_company_more)
    TextView idTrustCompanyMore;
    @Bind(R.id.id_tv_trust_pro_state_value)
    TextView idTvTrustProStateValue;
    @Bind(R.id.id_trust_rasing)
    TextView idTrustRasing;
    @Bind(R.id.id_trust_proccesing)
    TextView idTrustProccesing;
    @Bind(R.id.id_trust_expire)
    TextView idTrustExpire;
    @Bind(R.id.id_tv_trust_invest_start_value)
    TextView idTvTrustInvestStartValue;
    @Bind(R.id.id_trust_under_one)
    TextView idTrustUnderOne;
    @Bind(R.id.id_trust_three_one_to_two)
    TextView idTrustThreeOneToTwo;
    @Bind(R.id.id_trust_two_to_three)
    TextView idTrustTwoToThree;
    @Bind(R.id.id_trust_above_three)
    TextView idTrustAboveThree;
    @Bind(R.id.id_tv_trust_invest_time_value)
    TextView idTvTrustInvestTimeValue;
    @Bind(R.id.id_trust_under_twelve)
    TextView idTrustUnderTwelve;
    @Bind(R.id.id_trust_twenty_four)
    TextView idTrustTwentyFour;
    @Bind(R.id.id_trust_thirty_six)
    TextView idTrustThirtySix;
    @Bind(R.id.id_trust_under_thirty_six)
    TextView idTrustUnderThirtySix;
    @Bind(R.id.id_tv_trust_yeild_money)
    TextView idTvTrustYeildMoney;
    @Bind(R.id.id_trust_under_five)
    TextView idTrustUnderFive;
    @Bind(R.id.id_trust_five_to_ten)
    TextView idTrustFiveToTen;
    @Bind(R.id.id_trust_ten_to_fifty)
    TextView idTrustTenToFifty;
    @Bind(R.id.id_trust_above_fifty)
    TextView idTrustAboveFifty;
    @Bind(R.id.id_tv_trust_dir_value)
    TextView idTvTrustDirValue;
    @Bind(R.id.id_trust_industry_business)
    TextView idTrustIndustryBusiness;
    @Bind(R.id.id_trust_house)
    TextView idTrustHouse;
    @Bind(R.id.id_trust_base)
    TextView idTrustBase;
    @Bind(R.id.id_trust_finance)
    TextView idTrustFinance;
    @Bind(R.id.id_trust_mine)
    TextView idTrustMine;
    @Bind(R.id.id_trust_dir_other)
    TextView idTrustDirOther;
    @Bind(R.id.id_tv_trust_time_value)
    TextView idTvTrustTimeValue;
    @Bind(R.id.id_trust_loan)
    TextView idTrustLoan;
    @Bind(R.id.id_trust_equity)
    TextView idTrustEquity;
    @Bind(R.id.id_trust_stock)
    TextView idTrustStock;
    @Bind(R.id.id_trust_security)
    TextView idTrustSecurity;
    @Bind(R.id.id_trust_group)
    TextView idTrustGroup;
    @Bind(R.id.id_trust_other)
    TextView idTrustOther;
    @Bind(R.id.id_tv_trust_income_type_value)
    TextView idTvTrustIncomeTypeValue;
    @Bind(R.id.id_trust_id_tv_trust_fix_income)
    TextView idTrustIdTvTrustFixIncome;
    @Bind(R.id.id_trust_float_income)
    TextView idTrustFloatIncome;
    @Bind(R.id.id_btn_reset)
    TextView idBtnReset;
    @Bind(R.id.id_btn_ok)
    TextView idBtnOk;
    @Bind(R.id.trans_finish)
    View transFinish;
    @Bind(R.id.ll_company_one)
    LinearLayout llCompanyOne;
    @Bind(R.id.ll_company_two)
    LinearLayout llCompanyTwo;
    @Bind(R.id.ll_company_three)
    LinearLayout llCompanyThree;
    @Bind(R.id.ll_prostate)
    LinearLayout llProstate;
    @Bind(R.id.ll_invest_start)
    LinearLayout llInvestStart;
    @Bind(R.id.ll_invest_time)
    LinearLayout llInvestTime;
    @Bind(R.id.ll_invest_yeild)
    LinearLayout llInvestYeild;
    @Bind(R.id.ll_money_dir_one)
    LinearLayout llMoneyDirOne;
    @Bind(R.id.ll_money_dir_two)
    LinearLayout llMoneyDirTwo;
    @Bind(R.id.ll_type_one)
    LinearLayout llTypeOne;
    @Bind(R.id.ll_type_two)
    LinearLayout llTypeTwo;
    @Bind(R.id.ll_income_type)
    LinearLayout llIncomeType;

    /**
     * Labels currently chosen in each multi-choice group. chooseMore first adds the comma parts of
     * the group's value text into its set and only then toggles. That way the set also takes in
     * text restored from preferences or written by another row sharing the same value view.
     */
    HashSet<String> hsInvestStart = new HashSet<>();//投资起点
    HashSet<String> hsInvestTime = new HashSet<>();//投资期限
    HashSet<String> hsInvestYeild = new HashSet<>();//投资收益
    private HashSet<String> hsMoneyDir = new HashSet<>();//资金用途
    private HashSet<String> hsTrustType = new HashSet<>();//信托类型
    HashSet<String> hsCompany = new HashSet<>();//信托公司
    /**
     * Every chip TextView on the screen, collected while the rows are wired. Reset and all the
     * restore loops walk this set to recolor chips by label, so it has to be complete before any
     * restore runs.
     */
    private HashSet<TextView> hsTvTrust = new HashSet<>();
    /**
     * One bean per chip in llProstate and in llIncomeType. Each bean holds its chip, its trimmed
     * label and whether it is picked.
     */
    List<SingleChooseBean> proBeans = new ArrayList<>();//信托状态
    List<SingleChooseBean> imcomeTypeBeans = new ArrayList<>();//收益类型
    /**
     * Set only by the confirm button. When it is true, onDestroy skips writing the company
     * preferences back.
     */
    private boolean isOk = false;
    /**
     * Assigned only when the 更多>> chip is tapped: the saved company bean and the company value
     * text at that moment. initFilters and onNewIntent declare locals with the same names, so they
     * never touch these fields.
     */
    String lastBean;
    String lastCompanyBean;
    /**
     * Label picked in whichever single-choice group was tapped last. Only unchooseTrust and reset
     * write it.
     */
    private String ChooseName;
    /**
     * Every chip label per group, in row order, collected while wiring. Confirm attaches these
     * lists to the saved bean as the full option lists. Company chips are never added to any of
     * these lists.
     */
    private List<String> proStateNames = new ArrayList<>();
    private List<String> investStartNames = new ArrayList<>();
    private List<String> investTimeNames = new ArrayList<>();
    private List<String> investYeildNames = new ArrayList<>();
    private List<String> moneyDirNames = new ArrayList<>();
    private List<String> trustTypeNames = new ArrayList<>();
    private List<String> imcomeTypeNames = new ArrayList<>();

    private void initViews() {
        initFilters();
    }

    /**
     * Wires one multi-choice row. For each child chip, it adds the chip to hsTvTrust, records its
     * label in the name list chosen by itemId, and attaches a click that toggles it through
     * chooseMore against the shared set and value view. An itemId outside -1 to -5 records no
     * label.
     */
    private void setMoreChoose(LinearLayout ll, final HashSet<String> hsSingle, final TextView tvValue, final int itemId) {
        for (int i = 0; i < ll.getChildCount(); i++) {
            final TextView tv = (TextView) ll.getChildAt(i);
            hsTvTrust.add(tv);
            switch (itemId) {
                case -1:
                    investStartNames.add(tv.getText().toString());
                    // Once the list holds 200-300万, the label of idTrustAboveThree is appended as
                    // well. That chip is wired apart from the row in initFilters. Cases -2 and -3
                    // do the same with 24-36个月 and 10%-15%.
                    if (investStartNames.contains("200-300万")) {
                        investStartNames.add(idTrustAboveThree.getText().toString());
                    }
                    break;
                case -2:
                    investTimeNames.add(tv.getText().toString());
                    if (investTimeNames.contains("24-36个月")) {
                        investTimeNames.add(idTrustUnderThirtySix.getText().toString());
                    }
                    break;
                case -3:
                    investYeildNames.add(tv.getText().toString());
                    if (investYeildNames.contains("10%-15%")) {
                        investYeildNames.add(idTrustAboveFifty.getText().toString());
                    }
                    break;
                case -4:
                    moneyDirNames.add(tv.getText().toString());
                    break;
                case -5:
                    trustTypeNames.add(tv.getText().toString());
                    break;
            }
            // tv, hsSingle and tvValue are final, so the click closure toggles this exact chip in
            // this group's set.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseMore(tv, hsSingle, tvValue);
                }
            });
        }
    }

    /**
     * Toggles one chip in a single-choice group and unsets the rest. Example with beans A (picked)
     * and B: tapping B greys A, turns B blue and sets the value text to B; tapping B again greys B
     * and empties the value text.
     */
    private void unchooseTrust(TextView tv, TextView tvValue, List<SingleChooseBean> beans) {
        for (SingleChooseBean beanTrust : beans) {
            // The match is between the chip's trimmed text and the bean name, which was trimmed
            // when the bean was built in setChoose.
            if (tv.getText().toString().trim().equals(beanTrust.name)) {
                if (beanTrust.isSingleChoose) {
                    tv.setTextColor(getResources().getColor(R.color.trust_un_choose));//未选择的颜色
                    tv.setBackgroundResource(R.drawable.mrcy_lb_gray);//未选择的背景
                    tvValue.setText("");
                    ChooseName = "";
                    beanTrust.isSingleChoose = false;
                } else {
                    beanTrust.isSingleChoose = true;
                    ChooseName = beanTrust.name;
                    tvValue.setText(ChooseName);
                    tv.setTextColor(getResources().getColor(R.color.trust_choose));//选择的颜色
                    tv.setBackgroundResource(R.drawable.mrcy_lb_blue);//选择的背景
                }
            } else {
                // Every non-matching bean is greyed through its own stored chip, so there is never
                // more than one picked label in a group.
                beanTrust.tv.setTextColor(getResources().getColor(R.color.trust_un_choose));//未选择的颜色
                beanTrust.tv.setBackgroundResource(R.drawable.mrcy_lb_gray);//未选择的背景
                beanTrust.isSingleChoose = false;
            }
        }

    }

    /**
     * Toggles one label in a multi-choice group and rewrites the value text from the set.
     */
    private void chooseMore(TextView tv, HashSet<String> hsSingle, TextView tvValue) {
        String strTrustTv = tv.getText().toString();
        StringBuilder sb;
        String[] strfilter;
        strfilter = tvValue.getText().toString().split(",");
        // An empty value text is skipped, so an empty string is never added to the set as a label.
        if (!TextUtils.isEmpty(tvValue.getText().toString())) {
            for (String strCompanyTv : strfilter) {
                hsSingle.add(strCompanyTv);
            }
        }

        if (hsSingle.contains(strTrustTv)) {
            hsSingle.remove(strTrustTv);
            tv.setTextColor(getResources().getColor(R.color.trust_un_choose));//未选择的颜色
            tv.setBackgroundResource(R.drawable.mrcy_lb_gray);//未选择的背景

        } else {
            hsSingle.add(strTrustTv);
            tv.setTextColor(getResources().getColor(R.color.trust_choose));//选择的颜色
            tv.setBackgroundResource(R.drawable.mrcy_lb_blue);//选择的背景

        }

        // Once the last pick is removed, the value text is cleared rather than left with a stale
        // label.
        if (hsSingle.size() == 0) {
            tvValue.setText("");
        } else {

            // Joins the set with a leading comma, then drops the first character. For example, {A,
            // B} gives ",A,B" and then "A,B". The order follows HashSet iteration, not the order
            // of taps.
            sb = new StringBuilder();
            for (String str : hsSingle) {
                sb.append(",").append(str);
            }
            tvValue.setText(sb.toString().substring(1, sb.toString().length()));
        }


    }

    /**
     * Adds each comma part of str to hsStr; a null or empty str adds nothing. For example, "A,B"
     * adds A and B, and a repeated part collapses into one set entry.
     */
    private void spilitStr(String str, HashSet<String> hsStr) {
        String[] strFilter;
        //判断是否为空，防止奔溃
        if (!TextUtils.isEmpty(str)) {
            strFilter = str.split(",");
            //将结果循环存进set集合
            for (String strfilter : strFilter) {
                hsStr.add(strfilter);
            }
        }
    }

    /**
     * Sets isSingleChoose on each bean whose name equals a comma part of str. It never unsets
     * other beans and does not recolor chips; initFilters has already colored them from the saved
     * list.
     */
    private void getBeanUnitChooseBean(String str, List<SingleChooseBean> beanTrusts) {

        if (!TextUtils.isEmpty(str)) {
            String[] strings = str.split(",");
            for (String str1 : strings) {
                for (SingleChooseBean singleChooseBean : beanTrusts) {
                    if (str1.equals(singleChooseBean.name)) {
                        singleChooseBean.isSingleChoose = true;

                    }
                }
            }

        }

    }

    /**
     * The order here matters. Listeners go on first, then rows are wired, then the three separate
     * chips join hsTvTrust, and only then is the saved state restored. The restore loops can only
     * recolor chips that are already in hsTvTrust.
     */
    private void initFilters() {
        idTvCompanyValue.setSelected(true);
        idBtnReset.setOnClickListener(this);//重置
        idBtnOk.setOnClickListener(this);//确认
        transFinish.setOnClickListener(this);//退出
        // All three company rows share hsCompany and idTvCompanyValue, so picks across them join
        // into one text.
        setChoose(llCompanyOne, true, 1, idTvCompanyValue);
        setChoose(llCompanyTwo, true, 1, idTvCompanyValue);
        setChoose(llCompanyThree, true, 1, idTvCompanyValue);
        // The rows wired with false are single-choice: state with itemId 2 and income type with
        // itemId 3. Every other row is multi-choice.
        setChoose(llProstate, false, 2, idTvTrustProStateValue);
        setChoose(llInvestStart, true, -1, idTvTrustInvestStartValue);
        setChoose(llInvestTime, true, -2, idTvTrustInvestTimeValue);
        setChoose(llInvestYeild, true, -3, idTvTrustYeildMoney);
        setChoose(llMoneyDirOne, true, -4, idTvTrustDirValue);
        setChoose(llMoneyDirTwo, true, -4, idTvTrustDirValue);
        setChoose(llTypeOne, true, -5, idTvTrustTimeValue);
        setChoose(llTypeTwo, true, -5, idTvTrustTimeValue);
        setChoose(llIncomeType, false, 3, idTvTrustIncomeTypeValue);

        // These three chips toggle inside the same sets and value views as their groups' rows.
        idTrustAboveThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMore(idTrustAboveThree, hsInvestStart, idTvTrustInvestStartValue);
            }
        });
        idTrustUnderThirtySix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMore(idTrustUnderThirtySix, hsInvestTime, idTvTrustInvestTimeValue);
            }
        });
        idTrustAboveFifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMore(idTrustAboveFifty, hsInvestYeild, idTvTrustYeildMoney);
            }
        });
        hsTvTrust.add(idTrustAboveThree);
        hsTvTrust.add(idTrustUnderThirtySix);
        hsTvTrust.add(idTrustAboveFifty);
        // Each restore block runs only when its JSON string is non-empty. Because reset empties
        // both beans, the next open starts blank even though the per-group strings are still
        // stored.
        String lastBean = JinFuPreference.getTrustChooseOkBean();
        String lastCompanyBean = JinFuPreference.getTrustChooseCompanyOkBean();
        if (!TextUtils.isEmpty(lastCompanyBean)) {
            TrustFilterSaveBean dataCompanyJson = GsonUtils.fromJson(lastCompanyBean, TrustFilterSaveBean.class);
            for (TextView tvDir : hsTvTrust) {
                for (String strItem : dataCompanyJson.trustSaveList) {
                    // Company labels are compared against the trimmed chip text here. The block
                    // for the other bean below compares the untrimmed text.
                    if (strItem.equals(tvDir.getText().toString().trim())) {
                        tvDir.setTextColor(getResources().getColor(R.color.trust_choose));//选择的颜色
                        tvDir.setBackgroundResource(R.drawable.mrcy_lb_blue);//选择的背景
                    }
                }
            }
            String strCompanyTv = JinFuPreference.getTrustChooseCompany();
            //信托公司筛选结果显示
            if (strCompanyTv.startsWith(",")) {
                String str = strCompanyTv.substring(1, strCompanyTv.length());
                idTvCompanyValue.setText(str);
            } else {
                idTvCompanyValue.setText(strCompanyTv);

            }
            spilitStr(strCompanyTv, hsCompany);
        }
        // This block restores every non-company group from the general bean and the per-group
        // strings saved at confirm.
        if (!TextUtils.isEmpty(lastBean)) {
            TrustFilterSaveBean dataJson = GsonUtils.fromJson(lastBean, TrustFilterSaveBean.class);

            for (TextView tvDir : hsTvTrust) {
                for (String strItem : dataJson.trustSaveList) {
                    if (strItem.equals(tvDir.getText().toString())) {
                        tvDir.setTextColor(getResources().getColor(R.color.trust_choose));//选择的颜色
                        tvDir.setBackgroundResource(R.drawable.mrcy_lb_blue);//选择的背景
                    }

                }
            }
            // Each string is read back exactly as confirm saved it and shown as-is in its value
            // view.
            String strProTv = JinFuPreference.getTrustChooseState();
            String strIncomTv = JinFuPreference.getTrustChooseIncome();
            String strDirTv = JinFuPreference.getTrustChooseDir();
            String strYeildTv = JinFuPreference.getTrustChooseYield();
            String strTourTv = JinFuPreference.getTrustChooseTerm();
            String strTypeTv = JinFuPreference.getTrustChooseType();
            String strInvestTv = JinFuPreference.getTrustChooseStart();
            //信托状态列表显示
            idTvTrustProStateValue.setText(strProTv);
            //收益类型显示
            idTvTrustIncomeTypeValue.setText(strIncomTv);
            //信托方向列表显示
            idTvTrustDirValue.setText(strDirTv);
            //信托收益显示
            idTvTrustYeildMoney.setText(strYeildTv);
            //投资期限显示
            idTvTrustInvestTimeValue.setText(strTourTv);
            //信托类型显示
            idTvTrustTimeValue.setText(strTypeTv);
            //投资起点显示
            idTvTrustInvestStartValue.setText(strInvestTv);
            //将多选的结果存进对应的结果集合中
            spilitStr(strDirTv, hsMoneyDir);
            // The multi-choice sets are seeded here so chooseMore toggles against the restored
            // picks.
            spilitStr(strYeildTv, hsInvestYeild);
            spilitStr(strTourTv, hsInvestTime);
            spilitStr(strTypeTv, hsTrustType);
            spilitStr(strInvestTv, hsInvestStart);
            //将单选的结果循环出相对应的bean的isSingleChoose为true
            getBeanUnitChooseBean(strProTv, proBeans);
            // The single-choice groups only get their bean flags set; their chips were already
            // colored by the loop above.
            getBeanUnitChooseBean(strIncomTv, imcomeTypeBeans);

        }

    }

    /**
     * Appends the comma parts of strDirTv to list in order, keeping duplicates; a null or empty
     * string adds nothing. In confirm, "A,B" followed by "C" builds [A, B, C].
     */
    private void arrasiList(String strDirTv, List<String> list) {
        String[] strFilter;
        //判断是否为空，防止奔溃
        if (!TextUtils.isEmpty(strDirTv)) {
            strFilter = strDirTv.split(",");
            //将结果循环存进list集合
            for (String strfilter : strFilter) {
                list.add(strfilter);
            }
        }

    }

    /**
     * bMore selects the multi-choice or single-choice branch, and itemId selects the group: -1 to
     * -5 go through setMoreChoose, 1 handles companies, 2 is state, and any other single-choice
     * value is income. The analytics events here are recorded when a row is wired, not when a chip
     * is tapped.
     */
    public void setChoose(LinearLayout l, boolean bMore, final int itemId, final TextView tvValue) {
        if (bMore) {//多选
            switch (itemId) {
                case -1:
                    MobclickAgent.onEvent(this, "Data_information_trust_screened_trust_starting_point");
                    setMoreChoose(l, hsInvestStart, tvValue, itemId);
                    break;

                case -2:
                    MobclickAgent.onEvent(this, "Data_information_trust_screened_trust_investment_period");
                    setMoreChoose(l, hsInvestTime, tvValue, itemId);
                    break;
                case -3:
                    MobclickAgent.onEvent(this, "Data_information_trust_screened_trust_expected_return");
                    setMoreChoose(l, hsInvestYeild, tvValue, itemId);
                    break;
                case -4:
                    MobclickAgent.onEvent(this, "Data_information_trust_screened_trust_investment_direction");
                    setMoreChoose(l, hsMoneyDir, tvValue, itemId);
                    break;
                case -5:
                    MobclickAgent.onEvent(this, "Data_information_trust_screened_trust_style");//增加信托类型统计
                    setMoreChoose(l, hsTrustType, tvValue, itemId);
                    break;
                // Company rows are wired inline rather than through setMoreChoose, because one
                // chip navigates away instead of toggling.
                case 1://信托公司
                    for (int i = 0; i < l.getChildCount(); i++) {
                        final TextView tv = (TextView) l.getChildAt(i);
                        hsTvTrust.add(tv);

                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Before leaving, saves the current company bean and company text
                                // into the fields so onDestroy can write them back. The current
                                // text also goes to the company list screen as FiltrateChooseName.
                                if ("更多>>".equals(tv.getText().toString().trim())) {//筛选信托更多
                                    MobclickAgent.onEvent(TrustFilterActivity.this, "Data_information_trust_screened_trust_company_more");
                                    lastBean = JinFuPreference.getTrustChooseCompanyOkBean();
                                    lastCompanyBean = idTvCompanyValue.getText().toString().trim();
                                    Intent i = new Intent(TrustFilterActivity.this, TrustCompanyActivity.class);
                                    i.putExtra("FiltrateChooseName", idTvCompanyValue.getText().toString().trim());
                                    startActivity(i);

                                } else {
                                    // Any other company chip toggles in hsCompany, the same way
                                    // multi-choice chips do.
                                    MobclickAgent.onEvent(TrustFilterActivity.this, "Data_information_trust_screened_trust_company");
                                    chooseMore(tv, hsCompany, tvValue);
                                }


                            }
                        });
                    }
                    break;

            }

        } else {//单选
            // Single-choice branch: builds one bean per chip and adds it to the group's bean list
            // before any tap can happen.
            for (int i = 0; i < l.getChildCount(); i++) {
                final TextView tv = (TextView) l.getChildAt(i);
                hsTvTrust.add(tv);
                final SingleChooseBean singleChooseBean = new SingleChooseBean();
                singleChooseBean.tv = tv;
                singleChooseBean.name = tv.getText().toString().trim();
                // itemId 2 builds the state group; any other value builds the income group.
                if (2 == itemId) {
                    MobclickAgent.onEvent(this, "Data_information_trust_screened_trust_products_status");
                    proBeans.add(singleChooseBean);
                    proStateNames.add(tv.getText().toString().trim());
                } else {
                    MobclickAgent.onEvent(this, "Data_information_trust_screened_trust_style");//增加信托类型统计
                    imcomeTypeBeans.add(singleChooseBean);
                    imcomeTypeNames.add(tv.getText().toString().trim());
                }
                // The group is chosen on each tap from the captured itemId.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (2 == itemId) {
                            unchooseTrust(tv, tvValue, proBeans);
                        } else {
                            unchooseTrust(tv, tvValue, imcomeTypeBeans);
                        }
                    }
                });
            }
        }

    }


    /**
     * Handles the reset, confirm and transFinish views that initFilters registered with this
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_reset://点击重置
                MobclickAgent.onEvent(this, "Data_information_trust_screened_reset");
                // Reset greys every chip, empties all multi-choice sets, and clears both saved
                // beans, the single-choice flags and every value text.
                for (TextView tvDir : hsTvTrust) {
                    tvDir.setTextColor(getResources().getColor(R.color.trust_un_choose));//未选择的颜色
                    tvDir.setBackgroundResource(R.drawable.mrcy_lb_gray);//未选择的背景
                }
                hsInvestStart.clear();
                hsInvestTime.clear();
                hsInvestYeild.clear();
                hsMoneyDir.clear();
                hsTrustType.clear();
                hsCompany.clear();

                // Clearing both beans is what stops initFilters and onNewIntent restoring picks.
                // The per-group strings stay stored until the next confirm overwrites them.
                JinFuPreference.setTrustChooseCompanyOkBean("");
                JinFuPreference.setTrustChooseOkBean("");

                for (SingleChooseBean t : proBeans) {
                    t.isSingleChoose = false;
                }
                for (SingleChooseBean t : imcomeTypeBeans) {
                    t.isSingleChoose = false;
                }
                ChooseName = "";
                idTvCompanyValue.setText("");
                //信托状态列表显示
                idTvTrustProStateValue.setText("");
                //收益类型显示
                idTvTrustIncomeTypeValue.setText("");
                //信托方向列表显示
                idTvTrustDirValue.setText("");
                //信托收益显示
                idTvTrustYeildMoney.setText("");
                //投资期限显示
                idTvTrustInvestTimeValue.setText("");
                //信托类型显示
                idTvTrustTimeValue.setText("");
                //投资起点显示
                idTvTrustInvestStartValue.setText("");
                break;
            // Confirm turns the value texts into saved beans and strings, then opens the result
            // screen.
            case R.id.id_btn_ok://点击确认
                MobclickAgent.onEvent(this, "Data_information_trust_screened_trust_company_confirm");
                isOk = true;
                // obj1 collects only company labels. obj collects the labels of every other group
                // in one list, so its saved list does not record which group each label came from.
                TrustFilterSaveBean obj = new TrustFilterSaveBean();
                TrustFilterSaveBean obj1 = new TrustFilterSaveBean();
                arrasiList(idTvCompanyValue.getText().toString().trim(), obj1.trustSaveList);
                arrasiList(idTvTrustProStateValue.getText().toString().trim(), obj.trustSaveList);
                arrasiList(idTvTrustIncomeTypeValue.getText().toString().trim(), obj.trustSaveList);
                // The direction and type texts are passed without trim, unlike the others.
                arrasiList(idTvTrustDirValue.getText().toString(), obj.trustSaveList);
                arrasiList(idTvTrustYeildMoney.getText().toString().trim(), obj.trustSaveList);
                arrasiList(idTvTrustInvestTimeValue.getText().toString().trim(), obj.trustSaveList);
                arrasiList(idTvTrustTimeValue.getText().toString(), obj.trustSaveList);
                arrasiList(idTvTrustInvestStartValue.getText().toString().trim(), obj.trustSaveList);

                // An empty list is saved as "" rather than as JSON, so the restore blocks skip it.
                if (obj1.trustSaveList.size() != 0) {
                    JinFuPreference.setTrustChooseCompanyOkBean(GsonUtils.toJson(obj1));
                } else {
                    JinFuPreference.setTrustChooseCompanyOkBean("");
                }
                // The per-group option lists are attached only when something was picked.
                if (obj.trustSaveList.size() != 0) {
                    obj.proStateList = proStateNames;
                    obj.investStartList = investStartNames;
                    obj.investTermList = investTimeNames;
                    obj.yeildList = investYeildNames;
                    obj.moneyDirList = moneyDirNames;
                    obj.trustTypeList = trustTypeNames;
                    obj.incomeTypeList = imcomeTypeNames;
                    JinFuPreference.setTrustChooseOkBean(GsonUtils.toJson(obj));
                } else {

                    JinFuPreference.setTrustChooseOkBean("");
                }


                // The raw value texts are saved one per group. initFilters and onNewIntent read
                // them back to refill the value views.
                JinFuPreference.setTrustChooseCompany(idTvCompanyValue.getText().toString().trim());
                JinFuPreference.setTrustChooseState(idTvTrustProStateValue.getText().toString().trim());
                JinFuPreference.setTrustChooseType(idTvTrustTimeValue.getText().toString());
                JinFuPreference.setTrustChooseIncome(idTvTrustIncomeTypeValue.getText().toString().trim());
                JinFuPreference.setTrustChooseDir(idTvTrustDirValue.getText().toString());
                JinFuPreference.setTrustChooseYield(idTvTrustYeildMoney.getText().toString().trim());
                JinFuPreference.setTrustChooseTerm(idTvTrustInvestTimeValue.getText().toString().trim());
                JinFuPreference.setTrustChooseStart(idTvTrustInvestStartValue.getText().toString().trim());

                // Starts TrustDefaultActivity and closes this screen, so the next open of this
                // screen runs initFilters again.
                startActivity(new Intent(this, TrustDefaultActivity.class));
                finish();

                break;

            // Leaves without saving anything.
            case R.id.trans_finish://退出
                MobclickAgent.onEvent(this, "Data_information_trust_screened_trust_company_back");
                finish();
                break;
        }

    }

    /**
     * Sets up a fullscreen window with a translucent status bar, inflates the layout, binds the
     * views and wires the filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_trust_filter);
        // Binding must come before initViews, because initFilters uses the bound fields right
        // away.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * When the screen closes without confirm after 更多>> was tapped, writes back the company bean
     * and company text captured at that tap. This undoes any later change to those two
     * preferences. If 更多>> was never tapped, lastCompanyBean is null and nothing is written.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isOk && lastCompanyBean != null) {
            JinFuPreference.setTrustChooseCompanyOkBean(lastBean);
            JinFuPreference.setTrustChooseCompany(lastCompanyBean);
        }
    }


    //多次启动Activity
    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the activity gets a new intent instead of being recreated. It re-reads the
        // saved beans to recolor chips and refresh the company text without rewiring any row.
        super.onNewIntent(intent);
        //更多筛选选中显示
        String lastBean = JinFuPreference.getTrustChooseOkBean();
        String lastCompanyBean = JinFuPreference.getTrustChooseCompanyOkBean();
        // Parsing happens when either string is non-empty, but each parsed bean is only read
        // inside a check that its own string is non-empty.
        if (!TextUtils.isEmpty(lastBean) || !TextUtils.isEmpty(lastCompanyBean)) {

            TrustFilterSaveBean dataJson = GsonUtils.fromJson(lastBean, TrustFilterSaveBean.class);
            TrustFilterSaveBean dataCompanyJson = GsonUtils.fromJson(lastCompanyBean, TrustFilterSaveBean.class);

            // The general bean is matched against the untrimmed chip text, as in initFilters.
            if (!TextUtils.isEmpty(lastBean)) {
                for (TextView textView : hsTvTrust) {
                    for (String str : dataJson.trustSaveList) {
                        if (str.equals(textView.getText().toString())) {
                            textView.setTextColor(getResources().getColor(R.color.trust_choose));//选择的颜色
                            textView.setBackgroundResource(R.drawable.mrcy_lb_blue);//选择的背景
                        }
                    }
                }
            }

            // Company labels are matched against the trimmed chip text.
            if (!TextUtils.isEmpty(lastCompanyBean))
            for (TextView textView : hsTvTrust) {
                for (String str : dataCompanyJson.trustSaveList) {
                    if (str.equals(textView.getText().toString().trim())) {
                        textView.setTextColor(getResources().getColor(R.color.trust_choose));//选择的颜色
                        textView.setBackgroundResource(R.drawable.mrcy_lb_blue);//选择的背景
                    }
                }
            }

            // Refreshes the company text and drops a leading comma as initFilters does. hsCompany
            // is not reseeded here, but chooseMore reseeds it from this text on the next company
            // tap.
            String strCompanyTv = JinFuPreference.getTrustChooseCompany();
            //信托公司筛选结果显示
            if (strCompanyTv.startsWith(",")) {
                String str = strCompanyTv.substring(1, strCompanyTv.length());
                idTvCompanyValue.setText(str);
            } else {
                idTvCompanyValue.setText(strCompanyTv);

            }
        }
        // The no-choose bean lists labels to unselect: matching chips are greyed and removed from
        // hsCompany. The company value text is left as it is.
        String lastNoBean = JinFuPreference.getTrustChooseNoBean();
        if (!TextUtils.isEmpty(lastNoBean)) {
            TrustFilterSaveBean dataJson = GsonUtils.fromJson(lastNoBean, TrustFilterSaveBean.class);
            //取消选中的信托公司
            for (TextView textView : hsTvTrust) {
                // Comparison is on the trimmed chip text, matching how company labels are compared
                // elsewhere.
                for (String item : dataJson.trustSaveList) {
                    if (item.equals(textView.getText().toString().trim())) {
                        hsCompany.remove(item);
                        textView.setTextColor(getResources().getColor(R.color.trust_un_choose));//未选择的颜色
                        textView.setBackgroundResource(R.drawable.mrcy_lb_gray);//未选择的背景
                    }
                }
            }


        }
    }
}
