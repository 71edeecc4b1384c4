/*
 * Shows an alphabetically sorted list of trust companies that the user can tick, then hands the
 * ticked set on. onCreate requests the company names, and the response callback turns them into
 * InsuranceCompanyBean rows, sorts them, pre-ticks any names passed in the "FiltrateChooseName"
 * extra and installs the adapter. Taps toggle each row's isChoosed flag, while the side index bar
 * jumps to the first row for a letter and briefly flashes that letter. The filter button returns
 * the ticked names to a caller that started this screen for a result, or else saves the ticked and
 * unticked names to preferences and opens TrustFilterActivity.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceCompanyAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.InsuranceCompanyBean;
import com.taltatia.jinfu.bean.InsureCompanyNameBean;
import com.taltatia.jinfu.bean.TrustFilterSaveBean;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.view.QuickIndexBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 信托产品公司
 */
public class TrustCompanyActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, NetResultListener
{

    ListView companyList;

    /**
     * Rows backing the adapter, in sorted order. List positions, selectedIndex and index-bar jumps
     * all index into it, and showCompanyList appends to it rather than replacing it.
     */
    ArrayList<InsuranceCompanyBean> companies = new ArrayList<>();
    private InsuranceCompanyAdapter adapter;
    private QuickIndexBar quickIndexBar;

    TextView letterHint;
    /**
     * Position the list scrolls to once it is shown: the last pre-ticked row, or -1 when the extra
     * named no matching company.
     */
    protected int selectedIndex = -1;

    /**
     * Runs the delayed hide of the letter hint on the main thread, and its queue is cleared on
     * each new letter.
     */
    private Handler handler = new Handler();
    private List<InsureCompanyNameBean.DataEntity> companyData;

    private InsuranceCompanyBean currentCompany;
    private TextView filterButton;

