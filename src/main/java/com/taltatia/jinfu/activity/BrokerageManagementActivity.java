/*
 * Shows a product list screen whose tabs and pages come from three dictionary requests.
 * Finance-attribute titles, product-style titles and currency-type titles are fetched one after
 * another, and once all three are stored, the tab titles and per-tab column name lists are built
 * and setupTabs creates one page fragment per style entry. onCreate reads the product data from
 * the launching intent, binds views and starts the chain through loadInitialData. Title-bar
 * options switch to sibling product screens by reusing the received intent, while search and
 * compare open their own screens. Login events either close the screen or reload titles while none
 * are loaded yet.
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
import com.taltatia.jinfu.fragment.BrokerageManagementFragment;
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
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @module："证券"产品页面
 * 
 * 
 */
public class BrokerageManagementActivity extends FragmentActivity implements View.OnClickListener, NetResultListener {
	@Bind(R.id.iv_title_left)
	ImageView ivTitleLeft;

	@Bind(R.id.tv_middle_text_pop)
	TextView tvMiddleTextPop;
	@Bind(R.id.tv_insurance_search)
	TextView tvInsuranceSearch;
	@Bind(R.id.ll_jump_search)
	LinearLayout llBmSearch;
	@Bind(R.id.tv_compare)
	TextView tvCompare;
	@Bind(R.id.iv_filter)
	ImageView ivFilter;
	@Bind(R.id.iv_jiantou_zuo)
	ImageView ivJiantouZuo;
	@Bind(R.id.tb_brokerage_management)
	JinFuTabLayout tbBrokerageManagement;
	@Bind(R.id.iv_jiantou_you)
	ImageView ivJiantouYou;
	@Bind(R.id.vp_brokerage_management)
	ViewPager vpBrokerageManagement;

	/**
	 * 横向带几个滑动的碎片条目容器
	 */
	ArrayList<Fragment> fragments = new ArrayList<>();
	/**
	 * 产品品种标题
	 */
	FundTitleBean styleTitleBean;
	/**
	 * Intent that started this activity; onClick retargets it with setClass to open another
	 * product screen carrying the same extras, and compare copies its extras.
	 */
	private Intent intent;

	/**
	 * Handed to the page adapter in setupTabs; set in onCreate before any tabs are built.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Product list read from the launching intent's extras; feeds the product popup in the title
	 * bar.
	 */
	private ProductDataBean productData;

	/**
	 * 金融属性标题
	 */
	FundTitleBean financeTitleBean;

	/**
	 * Values sent as kindValue to choose which dictionary list the server returns; currentStep
	 * holds one of these keys.
	 */
	private String styleTitleKey = "FinanceStyleTitle";
	private String financeTitleKey = "financeTitle";


	/**
	 * tablayout各标签名字
	 */
	ArrayList<String> tabTitles = new ArrayList<>();

	/**
	 * 金融属性标题名字列表
	 */
	ArrayList<String> financeTitleNames = new ArrayList<>();


	/**
	 * 等待进度条
	 */
	private WaitProgressDialog progressDialog;
	/**
	 * 当前在请求哪个列表的标记
	 */
	private String currentStep;


