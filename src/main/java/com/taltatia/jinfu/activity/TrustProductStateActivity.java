/*
 * Shows a single-choice list of product states fetched from a dictionary service and returns the
 * chosen state to the caller. onCreate binds the views, shows a wait dialog, sends the request and
 * wires the listeners. onSucceed parses the reply into insuranceStates, marks the state the caller
 * passed in and attaches a new adapter. onItemClick keeps the isChoose flags and selectedPosition
 * in step, and onClick reads them when the confirm button sets the result. insuranceStates and
 * selectedPosition are the state these methods share.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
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

public class TrustProductStateActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,NetResultListener {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.lv_insurance_time)
    ListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    private RelativeLayout rlBack;//返回按钮
    private InsuranceProductStateAdapter adapter;
    /**
     * Starts empty and is replaced by the parsed list in onSucceed, not filled in place;
     * selectedPosition and previousPosition are indexes into this list.
     */
    private List<InsuranceStatesBean.DataEntity> insuranceStates = new ArrayList<>();
    /**
     * -1 means nothing is chosen; otherwise it is the index of the chosen item.
     */
    private int selectedPosition = -1;//上一次选中的
    /**
     * Set at the start of each tap to the earlier choice, or to the tapped index when nothing was
     * chosen, and only read inside onItemClick.
     */
    private int previousPosition;
    private WaitProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_states);
        ButterKnife.bind(this);
        requestStates();
        initViews();
    }

    private void requestStates() {
        // The dialog is created once and reused; onSucceed and onFailed both cancel it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        RequestParams requestParams = new RequestParams("jsonStr");
        // Asks for all dictionary entries of kind Status; the method name passed here is the one
        // onSucceed switches on.
        requestParams.put("kindType", "Status");
        NetRequest.request("GetSysDictionaryAllByKindType", requestParams, this, BaseContents.integralServiceUrl);
    }

    private void initViews() {
        titleBar.setMiddleText("产品状态");
        titleBar.setLeftIcon(R.drawable.back_press_btn_selector);
        rlBack = (RelativeLayout) this.findViewById(R.id.rl_activity_back);
        lvInsuranceTime.setDivider(null);
        rlBack.setOnClickListener(this);
        btnYearOk.setOnClickListener(this);
        lvInsuranceTime.setOnItemClickListener(this);
    }

    @Override
    public void onSucceed(String methodName, String json) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Only replies for the dictionary method are handled; any other method name is ignored.
        switch (methodName) {
            case "GetSysDictionaryAllByKindType":
                JinFuLog.logInfo("GetSysDictionaryAllByKindType", json);
                insuranceStates = GsonUtils.fromJson(json, InsuranceStatesBean.class).data;

                // The caller may pass the text of its current choice. Every entry whose kindText
                // equals it is marked, and the loop does not stop, so selectedPosition ends at the
                // last match: a match at index 2 gives 2. With no extra or no match, nothing is
                // marked and selectedPosition stays -1.
                String chooseInsureState = getIntent().getStringExtra("ChooseInsureState");
                if (!TextUtils.isEmpty(chooseInsureState)){
                    for (int i=0;i<insuranceStates.size();i++){
                        if (chooseInsureState.equals(insuranceStates.get(i).kindText)){
                            insuranceStates.get(i).isChoose = true;
                            selectedPosition = i;
                        }
                    }
                }                adapter = new InsuranceProductStateAdapter(this,insuranceStates);
                lvInsuranceTime.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailed(String methodName, String message) {
        // A failed request only closes the dialog, so the list stays empty, and confirming then
        // returns two empty strings.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_activity_back:
                finish();
                break;
            case R.id.btn_year_ok:
                // The choice must have a valid index and still be flagged; otherwise both extras
                // are empty strings, so the caller always receives both keys.
                Intent i = new Intent(TrustProductStateActivity.this,InsuranceFiltrateActivity.class);
                if (selectedPosition != -1 && insuranceStates.get(selectedPosition).isChoose) {
                    i.putExtra("insuranceChooseState",
                            insuranceStates.get(selectedPosition).kindText);
                    i.putExtra("insuranceChooseStateValue",
                            insuranceStates.get(selectedPosition).kindValue);
                }else{
                    i.putExtra("insuranceChooseState","");
                    i.putExtra("insuranceChooseStateValue","");
                }
                setResult(Activity.RESULT_OK, i);
                this.finish();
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
        // Single-choice toggle. Example: row 1 is chosen and the user taps row 3, so previous is
        // 1, row 3 is marked, row 1 is cleared and selectedPosition becomes 3. Tapping row 3 again
        // makes previous equal to selected, so the row is unmarked and selectedPosition returns to
        // -1. With nothing chosen, the tapped row counts as its own previous row and is simply
        // flipped on.
        if (selectedPosition == -1){
            previousPosition = position;
        }else{
            previousPosition = selectedPosition;
        }
        selectedPosition = position;
        if (previousPosition == selectedPosition){
            if (insuranceStates.get(selectedPosition).isChoose){
                insuranceStates.get(selectedPosition).isChoose = false;
                selectedPosition = -1;
            }else{
                insuranceStates.get(selectedPosition).isChoose = true;
            }
        }else {
            insuranceStates.get(selectedPosition).isChoose = true;
            insuranceStates.get(previousPosition).isChoose = false;
        }
        // Redraws the rows so the adapter shows the changed isChoose flags.
        adapter.notifyDataSetChanged();
    }
}
