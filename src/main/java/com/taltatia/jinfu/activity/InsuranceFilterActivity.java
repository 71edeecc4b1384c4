/*
 * Shows a filter screen with tiles for insurance types, companies, age bands and sale status, and
 * turns the choices into search parameters for InsuranceActivity. On start it rebuilds three
 * selection sets and two status flags from comma-joined strings saved in JinFuPreference, then
 * routes every tile to onClick. Clicks change the sets and flags, and the two "more" tiles open
 * picker screens whose answers come back through onActivityResult. OK writes the label forms back
 * to preferences and launches the list with numeric codes. The sets and flags are the state that
 * every one of these paths reads and writes.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsFilterBean;
import com.taltatia.jinfu.bean.InsFilterBeanList;
import com.taltatia.jinfu.bean.InsuraceCompanyTypeBean;
import com.taltatia.jinfu.bean.SaveChooseInsTypechildBean;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Acts as its own click listener, so onClick dispatches on the view id; it handles the ids that
 * initListeners gives a listener.
 */
public class InsuranceFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that, so nothing
     * may read them earlier.
     */
    @Bind(R.id.id_ins_under_eighteen)
    TextView idInsUnderEighteen;
    @Bind(R.id.id_ins_eighteen_and_fifty)
    TextView idInsEighteenAndFifty;
    @Bind(R.id.id_ins_above_fifty)
    TextView idInsAboveFifty;
    @Bind(R.id.id_ins_lfc)
    TextView idInsLfc;
    @Bind(R.id.id_ins_ltd)
    TextView idInsLtd;
    @Bind(R.id.id_ins_picc)
    TextView idInsPicc;
    @Bind(R.id.id_ins_nci)
    TextView idInsNci;
    @Bind(R.id.id_ins_china_taiping)
    TextView idInsChinaTaiping;
    @Bind(R.id.id_ins_taikang_life)
    TextView idInsTaikangLife;
    @Bind(R.id.id_ins_sunshine)
    TextView idInsSunshine;
    @Bind(R.id.id_ins_cpic)
    TextView idInsCpic;
    @Bind(R.id.id_ins_stop_sale)
    TextView idInsStopSale;
    @Bind(R.id.id_ins_saling)
    TextView idInsSaling;
    @Bind(R.id.id_btn_reset)
    TextView idBtnReset;
    @Bind(R.id.id_btn_ok)
    TextView idBtnOk;
    @Bind(R.id.id_filter_left)
    View idFilterLeft;
    @Bind(R.id.id_accident_ins)
    TextView idAccidentIns;
    @Bind(R.id.id_life_ins)
    TextView idLifeIns;
    @Bind(R.id.id_health_ins)
    TextView idHealthIns;
    @Bind(R.id.id_ins_child)
    TextView idInsChild;
    @Bind(R.id.id_ins_manager_money)
    TextView idInsManagerMoney;
    @Bind(R.id.id_ins_endowment)
    TextView idInsEndowment;
    @Bind(R.id.id_ins_comprehensive_safeguard)
    TextView idInsComprehensiveSafeguard;
    @Bind(R.id.id_tv_company_value)
    TextView idTvCompanyValue;
    @Bind(R.id.id_tv_insurace_type)
    TextView idTvTypeValue;
    @Bind(R.id.id_ins_type_more)
    TextView idInsTypeMore;
    @Bind(R.id.id_tv_ins_age)
    TextView idTvInsAge;
    @Bind(R.id.id_ins_company_more)
    TextView idInsCompanyMore;
    @Bind(R.id.id_tv_pro_state)
    TextView idTvProState;
    /**
     * Built only when OK is pressed, to store the chosen types and the extra sub-type beans
     * together as one JSON preference value.
     */
    private SaveChooseInsTypechildBean saveChooseBean;
    /**
     * Created on the first company reset in onActivityResult, then cleared and refilled on each
     * later reset, so one list object is reused for the eight company tiles.
     */
    private ArrayList<TextView> companyViews;
    /**
     * Same lazy list as companyViews, but for the seven built-in type tiles when the type picker
     * returns no list.
     */
    private ArrayList<TextView> typeViews;

    /**
     * After any click at most one of the two flags is true, because selecting one status clears
     * the other. Both false means no status filter.
     */
    boolean saleStatusOnSale = false;   //在售
    boolean saleStatusStopSale = false; //停售
    /**
     * Insertion-ordered sets of visible labels. Their order sets the order of the comma-joined
     * summary and preference strings. Being sets, they hold a label once even when a saved string
     * or a picker result repeats it.
     */
    LinkedHashSet<String> selectedCompanies = new LinkedHashSet<>(); //已选的保险公司
    LinkedHashSet<String> selectedTypes = new LinkedHashSet<>();  //已选的保险类型
    LinkedHashSet<String> selectedAges = new LinkedHashSet<>(); //已选的选择年龄
    /**
     * Holds the 20 selectable tiles (seven types, eight companies, three ages, two statuses) and
     * is filled once in initListeners. The reset button restyles exactly these, not the two "more"
     * tiles.
     */
    ArrayList<TextView> filterViews = new ArrayList<>();

    /**
     * The no-title feature is requested before setContentView, which the platform requires.
     * ButterKnife.bind must follow setContentView because its lookups search the inflated layout.
     * initListeners runs last since it reads the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_insurance_filter);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ButterKnife.bind(this);

        initListeners();
    }

    /**
     * Restores the previous filter before attaching listeners. Each group follows the same steps:
     * read a comma-joined preference, split it into that group's set, then pass each tile of the
     * group, with the group's summary view and set, to JinFuUtils.restoreSelectedView.
     */
    private void initListeners() {
        // An empty or null preference skips the whole group, leaving its set empty and its tiles
        // in their layout style.
        if (!TextUtils.isEmpty(JinFuPreference.getChooseInsCompany())) {
            String chooseInsCompany = JinFuPreference.getChooseInsCompany();
            try {
                //筛选中存入保险公司名称，用逗号隔开
                String[] split = chooseInsCompany.split(",");
                // A saved value "A,B,A" yields the set A then B: the linked set drops the second A
                // but keeps first-seen order.
                for (int i = 0; i < split.length; i++) {
                    selectedCompanies.add(split[i]);//已选的保险公司
                }
            } catch (Exception e) {
                // If the split throws, the whole saved string is kept as one entry, so the set is
                // never left empty when a preference exists.
                selectedCompanies.add(chooseInsCompany);
            }
            JinFuUtils.restoreSelectedView(idInsLfc, idTvCompanyValue, selectedCompanies, this);
            JinFuUtils.restoreSelectedView(idInsLtd, idTvCompanyValue, selectedCompanies, this);
            JinFuUtils.restoreSelectedView(idInsPicc, idTvCompanyValue, selectedCompanies, this);
            JinFuUtils.restoreSelectedView(idInsNci, idTvCompanyValue, selectedCompanies, this);
            JinFuUtils.restoreSelectedView(idInsChinaTaiping, idTvCompanyValue, selectedCompanies, this);
            JinFuUtils.restoreSelectedView(idInsTaikangLife, idTvCompanyValue, selectedCompanies, this);
            JinFuUtils.restoreSelectedView(idInsSunshine, idTvCompanyValue, selectedCompanies, this);
            JinFuUtils.restoreSelectedView(idInsCpic, idTvCompanyValue, selectedCompanies, this);
        }

        // Types restore the same way into selectedTypes, but only the seven built-in tiles are
        // passed. A saved label from the type picker stays in the set with no tile of its own
        // here, and is still sent when OK is pressed.
        if (!TextUtils.isEmpty(JinFuPreference.getChooseInsCompanyType())) {
            String chooseInsCompanyType = JinFuPreference.getChooseInsCompanyType();
            try {
                //筛选中存入选择的保险类型
                String[] split = chooseInsCompanyType.split(",");
                for (int i = 0; i < split.length; i++) {
                    selectedTypes.add(split[i]);//已选的保险类型
                }
            } catch (Exception e) {
                selectedTypes.add(chooseInsCompanyType);
            }
            JinFuUtils.restoreSelectedView(idAccidentIns, idTvTypeValue, selectedTypes, this);
            JinFuUtils.restoreSelectedView(idLifeIns, idTvTypeValue, selectedTypes, this);
            JinFuUtils.restoreSelectedView(idHealthIns, idTvTypeValue, selectedTypes, this);
            JinFuUtils.restoreSelectedView(idInsChild, idTvTypeValue, selectedTypes, this);
            JinFuUtils.restoreSelectedView(idInsManagerMoney, idTvTypeValue, selectedTypes, this);
            JinFuUtils.restoreSelectedView(idInsEndowment, idTvTypeValue, selectedTypes, this);
            JinFuUtils.restoreSelectedView(idInsComprehensiveSafeguard, idTvTypeValue, selectedTypes, this);
        }

        // Age labels restore into selectedAges against the three age tiles and idTvInsAge. The
        // labels must match the ones the OK handler maps to 1, 2 and 4.
        if (!TextUtils.isEmpty(JinFuPreference.getChooseInsAge())) {
            String chooseInsAge = JinFuPreference.getChooseInsAge();
            try {
                //筛选中存入选择的年龄
                String[] split = chooseInsAge.split(",");
                for (int i = 0; i < split.length; i++) {
                    selectedAges.add(split[i]);//已选的年龄
                }
            } catch (Exception e) {
                selectedAges.add(chooseInsAge);
            }
            JinFuUtils.restoreSelectedView(idInsUnderEighteen, idTvInsAge, selectedAges, this);
            JinFuUtils.restoreSelectedView(idInsEighteenAndFifty, idTvInsAge, selectedAges, this);
            JinFuUtils.restoreSelectedView(idInsAboveFifty, idTvInsAge, selectedAges, this);
        }

        // The saved status is a label. Text equal to the on-sale label sets that flag, and any
        // other non-empty text sets the stop-sale flag.
        if (!TextUtils.isEmpty(JinFuPreference.getChooseInsIssaling())) {
            String chooseInsIssaling = JinFuPreference.getChooseInsIssaling();
            if ("在售".equals(chooseInsIssaling)) {
                saleStatusOnSale = true;
            } else {
                saleStatusStopSale = true;
            }
        }
        // Only the selected style is applied here. Tiles start with their layout style, so a flag
        // that is not set needs no restyling.
        if (saleStatusStopSale) {
            idInsStopSale.setTextColor(getResources().getColor(R.color.text_invest_95a2bf));
            idInsStopSale.setBackgroundResource(R.drawable.bg_ins_filter_select);
        }
        if (saleStatusOnSale) {
            idInsSaling.setTextColor(getResources().getColor(R.color.text_invest_95a2bf));
            idInsSaling.setBackgroundResource(R.drawable.bg_ins_filter_select);
        }

        // Every tile, both "more" tiles, both buttons and the left view route to onClick.
        // Listeners are attached after the restore above, so restoring fires no click handling.
        idFilterLeft.setOnClickListener(this);
        idAccidentIns.setOnClickListener(this);
        idLifeIns.setOnClickListener(this);
        idHealthIns.setOnClickListener(this);
        idInsChild.setOnClickListener(this);
        idInsManagerMoney.setOnClickListener(this);
        idInsEndowment.setOnClickListener(this);
        idInsComprehensiveSafeguard.setOnClickListener(this);
        idInsTypeMore.setOnClickListener(this);

        idInsLfc.setOnClickListener(this);
        idInsLtd.setOnClickListener(this);
        idInsPicc.setOnClickListener(this);
        idInsNci.setOnClickListener(this);
        idInsChinaTaiping.setOnClickListener(this);
        idInsTaikangLife.setOnClickListener(this);
        idInsSunshine.setOnClickListener(this);
        idInsCpic.setOnClickListener(this);
        idInsCompanyMore.setOnClickListener(this);

        idInsUnderEighteen.setOnClickListener(this);
        idInsEighteenAndFifty.setOnClickListener(this);
        idInsAboveFifty.setOnClickListener(this);

        idInsStopSale.setOnClickListener(this);
        idInsSaling.setOnClickListener(this);

        idBtnReset.setOnClickListener(this);
        idBtnOk.setOnClickListener(this);

        // Order is types, companies, ages, statuses. It matters only to the bulk reset, which
        // walks the whole list.
        filterViews.add(idAccidentIns);
        filterViews.add(idLifeIns);
        filterViews.add(idHealthIns);
        filterViews.add(idInsChild);
        filterViews.add(idInsManagerMoney);
        filterViews.add(idInsEndowment);
        filterViews.add(idInsComprehensiveSafeguard);

        filterViews.add(idInsLfc);
        filterViews.add(idInsLtd);
        filterViews.add(idInsPicc);
        filterViews.add(idInsNci);
        filterViews.add(idInsChinaTaiping);
        filterViews.add(idInsTaikangLife);
        filterViews.add(idInsSunshine);
        filterViews.add(idInsCpic);

        filterViews.add(idInsUnderEighteen);
        filterViews.add(idInsEighteenAndFifty);
        filterViews.add(idInsAboveFifty);

        filterViews.add(idInsStopSale);
        filterViews.add(idInsSaling);

    }

    /**
     * Writes the list into tv as one comma-joined string and adds every entry to joinSet. The set
     * therefore ends up holding all returned entries, including ones updateItemSelection did not
     * handle. For ["A","B"] the text is "A,B", and an empty list gives empty text.
     */
    private void joinSelectionToView(ArrayList<String> dataList, HashSet<String> joinSet, TextView tv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            if (i == 0) {
                sb.append(dataList.get(i));
            } else {
                sb.append(",");
                sb.append(dataList.get(i));
            }
            joinSet.add(dataList.get(i));
        }
        tv.setText(sb.toString());
    }


    /**
     * Styles one tile from a picker result. When the returned list contains the tile's label, the
     * label joins the set and the tile takes the selected colour and background. Otherwise the
     * tile is restyled as unselected and the label removed. Whatever the parameter names say,
     * callers pass any tile, its label and either the type set or the company set.
     */
    public void updateItemSelection(ArrayList<String> chooseInsType, TextView idAccidentIns, String accidentIns, HashSet<String> selectedTypes) {
        //选择的公司或没有改变选择，设置背景为选中
        if (chooseInsType.contains(accidentIns)) {
            selectedTypes.add(accidentIns);
            idAccidentIns.setTextColor(getResources().getColor(R.color.text_invest_95a2bf));
            idAccidentIns.setBackgroundResource(R.drawable.bg_ins_filter_select);
        } else {//点击后取消选择
            idAccidentIns.setTextColor(getResources().getColor(R.color.invest_tv_c_dddcda));
            idAccidentIns.setBackgroundResource(R.drawable.bg_ins_filter_unselect);
            selectedTypes.remove(accidentIns);
        }
    }

    /**
     * Sub-type beans returned by the type picker. They are kept across picker visits, sent back
     * into the picker and into the OK codes, and set to null by reset.
     */
    private ArrayList<InsFilterBean> extraFilterBeans; //额外选择的子类型

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> chooseInsType = data.getStringArrayListExtra("INS_CHOOSE_VALUE");
            Bundle bundle = data.getBundleExtra("INS_CHOOSE_BEAN_BUNDLE");
            InsFilterBeanList insFilterBeanList = (InsFilterBeanList) bundle.getSerializable("INS_CHOOSE_BEAN");
            // The bean list is read before the null check on the label list, so the returned
            // bundle must carry it whenever the type picker reports OK.
            extraFilterBeans = insFilterBeanList.datas;
            if (chooseInsType != null) {  //有返回数据
                // The set is rebuilt from the result: built-in labels are added in tile order,
                // then joinSelectionToView appends the rest. For a returned [S, L], where L is a
                // built-in label, the set order is L then S, while the summary text keeps "S,L".
                selectedTypes.clear();

                updateItemSelection(chooseInsType, idAccidentIns, "意外险", selectedTypes);
                updateItemSelection(chooseInsType, idLifeIns, "寿险", selectedTypes);
                updateItemSelection(chooseInsType, idHealthIns, "健康险", selectedTypes);
                updateItemSelection(chooseInsType, idInsChild, "少儿险", selectedTypes);
                updateItemSelection(chooseInsType, idInsManagerMoney, "理财险", selectedTypes);
                updateItemSelection(chooseInsType, idInsEndowment, "养老险", selectedTypes);
                updateItemSelection(chooseInsType, idInsComprehensiveSafeguard, "综合保障", selectedTypes);
                joinSelectionToView(chooseInsType, selectedTypes, idTvTypeValue);

            } else { //没有返回数据
                // A null label list clears types: the set is emptied, the seven tiles are restyled
                // through JinFuUtils.resetSelectedViews and the summary is blanked.
                // extraFilterBeans has already taken the returned bean list.
                selectedTypes.clear();
                if (typeViews == null) {
                    typeViews = new ArrayList<>();
                } else {
                    typeViews.clear();
                }
                typeViews.add(idAccidentIns);
                typeViews.add(idLifeIns);
                typeViews.add(idHealthIns);
                typeViews.add(idInsChild);
                typeViews.add(idInsManagerMoney);
                typeViews.add(idInsEndowment);
                typeViews.add(idInsComprehensiveSafeguard);
                JinFuUtils.resetSelectedViews(typeViews, this);
                idTvTypeValue.setText("");
            }
        }
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ArrayList<String> chooseInsCompNames = data.getStringArrayListExtra("INS_CHOOSE_COMPANY_VALUE");
            // Unlike the type branch, an empty list counts as a reset here as well as null.
            if (chooseInsCompNames != null && chooseInsCompNames.size() != 0) {
                selectedCompanies.clear();

                // The eight built-in company labels are checked in tile order. Names outside them
                // still join the set through joinSelectionToView and show in the summary.
                updateItemSelection(chooseInsCompNames, idInsLfc, "中国人寿", selectedCompanies);

                updateItemSelection(chooseInsCompNames, idInsLtd, "中国平安", selectedCompanies);
                updateItemSelection(chooseInsCompNames, idInsPicc, "中国人保", selectedCompanies);
                updateItemSelection(chooseInsCompNames, idInsNci, "新华保险", selectedCompanies);
                updateItemSelection(chooseInsCompNames, idInsChinaTaiping, "中国太平", selectedCompanies);
                updateItemSelection(chooseInsCompNames, idInsTaikangLife, "泰康人寿", selectedCompanies);
                updateItemSelection(chooseInsCompNames, idInsSunshine, "阳光保险", selectedCompanies);
                updateItemSelection(chooseInsCompNames, idInsCpic, "太平洋保险", selectedCompanies);
                joinSelectionToView(chooseInsCompNames, selectedCompanies, idTvCompanyValue);

            } else { //重置选择
                selectedCompanies.clear();
                if (companyViews == null) {
                    companyViews = new ArrayList<>();
                } else {
                    companyViews.clear();
                }
                companyViews.add(idInsLfc);
                companyViews.add(idInsLtd);
                companyViews.add(idInsPicc);
                companyViews.add(idInsNci);
                companyViews.add(idInsChinaTaiping);
                companyViews.add(idInsTaikangLife);
                companyViews.add(idInsSunshine);
                companyViews.add(idInsCpic);
                JinFuUtils.resetSelectedViews(companyViews, this);
                idTvCompanyValue.setText("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_accident_ins: //意外险
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_style");
                JinFuUtils.toggleSelectedView(idAccidentIns, idTvTypeValue, selectedTypes, this);
                break;
            case R.id.id_life_ins: //寿险
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_style");
                JinFuUtils.toggleSelectedView(idLifeIns, idTvTypeValue, selectedTypes, this);
                break;
            case R.id.id_health_ins: //健康险
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_style");
                JinFuUtils.toggleSelectedView(idHealthIns, idTvTypeValue, selectedTypes, this);
                break;
            case R.id.id_ins_child:
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_style");
                //少儿险
                JinFuUtils.toggleSelectedView(idInsChild, idTvTypeValue, selectedTypes, this);
                break;
            case R.id.id_ins_manager_money: //理财险
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_style");
                JinFuUtils.toggleSelectedView(idInsManagerMoney, idTvTypeValue, selectedTypes, this);
                break;
            case R.id.id_ins_endowment: //养老险
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_style");
                JinFuUtils.toggleSelectedView(idInsEndowment, idTvTypeValue, selectedTypes, this);
                break;
            case R.id.id_ins_comprehensive_safeguard: //综合保障
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_style");
                JinFuUtils.toggleSelectedView(idInsComprehensiveSafeguard, idTvTypeValue, selectedTypes, this);
                break;
            // Opens the type picker under request code 1. It sends the current labels plus one
            // bean per label carrying its numeric code, so the picker can show what is already
            // chosen.
            case R.id.id_ins_type_more: //更多保险类型
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_style_more");
                Intent intent = new Intent(InsuranceFilterActivity.this, InsuranceCompanyTypeActivity.class);
                ArrayList<InsFilterBean> filterBeanList = new ArrayList<InsFilterBean>();
                // Built-in labels map to fixed codes. The comprehensive tile is sent with code 7
                // and a fixed substitute display text instead of its own label.
                for (String str : selectedTypes) {
                    switch (str) {
                        case "意外险":  //意外险
                            InsFilterBean insFilterBean = new InsFilterBean();
                            insFilterBean.itemText = str;
                            insFilterBean.itemValue = "3";
                            filterBeanList.add(insFilterBean);
                            break;
                        case "寿险":  //寿险
                            insFilterBean = new InsFilterBean();
                            insFilterBean.itemText = str;
                            insFilterBean.itemValue = "1";
                            filterBeanList.add(insFilterBean);
                            break;
                        case "健康险": //健康险
                            insFilterBean = new InsFilterBean();
                            insFilterBean.itemText = str;
                            insFilterBean.itemValue = "2";
                            filterBeanList.add(insFilterBean);
                            break;
                        case "少儿险":  //少儿险
                            insFilterBean = new InsFilterBean();
                            insFilterBean.itemText = str;
                            insFilterBean.itemValue = "5";
                            filterBeanList.add(insFilterBean);
                            break;
                        case "理财险":  //理财险
                            insFilterBean = new InsFilterBean();
                            insFilterBean.itemText = str;
                            insFilterBean.itemValue = "4";
                            filterBeanList.add(insFilterBean);
                            break;
                        case "养老险":  //养老险
                            insFilterBean = new InsFilterBean();
                            insFilterBean.itemText = str;
                            insFilterBean.itemValue = "6";
                            filterBeanList.add(insFilterBean);
                            break;
                        case "综合保障":  //综合保障
                            insFilterBean = new InsFilterBean();
                            insFilterBean.itemText = "其他";
                            insFilterBean.itemValue = "7";
                            filterBeanList.add(insFilterBean);
                            break;
                        default:
                            // Any other label is looked up by display text in the type dictionary
                            // cached as JSON in JinFuPreference. Every sub-entry whose itemText
                            // matches adds a bean, so a text listed under two parent entries adds
                            // two. A null parse result adds none.
                            InsuraceCompanyTypeBean typeBean = GsonUtils.fromJson(JinFuPreference.getNewInsTypeBean(), InsuraceCompanyTypeBean.class);
                            if (typeBean != null) {
                                for (int i = 0; i < typeBean.data.size(); i++) {
                                    for (int j = 0; j < typeBean.data.get(i).subDictionaryList.size(); j++) {
                                        if (str.equals(typeBean.data.get(i).subDictionaryList.get(j).itemText)) {
                                            insFilterBean = new InsFilterBean();
                                            insFilterBean.itemText = str;
                                            insFilterBean.itemValue = typeBean.data.get(i).subDictionaryList.get(j).itemValue;
                                            filterBeanList.add(insFilterBean);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }

                InsFilterBeanList insFilterBeanList = new InsFilterBeanList();
                // Beans from the previous picker visit are appended after the beans derived from
                // labels, so the same code can appear twice in the list sent to the picker.
                if (extraFilterBeans != null) {
                    filterBeanList.addAll(extraFilterBeans);
                }
                insFilterBeanList.datas = filterBeanList;
                ArrayList<String> stringArrayList = new ArrayList<>();
                // The label list is a copy of the set in its insertion order.
                for (String str : this.selectedTypes) {
                    stringArrayList.add(str);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("COMPANY_TYPE_BUNDLE", insFilterBeanList);
                intent.putStringArrayListExtra("COMPANY_TYPE_CHOOSET_LIST", stringArrayList);
                intent.putExtra("CHOOSE_TYPE_INS", bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.id_ins_lfc://中国人寿
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company");
                JinFuUtils.toggleSelectedView(idInsLfc, idTvCompanyValue, selectedCompanies, this);
                break;
            case R.id.id_ins_ltd: // 中国平安
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company");
                JinFuUtils.toggleSelectedView(idInsLtd, idTvCompanyValue, selectedCompanies, this);
                break;
            case R.id.id_ins_picc: //中国人保
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company");
                JinFuUtils.toggleSelectedView(idInsPicc, idTvCompanyValue, selectedCompanies, this);
                break;
            case R.id.id_ins_nci: //新华保险
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company");
                JinFuUtils.toggleSelectedView(idInsNci, idTvCompanyValue, selectedCompanies, this);
                break;
            case R.id.id_ins_china_taiping: //中国太平
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company");
                JinFuUtils.toggleSelectedView(idInsChinaTaiping, idTvCompanyValue, selectedCompanies, this);
                break;
            case R.id.id_ins_taikang_life: //泰康人寿
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company");
                JinFuUtils.toggleSelectedView(idInsTaikangLife, idTvCompanyValue, selectedCompanies, this);
                break;
            case R.id.id_ins_sunshine:  //阳光保险
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company");
                JinFuUtils.toggleSelectedView(idInsSunshine, idTvCompanyValue, selectedCompanies, this);
                break;
            case R.id.id_ins_cpic: //太平洋保险
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company");
                JinFuUtils.toggleSelectedView(idInsCpic, idTvCompanyValue, selectedCompanies, this);
                break;
            // Age tiles toggle in selectedAges with idTvInsAge as their summary. Their labels
            // decide the age codes computed on OK.
            case R.id.id_ins_under_eighteen: //18岁以下
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_age");
                JinFuUtils.toggleSelectedView(idInsUnderEighteen, idTvInsAge, selectedAges, this);
                break;
            case R.id.id_ins_eighteen_and_fifty: //18-50岁
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_age");
                JinFuUtils.toggleSelectedView(idInsEighteenAndFifty, idTvInsAge, selectedAges, this);
                break;
            case R.id.id_ins_above_fifty: //50岁以上
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_age");
                JinFuUtils.toggleSelectedView(idInsAboveFifty, idTvInsAge, selectedAges, this);
                break;
            case R.id.id_ins_company_more: //更多保险公司
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company_more");
                // Opens the company picker under request code 0. Five of the eight built-in
                // company labels are swapped for shorter forms before sending, while the other
                // labels and any picker-supplied names pass unchanged. The swap changes only the
                // outgoing list, not selectedCompanies.
                intent = new Intent(InsuranceFilterActivity.this, InsuranceCompanyActivity.class);
                ArrayList<String> chooseMoreCompNames = new ArrayList<String>();
                for (String company : selectedCompanies) {
                    switch (company) {
                        case "中国平安":
                            company = "平安";
                            break;
                        case "太平洋保险":
                            company = "太保";
                            break;
                        case "中国太平":
                            company = "太平";
                            break;
                        case "泰康人寿":
                            company = "泰康";
                            break;
                        case "阳光保险":
                            company = "阳光";
                            break;
                    }
                    chooseMoreCompNames.add(company);
                }
                intent.putStringArrayListExtra("CHOOSE_INS_COMPANY", chooseMoreCompNames);
                startActivityForResult(intent, 0);
                break;
            case R.id.id_ins_stop_sale:
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_products_status");
                // Tapping the selected status clears it and blanks the summary. Tapping the other
                // status selects it and deselects its partner, so at most one status stays active.
                if (saleStatusStopSale) {
                    idTvProState.setText("");
                    saleStatusStopSale = false;
                    idInsStopSale.setTextColor(getResources().getColor(R.color.invest_tv_c_dddcda));
                    idInsStopSale.setBackgroundResource(R.drawable.bg_ins_filter_unselect);
                } else {
                    idTvProState.setText("停售");
                    saleStatusStopSale = true;
                    saleStatusOnSale = false;
                    idInsStopSale.setTextColor(getResources().getColor(R.color.text_invest_95a2bf));
                    idInsStopSale.setBackgroundResource(R.drawable.bg_ins_filter_select);
                    idInsSaling.setTextColor(getResources().getColor(R.color.invest_tv_c_dddcda));
                    idInsSaling.setBackgroundResource(R.drawable.bg_ins_filter_unselect);
                }

                break;
            case R.id.id_ins_saling:
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_products_status");
                if (saleStatusOnSale) {
                    idTvProState.setText("");
                    saleStatusOnSale = false;
                    idInsSaling.setTextColor(getResources().getColor(R.color.invest_tv_c_dddcda));
                    idInsSaling.setBackgroundResource(R.drawable.bg_ins_filter_unselect);
                } else {
                    idTvProState.setText("在售");
                    saleStatusOnSale = true;
                    saleStatusStopSale = false;
                    idInsSaling.setTextColor(getResources().getColor(R.color.text_invest_95a2bf));
                    idInsSaling.setBackgroundResource(R.drawable.bg_ins_filter_select);
                    idInsStopSale.setTextColor(getResources().getColor(R.color.invest_tv_c_dddcda));
                    idInsStopSale.setBackgroundResource(R.drawable.bg_ins_filter_unselect);
                }
                break;
            // Clears selections and text only. Preferences are not written until OK, so leaving
            // the screen after a reset keeps the old saved filter. extraFilterBeans is cleared
            // here as well.
            case R.id.id_btn_reset:  //重置按钮
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_reset");
                selectedTypes.clear();
                selectedCompanies.clear();
                selectedAges.clear();
                extraFilterBeans = null;
                saleStatusOnSale = false;
                saleStatusStopSale = false;
                idTvTypeValue.setText("");
                idTvCompanyValue.setText("");
                idTvInsAge.setText("");
                idTvProState.setText("");
                JinFuUtils.resetSelectedViews(filterViews, InsuranceFilterActivity.this);
                break;
            // Builds four parameters from the sets and flags, stores the label forms in
            // preferences for the next visit, and opens the insurance list with the code forms.
            case R.id.id_btn_ok:  //筛选确定按钮
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_confirm");
                // Read from the intent that opened this screen and passed on unchanged; false when
                // the extra is absent.
                boolean needSearchCondition = getIntent().getBooleanExtra("SEARCH_CONDITION", false);
                String isSaleStatus = "";
                String isSaleStatusDesc = "";
                // Status codes are 1 for on sale and 0 for stopped. With neither flag set, both
                // the code and the label stay empty, meaning no status filter.
                if (saleStatusOnSale) {
                    isSaleStatus = "1";
                    isSaleStatusDesc = "在售";
                } else if (saleStatusStopSale) {
                    isSaleStatus = "0";
                    isSaleStatusDesc = "停售";
                }

                String insuranceTypeValue = "";
                String insuranceTypeDesc = "";
                if (selectedTypes.size() == 0) {
                    insuranceTypeValue = "";
                    insuranceTypeDesc = "";
                } else {
                    // One pass yields two outputs: chooseInsTypes keeps labels for the preference,
                    // and allValues collects codes for the list screen.
                    ArrayList<String> chooseInsTypes = new ArrayList<String>();

                    ArrayList<String> allValues = new ArrayList<String>();
                    for (String str : selectedTypes) {
                        chooseInsTypes.add(str);
                        // Built-in labels map to fixed codes, and the comprehensive tile becomes
                        // 701. Other labels are resolved by display text through the cached
                        // dictionary, as in the picker launch above.
                        switch (str) {
                            case "寿险":
                                allValues.add("1");
                                break;
                            case "健康险":
                                allValues.add("2");
                                break;
                            case "意外险":
                                allValues.add("3");
                                break;
                            case "理财险":
                                allValues.add("4");
                                break;
                            case "少儿险":
                                allValues.add("5");
                                break;
                            case "养老险":
                                allValues.add("6");
                                break;
                            case "综合保障":  //综合保障
                                allValues.add("701");
                                break;
                            default:
                                InsuraceCompanyTypeBean typeBean = GsonUtils.fromJson(JinFuPreference.getNewInsTypeBean(), InsuraceCompanyTypeBean.class);
                                if (typeBean != null) {
                                    for (int i = 0; i < typeBean.data.size(); i++) {
                                        for (int j = 0; j < typeBean.data.get(i).subDictionaryList.size(); j++) {
                                            if (str.equals(typeBean.data.get(i).subDictionaryList.get(j).itemText)) {
                                                allValues.add(typeBean.data.get(i).subDictionaryList.get(j).itemValue);
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    // Codes from the picker's extra beans are added too, so a sub-type chosen
                    // there reaches the list screen even without a matching label in the set.
                    if (extraFilterBeans != null) {  //已经选择的二级选项
                        for (int i = 0; i < extraFilterBeans.size(); i++) {
                            if (!"701".equals(extraFilterBeans.get(i))) {
                                allValues.add(extraFilterBeans.get(i).itemValue);
                            }
                        }
                    }
                    StringBuilder stringBuffer = new StringBuilder();
                    for (int i = 0; i < chooseInsTypes.size(); i++) {
                        if (i == 0) {
                            stringBuffer.append(chooseInsTypes.get(i));
                        } else {
                            stringBuffer.append(",");
                            stringBuffer.append(chooseInsTypes.get(i));
                        }
                    }
                    if (allValues != null) {
                        //去除重复的类型值
                        HashSet<String> hashSet = new HashSet<String>();
                        // Duplicates arise when a label and an extra bean carry the same code.
                        // Copying through a HashSet removes them, but the order of allValues then
                        // follows HashSet iteration, not selection order. For codes 1, 3, 1 the
                        // result holds 1 and 3 once each.
                        for (String i : allValues) {
                            hashSet.add(i);
                        }
                        try {
                            allValues.clear();
                            for (String str : hashSet) {
                                allValues.add(str);
                            }
                        } catch (Exception e) {

                        }
                    }

                    // The codes are joined with commas, for example "1,3", and sent as INS_TYPE.
                    // The joined labels in stringBuffer go to the preference instead.
                    StringBuilder stringBuffer1 = new StringBuilder();
                    for (int i = 0; i < allValues.size(); i++) {
                        if (i == 0) {
                            stringBuffer1.append(allValues.get(i));
                        } else {
                            stringBuffer1.append(",");
                            stringBuffer1.append(allValues.get(i));
                        }
                    }
                    insuranceTypeValue = stringBuffer1.toString();
                    insuranceTypeDesc = stringBuffer.toString();
                }

                String comNameValue = "";
                if (selectedCompanies.size() == 0) {
                    comNameValue = "";
                } else {
                    // Companies are sent and saved as the same comma-joined labels, with no
                    // mapping to codes.
                    ArrayList<String> chooseInsCompNames = new ArrayList<String>();
                    StringBuilder stringBuffer = new StringBuilder();
                    for (String str : selectedCompanies) {
                        chooseInsCompNames.add(str);
                    }
                    for (int i = 0; i < chooseInsCompNames.size(); i++) {
                        if (i == 0) {
                            stringBuffer.append(chooseInsCompNames.get(i));
                        } else {
                            stringBuffer.append(",");
                            stringBuffer.append(chooseInsCompNames.get(i));
                        }
                    }
                    comNameValue = stringBuffer.toString();
                }
                String insuranceAgeValue = "";
                String insuranceAgeDesc = "";
                if (selectedAges.size() == 0) {
                    insuranceAgeValue = "";
                    insuranceAgeDesc = "";
                } else {
                    ArrayList<String> chooseInsAgeStrs = new ArrayList<String>();
                    for (String str : selectedAges) {
                        chooseInsAgeStrs.add(str);
                    }
                    StringBuilder stringBuffer = new StringBuilder();
                    // Each age label maps to 1, 2 or 4. A label outside the three adds no code,
                    // though it still appears in the joined text.
                    ArrayList<Integer> chooseInsCompAges = new ArrayList<Integer>();
                    for (int i = 0; i < chooseInsAgeStrs.size(); i++) {
                        if (i == 0) {
                            stringBuffer.append(chooseInsAgeStrs.get(i));
                            switch (chooseInsAgeStrs.get(i)) {
                                case "18岁以下":
                                    chooseInsCompAges.add(1);
                                    break;
                                case "18-50岁":
                                    chooseInsCompAges.add(2);
                                    break;
                                case "50岁以上":
                                    chooseInsCompAges.add(4);
                                    break;
                            }
                        } else {
                            stringBuffer.append(",");
                            stringBuffer.append(chooseInsAgeStrs.get(i));
                            switch (chooseInsAgeStrs.get(i)) {
                                case "18岁以下":
                                    chooseInsCompAges.add(1);
                                    break;
                                case "18-50岁":
                                    chooseInsCompAges.add(2);
                                    break;
                                case "50岁以上":
                                    chooseInsCompAges.add(4);
                                    break;
                            }
                        }
                    }
                    insuranceAgeValue = stringBuffer.toString();
                    //各年龄段的值相加后传给列表页
                    int ages = 0;
                    // The codes are distinct powers of two and the set holds each label once, so
                    // the sum identifies the combination. Under 18 plus over 50 gives 1 + 4 = 5,
                    // and all three bands give 7.
                    for (int i = 0; i < chooseInsCompAges.size(); i++) {
                        ages += chooseInsCompAges.get(i);
                    }
                    insuranceAgeDesc = String.valueOf(ages);
                }

                // Preferences keep the label forms that initListeners splits on commas at the next
                // start. This write and that restore must keep the same format.
                JinFuPreference.setChooseInsCompanyType(insuranceTypeDesc);
                JinFuPreference.setChooseInsCompany(comNameValue);
                JinFuPreference.setChooseInsAge(insuranceAgeValue);
                JinFuPreference.setChooseInsIssaling(isSaleStatusDesc);
                // The type set and the extra beans are also serialized together through GsonUtils
                // as one preference value.
                saveChooseBean = new SaveChooseInsTypechildBean();
                saveChooseBean.isChooseSetType = selectedTypes;
                saveChooseBean.chooseBeanList = extraFilterBeans;
                JinFuPreference.setChooseInsCompanyBean(GsonUtils.toJson(saveChooseBean));

                // INS_TYPE carries the deduplicated type codes, INS_COMPANY the joined company
                // labels, INS_AGE the summed age code and INS_ISSALING 1, 0 or empty.
                intent = new Intent(InsuranceFilterActivity.this, InsuranceActivity.class);
                intent.putExtra("INS_FILTER_PAGE", true);
                intent.putExtra("INS_TYPE", insuranceTypeValue);
                intent.putExtra("INS_COMPANY", comNameValue);
                intent.putExtra("INS_AGE", insuranceAgeDesc);
                intent.putExtra("INS_ISSALING", isSaleStatus); //1在售   0停售
                intent.putExtra("SEARCH_CONDITION_VALUE", needSearchCondition);
                // No break follows, so execution continues into the id_filter_left case and this
                // screen finishes after starting the list.
                startActivity(intent);


            // The left view closes the screen without writing preferences. The OK case also
            // reaches this line after launching the list.
            case R.id.id_filter_left:
                this.finish();
                break;
        }
    }
}