	/**
	 * 设置标题头部图标
	 * 
	 * @param imgId 图标资源id
	 */
	private void setTitleDrawable(int imgId) {
		Drawable drawable = getResources().getDrawable(imgId);
		// 必须设置图片大小，否则不显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tvMiddleTextPop.setCompoundDrawablePadding(5);
		// Only the right slot gets the icon; passing null for the others clears any left, top or
		// bottom drawable.
		tvMiddleTextPop.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * 用rx方式依次获取金融属性、产品品种、货币型金融属性标题
	 * @param step 当前请求步骤，本方法中未使用
	 */
	private void loadFundTitles(String step) {
		// The three maps differ only in kindValue, so the three calls ask the same endpoint for
		// three different lists.
		final HashMap<String, Object> titleParamsMap = new HttpParamsMap<>();
		final HashMap<String, Object> productParamsMap = new HttpParamsMap<>();
		final HashMap<String, Object> optionlParamsMap = new HttpParamsMap<>();

		titleParamsMap.put("kindValue", financeTitleKey);
		productParamsMap.put("kindValue", styleTitleKey);
		optionlParamsMap.put("kindValue", currencyTitleKey);
		final HttpService httpService = HttpMethods.getInstance().getService();
		// Receives only the last (currency) response, on the main thread; the finance and style
		// responses were already stored by the flatMap steps, so both fields are set before this
		// runs.
		SubscriberOnNextListener<FundTitleBean> fundTitleBeanSubscriberOnNextListener = new SubscriberOnNextListener<FundTitleBean>() {
			@Override
			public void onNext(FundTitleBean fundTitleBean) {
				// Only result == 1 counts as success; any other response goes to the error
				// branches below.
				if (fundTitleBean.result == 1) {
					currencyTitleBean = fundTitleBean;
					//显示内容
					//产品品种
					for (int i = 0; i < styleTitleBean.data.size(); i++) {
						tabTitles.add(styleTitleBean.data.get(i).getItemText());
					}
					// The first entry of each title list is dropped before names are built; an
					// empty list is left as is so remove(0) cannot throw.
					if (financeTitleBean.data.size() > 0) {
						financeTitleBean.data.remove(0);
					}
					//金融属性
					for (int i = 0; i < financeTitleBean.data.size(); i++) {
						String titleName = financeTitleBean.data.get(i).itemText;
						// Sortable columns (isSort == 1) get a trailing space; e.g. itemText "A"
						// with isSort 1 becomes "A ", with isSort 0 stays "A".
						if (financeTitleBean.data.get(i).isSort == 1) {
							titleName += " ";
						}
						financeTitleNames.add(titleName);

					}
					//货币型的金融属性
					if (currencyTitleBean.data.size() > 0) {
						currencyTitleBean.data.remove(0);
					}
					for (int i = 0; i < currencyTitleBean.data.size(); i++) {
						String titleName = currencyTitleBean.data.get(i).itemText;
						if (currencyTitleBean.data.get(i).isSort == 1) {
							titleName += " ";
						}
						currencyTitleNames.add(titleName);
					}
					//更新数据
					setupTabs();

				} else if ("401".equals(fundTitleBean.errorMsg)) {
					ToastManager.show("请先登录再尝试");
					startActivity(new Intent(BrokerageManagementActivity.this, LoginActivity.class));
				} else {
					SnackBarManager.show(BrokerageManagementActivity.this, "" + fundTitleBean.errorMsg);
				}
			}
		};
		// Order matters: finance titles first, then style titles, then currency titles; each
		// flatMap stores the previous response in its field before issuing the next request.
		// Network work runs on the io scheduler and the result is delivered on the main thread,
		// where the views are touched.
		httpService.getProductDictionaryInfo(titleParamsMap).flatMap(new Func1<FundTitleBean, Observable<FundTitleBean>>() {
			@Override
			public Observable<FundTitleBean> call(FundTitleBean fundTitleBean) {
				financeTitleBean = fundTitleBean;
				return httpService.getProductDictionaryInfo(productParamsMap);
			}
		}).flatMap(new Func1<FundTitleBean, Observable<FundTitleBean>>() {
			@Override
			public Observable<FundTitleBean> call(FundTitleBean fundTitleBean) {
				styleTitleBean = fundTitleBean;
				return httpService.getProductDictionaryInfo(optionlParamsMap);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<FundTitleBean>(fundTitleBeanSubscriberOnNextListener, this));

	}

	/**
	 * 添加碎片
	 * @param titleNames 属性标题名字列表
	 * @param value 产品品种的值
	 * @param titleBean 属性标题
	 * @param kindValue 属性标题的请求字段值
	 */
	private void addFragment(ArrayList<String> titleNames, String value, FundTitleBean titleBean, String kindValue) {
		// Packs the per-tab arguments for the fragment: the column name list, the style item
		// value, the whole title bean and the kindValue that selects its title set.
		Bundle bundleA = new Bundle();
		bundleA.putStringArrayList(BaseContents.dataSortKey, titleNames);
		bundleA.putString(BaseContents.productTypeKey, value);
		bundleA.putSerializable(BaseContents.titleBeanKey, titleBean);
		bundleA.putSerializable(BaseContents.fundTitleKey, kindValue);
		// 用bundle创建碎片
		BrokerageManagementFragment fragmentA = new BrokerageManagementFragment(bundleA);
		// 添加页签所关联的碎片界面
		fragments.add(fragmentA);
	}

	/**
	 * 初始化控件数据
	 */
	private void initViews() {
		// Only the back button gets a listener here; the title, search and compare listeners are
		// attached in setupTabs after titles load, so the compare case cannot run before
		// styleTitleBean exists.
		ivTitleLeft.setOnClickListener(this);
		tvMiddleTextPop.setText("券商资管");
		tvInsuranceSearch.setText("请输入产品名称、代码或简称");
	}

	/**
	 * 初始化tab标签列表
	 */
	final void setupTabs() {
		// Tab k and fragment k both come from styleTitleBean.data entry k, so tabTitles must be
		// built from that same list in the same order.
		for (int k = 0; k < tabTitles.size(); k++) {
			tbBrokerageManagement.addTab(tbBrokerageManagement.newTab().setText(tabTitles.get(k)));

			// itemValue "201" picks the currency column set; e.g. style entries with values "201"
			// and "202" give a currency-type page, then a finance-type page.
			if(styleTitleBean.data.get(k).itemValue.equals("201")){
				addFragment(currencyTitleNames, styleTitleBean.data.get(k).itemValue, currencyTitleBean, currencyTitleKey);
			}else {
				addFragment(financeTitleNames, styleTitleBean.data.get(k).itemValue, financeTitleBean, financeTitleKey);
			}
		}
		// The adapter gets the same fragments and tabTitles lists, so page indexes line up with
		// styleTitleBean.data, which the compare case relies on through getSelectedTabPosition.
		FundsFragmentPageAdapter adapter = new
				FundsFragmentPageAdapter(fragmentManager, fragments, tabTitles);
		tbBrokerageManagement.setSelected(true);
		tbBrokerageManagement.setTabsFromPagerAdapter(adapter);
		vpBrokerageManagement.setAdapter(adapter);
		// The limit equals the tab count, so every page stays alive and no fragment is rebuilt
		// while swiping.
		vpBrokerageManagement.setOffscreenPageLimit(tabTitles.size());
		tbBrokerageManagement.setupWithViewPager(vpBrokerageManagement);
		// Shows arrows hinting at tabs off screen; scrollWith is the full strip width, parentWith
		// the visible width. E.g. strip 1000, visible 400: scrollX 0 shows only the right arrow,
		// 300 shows both, 600 shows only the left arrow.
		tbBrokerageManagement.setScrollViewListener(new JinFuTabLayout.ScrollViewListener() {
			@Override
			public void onScrollChanged(TabLayout tabLayout, int x, int y,
										int oldx, int oldy) {
				int scrollWith = tbBrokerageManagement.getChildAt(0).getMeasuredWidth();
				int parentWith = tbBrokerageManagement.getWidth();
				int tabScrllX = tbBrokerageManagement.getScrollX();
				if (tabScrllX > 0 && tabScrllX < (scrollWith - parentWith)) {
					ivJiantouYou.setVisibility(View.VISIBLE);
					ivJiantouZuo.setVisibility(View.VISIBLE);
				} else if (tabScrllX <= 0) {
					ivJiantouYou.setVisibility(View.VISIBLE);
					ivJiantouZuo.setVisibility(View.INVISIBLE);
				} else if (tabScrllX + parentWith >= scrollWith) {
					ivJiantouYou.setVisibility(View.INVISIBLE);
					ivJiantouZuo.setVisibility(View.VISIBLE);
				}
			}
		});

		tvMiddleTextPop.setOnClickListener(this);
		llBmSearch.setOnClickListener(this);
		tvCompare.setOnClickListener(this);

	}

	/**
	 * 加载初始化数据
	 */
	private void loadInitialData() {
		// Starting at the finance key keeps onSucceed's step order in line with the first response
		// it would receive.
		currentStep = financeTitleKey;
		loadFundTitles(currentStep);
		// The closed-state arrow is shown first, and the dismiss listener restores it whenever the
		// product popup closes; onResume registers the same listener again on every resume.
		setTitleDrawable(R.mipmap.icon_arrow_select);
		//显示标记和消除箭头动画的监听器
		PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
			@Override
			public void onDismiss() {
				setTitleDrawable(R.mipmap.icon_arrow_select);
			}
		});
	}

	@Override
	public void onSucceed(String flag, String result) {
		// NetResultListener path: each title response is stored in the field matching currentStep,
		// then the next list is requested in the order finance, style, currency; the currency step
		// builds the names and calls setupTabs, as the rx subscriber does.
		switch (flag) {

			case "GetPFPS_Sys_DictionaryByProductType"://标题
				if (currentStep.equals(financeTitleKey)) {
					//结果数据
					financeTitleBean =  GsonUtils.fromJson(result, FundTitleBean.class);
					//获取下一步的标题
					currentStep = styleTitleKey;
					loadFundTitles(currentStep);
				}else if (currentStep.equals(currencyTitleKey)) {
						if (progressDialog != null) {
							progressDialog.cancel();
						}
                    //是最后一个,现在开始展示数据
                    //结果数据
                	currencyTitleBean =  GsonUtils.fromJson(result, FundTitleBean.class);

                    //显示内容
                    //产品品种
                    for (int i = 0; i < styleTitleBean.data.size(); i++) {
                        tabTitles.add(styleTitleBean.data.get(i).getItemText());
                    }

					if (financeTitleBean.data.size() > 0) {
						financeTitleBean.data.remove(0);
					}
					//金融属性
					for (int i = 0; i < financeTitleBean.data.size(); i++) {
						String titleName = financeTitleBean.data.get(i).itemText;
						if (financeTitleBean.data.get(i).isSort == 1) {
							titleName += " ";
						}
						financeTitleNames.add(titleName);
					}

					//货币型的金融属性
					if (currencyTitleBean.data.size() > 0) {
						currencyTitleBean.data.remove(0);
					}
					//货币型金融属性
					for (int i = 0; i < currencyTitleBean.data.size(); i++) {
						String titleName = currencyTitleBean.data.get(i).itemText;
						if (currencyTitleBean.data.get(i).isSort == 1) {
							titleName += " ";
						}
						currencyTitleNames.add(titleName);
					}

                    //更新数据
                    setupTabs();

				}else if (currentStep.equals(styleTitleKey)) {
					//结果数据
					styleTitleBean =   GsonUtils.fromJson(result, FundTitleBean.class);
					//获取下一步的标题
					currentStep = currencyTitleKey;
					loadFundTitles(currentStep);
				}
				break;
		}
	}

	/**
	 * Currency-type title bean, its request key and its column names, filled by the last step of
	 * the title chain.
	 */
	FundTitleBean currencyTitleBean;
	private String currencyTitleKey = "CurrencyFinaceTitle";
	ArrayList<String> currencyTitleNames = new ArrayList<>();

	/**
	 * Hides the dialog and shows the message; currentStep stays where it was, so no later step is
	 * requested.
	 */
	@Override
	public void onFailed(String flag, String message) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		SnackBarManager.show(this, message);
	}