    private WaitProgressDialog progressDialog;
    private TextView cancelButton;
    private View closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trust_company);

        // Starts the request before the views are looked up, and the list is filled only when the
        // response reaches showCompanyList.
        loadCompanies();

        initViews();
        // Registered for RefreshFromLoginEvent here and unregistered in onDestroy, so the
        // subscription lasts for the activity's lifetime.
        EventBus.getDefault().register(this);  //注册到事件总线中
    }

    private void loadCompanies() {
        SubscriberOnNextListener<String> listener = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                showCompanyList(s);
            }
        };

        ProductApi.getHomeProducts(new FixProgressSubscriber(listener, this));
    }

    /**
     * Parses the response, builds one row per company name, sorts the rows, pre-ticks the earlier
     * choices, then binds the adapter and scrolls.
     */
    final void showCompanyList(String jsonData) {
        companyData = GsonUtils.fromJson(jsonData, InsureCompanyNameBean.class).data;
        for (int i = 0; i < companyData.size(); i++) {
            currentCompany = new InsuranceCompanyBean(companyData.get(i).companyName);
            companies.add(currentCompany);
        }

        //根据a-z进行排序源数据
        Collections.sort(companies);

        // Comma-separated names chosen earlier, e.g. "A,B". Each piece is compared untrimmed with
        // the trimmed row name, so the " B" from "A, B" matches nothing.
        String filtrateChooseName = getIntent().getStringExtra("FiltrateChooseName");

        if (TextUtils.isEmpty(filtrateChooseName) == false) {
            String[] choosedCompanies = filtrateChooseName.split(",");
            for (int j = 0; j < companies.size(); j++) {
                for (String cho : choosedCompanies) {
                    if (cho.equals(companies.get(j).name.trim())) {
                        companies.get(j).isChoosed = true;
                        // Rows are scanned in order, so after the loops this holds the highest
                        // matching position. With names "A,B" and rows [A, B, C] it ends at 1.
                        selectedIndex = j;
                    }
                }
            }
        }

        adapter = new InsuranceCompanyAdapter(TrustCompanyActivity.this, companies);
        companyList.setAdapter(adapter);
        companyList.setSelection(selectedIndex);
    }

    public void initViews() {
        companyList = (ListView) findViewById(R.id.choose_trust_company_list);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        filterButton = (TextView) findViewById(R.id.btn_filter);
        closeButton = findViewById(R.id.close_page);

        closeButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
        letterHint = (TextView) findViewById(R.id.letter_hint_txt);
        companyList.setDivider(null);

        quickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(String letter) {
                // Linear scan over the sorted rows that stops at the first row whose pinyinKey
                // starts with the touched letter. If no row does, the list stays put but the hint
                // still shows.
                for (int i = 0; i < companies.size(); i++) {
                    String firstLetter = companies.get(i).pinyinKey.charAt(0) + "";

                    if (firstLetter.equals(letter)) {
                        companyList.setSelection(i);
                        break;
                    }
                }

                showLetterHint(letter);
            }
        });

        companyList.setOnItemClickListener(this);
    }

    public void showLetterHint(String letter) {
        letterHint.setText(letter);
        letterHint.setVisibility(View.VISIBLE);

        //移除handler中所有的回调和消息
        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                letterHint.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    @Override
    public void onSucceed(String requestTag, String jsonData) {
        if (progressDialog != null)
            progressDialog.cancel();

        switch (requestTag) {
            case "GetTrustCompanyList":
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailed(String requestTag, String errorMsg) {
        if (progressDialog != null)
            progressDialog.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_page://关闭页面按钮
                finish();
                break;
            // Cancel and close both leave without saving or returning any selection.
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_filter://筛选按钮
                MobclickAgent.onEvent(this, "Data_information_insure_screened_insure_company");

                Intent intent = new Intent(this, TrustFilterActivity.class);
                // Walks the rows in sorted order, splitting trimmed names into ticked and unticked
                // lists and joining the ticked ones with commas. For example, ticked A and C give
                // "A,C", and with nothing ticked the string is empty.
                StringBuilder sb = new StringBuilder();
                TrustFilterSaveBean okCompanyBeanTemp = new TrustFilterSaveBean();
                TrustFilterSaveBean noCompanyBeanTemp = new TrustFilterSaveBean();
                for (int i = 0; i < companies.size(); i++) {
                    if (companies.get(i).isChoosed) {
                        okCompanyBeanTemp.trustSaveList.add(companies.get(i).name.trim());
                        if (sb.length() == 0) {
                            sb.append(companies.get(i).name.trim());
                        } else {
                            sb.append(",").append(companies.get(i).name.trim());
                        }
                    } else {
                        noCompanyBeanTemp.trustSaveList.add(companies.get(i).name.trim());
                    }
                }

                if (getCallingActivity() != null) { // TrustFiltrateActivity asked for the pick as a result
                    // When the screen was started for a result, only the joined names go back
                    // under "currentPositionName", and preferences are left untouched.
                    setResult(RESULT_OK, new Intent().putExtra("currentPositionName", sb.toString().trim()));
                    finish();
                    break;
                }
                String okCompanyJson = GsonUtils.toJson(okCompanyBeanTemp);
                String noCompanyJson = GsonUtils.toJson(noCompanyBeanTemp);

                // Otherwise the selection is stored in preferences for TrustFilterActivity, since
                // the intent it is started with carries no extras.
                JinFuPreference.setTrustChooseCompanyOkBean(okCompanyJson);
                JinFuPreference.setTrustChooseNoBean(noCompanyJson);
                JinFuPreference.setTrustChooseCompany(sb.toString().trim());

                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the tapped row's flag and redraws so its tick state updates. The flag is read
        // again when the filter button is pressed.
        if (companies.get(position).isChoosed) {
            companies.get(position).isChoosed = false;
        } else {
            companies.get(position).isChoosed = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(RefreshFromLoginEvent event) {
        // Reloads only when no rows exist, because showCompanyList appends and a second load would
        // duplicate every company.
        if (companies.size() == 0) {
            loadCompanies();
        }
    }
}
