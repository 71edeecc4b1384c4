/*
 * Lets the user pick a trust type from a list fetched from the server and hands the choice back to
 * the caller. onCreate binds the views, sends the request and wires the listeners. onSucceed fills
 * dataList, pre-flags any entry whose kindText matches the "ChoosedTrustType" extra, and only then
 * creates the adapter. Item clicks flip the isChoose flags and track the chosen row in
 * choosePosition (-1 for none). The confirm button reads that state and returns the text and value
 * through setResult.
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

public class TrustTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    private InsuranceProductStateAdapter stateAdapter;
    private WaitProgressDialog prgDlg;
    private RelativeLayout backLayout;
    @Bind(R.id.lv_insurance_time)
    ListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    /**
     * choosePosition is the index of the chosen row, or -1 when none is chosen; tempPosition is
     * scratch space that only onItemClick uses to remember the previous choice.
     */
    private int choosePosition = -1, tempPosition;
    /**
     * Replaced outright by the parsed reply in onSucceed; the adapter draws from the isChoose
     * flags on these entries.
     */
    private List<InsuranceStatesBean.DataEntity> dataList = new ArrayList<>();
    @Bind(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Creates the progress dialog once and reuses it, then asks the integral service for every
     * dictionary entry of kind "TrustType"; the reply arrives in onSucceed or onFailed under the
     * method name "GetSysDictionaryAllByKindType".
     */
    private void getInsuranceStates() {
        if (prgDlg == null) {
            prgDlg = new WaitProgressDialog(this, "");
            prgDlg.setTextColor(Color.BLACK);
        }
        prgDlg.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindType", "TrustType");
        NetRequest.request("GetSysDictionaryAllByKindType", params, this, BaseContents.integralServiceUrl);
    }

    private void initView() {
        titleBar.setMiddleText("信托类型");
        titleBar.setLeftIcon(R.drawable.back);
        // The back area is not a bound field, so it is found by id here; its clicks reach the
        // backImg_Layout case of onClick.
        backLayout = (RelativeLayout) findViewById(R.id.backImg_Layout);
        lvInsuranceTime.setDivider(null);
        backLayout.setOnClickListener(this);
        btnYearOk.setOnClickListener(this);
        lvInsuranceTime.setOnItemClickListener(this);
    }

    @Override
    public void onSucceed(String method, String result) {
        // The dialog is closed before the method is examined, so it closes for any reply.
        if (prgDlg != null) {
            prgDlg.cancel();
        }
        switch (method) {
            case "GetSysDictionaryAllByKindType":

                JinFuLog.logInfo("GetSysDictionaryAllByKindType", result);
                dataList = GsonUtils.fromJson(result, InsuranceStatesBean.class).data;

                //            判断，将上个界面传递过来的值一般使条目回显选中状态
                Intent intent1 = getIntent();
                String choosedString = intent1.getStringExtra("ChoosedTrustType");
                // Example: the extra is "A" and dataList[2].kindText is "A", so entry 2 is flagged
                // and choosePosition becomes 2. If several entries share that text, all of them
                // are flagged and choosePosition ends on the last one.
                if (!TextUtils.isEmpty(choosedString)) {

                    for (int i = 0; i < dataList.size(); i++) {
                        if (choosedString.equals(dataList.get(i).kindText)) {
                            dataList.get(i).isChoose = true;
                            choosePosition = i;
                        }
                    }
                }
                // The adapter exists only after a successful reply, and onItemClick calls
                // notifyDataSetChanged on it.
                stateAdapter = new InsuranceProductStateAdapter(this, dataList);
                lvInsuranceTime.setAdapter(stateAdapter);

                break;
        }
    }


    @Override
    public void onFailed(String method, String error) {
        // A failure only closes the dialog; no adapter is set, so the list stays empty.
        if (prgDlg != null) {
            prgDlg.cancel();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg_Layout:
                finish();
                break;
            case R.id.btn_year_ok:
//                点击确定按钮将数据回传
                Intent intent = new Intent(this, InsuranceFiltrateActivity.class);
//                如果choosePosition=-1,说明没有最终的选中状态,返回value为空
                if (choosePosition != -1 && dataList.get(choosePosition).isChoose) {
                    intent.putExtra("TrustTypeChooseState", dataList.get(choosePosition).kindText);
                    intent.putExtra("TrustTypeChooseStateValue", dataList.get(choosePosition).kindValue);

                } else {
                    intent.putExtra("TrustTypeChooseState", "");
                    intent.putExtra("TrustTypeChooseStateValue", "");

                }
                // RESULT_OK is returned even when nothing is chosen; in that case both extras hold
                // empty strings.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trust_type);
        // Binding must come before initView, because initView uses the bound titleBar, list and
        // button.
        ButterKnife.bind(this);
        getInsuranceStates();
        initView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With nothing chosen, tempPosition equals the clicked row, so the "same row" branch below
        // runs. Otherwise tempPosition holds the previous choice.
        if (choosePosition == -1) {
            tempPosition = position;
        } else {
            tempPosition = choosePosition;
        }

        // Trace: nothing is chosen and the user clicks row 3, so temp=3 and choose=3 and row 3 is
        // flagged. A click on row 1 gives temp=3 and choose=1, so row 1 is set and row 3 cleared.
        // A second click on row 1 gives temp=1 and choose=1 while the row is flagged, so the flag
        // is cleared and choosePosition becomes -1.
        choosePosition = position;

//        判断点击了哪个条目
//        如果点击的位置没变
        if (tempPosition == choosePosition) {
//            如果点击的item已经被选中，则应该点击一下之后，项目取消选中
            if (dataList.get(choosePosition).isChoose) {
//                选中条目取消
                dataList.get(choosePosition).isChoose = false;
//                choosePosition重置为-1
                choosePosition = -1;
            } else {
//                如果点击未选中的条目，则该条目状态变为选中状态
                dataList.get(choosePosition).isChoose = true;
            }
        } else {
//            如果之前有选中的条目则应该将该条目的选中状态改为未选中
            dataList.get(choosePosition).isChoose = true;
            // Clearing the previous row keeps a single row flagged when a different row is
            // clicked.
            dataList.get(tempPosition).isChoose = false;
        }

//        告诉适配器，数据发生了改变请刷新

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
