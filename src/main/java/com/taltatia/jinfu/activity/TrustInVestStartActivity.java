/*
 * Lets the user pick an investment starting point from a list loaded from a dictionary service and
 * hands it back as an activity result. onCreate binds the views, shows a wait dialog, sends the
 * request and then wires the listeners. onSucceed cancels the dialog, parses the entries, marks
 * the one whose text matches the "ChoosedInvest" extra and attaches the adapter. Taps keep
 * selectedPosition and each entry's isChoose flag in step, and the confirm button reads both to
 * fill the result Intent.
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

public class TrustInVestStartActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    private WaitProgressDialog progressDialog;
    @Bind(R.id.tb_insurance_time_titlebar)
    TitleBar titleBar;
    @Bind(R.id.lv_insurance_time)
    ListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    /**
     * Index of the selected entry in dataList, or -1 when none is selected; onClick uses it only
     * when that entry's isChoose is also true.
     */
    private int selectedPosition = -1;
    private RelativeLayout backLayout;
    /**
     * Empty until onSucceed swaps in the parsed list; the adapter is built on that same list, so
     * flag changes made in onItemClick appear after notifyDataSetChanged.
     */
    private List<InsuranceStatesBean.DataEntity> dataList = new ArrayList<InsuranceStatesBean.DataEntity>();
    private InsuranceProductStateAdapter adapter;
    private int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.insurance_year_choose_layout);
        ButterKnife.bind(this);
        loadDictionary();
        initViews();
    }

    private void loadDictionary() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        //开始进入加载动画
        progressDialog.show();

        // Asks for dictionary entries of kind "MinSubamt"; passing this as the listener routes the
        // reply to onSucceed or onFailed, with the method name as the first argument.
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindType", "MinSubamt");
        //发送请求
        NetRequest.request("GetSysDictionaryAllByKindType", params, this, BaseContents.integralServiceUrl);
    }

    private void initViews() {
        titleBar.setMiddleText("投资起点");
        titleBar.setLeftIcon(R.drawable.title_blue_back);
        backLayout = (RelativeLayout) findViewById(R.id.title_bar_left_layout);
        lvInsuranceTime.setDivider(null);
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
                JinFuLog.logInfo("GetSysDictionaryAllByKindType", result);
                dataList = GsonUtils.fromJson(result, InsuranceStatesBean.class).data;
                // Matching is by kindText, so with duplicate texts every match is flagged and
                // selectedPosition ends on the last one; for example extra "B" over texts A, B, C
                // flags index 1 and sets selectedPosition to 1.
                String choosedInvestState = getIntent().getStringExtra("ChoosedInvest");
                if (!TextUtils.isEmpty(choosedInvestState)) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (choosedInvestState.equals(dataList.get(i).kindText)) {
                            dataList.get(i).isChoose = true;
                            selectedPosition = i;
                        }
                    }
                }
                adapter = new InsuranceProductStateAdapter(this, dataList);
                lvInsuranceTime.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.btn_year_ok:
                Intent intent = new Intent(this,InsuranceFiltrateActivity.class);
                // selectedPosition is -1 after a deselect, and the isChoose test checks that the
                // index still points to a checked entry before its text and value are sent.
                if (selectedPosition != -1 && dataList.get(selectedPosition).isChoose) {
                    //将选择的投资起点带入过滤器界面
                    intent.putExtra("invertChooseState", dataList.get(selectedPosition).kindText);
                    intent.putExtra("invertChooseStateValue", dataList.get(selectedPosition).kindValue);
                } else {
                    intent.putExtra("invertChooseState", "");
                    intent.putExtra("invertChooseStateValue", "");
                }
                // RESULT_OK is returned whether or not an entry was chosen; only the extras, empty
                // strings when nothing is chosen, tell the two cases apart.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no selection the tapped position becomes both last and current, which routes the
        // tap into the toggle branch. Example: with nothing selected, tapping 2 checks entry 2;
        // tapping 2 again unchecks it and resets to -1; with 2 checked, tapping 4 checks 4 and
        // unchecks 2.
        if (selectedPosition == -1) {
            lastPosition = position;
        } else {
            lastPosition = selectedPosition;
        }
        selectedPosition = position;
        //上次点击与本次点击的对于产品时一致的
        if (lastPosition == selectedPosition) {
            //上次点击的产品已经选中，则本次点击取消选中
            if (dataList.get(selectedPosition).isChoose) {
                dataList.get(selectedPosition).isChoose = false;
                selectedPosition = -1;
            }//上次点击未选中，则本次点击选中
            else {
                dataList.get(selectedPosition).isChoose = true;
            }
        }//前后产品不一致时，设置最后一次点击的产品为已选择且上一次选中的不再选中
        else {
            dataList.get(selectedPosition).isChoose = true;
            dataList.get(lastPosition).isChoose = false;
        }
        adapter.notifyDataSetChanged();
    }
}
