/*
 * Loads the private fund states from the system dictionary and lets the user mark at most one.
 * onSucceed fills the list and marks the entry whose text equals the incoming choice. onItemClick
 * toggles the mark and keeps selectedPosition in step. The OK button returns the marked entry, or
 * empty strings when none is marked.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceProductStateAdapter;
import com.taltatia.jinfu.bean.InsuranceStatesBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice picker for a private fund's product state (PrivateFiltrateActivity row 1). Takes
 * the current choice as "ChoosePrivateSunState" and returns "privateSunChooseState" (text) and
 * "privateSunChooseStateValue" (code), like its sibling pickers.
 */
public class PrivateSunStateActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, NetResultListener {
    private TitleBar titleBar;
    private ListView lvStates;
    private Button btnOk;
    private InsuranceProductStateAdapter adapter;
    /**
     * The list starts empty, so OK works even before the dictionary arrives. Marks are kept in
     * each entry's isChoose flag.
     */
    private List<InsuranceStatesBean.DataEntity> states = new ArrayList<>();
    /**
     * Index of the marked entry in states, or -1 when none is marked. OK reads only this value, so
     * it must stay in step with the isChoose flags.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_sun_state);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        lvStates = (ListView) findViewById(R.id.lv_insurance_time);
        btnOk = (Button) findViewById(R.id.btn_year_ok);
        titleBar.setMiddleText("产品状态");
        titleBar.setLeftIcon(R.drawable.back_press_btn_selector);
        titleBar.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        lvStates.setOnItemClickListener(this);

        RequestParams params = new RequestParams("jsonStr");
        params.put("kindType", "PrivateFundStatus");
        NetRequest.request("GetSysDictionaryAllByKindType", params, this, BaseContents.integralServiceUrl);
    }

    @Override
    public void onSucceed(String method, String json) {
        InsuranceStatesBean bean = GsonUtils.fromJson(json, InsuranceStatesBean.class);
        // If parsing fails or there is no data, the list stays empty and nothing is marked.
        if (bean == null || bean.data == null) {
            return;
        }
        states = bean.data;
        String chosen = getIntent().getStringExtra("ChoosePrivateSunState");
        // The match is on kindText, not kindValue. If several entries share that text, all are
        // flagged, but selectedPosition ends on the last one.
        for (int i = 0; i < states.size(); i++) {
            if (!TextUtils.isEmpty(chosen) && chosen.equals(states.get(i).kindText)) {
                states.get(i).isChoose = true;
                selectedPosition = i;
            }
        }
        adapter = new InsuranceProductStateAdapter(this, states);
        lvStates.setAdapter(adapter);
    }

    @Override
    public void onFailed(String method, String message) {
        SnackBarManager.showShort(this, message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All marks are cleared, then the tapped entry is flipped. Tapping the marked entry
        // unmarks it and sets -1; tapping another entry moves the single mark there.
        boolean wasChosen = states.get(position).isChoose;
        for (InsuranceStatesBean.DataEntity state : states) {
            state.isChoose = false;
        }
        states.get(position).isChoose = !wasChosen;
        selectedPosition = wasChosen ? -1 : position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.btn_year_ok:
                Intent result = new Intent();
                // With nothing marked, both extras are empty strings and the result is still
                // RESULT_OK.
                boolean chosen = selectedPosition != -1;
                result.putExtra("privateSunChooseState", chosen ? states.get(selectedPosition).kindText : "");
                result.putExtra("privateSunChooseStateValue", chosen ? states.get(selectedPosition).kindValue : "");
                setResult(Activity.RESULT_OK, result);
                finish();
                break;
        }
    }
}