	/**
	 * Delivered on the main thread while the activity is registered, between onCreate and
	 * onDestroy.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void closePage(FinishFromLoginEvent event) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_left://返回
				finish();
				break;
			case R.id.rb_funds://基金
				tvMiddleTextPop.setText("基金");
				PopupUtils.dismiss();
				setTitleDrawable(R.mipmap.icon_arrow_select);
				intent.setClass(this, FundsActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rb_insurance://保险
				tvMiddleTextPop.setText("保险");
				PopupUtils.dismiss();
				setTitleDrawable(R.mipmap.icon_arrow_select);
				intent.setClass(this, InsuranceActivity.class);
				MobclickAgent.onEvent(this, "Data_information_fund_Goto_insurance");
				startActivity(intent);
				finish();
				break;
			case R.id.rb_brokerage_management://证券
				tvMiddleTextPop.setText("券商资管");
				PopupUtils.dismiss();
				setTitleDrawable(R.mipmap.icon_arrow_select);
				break;
			case R.id.rb_trust://信托
				tvMiddleTextPop.setText("信托");
				PopupUtils.dismiss();
				setTitleDrawable(R.mipmap.icon_arrow_select);
				intent.setClass(this, TrustDataActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.rb_private_sun://阳光
				tvMiddleTextPop.setText("阳光私募");
				PopupUtils.dismiss();
				setTitleDrawable(R.mipmap.icon_arrow_select);
				intent.setClass(this, PrivateSunDataActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.ll_jump_search://搜索
				Intent searchIntent = new Intent(this, SearchProductActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable(BaseContents.productLibraryPopKey,productData);
				// The search intent takes every extra of the launching intent, which includes the
				// product data under productLibraryPopKey as read in onCreate.
				searchIntent.putExtras(getIntent());
				MobclickAgent.onEvent(this, "Data_information_fund_Search_box");
				searchIntent.putExtra(BaseContents.searchTypeKey,"券商资管");
				startActivity(searchIntent);
				break;
			case R.id.tv_middle_text_pop://弹出选择列表
				// Opens the product chooser under the title and switches to the open-state arrow;
				// the dismiss listener switches it back.
				PopupUtils.showProductPopup(v, this,  productData.data, "3");
				setTitleDrawable(R.mipmap.icon_arrow_select_normal);
				break;
			case R.id.tv_compare://对比
				Intent compareIntent=new Intent(this, BrokerageCompareListActivity.class);
				// The selected tab index indexes styleTitleBean.data because tabs were built in
				// that order; an item whose text is "货币型" is sent with the currency title key, any
				// other with the finance key, plus the item's value and text.
				if("货币型".equals(styleTitleBean.data.get(tbBrokerageManagement.getSelectedTabPosition()).itemText)){
					compareIntent.putExtra(BaseContents.fundTypeKey,BaseContents.currencyFinanceTitleKey);
					compareIntent.putExtra(BaseContents.fundTypeValueKey,styleTitleBean.data.get(tbBrokerageManagement.getSelectedTabPosition()).itemValue);
					compareIntent.putExtra(BaseContents.fundTypeTextKey,styleTitleBean.data.get(tbBrokerageManagement.getSelectedTabPosition()).itemText);

				}else {
					compareIntent.putExtra(BaseContents.fundTypeKey,BaseContents.financeTitleKey);
					compareIntent.putExtra(BaseContents.fundTypeValueKey,styleTitleBean.data.get(tbBrokerageManagement.getSelectedTabPosition()).itemValue);
					compareIntent.putExtra(BaseContents.fundTypeTextKey,styleTitleBean.data.get(tbBrokerageManagement.getSelectedTabPosition()).itemText);

				}
				// Launching-intent extras are added last, so a key of the same name from it
				// replaces the value just set.
				compareIntent.putExtras(intent);
				startActivity(compareIntent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brokerage_management);
		// Views must be bound before initViews and the title chain touch them; registering early
		// lets login events arrive while titles are loading.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		fragmentManager=getSupportFragmentManager();
		intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras with the product data under productLibraryPopKey.
		productData= (ProductDataBean) extras.getSerializable(BaseContents.productLibraryPopKey);
		initViews();
		loadInitialData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so the bus stops delivering to this activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//显示标记和消除箭头动画的监听器
		PopupUtils.setDismissListener(new DialogPopupwindow.DismissListener() {
			@Override
			public void onDismiss() {
				setTitleDrawable(R.mipmap.icon_arrow_select);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(RefreshFromLoginEvent event) {
		// Reloads only while financeTitleNames is empty; setupTabs and the name lists only append,
		// so reloading after a completed load would add tabs, fragments and names a second time.
		if (financeTitleNames.size() == 0) {
			//从标题一次开始加载
			loadInitialData();
		}
	}
}
