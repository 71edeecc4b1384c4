/*
 * Lets the user tick any number of insurance companies from a server list, with a letter index bar
 * for jumping, and returns the ticked names to the caller. onCreate binds the views, requests the
 * list and runs initViews, which reads the passed-in names and wires the listeners.
 * onCompaniesLoaded builds the sorted companyBeans rows and seeds selectedCompanyNames from the
 * extras. Row clicks keep each row's isChoosed flag and selectedCompanyNames in step. On confirm,
 * when every branch of a known parent company is ticked, those branch names are folded into the
 * parent name before the list is sent back with RESULT_OK.
 */
package com.taltatia.jinfu.activity;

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
import com.taltatia.jinfu.bean.InsCompanyBean;
import com.taltatia.jinfu.bean.InsuranceCompanyBean;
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
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InsuranceCompanyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    @Bind(R.id.id_iv_ins_type_filter)
    TextView idIvInsTypeFilter;
    @Bind(R.id.id_right_company_ok)
    TextView idRightCompanyOk;
    @Bind(R.id.id_ins_company_filter_alpha)
    View idInsCompanyFilterAlpha;
    /**
     * Found by id in initViews rather than bound, so it is null until initViews runs.
     */
    ListView listView;
    private QuickIndexBar quickIndexBar;
    TextView letterHintView;
    private WaitProgressDialog progressDialog;
    /**
     * Scratch reference, overwritten for each company while companyBeans is built.
     */
    private InsuranceCompanyBean companyBean;
    /**
     * Sorted rows backing the adapter; a position here is the same position in listView and in the
     * letter index lookup.
     */
    ArrayList<InsuranceCompanyBean> companyBeans = new ArrayList<>();
    private InsuranceCompanyAdapter adapter;
    /**
     * Null until the first load; the confirm button reads its subCompanies for branch counts only
     * when it is set.
     */
    private InsCompanyBean companyResponse;
    private List<InsCompanyBean.DataBean.CompanyListBean> companyList;
    /**
     * Names passed in by the caller; onItemClick removes a name from this list when that exact
     * name is unticked.
     */
    private ArrayList<String> chosenCompanyNames;
    /**
     * Index of the row that exactly matches the "FiltrateChooseName" extra, or -1 when none does.
     */
    protected int chosenIndex = -1;
    private Button actionButton;

    /**
     * 当选中数量等于该公司的子公司总数时，将所有包含 repceStr 的名称替换为 repceStr1；
     * repceStr 为「太平」时，含「太平洋」的名称不算在内
     */
    private void replaceSelectedCompany(int companyLength, int chosencompanyLength, String repceStr, String repceStr1) {
        // Example: with 3 branches listed under 中国平安 and 3 selected names containing 平安, all 3 are
        // removed and 中国平安 is added once; with 2 of 3 selected, the names stay as they are.
        if (chosencompanyLength == companyLength) {
            boolean flag = false;
            // Removal goes through the iterator, which is how a LinkedHashSet can be changed while
            // it is being walked.
            for (Iterator<String> it = selectedCompanyNames.iterator(); it.hasNext(); ) {
                String s = it.next();
                if (s.contains(repceStr) && !("太平".equals(repceStr) && s.contains("太平洋"))) {
                    it.remove();
                    flag = true;
                }
            }
            // The parent name is added only when at least one name was removed, and as a new entry
            // it goes to the end of the set's order. When repceStr equals repceStr1, the name is
            // removed and re-added, which moves it to the end.
            if (flag) {
                selectedCompanyNames.add(repceStr1);
            }
        }
    }

    private void requestCompanies() {
        // The JSON handed to onNext goes straight to onCompaniesLoaded, whose rows are appended to
        // companyBeans without clearing it first.
        FixProgressSubscriber subscriber = new FixProgressSubscriber(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                onCompaniesLoaded(json);
            }
        }, this);
        ProductApi.getProductCategories(subscriber);

    }

    /**
     * Called from the subscriber in requestCompanies. companyBeans is sorted before the
     * index is used, so list positions match the sorted order that the letter index and the
     * adapter both use. chosenCompanyNames must be set by initViews by this point, or the loop
     * fails. Matching uses contains, so one passed-in name can tick several companies.
     */
    final void onCompaniesLoaded(String json) {
        // Kept in a field so the confirm button can read the sub-company counts later.
        companyResponse = GsonUtils.fromJson(json, InsCompanyBean.class);
        companyList = companyResponse.data.companyList;
        for (int i = 0; i < companyList.size(); i++) {
            companyBean = new InsuranceCompanyBean(companyList.get(i).companyName);
            companyBeans.add(companyBean);
        }
        // The order comes from InsuranceCompanyBean's own compareTo.
        Collections.sort(companyBeans);
        for (String selectCompany : chosenCompanyNames) {
            for (InsuranceCompanyBean company : companyBeans) {
                if (company.name.contains(selectCompany)) {
                    company.isChoosed = true;
                    // Adding to the set ignores names already present, so a company matched by two
                    // passed-in names appears only once.
                    selectedCompanyNames.add(company.name);
                }
            }
        }
        // A single name from "FiltrateChooseName" is matched exactly. It ticks the row and adds
        // it to selectedCompanyNames.
        String companyValue = getIntent().getStringExtra("FiltrateChooseName");
        if (!TextUtils.isEmpty(companyValue)) {
            for (int i = 0; i < companyBeans.size(); i++) {
                if (companyValue.equals(companyBeans.get(i).name)) {
                    companyBeans.get(i).isChoosed = true;
                    selectedCompanyNames.add(companyBeans.get(i).name);
                    chosenIndex = i;
                }
            }
        }
        adapter = new InsuranceCompanyAdapter(this, companyBeans);
        listView.setAdapter(adapter);
        // Scrolls to the row index stored under this preference key.
        int firstVisibleItem = JinFuPreference.readInt("INSURANCE_COMPANY_CHOOSE_ITEM");
        listView.setSelection(firstVisibleItem);
    }

    public void initViews() {
        // listView and chosenCompanyNames, both set here, are used by onCompaniesLoaded.
        Intent intent = getIntent();
        chosenCompanyNames = intent.getStringArrayListExtra("CHOOSE_INS_COMPANY");
        if (chosenCompanyNames == null) { // InsuranceFiltrateActivity sends only FiltrateChooseName
            chosenCompanyNames = new ArrayList<>();
        }
        idIvInsTypeFilter.setOnClickListener(this);
        idRightCompanyOk.setOnClickListener(this);
        idInsCompanyFilterAlpha.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list);
        actionButton = (Button) findViewById(R.id.action_button);
        quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
        letterHintView = (TextView) findViewById(R.id.letterHint);
        listView.setDivider(null);
        quickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(String letter) {
                for (int i = 0; i < companyBeans.size(); i++) {
                    // Because companyBeans is sorted, the first row whose pinyinKey starts with
                    // the letter begins that letter's block. With no such row the list does not
                    // move, but the hint still shows.
                    if (("" + companyBeans.get(i).pinyinKey.charAt(0)).equals(letter)) {
                        listView.setSelection(i);//快速索引框选中其中一个字母，就将其放于listview的最顶端
                        break;
                    }
                }
                showLetterHint(letter);
            }
        });
        listView.setOnItemClickListener(this);
    }

    /**
     * Created along with the activity, so it posts to the main thread's Looper, where the hint
     * view can be changed.
     */
    private Handler handler = new Handler();


    /**
     * Each call cancels any pending hide and posts a new one, so touching letters 200 ms apart
     * keeps the hint up until 500 ms after the last touch.
     */
    public void showLetterHint(String letter) {
        letterHintView.setText(letter);
        letterHintView.setVisibility(View.VISIBLE);
        //每次显示之前, 都移除上一次的所有任务
        handler.removeCallbacksAndMessages(null);
        //发送任务, 隐藏控件
        // Hides the hint but keeps its layout space, using INVISIBLE.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                letterHintView.setVisibility(View.INVISIBLE);
            }
        }, 500L);
    }

    /**
     * Company data arrives through the subscriber in requestCompanies, not through this listener;
     * here only the dialog is closed.
     */
    @Override
    public void onSucceed(String method, String json) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "GetInsureCompaniesInfoAll":
                break;
        }
    }

    @Override
    public void onFailed(String method, String error) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Selected names in the order they were added, with no duplicates; this is also the order of
     * the returned list.
     */
    LinkedHashSet<String> selectedCompanyNames = new LinkedHashSet<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back controls close without calling setResult, so the caller gets
            // RESULT_CANCELED and no list.
            case R.id.id_ins_company_filter_alpha:
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company_back");
                finish();
                break;
            case R.id.id_iv_ins_type_filter:
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company_back");

                finish();
                break;
            case R.id.id_right_company_ok:
                MobclickAgent.onEvent(this, "click_data_information_insure_screened_insure_company_confirm");
                // Folding into parent names is skipped when nothing is selected, but an empty list
                // is still returned.
                if (selectedCompanyNames.size() != 0) {
                    int pinganCount = 0;
                    int renshouCount = 0;
                    int renbaoCount = 0;
                    int taiheCount = 0;
                    int yangguangCount = 0;
                    int taibaoCount = 0;
                    int taipingCount = 0;
                    // Counts stay 0 for any parent missing from the response. A count of 0 only
                    // folds when 0 names in that group are selected, and then there is nothing to
                    // remove.
                    if (companyResponse != null) {
                        ArrayList<InsCompanyBean.DataBean.SubCompaniesBean> subCompanies = companyResponse.data.subCompanies;
                        for (int i = 0; i < subCompanies.size(); i++) {
                            switch (subCompanies.get(i).companyName) {
                                case "中国平安":
                                    pinganCount = subCompanies.get(i).childCount;
                                    break;
                                case "中国人寿":
                                    renshouCount = subCompanies.get(i).childCount;
                                    break;
                                case "中国人保":
                                    renbaoCount = subCompanies.get(i).childCount;
                                    break;
                                case "泰康人寿":
                                    taiheCount = subCompanies.get(i).childCount;
                                    break;
                                case "阳光保险":
                                    yangguangCount = subCompanies.get(i).childCount;
                                    break;
                                case "太平洋保险":
                                    taibaoCount = subCompanies.get(i).childCount;
                                    break;
                                case "中国太平":
                                    taipingCount = subCompanies.get(i).childCount;
                                    break;
                            }
                        }
                    }
                    int chosenPinganCount = 0;
                    int chosenRenshouCount = 0;
                    int chosenRenbaoCount = 0;
                    int chosenTaiheCount = 0;
                    int chosenYangguangCount = 0;
                    int chosenTaibaoCount = 0;
                    int chosenTaipingCount = 0;
                    // One name can count toward more than one group, because these are substring
                    // tests. For example, any name containing "太平" but not "太平洋" counts toward
                    // the "太平" group.
                    for (String companyName : selectedCompanyNames) {
                        if (companyName.contains("平安")) {
                            chosenPinganCount++;
                        }
                        if (companyName.contains("中国人寿")) {
                            chosenRenshouCount++;
                        }
                        if (companyName.contains("中国人保")) {
                            chosenRenbaoCount++;
                        }
                        if (companyName.contains("泰康")) {
                            chosenTaiheCount++;
                        }
                        if (companyName.contains("阳光")) {
                            chosenYangguangCount++;
                        }
                        if (companyName.contains("太保")) {
                            chosenTaibaoCount++;
                        }
                        if (companyName.contains("太平") && !companyName.contains("太平洋")) {
                            chosenTaipingCount++;
                        }
                    }
                    // Each group's repceStr is the same substring used in the counting loop above,
                    // so the count and the removal match the same names. The last argument is the
                    // single name that replaces them.
                    replaceSelectedCompany(pinganCount, chosenPinganCount, "平安", "中国平安");
                    replaceSelectedCompany(renshouCount, chosenRenshouCount, "中国人寿", "中国人寿");
                    replaceSelectedCompany(renbaoCount, chosenRenbaoCount, "中国人保", "中国人保");
                    replaceSelectedCompany(taiheCount, chosenTaiheCount, "泰康", "泰康人寿");
                    replaceSelectedCompany(yangguangCount, chosenYangguangCount, "阳光", "阳光保险");
                    replaceSelectedCompany(taibaoCount, chosenTaibaoCount, "太保", "太平洋保险");
                    replaceSelectedCompany(taipingCount, chosenTaipingCount, "太平", "中国太平");
                }
                // Copied into an ArrayList because putStringArrayListExtra takes one; the set's
                // order is kept.
                ArrayList<String> list = new ArrayList<>();
                for (String name : selectedCompanyNames) {
                    list.add(name);
                }
                // The extras reach the activity that started this one for a result; the class
                // named here only forms the Intent.
                Intent intent = new Intent(this, InsuranceFilterActivity.class);
                intent.putStringArrayListExtra("INS_CHOOSE_COMPANY_VALUE", list);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_insurance_company);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Binding fills the three annotated views that initViews uses next.
        ButterKnife.bind(this);
        requestCompanies();
        initViews();
        //1、注册事件
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
        // Clears the three bound fields through the view binder.
        ButterKnife.unbind(this);
    }

    /**
     * Toggles one row. Unticking removes the exact name from both collections, so a passed-in name
     * that only partly matched this row stays in chosenCompanyNames.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (companyBeans.get(position).isChoosed) {
            companyBeans.get(position).isChoosed = false;
            selectedCompanyNames.remove(companyBeans.get(position).name);
            chosenCompanyNames.remove(companyBeans.get(position).name);
        } else {
            companyBeans.get(position).isChoosed = true;
            selectedCompanyNames.add(companyBeans.get(position).name);
        }
        // Redraws so every row shows its current isChoosed flag.
        adapter.notifyDataSetChanged();
    }

    //这里使用这个注解，注册这个方法，如果有post事件，就接收了这个post对象
    @Subscribe(threadMode = ThreadMode.MAIN)  //ThreadMode 是在哪个线程接受该事件
    public void onMessageEventMainThread(RefreshFromLoginEvent event) {
        // Reloads only when nothing has loaded yet, since requestCompanies appends rows rather
        // than replacing them.
        if (companyBeans.size() == 0) {
            requestCompanies();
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
}
