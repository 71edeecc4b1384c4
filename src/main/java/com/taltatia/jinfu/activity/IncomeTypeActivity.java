/*
 * Lets the user pick at most one income type from a list fetched from a dictionary service, then
 * returns that pick to the caller. onCreate binds the views, starts the request under a wait
 * dialog and wires the listeners. onSucceed parses the reply into incomeTypes, marks the entry
 * matching the caller's current choice and installs the adapter. onItemClick keeps the isChoose
 * flags and selectedIndex in step, and the OK button reads both to build the result intent.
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

public class IncomeTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,NetResultListener {
    private RelativeLayout layoutBack;
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.lv_insurance_time)
    ListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    private InsuranceProductStateAdapter adapter;
    /**
     * Previously chosen row, only meaningful inside onItemClick.
     */
    private int lastPosition;
    /**
     * Row currently chosen, or -1 for none; kept in step with that row's isChoose flag.
     */
    private int selectedIndex=-1;
    /**
     * Starts empty and is replaced wholesale by the parsed reply, so it stays empty if the request
     * fails.
     */
    private List<InsuranceStatesBean.DataEntity> incomeTypes=new ArrayList<>();
    private WaitProgressDialog progressDialog;

    private void requestIncomeTypes() {
        if(progressDialog==null) {
            progressDialog = new WaitProgressDialog(IncomeTypeActivity.this, "");
            progressDialog.setTextColor(Color.BLACK);
        }
        progressDialog.show();
        // Queries the dictionary for kind IncomeType; the reply comes back to onSucceed or
        // onFailed under the same method name.
        RequestParams requestParams = new RequestParams("jsonStr");
        requestParams.put("kindType","IncomeType");
        NetRequest.request("GetSysDictionaryAllByKindType",requestParams,IncomeTypeActivity.this,BaseContents.integralServiceUrl);
    }

    private void initView(){
        titleBar.setMiddleText("收益类型").setLeftIcon(R.drawable.ic_back);
        layoutBack = (RelativeLayout) findViewById(R.id.rl_title_left);
        lvInsuranceTime.setDivider(null);
        layoutBack.setOnClickListener(this);
        btnYearOk.setOnClickListener(this);
        lvInsuranceTime.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_type);
        ButterKnife.bind(this);
        requestIncomeTypes();
        initView();
    }

    @Override
    public void onSucceed(String method, String data) {
        if(progressDialog!=null){
            progressDialog.cancel();
        }
        switch (method) {
            case "GetSysDictionaryAllByKindType":
                JinFuLog.logInfo("GetSysDictionaryAllByKindType",data);
                InsuranceStatesBean incomeTypeBean = GsonUtils.fromJson(data, InsuranceStatesBean.class);
                incomeTypes = incomeTypeBean.data;
                // The caller passes its current choice as display text; every entry whose kindText
                // equals it is flagged, and selectedIndex ends at the last such index. An empty or
                // absent extra leaves all entries unchosen.
                String chooseStateValue = getIntent().getStringExtra("ChoosedIncomeType");
                if(!TextUtils.isEmpty(chooseStateValue)){
                    for(int i = 0; i< incomeTypes.size(); i++){
                        if(chooseStateValue.equals(incomeTypes.get(i).kindText)){
                            incomeTypes.get(i).isChoose=true;
                            selectedIndex = i;
                        }
                    }
                }
                // The adapter is set only here, so until a reply arrives the list has no rows and
                // no item click can reach onItemClick.
                adapter = new InsuranceProductStateAdapter(IncomeTypeActivity.this, incomeTypes);
                lvInsuranceTime.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailed(String method, String data) {
        // On failure the dialog closes and the list stays empty; the request is not retried.
        if(progressDialog!=null){
            progressDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left: {
                this.finish();
            }
            break;
            case R.id.btn_year_ok: {
                Intent intent = new Intent(this, InsuranceFiltrateActivity.class);
                // Both the index and its flag are checked; with no choice both extras are still
                // sent, as empty strings.
                if(selectedIndex!=-1&&incomeTypes.get(selectedIndex).isChoose){
                    intent.putExtra("IncomeTypeChooseState", incomeTypes.get(selectedIndex).kindText);
                    intent.putExtra("IncomeTypeChooseStateValue", incomeTypes.get(selectedIndex).kindValue);
                }else{
                    intent.putExtra("IncomeTypeChooseState", "");
                    intent.putExtra("IncomeTypeChooseStateValue", "");
                }
                setResult(RESULT_OK,intent);
                this.finish();
            }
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
        // Example: with nothing chosen, tapping row 2 makes lastPosition and selectedIndex both 2
        // and flags row 2. Tapping row 5 next sets lastPosition to 2, flags row 5 and clears row
        // 2. Tapping row 5 again finds the positions equal and the row flagged, so it clears the
        // flag and resets selectedIndex to -1.
        if(selectedIndex==-1){
            lastPosition=position;
        }else{
            lastPosition=selectedIndex;//上次选中的
        }
        selectedIndex=position;//选中的
        if(lastPosition==selectedIndex){//点击的是选中的
            if(incomeTypes.get(selectedIndex).isChoose){
                incomeTypes.get(selectedIndex).isChoose=false;
                selectedIndex=-1;
            }else{
                incomeTypes.get(selectedIndex).isChoose=true;
            }
        }else{//点击的不是选中的
            incomeTypes.get(selectedIndex).isChoose=true;
            incomeTypes.get(lastPosition).isChoose=false;
        }
        adapter.notifyDataSetChanged();
    }
}
