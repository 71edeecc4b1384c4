/*
 * Lets the user mark at most one product state from a list loaded from the system dictionary
 * service, and returns that choice to the filter screen. onCreate starts the request, and
 * onSucceed builds the list, marking the entry whose text equals the ChooseInsureState extra.
 * onItemClick keeps a single entry marked through selectedPosition and lets a second tap clear it.
 * Confirm returns the marked entry's text and value with RESULT_OK, or two empty strings if
 * nothing is marked.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险-筛选-产品状态
 */
public class InsuranceProductStateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {


    private InsuranceProductStateAdapter adapter;
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.lv_insurance_time)
    ListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    /**
     * -1 means nothing is marked; any other value indexes states.
     */
    private int selectedPosition = -1;
    private List<InsuranceStatesBean.DataEntity> states = new ArrayList<>();
    private WaitProgressDialog progressDialog;
    private RelativeLayout backLayout;
    /**
     * Row that was marked before the current tap; set again on every tap.
     */
    private int previousPosition;

    private void requestStates() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        // Asks the dictionary service for every entry of this kind; the reply arrives in
        // onSucceed.
        params.put("kindType", "ProductInsureStatus");
        NetRequest.request("GetSysDictionaryAllByKindType", params, this, BaseContents.SYSTEM_SERVICE_URL);
    }

    private void initView() {
        titleBar.setMiddleText("产品状态");
        titleBar.setLeftIcon(R.mipmap.return_btn);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        btnYearOk.setOnClickListener(this);
        lvInsuranceTime.setOnItemClickListener(this);
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "GetSysDictionaryAllByKindType":
                JinFuLog.logInfo(method, result);
                InsuranceStatesBean bean = GsonUtils.fromJson(result, InsuranceStatesBean.class);
                states = bean.data;
                Intent intent = getIntent();
                String choosedState = intent.getStringExtra("ChooseInsureState");
                // Preselects the entry whose display text matches the row's current text; if
                // several match, all are marked and the last one ends up in selectedPosition.
                if (!TextUtils.isEmpty(choosedState)) {
                    for (int i = 0; i < states.size(); i++) {
                        if (choosedState.equals(states.get(i).kindText)) {
                            states.get(i).isChoose = true;
                            selectedPosition = i;
                        }
                    }
                }
                adapter = new InsuranceProductStateAdapter(InsuranceProductStateActivity.this, states);
                lvInsuranceTime.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailed(String method, String result) {
        // On failure the list stays empty, and confirm returns two empty strings because
        // selectedPosition stays -1.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_year_ok:
                // setResult delivers these extras to the activity that started this one for a
                // result.
                intent = new Intent(this, InsuranceFiltrateActivity.class);
                String backState = "";
                String backStateValue = "";
                // Both branches send the same two keys, which the filter screen reads for request
                // code 3.
                if (selectedPosition != -1) {
                    if (states.get(selectedPosition).isChoose) {
                        backState = states.get(selectedPosition).kindText;
                        backStateValue = states.get(selectedPosition).kindValue;
                    }
                    intent.putExtra("insuranceChooseState", backState);
                    intent.putExtra("insuranceChooseStateValue", backStateValue);
                } else {
                    intent.putExtra("insuranceChooseState", backState);
                    intent.putExtra("insuranceChooseStateValue", backStateValue);
                }
                setResult(RESULT_OK, intent);
                MobclickAgent.onEvent(this,"Data_information_insure_screened_insure_products_status");
                finish();
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_insurance_product_state);
        ButterKnife.bind(this);
        // 请求数据
        requestStates();
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Worked taps: with nothing marked, tapping row 2 gives previous 2 equal to selected 2, so
        // row 2 is marked. Tapping row 2 again unmarks it and resets selectedPosition to -1.
        // Tapping row 4 while row 2 is marked marks 4 and unmarks 2.
        if (selectedPosition == -1) {
            previousPosition = position;
        } else {
            previousPosition = selectedPosition;
        }
        selectedPosition = position;
        // 如果点的是同一个item,则切换选中状态
        if (previousPosition == selectedPosition) {
            if (states.get(selectedPosition).isChoose) {
                states.get(selectedPosition).isChoose = false;
                selectedPosition = -1;
            } else {
                states.get(selectedPosition).isChoose = true;
            }
        } else {
            states.get(selectedPosition).isChoose = true;
            states.get(previousPosition).isChoose = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
