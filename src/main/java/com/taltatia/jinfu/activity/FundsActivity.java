/*
 * Shows the fund list screen: a scrollable tab strip over a ViewPager, with one FundsPageFragment
 * per fund type. onCreate binds the views and reads the product data it was launched with.
 * loadInitialData then fetches three dictionaries in sequence: share attributes, fund types and
 * currency attributes. When the last one arrives, the filter item lists are built and setupTabs
 * creates the tabs and pages. The title popup switches to other product screens, search and
 * compare open further screens with the launch data, and EventBus login events either close this
 * screen or retry the load.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.FundsFragmentPageAdapter;
import com.taltatia.jinfu.bean.FundTitleBean;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.event.FinishFromLoginEvent;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.fragment.FundsPageFragment;
import com.taltatia.jinfu.http.HttpMethods;
import com.taltatia.jinfu.http.HttpParamsMap;
import com.taltatia.jinfu.http.HttpService;
import com.taltatia.jinfu.http.ProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.PopupUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.DialogPopupwindow;
import com.taltatia.jinfu.view.JinFuTabLayout;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fund list page with one tab per fund type
 */
public class FundsActivity extends FragmentActivity implements View.OnClickListener, NetResultListener {
    @Bind(R.id.iv_jiantou_zuo)
    ImageView ivJiantouZuo;

    @Bind(R.id.tb_funds)
    JinFuTabLayout tbFunds;

    @Bind(R.id.iv_jiantou_you)
    ImageView ivJiantouYou;

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;

    @Bind(R.id.tv_middle_text_pop)
    TextView tvMiddleTextPop;

    @Bind(R.id.tv_insurance_search)
    TextView tvInsuranceSearch;

    @Bind(R.id.ll_jump_search)
    LinearLayout llFundsSearch;

    @Bind(R.id.tv_compare)
    TextView tvCompare;

    @Bind(R.id.iv_funds_filter)
    ImageView ivFilter;

    @Bind(R.id.vp_funds)
    ViewPager vpFunds;

    private WaitProgressDialog progressDialog;

    private FragmentManager fragmentManager;
    private Intent intent;
    private ProductDataBean productData;
    /**
     * Which dictionary onSucceed expects next: shareTitleKey first, then fundTypeKey, then
     * currencyTitleKey.
     */
    private String loadStep;

    //Dictionary results, loaded one after another
    FundTitleBean shareTitleBean;   //For “份额属性”
    FundTitleBean currencyTitleBean;//For “币种类型”
    /**
     * Its data list is read by tab index in setupTabs and onClick, so its order must match
     * tabTitles.
     */
    FundTitleBean fundTypeBean;//For fund tab title

    //Tab titles, e.g. 股票型, 指数型, 货币型..., each of these correspond to one
    //fund list fragment
    ArrayList<String> tabTitles = new ArrayList<>();
    //Filter items built from 份额属性 and from 币种类型
    ArrayList<String> shareItems = new ArrayList<>();
    ArrayList<String> currencyItems = new ArrayList<>();
    /**
     * Filled by addFundPage in tab order, so fragment i is the page shown under tabTitles entry i.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    //This is to fetch titles for filter
    private String shareTitleKey = "ShareTitle";
    /**
     * Each of these keys is sent as the kindValue of one dictionary request. It is also passed to
     * each page and to the compare screen to say which dictionary that page's filter comes from.
     */
    private String currencyTitleKey = "CurrencyTitle";
    private String fundTypeKey = "FundType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the login events handled below reach
        // this screen for its whole lifetime, even while another screen is in front.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        intent = getIntent();
        // Expects the launching intent to carry a ProductDataBean under productLibraryPopKey. That
        // data feeds the title popup and is forwarded to the compare screen.
        productData = (ProductDataBean) intent.getExtras().getSerializable(BaseContents.productLibraryPopKey);
        MobclickAgent.onEvent(this, "Data_information_fund");


