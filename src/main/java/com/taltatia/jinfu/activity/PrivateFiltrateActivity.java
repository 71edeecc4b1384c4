/*
 * Shows six private-fund filter categories as list rows and lets the user pick a value for each
 * through a separate chooser screen. Tapping a row stores its position and starts that row's
 * chooser for a result, using the row index as the request code. onActivityResult writes the
 * returned label into the row at currentPosition and keeps a separate query value in one of six
 * fields. Reset clears all labels and values. Confirm needs at least one non-empty value and
 * forwards all six to PrivateFiltrateListActivity as intent extras. onCreate must bind views
 * before initView runs, and initView fills the rows before it builds the adapter.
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

public class PrivateFiltrateActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private InsuranceFiltrateAdapter adapter;

    /**
     * Rows in the fixed order 0 to 5 set by initData. The list position, the chooser's request
     * code and the index into this list are the same number, and the click switch and
     * onActivityResult both rely on that.
     */
    ArrayList<InsuranceFiltrateBean> filtrateItems = new ArrayList<InsuranceFiltrateBean>();
    @Bind(R.id.lv_insurance_filtrate)
    ListView lvInsuranceFiltrate;
    private TitleBar privateFundFilterTitleBar;
    private Button resetButton;
    private Button confirmButton;
    /**
     * The company chooser returns a single string, so companyName is used both as the row label
     * and as the query value sent on confirm.
     */
    private String companyName;
    /**
     * These five hold the value extras returned by their choosers, which are kept apart from the
     * labels shown in the rows. Confirm sends these values, not the labels.
     */
    private String productStateValue;
    private String invertStartValue;
    private String issSizeValue;
    private String fundTypeValue;
    private String investTypeValue;

    /**
     * Set on every row tap and read when the chooser returns. It decides which row receives the
     * returned label, whatever request code comes back.
     */
    int currentPosition;


    public void initView() {
        privateFundFilterTitleBar = (TitleBar) findViewById(R.id.titleBar);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        privateFundFilterTitleBar.setMiddleText("阳光私募筛选");
        privateFundFilterTitleBar.setLeftIcon(R.mipmap.ic_back);
        privateFundFilterTitleBar.setBackgroundResource(R.color.white);
        privateFundFilterTitleBar.setAllBackgroundResource(R.color.white);
        resetButton = (Button) findViewById(R.id.reset);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // Adds the six rows to filtrateItems before the adapter is created on that list, so the
        // first layout already shows every category.
        initData();

        adapter = new InsuranceFiltrateAdapter(PrivateFiltrateActivity.this, filtrateItems, R.layout.item_insurance_filtrate_type);
        lvInsuranceFiltrate.setAdapter(adapter);
        // Returning false leaves the long press unconsumed, so a long press does nothing beyond
        // the default handling.
        lvInsuranceFiltrate.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {

                return false;
            }
        });
        lvInsuranceFiltrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Recorded before the chooser starts, because the result arrives later in
                // onActivityResult, which has no position of its own.
                currentPosition = position;
                switch (position) {
                    case 0:
                        // the real company list (PrivateCompanyEmptyActivity is only an empty placeholder)
                        Intent intent0 = new Intent(PrivateFiltrateActivity.this, PrivateCompanyActivity.class);
                        // Passes the row's current label to the chooser. Each chooser uses its own
                        // extra key.
                        intent0.putExtra("FiltrateChooseName", filtrateItems.get(position).chooseName);
                        // Request code 0 matches the first branch in onActivityResult. The same
                        // holds for codes 1 to 5 below.
                        startActivityForResult(intent0, 0);
                        break;
                    case 1:
                        Intent intent1 = new Intent(PrivateFiltrateActivity.this, PrivateSunStateActivity.class);
                        intent1.putExtra("ChoosePrivateSunState", filtrateItems.get(position).chooseName);
                        startActivityForResult(intent1, 1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(PrivateFiltrateActivity.this, PrivateInVestStartActivity.class);
                        intent2.putExtra("ChoosedInvest", filtrateItems.get(position).chooseName);
                        startActivityForResult(intent2, 2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(PrivateFiltrateActivity.this, PrivateExptIssSizeActivity.class);
                        intent3.putExtra("ChoosedExptIssSize", filtrateItems.get(position).chooseName);
                        startActivityForResult(intent3, 3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(PrivateFiltrateActivity.this, PrivateFundTypeActivity.class);
                        intent4.putExtra("ChoosedPrivateFundType", filtrateItems.get(position).chooseName);
                        startActivityForResult(intent4, 4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(PrivateFiltrateActivity.this, PrivateFundInvestTypeActivity.class);
                        intent5.putExtra("ChoosedPrivateFundInvestType", filtrateItems.get(position).chooseName);
                        startActivityForResult(intent5, 5);
                        break;
                }

            }
        });
    }

    /**
     * Appends six beans with only typeName set, in the order the click switch expects. It is
     * called once, from initView. A second call would append six duplicate rows.
     */
    public void initData() {
        InsuranceFiltrateBean fundCompanyItem = new InsuranceFiltrateBean();
        fundCompanyItem.typeName = "基金公司";//0
        filtrateItems.add(fundCompanyItem);

        InsuranceFiltrateBean productStateItem = new InsuranceFiltrateBean();
        productStateItem.typeName = "产品状态";//1
        filtrateItems.add(productStateItem);

        InsuranceFiltrateBean investStartItem = new InsuranceFiltrateBean();
        investStartItem.typeName = "投资起点";//2
        filtrateItems.add(investStartItem);

        InsuranceFiltrateBean issSizeItem = new InsuranceFiltrateBean();
        issSizeItem.typeName = "基金规模";//3
        filtrateItems.add(issSizeItem);

        InsuranceFiltrateBean fundTypeItem = new InsuranceFiltrateBean();
        fundTypeItem.typeName = "基金类型";//4
        filtrateItems.add(fundTypeItem);

        InsuranceFiltrateBean investStrategyItem = new InsuranceFiltrateBean();
        investStrategyItem.typeName = "投资策略";//5
        filtrateItems.add(investStrategyItem);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch tests both the request code and RESULT_OK, so a cancelled chooser leaves
        // labels and values unchanged. The list is still refreshed at the end.
        if (requestCode == 0 && resultCode == RESULT_OK) {//基金公司
            companyName = data.getStringExtra("currentPositionName");
            // The same company string becomes the row label and the value checked and sent on
            // confirm.
            filtrateItems.get(currentPosition).chooseName = companyName;
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {//产品状态
            String privateSunChooseState = data.getStringExtra("privateSunChooseState");
            // The label (privateSunChooseState) goes into the row and the separate value goes into
            // productStateValue for the query. The four branches below follow the same label/value
            // split.
            productStateValue = data.getStringExtra("privateSunChooseStateValue");
            filtrateItems.get(currentPosition).chooseName = privateSunChooseState;
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {//投资起点
            String invertChooseState = data.getStringExtra("invertChooseState");
            invertStartValue = data.getStringExtra("invertChooseStateValue");
            filtrateItems.get(currentPosition).chooseName = invertChooseState;
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {//基金规模
            String exptIssSizeChooseState = data.getStringExtra("ExptIssSizeChooseState");
            issSizeValue = data.getStringExtra("ExptIssSizeChooseStateValue");
            filtrateItems.get(currentPosition).chooseName = exptIssSizeChooseState;
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {//基金类型
            String fundTypeChooseState = data.getStringExtra("PrivateFundTypeChooseState");
            fundTypeValue = data.getStringExtra("PrivateFundTypeChooseStateValue");
            filtrateItems.get(currentPosition).chooseName = fundTypeChooseState;
        }
        if (requestCode == 5 && resultCode == RESULT_OK) {//投资策略
            String investTypeChooseState = data.getStringExtra("PrivateFundInvestTypeChooseState");
            investTypeValue = data.getStringExtra("PrivateFundInvestTypeChooseStateValue");
            filtrateItems.get(currentPosition).chooseName = investTypeChooseState;
        }
        // Runs after every result, including cancelled ones, so the list redraws any label written
        // above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //阳光私募筛选
            case R.id.reset:
                // Sets every row label to "" and every value field to "" below. After a reset,
                // confirm shows the prompt until something is chosen again.
                for (int i = 0; i < filtrateItems.size(); i++) {
                    filtrateItems.get(i).chooseName = "";
                }
                companyName = "";
                productStateValue = "";
                invertStartValue = "";
                issSizeValue = "";
                fundTypeValue = "";
                investTypeValue = "";
                adapter.notifyDataSetChanged();
                break;
            case R.id.confirm:
                // TextUtils.isEmpty treats null and "" alike, so the prompt appears both before
                // any choice (fields still null) and after a reset (fields ""). For example, if
                // only the fund type was chosen, fundTypeValue is non-empty and the search screen
                // opens; the other five extras are sent as null or "".
                if (TextUtils.isEmpty(companyName)&&TextUtils.isEmpty(productStateValue)&&TextUtils.isEmpty(invertStartValue)&&
                        TextUtils.isEmpty(issSizeValue)&&TextUtils.isEmpty(fundTypeValue)&&TextUtils.isEmpty(investTypeValue)){
                    SnackBarManager.showShort(this,"请您筛选一个条件");
                }else{
                    Intent intent=new Intent(PrivateFiltrateActivity.this,PrivateFiltrateListActivity.class);
                    // The extra keys differ from the field names. PrivateFiltrateListActivity
                    // reads them by exactly these keys.
                    intent.putExtra("privateCompanyName",companyName);
                    intent.putExtra("productStateValue",productStateValue);
                    intent.putExtra("invertStartValue",invertStartValue);
                    intent.putExtra("exptIssSizeValue",issSizeValue);
                    intent.putExtra("privateFundType",fundTypeValue);
                    intent.putExtra("PrivateFundInvestType",investTypeValue);
                    // This screen is not finished, so going back from the results returns here
                    // with all selections still set.
                    startActivity(intent);
                }
                break;
        //头部
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_filtrate);
        // Must follow setContentView so lvInsuranceFiltrate can be found in the inflated layout.
        // It must also come before initView, which sets the adapter on that list.
        ButterKnife.bind(this);

        // Stores 0 under this preference key on every creation of the screen, before initView
        // runs.
        JinFuPreference.putInt("INSURANCE_COMPANY_CHOOSE_ITEM", 0);
        initView();
    }

}
