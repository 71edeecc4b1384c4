/*
 * Shows a list of eight trust filter rows, opens a separate chooser screen for each row and
 * gathers the picks into filter values that are sent on to the results screen. Tapping a row
 * records its position in selectedIndex and starts that row's chooser with the position as request
 * code. onActivityResult writes the chosen label back into the row and, for most rows, a separate
 * value into a field. The confirm button forwards every value once at least one is set, and the
 * reset button clears labels and values together.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceFiltrateAdapter;
import com.taltatia.jinfu.bean.InsuranceFiltrateBean;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.TitleBar;

import java.util.ArrayList;

/**
 * Clicks on the confirm button, the reset button and the back area all go to onClick, which tells
 * them apart by view id.
 */
public class TrustFiltrateActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.lv_insurance_filtrate)
    ListView lvInsuranceFiltrate;
    /**
     * Row data shared with the adapter; its order fixes which chooser each position opens and
     * which request code answers it.
     */
    ArrayList<InsuranceFiltrateBean> filtrateList = new ArrayList<>();
    private InsuranceFiltrateAdapter filtrateAdapter;

    /**
     * Position of the row last tapped; onActivityResult writes the returned label into this row,
     * so it must still point at the row whose chooser is answering.
     */
    int selectedIndex;
    private String productStateValue;
    private TitleBar trustFilterTitleBar;
    private RelativeLayout backLayout;
    private Button resetButton, confirmButton;

    /**
     * Filter values returned by the choosers: null until a chooser returns one, and empty strings
     * after reset. For the company row the displayed name itself is the value.
     */
    private String trustCompanyName;
    private String invertStartValue;
    private String investCycleValue;
    private String exptYieldValue;
    private String appFieldValue;
    private String trustTypeValue;
    private String incomeTypeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_filtrate);
        ButterKnife.bind(this);
        // Stores 0 under this preference key each time the screen is created.
        JinFuPreference.putInt("INSURANCE_COMPANY_CHOOSE_ITEM", 0);
        initView();
    }

    /**
     * Finds the title bar and buttons and wires their clicks to onClick, then fills the rows and
     * attaches the adapter before setting the item listeners.
     */
    public void initView() {
        trustFilterTitleBar = (TitleBar) findViewById(R.id.title_bar16);
        backLayout = (RelativeLayout) findViewById(R.id.fl_left);
        backLayout.setOnClickListener(this);
        trustFilterTitleBar.setMiddleText("信托筛选");
        trustFilterTitleBar.setLeftIcon(R.mipmap.ic_return);
        trustFilterTitleBar.setBackgroundResource(R.color.toumingzi);
        trustFilterTitleBar.setAllBackgroundResource(R.color.toumingzi);
        resetButton = (Button) findViewById(R.id.btn_insurance_filtrate_reset);
        confirmButton = (Button) findViewById(R.id.btn_insurance_filtrate_confirm);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // The rows must be in filtrateList before the adapter is built, so the adapter starts with
        // all eight entries.
        initData();
        filtrateAdapter = new InsuranceFiltrateAdapter(this, filtrateList, R.layout.item_insurance_filtrate);
        lvInsuranceFiltrate.setAdapter(filtrateAdapter);
        // Returning false reports the long press as not handled.
        lvInsuranceFiltrate.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
        lvInsuranceFiltrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Request codes equal the row position, so in onActivityResult the request code
                // and selectedIndex name the same row; e.g. tapping row 3 starts the cycle chooser
                // with code 3, and its result updates filtrateList.get(3).
                selectedIndex = position;
                switch (position) {
                    case 0:
                        Intent intent = new Intent(TrustFiltrateActivity.this, TrustCompanyActivity.class);
                        // Each chooser gets the row's current label under its own extra key; the
                        // label is null before a first pick and empty after reset.
                        intent.putExtra("FiltrateChooseName", filtrateList.get(position).chooseName);
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        Intent intent2 = new Intent(TrustFiltrateActivity.this, TrustProductStateActivity.class);
                        intent2.putExtra("ChooseInsureState", filtrateList.get(position).chooseName);
                        startActivityForResult(intent2, 1);
                        break;
                    case 2:
                        Intent intent3 = new Intent(TrustFiltrateActivity.this, TrustInVestStartActivity.class);
                        intent3.putExtra("ChoosedInvest", filtrateList.get(position).chooseName);
                        startActivityForResult(intent3, 2);
                        break;
                    case 3:
                        Intent intent4 = new Intent(TrustFiltrateActivity.this, TrustInvestCycleActivity.class);
                        intent4.putExtra("ChoosedInvestCycle", filtrateList.get(position).chooseName);
                        startActivityForResult(intent4, 3);
                        break;
                    case 4:
                        Intent intent5 = new Intent(TrustFiltrateActivity.this, ExptYieldActivity.class);
                        intent5.putExtra("ChoosedExptYield", filtrateList.get(position).chooseName);
                        startActivityForResult(intent5, 4);
                        break;
                    case 5:
                        Intent intent6 = new Intent(TrustFiltrateActivity.this, TrustAppFieldActivity.class);
                        intent6.putExtra("ChoosedAppField", filtrateList.get(position).chooseName);
                        startActivityForResult(intent6, 5);
                        break;
                    case 6:
                        Intent intent7 = new Intent(TrustFiltrateActivity.this, TrustTypeActivity.class);
                        intent7.putExtra("ChoosedTrustType", filtrateList.get(position).chooseName);
                        startActivityForResult(intent7, 6);
                        break;
                    case 7:
                        Intent intent8 = new Intent(TrustFiltrateActivity.this, IncomeTypeActivity.class);
                        intent8.putExtra("ChoosedIncomeType", filtrateList.get(position).chooseName);
                        startActivityForResult(intent8, 7);
                        break;
                }
            }
        });
    }

    /**
     * Adds the eight filter rows in the order the item click switch expects, setting only each
     * row's title.
     */
    public void initData() {
        InsuranceFiltrateBean filtrateBean = new InsuranceFiltrateBean();
        filtrateBean.typeName = "信托公司";
        filtrateList.add(filtrateBean);

        InsuranceFiltrateBean filtrateBean2 = new InsuranceFiltrateBean();
        filtrateBean2.typeName = "产品状态";
        filtrateList.add(filtrateBean2);

        InsuranceFiltrateBean filtrateBean3 = new InsuranceFiltrateBean();
        filtrateBean3.typeName = "投资起点";
        filtrateList.add(filtrateBean3);

        InsuranceFiltrateBean filtrateBean4 = new InsuranceFiltrateBean();
        filtrateBean4.typeName = "投资期限";
        filtrateList.add(filtrateBean4);

        InsuranceFiltrateBean filtrateBean5 = new InsuranceFiltrateBean();
        filtrateBean5.typeName = "预期收益";
        filtrateList.add(filtrateBean5);

        InsuranceFiltrateBean filtrateBean6 = new InsuranceFiltrateBean();
        filtrateBean6.typeName = "资金投向";
        filtrateList.add(filtrateBean6);

        InsuranceFiltrateBean filtrateBean7 = new InsuranceFiltrateBean();
        filtrateBean7.typeName = "信托类型";
        filtrateList.add(filtrateBean7);

        InsuranceFiltrateBean filtrateBean8 = new InsuranceFiltrateBean();
        filtrateBean8.typeName = "收益类型";
        filtrateList.add(filtrateBean8);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK, so a cancelled chooser leaves the row and its value as they
        // were. The company row keeps the returned name both as its label and as the value sent on
        // confirm.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            trustCompanyName = data.getStringExtra("currentPositionName");
            filtrateList.get(selectedIndex).chooseName = trustCompanyName;
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String chooseStateName = data.getStringExtra("insuranceChooseState");
            // The other choosers return two extras: a label shown in the row and a separate value,
            // which is what confirm sends.
            productStateValue = data.getStringExtra("insuranceChooseStateValue");
            filtrateList.get(selectedIndex).chooseName = chooseStateName;
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String chooseStartName = data.getStringExtra("invertChooseState");
            invertStartValue = data.getStringExtra("invertChooseStateValue");
            filtrateList.get(selectedIndex).chooseName = chooseStartName;
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String chooseCycleName = data.getStringExtra("InvestCycleChooseState");
            investCycleValue = data.getStringExtra("InvestCycleChooseStateValue");
            filtrateList.get(selectedIndex).chooseName = chooseCycleName;
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {
            String chooseExpYieldName = data.getStringExtra("ExptYieldChooseState");
            exptYieldValue = data.getStringExtra("ExptYieldChooseStateValue");
            filtrateList.get(selectedIndex).chooseName = chooseExpYieldName;
        }
        if (requestCode == 5 && resultCode == RESULT_OK) {
            String chooseCapitalName = data.getStringExtra("AppFieldChooseState");
            appFieldValue = data.getStringExtra("AppFieldChooseStateValue");
            filtrateList.get(selectedIndex).chooseName = chooseCapitalName;
        }
        if (requestCode == 6 && resultCode == RESULT_OK) {
            String chooseTrustName = data.getStringExtra("TrustTypeChooseState");
            trustTypeValue = data.getStringExtra("TrustTypeChooseStateValue");
            filtrateList.get(selectedIndex).chooseName = chooseTrustName;
        }
        if (requestCode == 7 && resultCode == RESULT_OK) {
            String chooseInComeName = data.getStringExtra("IncomeTypeChooseState");
            incomeTypeValue = data.getStringExtra("IncomeTypeChooseStateValue");
            filtrateList.get(selectedIndex).chooseName = chooseInComeName;
        }
        // Refreshes the list after every result, cancelled ones included, so a new label appears.
        filtrateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_insurance_filtrate_confirm:
                // Any one non-empty filter is enough. Null and empty strings both count as unset,
                // so right after reset all eight are empty and confirm shows the prompt instead.
                if (!TextUtils.isEmpty(trustCompanyName) || !TextUtils.isEmpty(productStateValue)
                        || !TextUtils.isEmpty(invertStartValue) || !TextUtils.isEmpty(investCycleValue)
                        || !TextUtils.isEmpty(exptYieldValue)|| !TextUtils.isEmpty(appFieldValue)
                        || !TextUtils.isEmpty(trustTypeValue)|| !TextUtils.isEmpty(incomeTypeValue)) {
                    Intent intent = new Intent(this, TrustFiltrateListActivity.class);
                    // Unset filters go out as null or empty extras; the results screen turns both
                    // into empty strings before building its request.
                    intent.putExtra("trustCompanyName", trustCompanyName);
                    intent.putExtra("productStateValue", productStateValue);
                    intent.putExtra("invertStartValue", invertStartValue);
                    // The cycle value travels under the key invertCycleValue, which is the key the
                    // results screen reads; both sides must change together.
                    intent.putExtra("invertCycleValue", investCycleValue);
                    intent.putExtra("ExptYieldValue", exptYieldValue);
                    intent.putExtra("AppFieldValue", appFieldValue);
                    intent.putExtra("TrustTypeValue", trustTypeValue);
                    intent.putExtra("IncomeTypeValue", incomeTypeValue);
                    startActivity(intent);
                } else {
                    SnackBarManager.showShort(this, "请您筛选一个条件");
                }
                break;
            case R.id.btn_insurance_filtrate_reset:
                // Clears every row label and all eight values, then refreshes the list; the eight
                // rows themselves stay.
                for (int i = 0; i < filtrateList.size(); i++) {
                    filtrateList.get(i).chooseName = "";
                }
                trustCompanyName="";
                productStateValue="";
                invertStartValue="";
                investCycleValue="";
                exptYieldValue="";
                appFieldValue="";
                trustTypeValue="";
                incomeTypeValue="";
                filtrateAdapter.notifyDataSetChanged();
                break;
            // The back area in the title bar closes the screen without passing any filters on.
            case R.id.fl_left:
                finish();
                break;
        }
    }
}
