/*
 * Lets the user pick at most one fund size from a list fetched from the server, and returns the
 * choice to the caller. onCreate starts the request and then wires the views. onSucceed parses the
 * reply, pre-marks the entry whose text was passed in as ChoosedExptIssSize, and only then sets
 * the adapter. onItemClick toggles a single selection through selectedIndex and each entry's
 * isChoose flag. The confirm button sends back the chosen text and value with RESULT_OK, or empty
 * strings when nothing is chosen.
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

public class PrivateExptIssSizeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {

    @Bind(R.id.titleBarInsuranceYear)
    TitleBar titleBar;
    private RelativeLayout rlClose;
    @Bind(R.id.lvInsuranceTime)
    ListView lvInsuranceTime;
    @Bind(R.id.btnYearOk)
    Button btnYearOk;
    /**
     * Created on the first load with black text and reused after that. Both network callbacks
     * cancel it.
     */
    private WaitProgressDialog progressDialog;
    private List<InsuranceStatesBean.DataEntity> stateList = new ArrayList<>();
    /**
     * Position of the chosen entry, or -1 when none is chosen. onItemClick and the confirm button
     * both depend on it.
     */
    private int selectedIndex = -1;
    private int previousIndex;
    private InsuranceProductStateAdapter stateAdapter;

    private void loadSizeStates() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        // Asks the dictionary service for every entry of kind PrivateFundExptIssSize. The reply
        // comes back to onSucceed or onFailed on this activity.
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindType", "PrivateFundExptIssSize");
        NetRequest.request("GetSysDictionaryAllByKindType", params, this, BaseContents.integralServiceUrl);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleBar.setMiddleText("基金规模");
        titleBar.setLeftIcon(R.drawable.selector_siderbar_show);
        // The close control is found by id in the activity's layout and handled in onClick.
        rlClose = (RelativeLayout) findViewById(R.id.rivTitleBarLeftIcon);
        rlClose.setOnClickListener(this);
        btnYearOk.setOnClickListener(this);
        lvInsuranceTime.setOnItemClickListener(this);
    }

    @Override
    public void onSucceed(String methodName, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Replies are told apart by method name, and only the dictionary request is sent from
        // here.
        switch (methodName) {
            case "GetSysDictionaryAllByKindType":
                JinFuLog.logInfo("GetSysDictionaryAllByKindType", result);
                InsuranceStatesBean statesBean = GsonUtils.fromJson(result, InsuranceStatesBean.class);
                stateList = statesBean.data;
                String selectState = getIntent().getStringExtra("ChoosedExptIssSize");
                if (!TextUtils.isEmpty(selectState)) {
                    for (int i = 0; i < stateList.size(); i++) {
                        // When several entries share the passed text, each is marked, but
                        // selectedIndex keeps the last one.
                        if (selectState.equals(stateList.get(i).kindText)) {
                           stateList.get(i).isChoose = true;
                            selectedIndex = i;
                        }
                    }
                }
                // The adapter exists only after a successful reply, so the list stays empty until
                // then.
                stateAdapter = new InsuranceProductStateAdapter(this, stateList);
                lvInsuranceTime.setAdapter(stateAdapter);
                break;
        }
    }

    @Override
    public void onFailed(String methodName, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rivTitleBarLeftIcon:// 关闭
                finish();
                break;
            case R.id.btnYearOk:// 确认
                Intent intent = new Intent(this, InsuranceFiltrateActivity.class);
                // A chosen entry sends its kindText and kindValue. Otherwise both extras are sent
                // as empty strings.
                if (selectedIndex != -1 && stateList.get(selectedIndex).isChoose) {
                    intent.putExtra("ExptIssSizeChooseState", stateList.get(selectedIndex).kindText);
                    intent.putExtra("ExptIssSizeChooseStateValue", stateList.get(selectedIndex).kindValue);
                }else {
                    intent.putExtra("ExptIssSizeChooseState", "");
                    intent.putExtra("ExptIssSizeChooseStateValue", "");
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_year);
        ButterKnife.bind(this);
        loadSizeStates();// 获取基金规模
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // When nothing is chosen, previousIndex takes the clicked position, so the first click
        // goes through the same-row branch. Example: with nothing chosen, tapping row 2 marks it.
        // Tapping 2 again clears it and resets selectedIndex to -1. With 2 chosen, tapping 4 marks
        // 4 and clears 2.
        if (selectedIndex == -1) {
            previousIndex = position;
        } else {
            previousIndex = selectedIndex;
        }
        selectedIndex = position;
        if (previousIndex == selectedIndex) {
            if (stateList.get(selectedIndex).isChoose) {
                stateList.get(selectedIndex).isChoose = false;
                selectedIndex = -1;
            } else {
                stateList.get(selectedIndex).isChoose = true;
            }
        } else {
            stateList.get(selectedIndex).isChoose = true;
            stateList.get(previousIndex).isChoose = false;
        }
        // Redraws the rows after the flags change.
        stateAdapter.notifyDataSetChanged();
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
