/*
 * Shows insurance age bands fetched from the server, lets the user tick at most one, and returns
 * the ticked band to the caller. onCreate binds the views, starts the dictionary request and wires
 * the listeners. onSucceed fills dataList, pre-ticks the entry named by the "ChoosedTime" extra
 * and installs the adapter. Item clicks flip the isChoose flags in dataList, with chosenPosition
 * tracking the ticked row, and the confirm button sends the choice back with RESULT_OK.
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
import com.taltatia.jinfu.adapter.InsuranceAgeAdapter;
import com.taltatia.jinfu.bean.InsuranceStatesBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InsuranceAgeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.lv_insurance_time)
    ListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    private RelativeLayout backLayout;
    private List<InsuranceStatesBean.DataEntity> dataList = new ArrayList<>();
    private WaitProgressDialog progressDialog;
    private InsuranceAgeAdapter adapter;
    /**
     * -1 means no row is ticked; otherwise this is the index in dataList of the ticked row.
     */
    private int chosenPosition = -1;
    /**
     * Row ticked before the current click, kept so onItemClick can untick it.
     */
    private int lastChosenPosition;

    /**
     * One dialog is reused across calls. The reply comes back to onSucceed or onFailed with the
     * method name passed here, and both of them close the dialog.
     */
    private void requestAgeData() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindType", "ProductInsuranceAge");
        NetRequest.request("GetSysDictionaryAllByKindType", params, this, BaseContents.BASE_URL);

    }

    public void initViews() {
        titleBar.setMiddleText("投保年龄");
        titleBar.setLeftIcon(R.drawable.back);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        btnYearOk.setOnClickListener(this);
        lvInsuranceTime.setOnItemClickListener(this);
    }


    @Override
    public void onSucceed(String method, String json) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "GetSysDictionaryAllByKindType":
                dataList = GsonUtils.fromJson(json, InsuranceStatesBean.class).data;
                // The caller's current choice is matched by exact display text; with no extra,
                // nothing is pre-ticked and chosenPosition stays -1.
                String ageValue = getIntent().getStringExtra("ChoosedTime");
                if (!TextUtils.isEmpty(ageValue)) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // If several entries share that text, each one is ticked and
                        // chosenPosition ends at the last of them.
                        if (ageValue.equals(dataList.get(i).kindText)) {
                            dataList.get(i).isChoose = true;
                            chosenPosition = i;
                        }
                    }
                }
                // The adapter is built after the flags are set, so the first draw already shows
                // the pre-ticked row.
                adapter = new InsuranceAgeAdapter(this, dataList);
                lvInsuranceTime.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailed(String method, String error) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_year_ok:
                Intent intent = new Intent(this, InsuranceFiltrateActivity.class);
                // Both extras fall back to empty strings when nothing is ticked, including when
                // the button is pressed before the data has loaded.
                if (chosenPosition != -1 && dataList.get(chosenPosition).isChoose) {
                    intent.putExtra("insuranceChooseYear", dataList.get(chosenPosition).kindText);
                    intent.putExtra("insuranceAgeValue", dataList.get(chosenPosition).kindValue);
                } else {
                    intent.putExtra("insuranceChooseYear", "");
                    intent.putExtra("insuranceAgeValue", "");
                }
                setResult(RESULT_OK, intent);
                MobclickAgent.onEvent(this, "Data_information_insure_screened_insure_age");
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_age);
        ButterKnife.bind(this);
        requestAgeData();
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with nothing ticked, tapping row 2 sets both positions to 2 and ticks it;
        // tapping row 2 again unticks it and resets chosenPosition to -1; tapping row 5 while row
        // 2 is ticked ticks 5 and unticks 2.
        if (chosenPosition == -1) {
            lastChosenPosition = position;
        } else {
            lastChosenPosition = chosenPosition;
        }
        chosenPosition = position;
        if (lastChosenPosition == chosenPosition) {
            if (dataList.get(chosenPosition).isChoose) {
                dataList.get(chosenPosition).isChoose = false;
                chosenPosition = -1;
            } else {
                dataList.get(chosenPosition).isChoose = true;
            }
        } else {
            dataList.get(chosenPosition).isChoose = true;
            dataList.get(lastChosenPosition).isChoose = false;
        }
        // Redraws the rows so they show the new isChoose flags.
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
