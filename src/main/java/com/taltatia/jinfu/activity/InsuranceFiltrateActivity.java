/*
 * Builds a filter screen with four fixed rows: company, insurance type, insured age and product
 * state. Each row opens its own picker activity for a result, and the row index is also the
 * request code. onActivityResult writes the returned display text into that row's bean and a query
 * value into one of four fields. Search sends the company name and the three values to the results
 * screen. Reset clears the rows and puts fixed values into the three value fields.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 保险筛选页
 */
public class InsuranceFiltrateActivity extends BaseActivity implements View.OnClickListener{

    private TitleBar insuranceFilterTitleBar;
    @Bind(R.id.lv_insurance_filtrate)
    ListView lvInsuranceFiltrate;
    /**
     * One bean per filter row, in the order the item-click switch and the request codes expect;
     * initData fills it before the adapter is created.
     */
    ArrayList<InsuranceFiltrateBean> filtrateItems = new ArrayList<>();
    private InsuranceFiltrateAdapter adapter;
    /**
     * Row last tapped; onActivityResult writes the returned text into this row, so it must still
     * match the row whose picker answered.
     */
    int selectedPosition;
    /**
     * Query values, kept apart from the text shown in the rows: companyName holds the joined
     * company names, and the other three hold the values returned by their pickers. All four are
     * null until a picker returns or reset runs.
     */
    private String companyName;
    private String stateValue;
    private String typeValue;
    private String timeValue;
    private Button btnReset;
    private Button btnSearch;
    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_insurance_filtrate);
        ButterKnife.bind(this);
        // Writes 0 under this preference key each time the screen is created, before any picker
        // can run.
        JinFuPreference.putInt("INSURANCE_COMPANY_CHOOSE_ITEM",0);
        initView();
    }


    /**
     * 初始化视图
     */
    public void initView() {
        insuranceFilterTitleBar = (TitleBar) findViewById(R.id.title_bar5);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        insuranceFilterTitleBar.setMiddleText("保险筛选");
        insuranceFilterTitleBar.setLeftIcon(R.mipmap.return_btn);
        insuranceFilterTitleBar.setBackgroundResource(R.color.content_class1);
        insuranceFilterTitleBar.setAllBackgroundResource(R.color.content_class1);
        btnReset = (Button) findViewById(R.id.btn_insurance_reset);
        btnSearch = (Button) findViewById(R.id.btn_insurance_search);
        btnSearch.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        // initData must run before the adapter is built, so the list shows all four rows from the
        // start.
        initData();
        adapter = new InsuranceFiltrateAdapter(InsuranceFiltrateActivity.this, filtrateItems, R.layout.i_insurance_filtrate);
        lvInsuranceFiltrate.setAdapter(adapter);

        // Returning false leaves the long press unhandled.
        lvInsuranceFiltrate.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                return false;
            }
        });

        lvInsuranceFiltrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // Saved before the picker is launched so its result can be written back to this
                   // row; in every case the position also serves as the request code.
                   selectedPosition = position;
                   // Positions follow the initData order, and each picker gets the row's current
                   // text so it can preselect it. For example, tapping row 3 opens the product
                   // state picker with request code 3.
                   switch (position) {
                       case 0:
                           // 公司
                           Intent intent = new Intent(InsuranceFiltrateActivity.this, InsuranceCompanyActivity.class);
                           intent.putExtra("FiltrateChooseName", filtrateItems.get(position).chooseName);
                           startActivityForResult(intent, 0);
                           break;
                       case 1:
                           // 保险类型
                           Intent intent2 = new Intent(InsuranceFiltrateActivity.this, InsuranceCompanyTypeActivity.class);
                           intent2.putExtra("ChooseInsureType", filtrateItems.get(position).chooseName);
                           startActivityForResult(intent2, 1);
                           break;
                       case 2:
                           // 投保年龄
                           Intent intent3 = new Intent(InsuranceFiltrateActivity.this, InsuranceAgeActivity.class);
                           intent3.putExtra("ChoosedTime", filtrateItems.get(position).chooseName);
                           startActivityForResult(intent3, 2);
                           break;
                       case 3:
                           // 产品状态
                           Intent intent4 = new Intent(InsuranceFiltrateActivity.this, InsuranceProductStateActivity.class);
                           intent4.putExtra("ChooseInsureState", filtrateItems.get(position).chooseName);
                           startActivityForResult(intent4, 3);
                           break;
                   }
               }
           }
        );

    }

    /**
     * 初始化筛选list
     */
    public void initData() {
        InsuranceFiltrateBean bean0 = new InsuranceFiltrateBean();
        bean0.typeName = "保险公司";
        filtrateItems.add(bean0);
        InsuranceFiltrateBean bean1 = new InsuranceFiltrateBean();
        bean1.typeName = "保险类型";
        filtrateItems.add(bean1);
        InsuranceFiltrateBean bean2 = new InsuranceFiltrateBean();
        bean2.typeName = "投保年龄";
        filtrateItems.add(bean2);
        InsuranceFiltrateBean bean3 = new InsuranceFiltrateBean();
        bean3.typeName = "产品状态";
        filtrateItems.add(bean3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The company is kept as its display name. The other three filters keep a separate
            // value for the query.
            // the company picker answers a list of names (INS_CHOOSE_COMPANY_VALUE), not "currentPositionName"
            java.util.ArrayList<String> names = data.getStringArrayListExtra("INS_CHOOSE_COMPANY_VALUE");
            // Several names become one string, e.g. ["A","B"] gives "A,B"; a null list gives "",
            // so the company filter then counts as empty.
            companyName = names == null ? "" : TextUtils.join(",", names);
            // selectedPosition is 0 here, since only row 0 starts request code 0.
            filtrateItems.get(selectedPosition).chooseName = companyName;
        }
        // Type, age and state each put a shown name in the row and keep a separate value for the
        // query.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //保险类型
            String typeName = data.getStringExtra("insuranceChooseType");
            typeValue = data.getStringExtra("insuranceChooseTypeValue");
            filtrateItems.get(selectedPosition).chooseName = typeName;

        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String timeName = data.getStringExtra("insuranceChooseYear");
            timeValue = data.getStringExtra("insuranceAgeValue");
            filtrateItems.get(selectedPosition).chooseName = timeName;
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String stateName = data.getStringExtra("insuranceChooseState");
            stateValue = data.getStringExtra("insuranceChooseStateValue");
            filtrateItems.get(selectedPosition).chooseName = stateName;
        }

        // Runs for every result, cancelled ones included, and then only redraws rows that did not
        // change.
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_insurance_reset:
                //重置操作
                for (int i = 0; i < filtrateItems.size(); i++) {
                    filtrateItems.get(i).chooseName = "";
                }
                companyName = "";
                // After a reset these three fields hold non-empty fixed values, so a later search
                // passes the empty check even if no row is chosen.
                timeValue = "7";
                typeValue = "103";
                stateValue = "2";
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_insurance_search:
                //搜索结果
                MobclickAgent.onEvent(this,"Data_information_insure_screened_Search_results");
                // The check fails only when all four are null or "", e.g. on a fresh screen before
                // any picker has returned. A picker that returns empty strings leaves its filter
                // empty.
                if (TextUtils.isEmpty(companyName)
                        && TextUtils.isEmpty(typeValue)
                        && TextUtils.isEmpty(timeValue)
                        && TextUtils.isEmpty(stateValue)) {
                    SnackBarManager.showShort(this,"请您筛选一个条件！");
                } else {
                    // Values are passed as they are, null included; the results screen turns null
                    // or empty values into "".
                    Intent intent = new Intent(this, InsuranceFiltrateListActivity.class);
                    intent.putExtra("companyName", companyName);
                    intent.putExtra("insuranceTypeValue", typeValue);
                    intent.putExtra("insuranceTimeValue", timeValue);
                    intent.putExtra("productStateValue", stateValue);
                    startActivity(intent);
                }
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
