/*
 * Lets the user pick at most one fund-use category from a dictionary list loaded from the integral
 * service, then returns the choice to the caller as a result. onCreate binds the views, requests
 * the list for kind type "AppField" and sets up the views; onSucceed builds the list and
 * pre-selects the entry named in the "ChoosedAppField" extra. chosenIndex holds the selected row
 * or -1, and the isChoose flags on the data entries are kept in step with it by onItemClick. The
 * OK button returns the chosen text and value, or empty strings when nothing is selected.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.taltatia.jinfu.adapter.InsuranceProductStateAdapter;
import com.taltatia.jinfu.bean.InsuranceStatesBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class TrustAppFieldActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {

    @Bind(R.id.lv_insurance_time)
    ListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    private RelativeLayout btnBack;
    /**
     * -1 means no row is selected; otherwise it indexes dataList and that entry's isChoose is
     * true.
     */
    private int chosenIndex = -1;
    private int previousIndex;
    private InsuranceProductStateAdapter adapter;
    private List<InsuranceStatesBean.DataEntity> dataList = new ArrayList<>();
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_filtrate_time);
        ButterKnife.bind(this);
        // Safe to call before initViews, because the views were already bound and the reply only
        // arrives later through onSucceed.
        loadData();
        initViews();
    }

    private void loadData() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindType", "AppField");
        NetRequest.request("GetSysDictionaryAllByKindType", params, this, BaseContents.integralServiceUrl);
    }

    private void initViews() {
        titleBar.setMiddleText("资金投向");
        titleBar.setLeftIcon(R.mipmap.iv_back);
        // Back is handled through this layout's click, which onClick matches by its btn_back id.
        btnBack = (RelativeLayout) findViewById(R.id.btn_back);
        lvInsuranceTime.setDivider(null);//去掉listView的分割线
        btnBack.setOnClickListener(this);
        btnYearOk.setOnClickListener(this);
        lvInsuranceTime.setOnItemClickListener(this);
    }

    @Override
    public void onSucceed(String method, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        switch (method) {
            case "GetSysDictionaryAllByKindType":
                JinFuLog.logInfo("GetSysDictionaryAllByKindType", message);
                InsuranceStatesBean stateBean = GsonUtils.fromJson(message, InsuranceStatesBean.class);
                dataList = stateBean.data;
                // If several entries share the passed text, each is marked chosen but chosenIndex
                // keeps the last match.
                String ChoosedAppField = getIntent().getStringExtra("ChoosedAppField");
                if (!TextUtils.isEmpty(ChoosedAppField)) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (ChoosedAppField.equals(dataList.get(i).kindText)) {
                            dataList.get(i).isChoose = true;
                            chosenIndex = i;
                        }
                    }
                }
                adapter = new InsuranceProductStateAdapter(this, dataList);
                lvInsuranceTime.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailed(String method, String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_year_ok:
                Intent intent = new Intent(this, InsuranceFiltrateActivity.class);
                // Nothing is returned as chosen when no row is selected or the selected row was
                // cleared; both extras are then empty strings.
                if (chosenIndex == -1 || dataList.get(chosenIndex).isChoose == false) {
                    intent.putExtra("AppFieldChooseState", "");
                    intent.putExtra("AppFieldChooseStateValue", "");
                } else {
                    intent.putExtra("AppFieldChooseState", dataList.get(chosenIndex).kindText);
                    intent.putExtra("AppFieldChooseStateValue", dataList.get(chosenIndex).kindValue);
                }
                // The result carries the two extras only; the class named in the intent is not
                // started here.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: nothing selected and row 3 tapped gives previousIndex 3 equal to chosenIndex 3,
        // so row 3 becomes chosen; tapping row 5 next sets previousIndex 3, marks 5 and clears 3;
        // tapping 5 again clears it and resets chosenIndex to -1.
        if (chosenIndex == -1) {
            previousIndex = position;
        } else {
            previousIndex = chosenIndex;
        }
        chosenIndex = position;
        // 再次点击已选中的项则取消选中，否则选中新项并取消之前的选中
        if (previousIndex == chosenIndex) {
            if (dataList.get(chosenIndex).isChoose) {
                dataList.get(chosenIndex).isChoose = false;
                chosenIndex = -1;
            } else {
                dataList.get(chosenIndex).isChoose = true;
            }
        } else {
            dataList.get(chosenIndex).isChoose = true;
            dataList.get(previousIndex).isChoose = false;
        }
        // The list is redrawn in full so both the cleared and the newly chosen rows update.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
