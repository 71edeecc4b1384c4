/*
 * Shows the entries of the PrivateFundMinSubamt dictionary kind from the server as a list where
 * one entry can be marked, and returns that entry to the caller. onCreate binds the views, sends
 * the dictionary request and wires the listeners. onSucceed fills dataList, pre-marks the row
 * whose kindText equals the ChoosedInvest extra and attaches the adapter. onItemClick keeps the
 * isChoose flags and selectedPosition in step, and the confirm button reads both to return
 * kindText and kindValue under the invertChooseState keys, or two empty strings when nothing is
 * chosen.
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

public class PrivateInVestStartActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.lv_insurance_time)
    ListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    /**
     * Starts empty and is replaced by the parsed response; the adapter and both click handlers
     * index into this list.
     */
    private List<InsuranceStatesBean.DataEntity> dataList = new ArrayList<>();
    private RelativeLayout rlBack;
    /**
     * Null until the first successful response, which is also when the list first gets rows, so
     * item clicks, which need rows, find it set.
     */
    private InsuranceProductStateAdapter adapter;
    private int selectedPosition = -1; //当前选择的项位置,-1表示未选择
    private int lastPosition; //上一次选择的项位置
    /**
     * Made on the first request and reused; both network callbacks cancel it.
     */
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_premium);
        ButterKnife.bind(this);
        // The request goes out before the listeners are set; the views onSucceed touches were
        // already bound by ButterKnife.bind above.
        requestData();
        initViews();
    }

    /**
     * 发送网络请求
     */
    private void requestData() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        // The parameters are sent under the name jsonStr, and kindType picks the dictionary
        // GetSysDictionaryAllByKindType returns; onSucceed acts only on this same string as its
        // request code.
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindType", "PrivateFundMinSubamt");
        NetRequest.request("GetSysDictionaryAllByKindType",params,this,BaseContents.integralServiceUrl);
    }

    private void initViews() {
        titleBar.setMiddleText("投资起点");
        titleBar.setLeftIcon(R.drawable.titlebarback);
        // The back area is found by a plain lookup rather than through the binder and only closes
        // the screen.
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        btnYearOk.setOnClickListener(this);
        lvInsuranceTime.setOnItemClickListener(this);
    }

    @Override
    public void onSucceed(String requestCode, String jsonResult) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (requestCode) {
            case "GetSysDictionaryAllByKindType":
                JinFuLog.logInfo("GetSysDictionaryAllByKindType",jsonResult);
                InsuranceStatesBean bean = GsonUtils.fromJson(jsonResult, InsuranceStatesBean.class);
                dataList = bean.data;
                // Marks the row whose kindText equals the label the caller passed, so reopening
                // shows the earlier choice; an absent or empty extra leaves every row unmarked and
                // selectedPosition at -1.
                String chooseStr = getIntent().getStringExtra("ChoosedInvest");
                if (!TextUtils.isEmpty(chooseStr)) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (chooseStr.equals(dataList.get(i).kindText)) {
                            dataList.get(i).isChoose = true;
                            selectedPosition = i;
                        }
                    }
                }
                // The adapter holds this same list object, so flags changed in onItemClick show
                // once notifyDataSetChanged runs.
                adapter = new InsuranceProductStateAdapter(this, dataList);
                lvInsuranceTime.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailed(String requestCode, String errorMessage) {
        // On failure only the dialog is dismissed; the list stays empty, so confirming returns
        // empty strings.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_year_ok:
                Intent intent = new Intent(PrivateInVestStartActivity.this, InsuranceFiltrateActivity.class);
                // The flag is checked as well, so a row toggled off counts as no choice; this
                // branch puts both extras every time, empty when nothing is chosen.
                if (selectedPosition != -1 && dataList.get(selectedPosition).isChoose) {
                    intent.putExtra("invertChooseState", dataList.get(selectedPosition).kindText);
                    intent.putExtra("invertChooseStateValue", dataList.get(selectedPosition).kindValue);
                } else {
                    intent.putExtra("invertChooseState", "");
                    intent.putExtra("invertChooseStateValue", "");
                }
                setResult(RESULT_OK, intent);
                finish();

                break;
            // Finishing without setResult gives the caller the default canceled result.
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With nothing selected, lastPosition becomes the clicked row so the same-row branch runs;
        // otherwise it holds the old selection so that row's flag can be cleared.
        if (selectedPosition == -1) {
            lastPosition = position;
        } else {
            lastPosition = selectedPosition;
        }
        selectedPosition = position;
        // Same row toggles: with selectedPosition 1, clicking row 1 clears its flag and resets to
        // -1; from -1, clicking row 1 sets its flag and leaves selectedPosition at 1.
        if (lastPosition == selectedPosition) {
            if (dataList.get(selectedPosition).isChoose) {
                dataList.get(selectedPosition).isChoose = false;
                selectedPosition = -1;
            } else {
                dataList.get(selectedPosition).isChoose = true;
            }
        } else {
            // Different row: with row 1 selected, clicking row 5 turns row 5 on and row 1 off,
            // moving the mark.
            dataList.get(selectedPosition).isChoose = true;
            dataList.get(lastPosition).isChoose = false;
        }
        // Redraws the rows from the updated flags.
        adapter.notifyDataSetChanged();
    }

}
