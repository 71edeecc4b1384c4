/*
 * Shows a single-choice list of bank names and returns the chosen name to the caller.
 * loadCompanies requests the names, and showCompanies parses them, sorts them and marks any name
 * passed in as already chosen. onItemClick toggles entries, while the index bar jumps to the first
 * name for a letter. The confirm button puts the result under "currentPositionName". companies,
 * selectedIndex and each entry's isChoosed flag are the shared state that these paths must keep
 * consistent.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceCompanyAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.BankCompanyBean;
import com.taltatia.jinfu.bean.InsuranceCompanyBean;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.view.QuickIndexBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankConductCompanyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    @Bind(R.id.id_iv_bank_type_filter)
    TextView idIvBankTypeFilter;
    @Bind(R.id.id_bank_right_company_ok)
    TextView idBankRightCompanyOk;
    @Bind(R.id.id_bank_company_trans_left)
    View idBankCompanyTransLeft;

    private InsuranceCompanyAdapter adapter;
    private InsuranceCompanyBean selectedCompany;
    private Button confirmButton;
    private QuickIndexBar quickIndexBar;
    TextView letterHint;
    private List<String> bankNames;
    private WaitProgressDialog progressDialog;
    /**
     * List backing the adapter, in sorted order; selectedIndex and previousPosition are positions
     * in it. showCompanies only appends to it and never clears it.
     */
    ArrayList<InsuranceCompanyBean> companies = new ArrayList<>();
    ListView companyListView;

    /**
     * -1 means nothing is chosen; any other value is the index in companies of the entry whose
     * isChoosed flag is set.
     */
    protected int selectedIndex = -1;
    private int previousPosition;


    /**
     * Posts the delayed hide of the letter hint on the thread that created the activity.
     */
    private Handler handler = new Handler();

    /**
     * Requests the product list; the listener passes the raw response string straight to
     * showCompanies.
     */
    private void loadCompanies() {
        SubscriberOnNextListener getTopMovieOnNext = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                showCompanies(result);
            }
        };
        ProductApi.getAllProducts(new FixProgressSubscriber(getTopMovieOnNext, this));
    }


    /**
     * Wraps each parsed name in an InsuranceCompanyBean, sorts, then preselects the entry matching
     * the caller's extra. If several names match, all are flagged, but selectedIndex keeps the
     * last match.
     */
    final void showCompanies(String result) {
        BankCompanyBean json = GsonUtils.fromJson(result, BankCompanyBean.class);
        bankNames = json.data;
        for (int i = 0; i < bankNames.size(); i++) {
            selectedCompany = new InsuranceCompanyBean(bankNames.get(i));
            companies.add(selectedCompany);
        }
        // Sorting must come before the match below, so that selectedIndex refers to the sorted
        // positions the adapter shows.
        Collections.sort(companies);
        String value = getIntent().getStringExtra("OUT_CHOOSE_BANK_NAME");
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < companies.size(); i++) {
                if (value.equals(companies.get(i).name)) {
                    companies.get(i).isChoosed = true;
                    selectedIndex = i;
                }
            }
        }
        adapter = new InsuranceCompanyAdapter(BankConductCompanyActivity.this, companies);

        companyListView.setAdapter(adapter);
        // Scrolls to the preselected entry so it is visible on open.
        companyListView.setSelection(selectedIndex);
    }

    /**
     * Must run after ButterKnife.bind, because it sets listeners on the bound fields.
     */
    public void initViews() {
        companyListView = (ListView) findViewById(R.id.id_lv_companies);

        confirmButton = (Button) findViewById(R.id.id_btn_confirm);

        quickIndexBar = (QuickIndexBar) findViewById(R.id.id_qib_city_indexer);
        letterHint = (TextView) findViewById(R.id.id_tv_letter_hint);

        idIvBankTypeFilter.setOnClickListener(this);
        idBankRightCompanyOk.setOnClickListener(this);
        idBankCompanyTransLeft.setOnClickListener(this);
        companyListView.setDivider(null);

        confirmButton.setOnClickListener(this);

        quickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(String letter) {
                // Scrolls to the first entry, in list order, whose pinyinKey starts with the
                // touched letter. If none matches, the list stays where it is but the hint still
                // shows.
                for (int i = 0; i < companies.size(); i++) {
                    String firstLetter = companies.get(i).pinyinKey;
                    if ((firstLetter.charAt(0) + "").equals(letter)) {
                        companyListView.setSelection(i);
                        break;
                    }

                }

                showLetterHint(letter);
            }
        });

        companyListView.setOnItemClickListener(this);


    }

    public void showLetterHint(String letter) {
        letterHint.setText(letter);
        letterHint.setVisibility(View.VISIBLE);

        //延迟消失
        handler.removeCallbacksAndMessages(null);
        // Earlier hide requests are removed first, so the hint vanishes 500 ms after the last
        // touch rather than after the first.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                letterHint.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    @Override
    public void onSucceed(String action, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (action) {
            case "GetBnakList":
                break;
        }
    }

    @Override
    public void onFailed(String action, String errorMessage) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Both the left area and the filter view close the screen without setting a result; only the
     * confirm view returns one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bank_company_trans_left:
                this.finish();
                break;
            case R.id.id_iv_bank_type_filter:
                this.finish();
                break;
            case R.id.id_bank_right_company_ok:
                Intent dataIntent = new Intent();
                // A name is returned only when selectedIndex is valid and that entry is still
                // flagged; otherwise the result carries an empty string.
                if (selectedIndex != -1) {
                    if (companies.get(selectedIndex).isChoosed) {
                        dataIntent.putExtra("currentPositionName", companies.get(selectedIndex).name);
                    } else {
                        dataIntent.putExtra("currentPositionName", "");
                    }
                } else {
                    dataIntent.putExtra("currentPositionName", "");
                }
                setResult(Activity.RESULT_OK, dataIntent);
                this.finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉activity默认的顶部bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_idea_layout_bg);
        //半透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_insurance_company);
        // The fields must be bound before initViews uses them.
        ButterKnife.bind(this);

        initViews();

        // Lets onMessageEventMainThread receive RefreshFromLoginEvent; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        loadCompanies();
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedIndex == -1) {
            previousPosition = position;
        } else {
            previousPosition = selectedIndex;
        }
        selectedIndex = position;

        if (selectedIndex == previousPosition) {
            if (companies.get(selectedIndex).isChoosed) {
                companies.get(selectedIndex).isChoosed = false;
                selectedIndex = -1;
            } else {
                companies.get(selectedIndex).isChoosed = true;
            }
        } else {

            companies.get(selectedIndex).isChoosed = true;
            companies.get(previousPosition).isChoosed = false;
        }

        // The adapter reads isChoosed from the same list, so redrawing shows the new marks.
        adapter.notifyDataSetChanged();

    }


    /**
     * 主线程接收EVENT
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(RefreshFromLoginEvent event) {
        // Reloads only while the list is empty, because showCompanies appends and a second load
        // would duplicate every name.
        if (companies.size() == 0) {
            loadCompanies();
        }
    }
}
