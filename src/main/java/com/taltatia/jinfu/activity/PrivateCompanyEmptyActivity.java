/*
 * Shows an empty-state screen for the fund company picker: the list is never filled, the empty
 * image is shown, and confirming returns an empty "currentPositionName", the same value
 * PrivateCompanyActivity sends when nothing is chosen. The annotated fields are filled by
 * ButterKnife.bind in onCreate, and the back area finishes without setting a result.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.InsuranceStatesBean;
import com.taltatia.jinfu.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class PrivateCompanyEmptyActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.lv_insurance_time)
    ListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    @Bind(R.id.iv_empty)
    ImageView ivEmpty;
    private int selectedIndex = -1;
    private RelativeLayout backLayout;
    private List<InsuranceStatesBean.DataEntity> dataList = new ArrayList<InsuranceStatesBean.DataEntity>();
    private void initViews() {
        titleBar.setMiddleText("基金公司");
        titleBar.setLeftIcon(R.drawable.back_arrow);

        backLayout =(RelativeLayout)findViewById(R.id.back_rl);

        backLayout.setOnClickListener(this);
        btnYearOk.setOnClickListener(this);
        // The empty image is made visible here, once the views are bound.
        ivEmpty.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_rl:
                finish();
                break;
            case R.id.btn_year_ok:
                Intent intent = new Intent();
                // Always empty, as this screen has nothing to choose from.
                intent.putExtra("currentPositionName","");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_year);
        // bind must follow setContentView, which supplies the views, and precede initViews, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initViews();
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
