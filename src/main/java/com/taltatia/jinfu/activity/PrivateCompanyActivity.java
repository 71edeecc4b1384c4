/*
 * Lists private fund companies fetched from the server, sorted, with a letter index bar for
 * jumping, and lets the user pick at most one. onCreate starts the request and sets up the views;
 * onSucceed hands the reply to parseCompanies, which fills companyList, marks the company named by
 * the "FiltrateChooseName" extra and attaches the adapter. onItemClick keeps selectedIndex and the
 * isChoosed flags in step. The confirm button returns the chosen name as "currentPositionName", or
 * an empty string when none, and saves selectedIndex for the next scroll position.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceCompanyAdapter;
import com.taltatia.jinfu.bean.InsuranceCompanyBean;
import com.taltatia.jinfu.bean.InsureCompanyNameBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.view.QuickIndexBar;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describe：阳光私募公司界面
 *
 */

public class PrivateCompanyActivity extends BaseActivity implements View.OnClickListener,
                                                                    AdapterView.OnItemClickListener,
                                                                    NetResultListener{
    /**
     * Index into companyList of the chosen company, or -1 for none.
     */
    protected int selectedIndex = -1;
    /**
     * Only meaningful inside onItemClick, where it holds the index chosen before the tap.
     */
    private int previousIndex;
    private RelativeLayout backLayout;
    private TitleBar privateCompanyTitleBar;
    private Button confirmButton;
    ListView listView;
    private InsuranceCompanyAdapter companyAdapter;
    ArrayList<InsuranceCompanyBean> companyList = new ArrayList<>();
    private InsuranceCompanyBean companyBean;
    private QuickIndexBar quickIndexBar;
    TextView letterHint;
    private Handler handler = new Handler();
    private WaitProgressDialog progressDialog;
    private List<InsureCompanyNameBean.DataEntity> dataList;
    /**
     * 加载公司列表
     */
    private void loadCompanyList(){

        // The dialog is created on the first load and reused afterwards.
        if(progressDialog == null){
            progressDialog=new WaitProgressDialog(this,"");
            progressDialog.setTextColor(Color.BLACK);
        }

        progressDialog.show();

        RequestParams params=new RequestParams("jsonStr");

        // The reply arrives in onSucceed or onFailed under this same action name, which onSucceed
        // switches on.
        NetRequest.request("GetPrivateFundCompanyList",params,this, BaseContents.businessServiceUrl);
    }

    /**
     * 解析公司列表
     * @param result
     */
    private void parseCompanies(String result){

        InsureCompanyNameBean insureCompanyNameBean= GsonUtils.fromJson(result,InsureCompanyNameBean.class);
        dataList=insureCompanyNameBean.data;
        // Rows are appended without clearing companyList first, so each parse adds to what is
        // already there.
        for(int i=0;i<dataList.size();i++){
            companyBean=new InsuranceCompanyBean(dataList.get(i).companyName);
            companyList.add(companyBean);
        }
        // Sorting comes before the preselect scan and the adapter, so selectedIndex refers to the
        // order the list shows.
        Collections.sort(companyList);

        //取到列表页传递过来的值,根据该值进行比对
        Intent intent = getIntent();
        String intentValue = intent.getStringExtra("FiltrateChooseName");
        if(!TextUtils.isEmpty(intentValue)){
            // Every name equal to the extra is flagged, but selectedIndex keeps the last match.
            for (int i = 0; i < companyList.size(); i++) {
                if(intentValue.equals(companyList.get(i).name)){
                    companyList.get(i).isChoosed = true;
                    selectedIndex = i;
                }
            }
        }
        companyAdapter = new InsuranceCompanyAdapter(this, companyList);
        // listView is assigned in initViews, so the reply must be handled after onCreate has
        // called initViews.
        listView.setAdapter(companyAdapter);
        // Scrolls to the index saved on the last confirm; that value can be -1 when nothing was
        // chosen then.
        listView.setSelection(JinFuPreference.readInt("INSURANCE_COMPANY_CHOOSE_ITEM"));
    }

    public void initViews() {
        privateCompanyTitleBar = (TitleBar) findViewById(R.id.title_bar11);
        privateCompanyTitleBar.setMiddleText("阳光私募公司");
        privateCompanyTitleBar.setLeftIcon(R.drawable.back_arrow);
        listView = (ListView) findViewById(R.id.list_view);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
        letterHint = (TextView) findViewById(R.id.letter_hint);

        backLayout =(RelativeLayout)findViewById(R.id.back_rl);

        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        quickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener()
        {
            @Override
            public void onTouchLetter(String letter)
            {
                int i = 0;
                // Jumps to the first company whose pinyinKey starts with the touched letter; with
                // no match the list stays put, but the hint is still shown.
                while(i < companyList.size())
                {
                    if ((companyList.get(i).pinyinKey.charAt(0) + "").equals(letter))
                    {
                        listView.setSelection(i);
                        break;
                    }
                    ++i;
                }
                showLetterHint(letter);
            }
        });

        listView.setOnItemClickListener(this);
    }
    public void showLetterHint(String letter) {
        letterHint.setText(letter);
        letterHint.setVisibility(View.VISIBLE);
        // Dropping pending hides first keeps the hint up until 500 ms after the last of several
        // rapid touches.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // INVISIBLE rather than GONE, so the hint keeps its layout space.
                letterHint.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    @Override
    public void onSucceed(String actionName, String result) {
        if(progressDialog!=null)
            progressDialog.cancel();
        switch (actionName){
            case "GetPrivateFundCompanyList":
                parseCompanies(result);
                break;
        }
    }

    @Override
    public void onFailed(String actionName, String error) {
        // On failure only the dialog closes; the list stays as it was, empty on the first load.
        if(progressDialog!=null)
            progressDialog.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_rl:
                finish();
                break;
            case R.id.confirm_button:
                Intent intent = new Intent();
                // A name is sent only when an index is set and that row is still flagged; the
                // index saved below may be -1.
                if (selectedIndex != -1&&companyList.get(selectedIndex).isChoosed) {
                    intent.putExtra("currentPositionName", companyList.get(selectedIndex).name);
                }else{
                    //未选中时传空字符串
                    intent.putExtra("currentPositionName", "");
                }
                //保存当前选中的位置
                JinFuPreference.putInt("INSURANCE_COMPANY_CHOOSE_ITEM",selectedIndex);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_company);
        loadCompanyList();
        initViews();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With nothing chosen, previousIndex equals the tapped row, so the tap falls into the
        // toggle branch below.
        if (selectedIndex == -1) {
            previousIndex = position;
        }else{
            previousIndex = selectedIndex;
        }

        selectedIndex = position;
        // Same row tapped again: a flagged row is unticked and the selection cleared to -1, an
        // unflagged one is ticked.
        if (selectedIndex == previousIndex) {
            if(companyList.get(selectedIndex).isChoosed){
                companyList.get(selectedIndex).isChoosed = false;
                selectedIndex = -1;
            }else{
                companyList.get(selectedIndex).isChoosed = true;
            }
        }else{
            // Different row: with row 2 chosen, tapping row 5 flags 5, clears 2 and leaves
            // selectedIndex at 5.
            companyList.get(selectedIndex).isChoosed = true;
            companyList.get(previousIndex).isChoosed = false;
        }
        companyAdapter.notifyDataSetChanged();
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
