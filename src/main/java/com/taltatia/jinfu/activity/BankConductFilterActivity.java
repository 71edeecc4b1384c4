/*
 * Runs a full-screen filter page with four single-choice groups of option views, and stores the
 * chosen filter as JSON in JinFuPreference before opening BankConductActivity. Each group is a
 * list of SingleChooseBean entries pairing an option TextView with its label and a selected flag,
 * plus a summary TextView that shows the chosen label. At startup the activity binds views, builds
 * the groups from the option labels, and restores any saved filter. onClick toggles options within
 * their group, clears all groups on reset, or serializes the selection on confirm. The "more" view
 * opens BankConductCompanyActivity, and the name it returns selects the matching company option in
 * onActivityResult.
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
import com.taltatia.jinfu.bean.SingleChooseBean;
import com.taltatia.jinfu.bean.SingleChooseListBean;
import com.taltatia.jinfu.bean.SingleChooseOkBean;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Every clickable view is registered to this activity, so all clicks go through the single onClick
 * switch on view id.
 */
public class BankConductFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Clicking this view finishes the activity without writing the preference, so the last
     * confirmed filter stays in place.
     */
    @Bind(R.id.id_filter_left)
    View idFilterLeft;
    @Bind(R.id.id_tv_company_value)
    TextView idTvCompanyValue;
    /**
     * Each option's displayed text becomes its name in addChoice, so the layout labels are also
     * the values saved in and matched against the preference.
     */
    @Bind(R.id.id_bank_gs)
    TextView idBankgs;
    @Bind(R.id.id_bank_xy)
    TextView idBankxy;
    @Bind(R.id.id_bank_zs)
    TextView idBankzs;
    @Bind(R.id.id_bank_ms)
    TextView idBankMs;
    @Bind(R.id.id_bank_zx)
    TextView idBankZx;
    @Bind(R.id.id_bank_jt)
    TextView idBankJt;
    @Bind(R.id.id_bank_ny)
    TextView idBankNy;
    @Bind(R.id.id_bank_js)
    TextView idBankJs;
    @Bind(R.id.id_bank_bh)
    TextView idBankBh;
    @Bind(R.id.id_bank_gd)
    TextView idBankGd;
    @Bind(R.id.id_bank_yc)
    TextView idBankYc;
    @Bind(R.id.id_bank_gf)
    TextView idBankGf;
    @Bind(R.id.id_bank_bj)
    TextView idBankBj;
    @Bind(R.id.id_bank_jiangsu)
    TextView idBankJiangsu;
    @Bind(R.id.id_bank_zg)
    TextView idBankZg;
    @Bind(R.id.id_bank_nj)
    TextView idBankNj;
    @Bind(R.id.id_bank_hx)
    TextView idBankHx;
    @Bind(R.id.id_bank_company_more)
    TextView idBankCompanyMore;
    @Bind(R.id.id_tv_profit_type_value)
    TextView idTvProfitTypeValue;//保本
    @Bind(R.id.id_bank_capital_yes)
    TextView idBankCapitalYes;
    @Bind(R.id.id_bank_capital_no)
    TextView idBankCapitalNo;
    @Bind(R.id.id_tv_bank_time_value)
    TextView idTvBankTimeValue;
    @Bind(R.id.id_bank_three_money_inner)
    TextView idBankThreeMoneyInner;
    @Bind(R.id.id_bank_three_and_six)
    TextView idBankThreeAndSix;
    @Bind(R.id.id_bank_above_six)
    TextView idBankAboveSix;
    @Bind(R.id.id_tv_bank_start_money_value)
    TextView idTvBankStartMoneyValue;
    @Bind(R.id.id_bank_five)
    TextView idBankFive;
    @Bind(R.id.id_bank_ten)
    TextView idBankTen;
    @Bind(R.id.id_bank_twenty)
    TextView idBankTwenty;
    @Bind(R.id.id_btn_reset)
    TextView idBtnReset;
    @Bind(R.id.id_btn_ok)
    TextView idBtnOk;

    /**
     * Each group holds one entry per option view, in the order setupViews adds them. toggleChoice
     * keeps at most one entry flagged, and the "more" view is deliberately absent from
     * companyChoices.
     */
    private ArrayList<SingleChooseBean> companyChoices = new ArrayList<>();
    private ArrayList<SingleChooseBean> profitTypeChoices = new ArrayList<>();
    private ArrayList<SingleChooseBean> timeChoices = new ArrayList<>();
    private ArrayList<SingleChooseBean> startMoneyChoices = new ArrayList<>();

    /**
     * Built on every confirm press. It is cleared first so entries from an earlier press do not
     * pile up before serialization.
     */
    private ArrayList<SingleChooseOkBean> options = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this call comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_bank_conduct_filter);
        // Binding has to follow setContentView so the views exist, and it has to precede init,
        // whose setupViews dereferences every bound field.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setupViews();

    }

    private void setupViews() {
        idFilterLeft.setOnClickListener(this);
        idBankgs.setOnClickListener(this);
        idBankxy.setOnClickListener(this);
        idBankzs.setOnClickListener(this);
        idBankMs.setOnClickListener(this);
        idBankZx.setOnClickListener(this);
        idBankNy.setOnClickListener(this);
        idBankJs.setOnClickListener(this);
        idBankJt.setOnClickListener(this);
        idBankBh.setOnClickListener(this);
        idBankGd.setOnClickListener(this);
        idBankYc.setOnClickListener(this);
        idBankGf.setOnClickListener(this);
        idBankBj.setOnClickListener(this);
        idBankJiangsu.setOnClickListener(this);
        idBankZg.setOnClickListener(this);
        idBankNj.setOnClickListener(this);
        idBankHx.setOnClickListener(this);
        // The "more" view gets a listener but no addChoice call, so toggleChoice and resetChoices
        // never recolor it.
        idBankCompanyMore.setOnClickListener(this);

        idBankCapitalYes.setOnClickListener(this);
        idBankCapitalNo.setOnClickListener(this);

        idBankThreeMoneyInner.setOnClickListener(this);
        idBankThreeAndSix.setOnClickListener(this);
        idBankAboveSix.setOnClickListener(this);

        idBankFive.setOnClickListener(this);
        idBankTen.setOnClickListener(this);
        idBankTwenty.setOnClickListener(this);
        idBtnReset.setOnClickListener(this);
        idBtnOk.setOnClickListener(this);

        // addChoice reads each view's current text as the option name. This has to happen after
        // the layout is inflated and before restoreSelection, which matches saved names against
        // these labels.
        addChoice(idBankgs, companyChoices);
        addChoice(idBankxy, companyChoices);
        addChoice(idBankzs, companyChoices);
        addChoice(idBankMs, companyChoices);
        addChoice(idBankZx, companyChoices);
        addChoice(idBankNy, companyChoices);
        addChoice(idBankJs, companyChoices);
        addChoice(idBankJt, companyChoices);
        addChoice(idBankBh, companyChoices);
        addChoice(idBankGd, companyChoices);
        addChoice(idBankYc, companyChoices);
        addChoice(idBankGf, companyChoices);
        addChoice(idBankBj, companyChoices);
        addChoice(idBankJiangsu, companyChoices);
        addChoice(idBankZg, companyChoices);
        addChoice(idBankNj, companyChoices);
        addChoice(idBankHx, companyChoices);

        addChoice(idBankCapitalYes, profitTypeChoices);
        addChoice(idBankCapitalNo, profitTypeChoices);

        addChoice(idBankThreeMoneyInner, timeChoices);
        addChoice(idBankThreeAndSix, timeChoices);
        addChoice(idBankAboveSix, timeChoices);

        addChoice(idBankFive, startMoneyChoices);
        addChoice(idBankTen, startMoneyChoices);
        addChoice(idBankTwenty, startMoneyChoices);


        // The stored string is the JSON that the confirm button writes. An empty string, which is
        // written when confirm is pressed with every summary empty, means there is no saved filter
        // to restore.
        String bankChooseOkBeanStr = JinFuPreference.getBankChooseOkBean();
        if (!TextUtils.isEmpty(bankChooseOkBeanStr)) {
            SingleChooseListBean bankChooseOkBean = GsonUtils.fromJson(bankChooseOkBeanStr, SingleChooseListBean.class);
            // Each group is matched by name against all saved entries regardless of their type
            // field; unselected options were saved with an empty name and so match no label.
            restoreSelection(bankChooseOkBean, companyChoices);
            restoreSelection(bankChooseOkBean, timeChoices);
            restoreSelection(bankChooseOkBean, profitTypeChoices);
            restoreSelection(bankChooseOkBean, startMoneyChoices);
            // This covers a bank chosen through the list screen that has no option view here.
            // Example: saved {name:"X", type:0} where no label is "X" selects nothing, so the
            // summary is set to "X". If several type-0 entries exist, the last one wins.
            if (TextUtils.isEmpty(idTvCompanyValue.getText().toString().trim())) {
                for (SingleChooseOkBean options : bankChooseOkBean.datas) {
                    if (options.type == 0) {
                        idTvCompanyValue.setText(options.name);
                    }
                }
            }
            // refreshChoices repaints every option from its flag and overwrites the summary only
            // when an option is flagged, so a company name set just above survives when no company
            // option matched.
            refreshChoices(idTvCompanyValue, companyChoices, true);
            refreshChoices(idTvProfitTypeValue, profitTypeChoices, true);
            refreshChoices(idTvBankTimeValue, timeChoices, true);
            refreshChoices(idTvBankStartMoneyValue, startMoneyChoices, true);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when the "more" view starts BankConductCompanyActivity.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("currentPositionName");
            idTvCompanyValue.setText(name);
            TextView tv = null;
            // Every company option whose label equals the returned name is flagged and every other
            // option is unflagged. If none match, the summary still shows the name but no option
            // view is repainted.
            for (SingleChooseBean singleChooseBean : companyChoices) {
                if (name.equals(singleChooseBean.name)) {
                    singleChooseBean.isSingleChoose = true;
                    tv = singleChooseBean.tv;
                } else {
                    singleChooseBean.isSingleChoose = false;
                }
            }
            if(tv!=null){
                // The matched option view is passed as the summary target, so the summary text set
                // above stays as it is. Only the highlight colors of the whole group are redrawn.
                refreshChoices(tv, companyChoices, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_filter_left:
                finish();
                break;
            // Reset only clears flags, colors and summaries; the saved preference changes only
            // when confirm is pressed.
            case R.id.id_btn_reset:
                MobclickAgent.onEvent(this, "click_dabf_filter_reset");
                resetChoices(companyChoices, idTvCompanyValue);
                resetChoices(profitTypeChoices, idTvProfitTypeValue);
                resetChoices(timeChoices, idTvBankTimeValue);
                resetChoices(startMoneyChoices, idTvBankStartMoneyValue);
                break;
            case R.id.id_btn_ok:
                MobclickAgent.onEvent(this, "click_dabf_filter_confirm");

                options.clear();
                // The filter is saved if any one of the four summaries has text; otherwise an
                // empty string is stored, which setupViews treats as nothing to restore.
                if (!(TextUtils.isEmpty(idTvBankStartMoneyValue.getText().toString())
                        && TextUtils.isEmpty(idTvBankTimeValue.getText().toString())
                        && TextUtils.isEmpty(idTvCompanyValue.getText().toString())
                        && TextUtils.isEmpty(idTvProfitTypeValue.getText().toString()))
                        ) {
                    // The company group contributes a single type-0 entry taken from its summary
                    // text, even when that text is empty. This lets a name that came back from the
                    // list screen be saved even though no option view holds it.
                    SingleChooseOkBean bean0 = new SingleChooseOkBean();
                    bean0.name = idTvCompanyValue.getText().toString().trim();
                    bean0.type = 0;
                    options.add(bean0);
                    // Types 1 to 3 mark profit type, term and start amount. Each option adds one
                    // entry, and unselected ones get an empty name. Example: a term group with its
                    // middle option chosen yields three type-2 entries: "", that label, "".
                    collectSelected(profitTypeChoices, 1);
                    collectSelected(timeChoices, 2);
                    collectSelected(startMoneyChoices, 3);
                    SingleChooseListBean okBean = new SingleChooseListBean();
                    okBean.datas = options;
                    JinFuPreference.setBankChooseOkBean(GsonUtils.toJson(okBean));
                }else{
                    JinFuPreference.setBankChooseOkBean("");
                }
                // The chosen filter reaches the next screen only through the preference written
                // above; nothing is put in the Intent.
                startActivity(new Intent(this, BankConductActivity.class));
                finish();
                break;

            case R.id.id_bank_gs:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankgs, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_xy:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankxy, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_zs:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankzs, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_ms:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankMs, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_zx:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankZx, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_jt:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankJt, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_ny:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankNy, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_js:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankJs, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_bh:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankBh, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_gd:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankGd, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_yc:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankYc, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_gf:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankGf, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_bj:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankBj, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_jiangsu:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankJiangsu, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_zg:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankZg, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_nj:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankNj, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_hx:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_default");
                toggleChoice(idBankHx, idTvCompanyValue, companyChoices);
                break;
            case R.id.id_bank_company_more:
                MobclickAgent.onEvent(this, "click_dabf_filter_issbank_more");

                // The current summary text is passed along so the list screen can see the bank
                // already chosen; its reply arrives in onActivityResult under request code 0.
                Intent intent = new Intent(this,BankConductCompanyActivity.class);
                intent.putExtra("OUT_CHOOSE_BANK_NAME",idTvCompanyValue.getText().toString().trim());
                startActivityForResult(intent,0);
                break;
            case R.id.id_bank_capital_yes:
                MobclickAgent.onEvent(this, "click_dabf_filter_returnget_mode");
                toggleChoice(idBankCapitalYes, idTvProfitTypeValue, profitTypeChoices);
                break;
            case R.id.id_bank_capital_no:
                MobclickAgent.onEvent(this, "click_dabf_filter_returnget_mode");
                toggleChoice(idBankCapitalNo, idTvProfitTypeValue, profitTypeChoices);
                break;
            case R.id.id_bank_three_money_inner:
                MobclickAgent.onEvent(this, "click_dabf_filter_entrustPeriod");
                toggleChoice(idBankThreeMoneyInner, idTvBankTimeValue, timeChoices);
                break;
            case R.id.id_bank_three_and_six:
                MobclickAgent.onEvent(this, "click_dabf_filter_entrustPeriod");
                toggleChoice(idBankThreeAndSix, idTvBankTimeValue, timeChoices);
                break;
            case R.id.id_bank_above_six:
                MobclickAgent.onEvent(this, "click_dabf_filter_entrustPeriod");
                toggleChoice(idBankAboveSix, idTvBankTimeValue, timeChoices);
                break;
            case R.id.id_bank_five:
                MobclickAgent.onEvent(this, "click_dabf_filter_start_money");
                toggleChoice(idBankFive, idTvBankStartMoneyValue, startMoneyChoices);
                break;
            case R.id.id_bank_ten:
                MobclickAgent.onEvent(this, "click_dabf_filter_start_money");
                toggleChoice(idBankTen, idTvBankStartMoneyValue, startMoneyChoices);
                break;
            case R.id.id_bank_twenty:
                MobclickAgent.onEvent(this, "click_dabf_filter_start_money");
                toggleChoice(idBankTwenty, idTvBankStartMoneyValue, startMoneyChoices);
                break;
        }

    }


    /**
     * tv is the clicked option and textView is the group's summary. Options are matched by
     * comparing tv's label with each name. A match flips that option's flag, color and summary,
     * and every non-matching option is unflagged and repainted plain. Clicking an already selected
     * option therefore deselects it and empties the summary, leaving the group with no choice.
     */
    private void toggleChoice(TextView tv, TextView textView, ArrayList<SingleChooseBean> choices) {
        if (choices != null) {
            for (int i = 0; i < choices.size(); i++) {
                if (tv.getText().toString().trim().equals(choices.get(i).name)) {
                    if (!choices.get(i).isSingleChoose) {
                        tv.setTextColor(getResources().getColor(R.color.color_text_yellow));
                        tv.setBackgroundResource(R.drawable.shape_global_btn_yellow);
                        choices.get(i).isSingleChoose = true;
                        textView.setText(choices.get(i).name);
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.color_global_text_white));
                        tv.setBackgroundResource(R.drawable.shape_bank_conduct_type);
                        choices.get(i).isSingleChoose = false;
                        textView.setText("");
                    }

                } else {
                    choices.get(i).tv.setTextColor(getResources().getColor(R.color.color_global_text_white));
                    choices.get(i).tv.setBackgroundResource(R.drawable.shape_bank_conduct_type);
                    choices.get(i).isSingleChoose = false;
                }
            }
        } else {
            textView.setText("");
        }
    }

    /**
     * The entry keeps both the view, so later passes can repaint it, and its trimmed label, which
     * serves as the option's identity in matching and saving.
     */
    private void addChoice(TextView tv, ArrayList<SingleChooseBean> choices) {

        SingleChooseBean bean = new SingleChooseBean();
        bean.tv = tv;
        bean.name = tv.getText().toString().trim();
        choices.add(bean);

    }

    /**
     * Every option is repainted from its flag. The summary takes the name of each flagged option
     * in turn, so if a restore flagged more than one, the last in list order is shown; with none
     * flagged, the summary is left untouched.
     */
    private void refreshChoices(TextView textView, ArrayList<SingleChooseBean> choices, boolean isRefreshTvValue) {
        if (choices != null) {
            for (int i = 0; i < choices.size(); i++) {
                if (choices.get(i).isSingleChoose) {
                    choices.get(i).tv.setTextColor(getResources().getColor(R.color.color_text_yellow));
                    choices.get(i).tv.setBackgroundResource(R.drawable.shape_global_btn_yellow);
                    textView.setText(choices.get(i).name);
                } else {
                    choices.get(i).tv.setTextColor(getResources().getColor(R.color.color_global_text_white));
                    choices.get(i).tv.setBackgroundResource(R.drawable.shape_bank_conduct_type);
                }
            }
        } else {
            textView.setText("");
        }
    }

    /**
     * Flags are only ever set to true here, never cleared, so this relies on the groups starting
     * unflagged, as they do when setupViews calls it once after addChoice.
     */
    private void restoreSelection(SingleChooseListBean bankChooseOkBean, ArrayList<SingleChooseBean> choices) {
        for (SingleChooseOkBean options : bankChooseOkBean.datas) {
            for (SingleChooseBean tMtPlChoice : choices) {
                if (options.name.equals(tMtPlChoice.name)) {
                    tMtPlChoice.isSingleChoose = true;
                }
            }
        }
    }

    /**
     * Entries are appended to the shared options list in group order, so confirm has to clear
     * options and add the company entry before these calls.
     */
    private void collectSelected(ArrayList<SingleChooseBean> choices, int type) {
        for (SingleChooseBean tMtPlChoice : choices) {
            if (tMtPlChoice.isSingleChoose) {
                SingleChooseOkBean stringType = new SingleChooseOkBean();
                stringType.name = tMtPlChoice.name;
                stringType.type = type;
                stringType.isSingleChoose = true;
                options.add(stringType);
            } else {
                SingleChooseOkBean stringType = new SingleChooseOkBean();
                stringType.name = "";
                stringType.type = type;
                options.add(stringType);
            }
        }
    }

    /**
     * Every option goes back to the plain color and is unflagged. The summary is cleared inside
     * the loop, so for an empty group it would keep its text.
     */
    private void resetChoices(ArrayList<SingleChooseBean> choices, TextView textView) {
        if (choices != null) {
            for (int i = 0; i < choices.size(); i++) {
                choices.get(i).tv.setTextColor(getResources().getColor(R.color.color_global_text_white));
                choices.get(i).tv.setBackgroundResource(R.drawable.shape_bank_conduct_type);
                choices.get(i).isSingleChoose = false;
                textView.setText("");
            }
        }
    }
}