        // Views are prepared before the load starts because the load's callback fills the tab
        // strip and the pager.
        initViews();
        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadInitialData() {
        //Intial load in order to setup the tabs and the fragments to show them
        loadStep = shareTitleKey;
        // loadStep is the value onSucceed checks to choose its next request.
        loadFundTitles(loadStep);

        // The arrow points down while the popup is closed, and the dismiss listener restores it
        // whenever the popup goes away.
        setMiddleDrawable(R.drawable.ic_title_arrow_down);
        PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
            @Override
            public void onDismiss() {
                setMiddleDrawable(R.drawable.ic_title_arrow_down);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, in addition to loadInitialData, so the arrow reset is the
        // dismiss action whenever this screen is in front.
        PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
            @Override
            public void onDismiss() {
                setMiddleDrawable(R.drawable.ic_title_arrow_down);
            }
        });

    }

    private void initViews() {
        // Only the back button listens from the start. The other title controls get their
        // listeners in setupTabs, once the dictionaries have loaded.
        ivTitleLeft.setOnClickListener(this);
        tvMiddleTextPop.setText("基金");
        tvInsuranceSearch.setText("请输入代码、名称或简称");
    }

    /**
     * Builds one tab and one page for each entry of tabTitles, then binds the pager and the tabs.
     * It expects tabTitles, both filter lists and all three beans to be filled already. It reads
     * fundTypeBean.data at index i because tabTitles was built from that list in the same order.
     * It appends to the tab strip and to the fragment list, so each call adds a full set.
     */
    final void setupTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            tbFunds.addTab(tbFunds.newTab().setText(tabTitles.get(i)));
            //货币型，理财型分别是独立的货币属性和类型属性
            if (tabTitles.get(i).equals("货币型") || tabTitles.get(i).equals("理财型")) {
                addFundPage(currencyItems, fundTypeBean.data.get(i).itemValue, fundTypeBean.data.get(i).itemText, currencyTitleBean, currencyTitleKey);
            } else {//其他的属性是整个份额类型
                addFundPage(shareItems, fundTypeBean.data.get(i).itemValue, fundTypeBean.data.get(i).itemText, shareTitleBean, shareTitleKey);
            }
        }
        // The adapter gets the same fragment and title lists, so page i and tab i line up.
        FundsFragmentPageAdapter fundPageAdapter = new FundsFragmentPageAdapter(fragmentManager, fragments, tabTitles);
        tbFunds.setSelected(true);
        tbFunds.setTabsFromPagerAdapter(fundPageAdapter);
        vpFunds.setAdapter(fundPageAdapter);
        // A limit equal to the tab count keeps every page created and retained while the user
        // swipes.
        vpFunds.setOffscreenPageLimit(tabTitles.size());

        // Bind the tablayout to the viewpager
        tbFunds.setupWithViewPager(vpFunds);
        tbFunds.setScrollViewListener(new JinFuTabLayout.ScrollViewListener() {
            @Override
            public void onScrollChanged(TabLayout scrollView, int l, int t, int oldl, int oldt) {
                // scrollX here is the full width of the tab strip's content. Example: with content
                // 1000 wide and a visible width of 400, a scroll of 300 lies between 0 and 600, so
                // both arrows show. A scroll of 0 shows only the right arrow. A scroll of 600
                // gives 400 + 600 >= 1000, so only the left arrow shows.
                int scrollX = tbFunds.getChildAt(0).getMeasuredWidth();
                int tbWidth = tbFunds.getWidth();
                int scrolledWidth = tbFunds.getScrollX();
                if ((scrolledWidth > 0) && (scrolledWidth < scrollX - tbWidth)) {//在中间由左右箭头
                    ivJiantouYou.setVisibility(View.VISIBLE);
                    ivJiantouZuo.setVisibility(View.VISIBLE);
                } else if (scrolledWidth <= 0) {//滑到最左边
                    ivJiantouYou.setVisibility(View.VISIBLE);
                    ivJiantouZuo.setVisibility(View.INVISIBLE);
                } else if (tbWidth + scrolledWidth >= scrollX) {//滑到最右边
                    ivJiantouYou.setVisibility(View.INVISIBLE);
                    ivJiantouZuo.setVisibility(View.VISIBLE);
                }
            }
        });

        // Attached only now, so these controls do nothing until the tabs exist. Compare in
        // particular indexes fundTypeBean by the selected tab.
        tvMiddleTextPop.setOnClickListener(this);
        llFundsSearch.setOnClickListener(this);
        tvCompare.setOnClickListener(this);
    }

    /**
     * Packs one page's arguments into a Bundle and appends the new FundsPageFragment, so pages end
     * up in the order of the calls. pageitems is the filter list, fundType and fundTypeText are
     * the tab's item value and text, and titleBeanKey names the dictionary that fundTitleBean came
     * from.
     */
    private void addFundPage(ArrayList<String> pageitems, String fundType, String fundTypeText, FundTitleBean fundTitleBean, String titleBeanKey) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BaseContents.dataSortKey, pageitems);
        bundle.putString(BaseContents.fundTypeKey, fundType);
        bundle.putString(BaseContents.fundTypeStringKey, fundTypeText);
        bundle.putString(BaseContents.fundTitleKey, titleBeanKey);
        bundle.putSerializable(BaseContents.titleBeanKey, fundTitleBean); // the page reads titleBeanKey
        FundsPageFragment fundPage = new FundsPageFragment(bundle);
        fragments.add(fundPage);
    }

    /**
     * Fetches the share, fund type and currency dictionaries one after another. Each flatMap
     * stores the previous result in its field and starts the next request, so only the currency
     * bean reaches onNext. The requests run on the io scheduler and onNext runs on the main
     * thread, where it is allowed to touch views.
     */
    private void loadFundTitles(final String titleType) {
        final HttpParamsMap<String, Object> params_shareTitle = new HttpParamsMap<>();
        final HttpParamsMap<String, Object> params_fundType = new HttpParamsMap<>();
        final HttpParamsMap<String, Object> params_CyType = new HttpParamsMap<>();

        //份额属性
        params_shareTitle.put("kindValue", shareTitleKey);
        //基金类型
        params_fundType.put("kindValue", fundTypeKey);
        //币种属性
        params_CyType.put("kindValue", currencyTitleKey);

        final HttpService service = HttpMethods.getInstance().getService();

        service.getProductDictionaryInfo(params_shareTitle).flatMap(new Func1<FundTitleBean, Observable<FundTitleBean>>() {

                    @Override
                    public Observable<FundTitleBean> call(FundTitleBean fundTitleBean) {
                        shareTitleBean = fundTitleBean;
                        return service.getProductDictionaryInfo(params_fundType);
                    }
                }).flatMap(new Func1<FundTitleBean, Observable<FundTitleBean>>() {
                    @Override
                    public Observable<FundTitleBean> call(FundTitleBean fundTitleBean) {
                        fundTypeBean = fundTitleBean;
                        return service.getProductDictionaryInfo(params_CyType);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<FundTitleBean>(new SubscriberOnNextListener<FundTitleBean>() {
                    @Override
                    public void onNext(FundTitleBean t) {
                        currencyTitleBean = t;
                        // Only the last response's result code is checked; the share and fund type
                        // beans are used as stored. On failure no lists are filled, so shareItems
                        // stays empty and a later RefreshFromLoginEvent runs the load again.
                        if (t.result == 1) {
                            for (int i = 0; i < fundTypeBean.data.size(); i++) {
                                tabTitles.add(fundTypeBean.data.get(i).getItemText());
                            }
                            // The first entry of each filter dictionary is dropped before the
                            // items are built. The size check keeps an empty list from throwing.
                            if (shareTitleBean.data.size() > 0) {
                                shareTitleBean.data.remove(0);
                            }
                            for (int i = 0; i < shareTitleBean.data.size(); i++) {
                                String itemText = shareTitleBean.data.get(i).itemText;
                                // An item flagged isSort == 1 gets a trailing space, so a text of
                                // A类 is added as "A类 ".
                                if (shareTitleBean.data.get(i).isSort == 1) {
                                    itemText = itemText + " ";
                                }
                                shareItems.add(itemText);
                            }
                            if (currencyTitleBean.data.size() > 0) {
                                currencyTitleBean.data.remove(0);
                            }

                            for (int i = 0; i < currencyTitleBean.data.size(); i++) {
                                String itemText = currencyTitleBean.data.get(i).itemText;
                                if (currencyTitleBean.data.get(i).isSort == 1) {
                                    itemText = itemText + " ";
                                }
                                currencyItems.add(itemText);
                            }
                            setupTabs();

                        } else {
                            // An errorMsg of 401 makes a toast ask the user to log in and opens
                            // LoginActivity. Other messages go to a snackbar, and appending an
                            // empty string turns a null message into the text null.
                            if ("401".equals(t.errorMsg)) {
                                ToastManager.showToastSafely("请先登录再尝试");
                                Intent intent = new Intent(FundsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                SnackBarManager.showShort(FundsActivity.this, t.errorMsg + "");
                            }

                        }
                    }
                }, FundsActivity.this));
    }

    /**
     * setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to its
     * minimum size first; without them the icon would not show. The arrow sits to the right of the
     * title with 5 px of padding.
     */
    private void setMiddleDrawable(int resID) {
        Drawable drawable = getResources().getDrawable(resID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvMiddleTextPop.setCompoundDrawablePadding(5);
        tvMiddleTextPop.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Treats dictionary responses as a three-step sequence keyed by loadStep. After the share
     * dictionary it asks for fund types, and after fund types it asks for currency. After currency
     * it builds the same lists as the onNext in loadFundTitles and calls setupTabs. Each step
     * parses result with Gson into the matching field, and responses with any other request name
     * are ignored.
     */
    @Override
    public void onSucceed(String s, String result) {
        switch (s) {
            case "GetPFPS_Sys_DictionaryByProductType":
                if (loadStep.equals(shareTitleKey)) {//加载完份额属性
                    shareTitleBean = GsonUtils.fromJson(result, FundTitleBean.class);
                    loadStep = fundTypeKey;
                    loadFundTitles(loadStep);
                } else if (loadStep.equals(currencyTitleKey)) {// 加载完币种信息，fundTypeBean, shareTitleBean, currencyBean加载都完成
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    currencyTitleBean = GsonUtils.fromJson(result, FundTitleBean.class);
                    for (int i = 0; i < fundTypeBean.data.size(); i++) {
                        tabTitles.add(fundTypeBean.data.get(i).getItemText());
                    }
                    if (shareTitleBean.data.size() > 0) {
                        shareTitleBean.data.remove(0);
                    }
                    for (int i = 0; i < shareTitleBean.data.size(); i++) {
                        String itemText = shareTitleBean.data.get(i).itemText;
                        if (shareTitleBean.data.get(i).isSort == 1) {
                            itemText = itemText + " ";
                        }
                        shareItems.add(itemText);
                    }
                    if (currencyTitleBean.data.size() > 0) {
                        currencyTitleBean.data.remove(0);
                    }

                    for (int i = 0; i < currencyTitleBean.data.size(); i++) {
                        String itemText = currencyTitleBean.data.get(i).itemText;
                        if (currencyTitleBean.data.get(i).isSort == 1) {
                            itemText = itemText + " ";
                        }
                        currencyItems.add(itemText);
                    }
                    setupTabs();
                } else if (loadStep.equals(fundTypeKey)) {//加载完fund type信息，之后load币种属性
                    fundTypeBean = GsonUtils.fromJson(result, FundTitleBean.class);
                    loadStep = currencyTitleKey;
                    loadFundTitles(loadStep);
                }
                break;
        }

    }

    /**
     * Any failed request, whatever its type, only shows the error text. loadStep stays where it
     * was, so no further step starts.
     */
    @Override
    public void onFailed(String requestType, String errorMsg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(this, errorMsg);
    }


    /**
     * Runs on the main thread when a FinishFromLoginEvent is posted, and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(FinishFromLoginEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Besides the title controls, the cases handle the product categories chosen in the title
        // popup.
        switch (v.getId()) {
            case R.id.iv_title_left://返回
                finish();
                break;
            // Funds is the category this screen already shows, so choosing it only closes the
            // popup and restores the title.
            case R.id.tv_jj:
                tvMiddleTextPop.setText("基金");
                PopupUtils.dismiss();
                setMiddleDrawable(R.drawable.ic_title_arrow_down);

                break;
            case R.id.tv_insurance:
                tvMiddleTextPop.setText("保险");
                PopupUtils.dismiss();
                setMiddleDrawable(R.drawable.ic_title_arrow_down);
                // The launch intent is reused, so its extras, including the product data, go to
                // the next product screen. finish then removes this screen from the back stack.
                intent.setClass(this, InsuranceActivity.class);
                MobclickAgent.onEvent(this, "Data_information_fund_Goto_insurance");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_brokerage:
                tvMiddleTextPop.setText("券商资管");
                PopupUtils.dismiss();
                setMiddleDrawable(R.drawable.ic_title_arrow_down);
                intent.setClass(this, BrokerageManagementActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_faith:
                tvMiddleTextPop.setText("信托");
                PopupUtils.dismiss();
                setMiddleDrawable(R.drawable.ic_title_arrow_down);
                intent.setClass(this, TrustDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_private_placement://阳光私募
                tvMiddleTextPop.setText("阳光私募");
                PopupUtils.dismiss();
                setMiddleDrawable(R.drawable.ic_title_arrow_down);
                intent.setClass(this, PrivateSunDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_jump_search://搜索基金
                Intent searchIntent = new Intent(this, SearchProductActivity.class);
                Bundle searchBundle = new Bundle();
                searchBundle.putSerializable(BaseContents.productLibraryPopKey, productData);
                // All of the launch intent's extras are copied to the search screen, and the
                // search type tells it to search funds.
                searchIntent.putExtras(this.getIntent());
                MobclickAgent.onEvent(this, "Data_information_fund_Search_box");
                searchIntent.putExtra(BaseContents.searchTypeKey, "基金");
                startActivity(searchIntent);
                break;
            case R.id.tv_middle_text_pop://切换具体栏目
                // The popup lists productData.data. Its arrow turns up here and the dismiss
                // listener turns it back down.
                PopupUtils.showProductPopup(v, this, productData.data, "1");
                setMiddleDrawable(R.drawable.ic_title_arrow_up);
                break;
            case R.id.tv_compare://基金比较
                MobclickAgent.onEvent(this, "Data_information_fund_Compare");
                Intent intent = new Intent();
                // The selected tab position indexes fundTypeBean.data, which works because the
                // tabs were built from that list in order. The same 货币型/理财型 test as in setupTabs
                // decides whether the compare screen uses the currency dictionary or the share
                // dictionary.
                String type = fundTypeBean.data.get(tbFunds.getSelectedTabPosition()).itemText;
                Bundle bundle1 = new Bundle();
                if ("货币型".equals(type) || "理财型".equals(type)) {
                    intent.putExtra(BaseContents.fundTypeKey, currencyTitleKey);
                    intent.putExtra(BaseContents.fundTypeValueKey, fundTypeBean.data.get(tbFunds.getSelectedTabPosition()).itemValue);
                    intent.putExtra(BaseContents.fundTypeTextKey, fundTypeBean.data.get(tbFunds.getSelectedTabPosition()).itemText);
                } else {
                    intent.putExtra(BaseContents.fundTypeKey, shareTitleKey);
                    intent.putExtra(BaseContents.fundTypeValueKey, fundTypeBean.data.get(tbFunds.getSelectedTabPosition()).itemValue);
                    intent.putExtra(BaseContents.fundTypeTextKey, fundTypeBean.data.get(tbFunds.getSelectedTabPosition()).itemText);
                }
                bundle1.putSerializable(BaseContents.productLibraryPopKey, productData);
                intent.setClass(this, FundCompareListActivity.class);
                intent.putExtras(bundle1);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * An empty shareItems means the initial load never completed, so the whole dictionary load
     * runs again. Once the items exist, the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshFromLoginEvent event) {
        //刷新页面
        if (shareItems.size() == 0) {
            loadInitialData();
        }
    }
}
