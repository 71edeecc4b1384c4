/*
 * Shows one product's detail page in a web view and lets the user add that product to, or remove
 * it from, a compare list stored as JSON. onCreate binds the views, then loadIntentData reads the
 * product type code, the chosen item and the page URL from the starting Intent. initViews then
 * configures the web view, loads the page and labels the compare button by whether the item's
 * seCode is already stored. onClick toggles the item in the list kept in JinFuPreference, capped
 * at four entries, or for type "2" opens a calculator screen instead. Back navigation walks the
 * web history first and finishes the activity only when none is left.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.BankConductBean;
import com.taltatia.jinfu.bean.BrokerageBean;
import com.taltatia.jinfu.bean.BrokerageCompareListBean;
import com.taltatia.jinfu.bean.FundCompareListBean;
import com.taltatia.jinfu.bean.FundProductListBean;
import com.taltatia.jinfu.bean.InsuranceCompareListBean;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.bean.PrivateSunCompareListBean;
import com.taltatia.jinfu.bean.PrivateSunContentBean;
import com.taltatia.jinfu.bean.TrustCompareListBean;
import com.taltatia.jinfu.bean.TrustContentBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanSigninLayout;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.DfheWebView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ProductLibraryDetailActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.wv_signin)
    DfheWebView wvSignin;
    /**
     * Not bound by ButterKnife; initViews creates it, and it supplies the web view and progress
     * bar that all page handling uses. It is null until initViews runs, so nothing here may touch
     * it earlier.
     */
    BeanSigninLayout signinLayout;
    @Bind(R.id.btnAddCompare)
    Button btnAddCompare;
    @Bind(R.id.rlProDetail)
    RelativeLayout rlProDetail;
    /**
     * Detail page URL built in loadIntentData with the version appended; shouldOverrideUrlLoading
     * also passes it as the start page.
     */
    private String url;
    private boolean backPressed;
    /**
     * Product type code from the Intent; every switch in this class branches on it, and of the
     * item fields below only the one matching this code is filled, the rest stay null.
     */
    private String productType;
    /**
     * Value of fundTitleKey, read only for types "1" and "3"; it picks which of two preference
     * keys holds the compare list, both when reading in initViews and when writing in onClick.
     */
    private String sourceTag;
    private FundProductListBean.DataEntity.BasicinfoListEntity fundItem;
    private InsuranceDefaultList.DataEntity.InsBasicinfoListEntity insuranceItem;
    private BrokerageBean.DataEntity.FinanceListEntity brokerageItem;
    private TrustContentBean.DataEntity.TrustListEntity trustItem;
    private BankConductBean.DataBean.BasicinfoListBean bankItem;
    private PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity privateFundItem;
    /**
     * Compare lists read in initViews to set the button label; only fundCompareList is reused by
     * onClick, while the other types re-read their list from preferences on each click.
     */
    private FundCompareListBean fundCompareList;
    private InsuranceCompareListBean insuranceCompareList;
    private BrokerageCompareListBean brokerageCompareList;
    private TrustCompareListBean trustCompareList;
    private PrivateSunCompareListBean privateFundCompareList;
    /**
     * Recreated on every compare click; resultBundle is what carries the bank item to the
     * calculator for type "2".
     */
    private Intent resultIntent;
    private Bundle resultBundle;


    /**
     * Drives the shared progress bar from load progress: any value under 100 shows the bar with a
     * floor of 10, so 3 displays as 10 and 55 as 55, and 100 fills the bar then hides it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // setMax is repeated on each callback so the bar's scale always matches newProgress,
            // which runs from 0 to 100.
            signinLayout.progressBar.setMax(100);
            if (newProgress < 100) {
                signinLayout.progressBar.setVisibility(View.VISIBLE);
                if (newProgress < 10) {
                    signinLayout.progressBar.setProgress(10);
                } else {
                    signinLayout.progressBar.setProgress(newProgress);
                }
            } else {
                signinLayout.progressBar.setProgress(100);
                signinLayout.progressBar.setVisibility(View.GONE);
            }
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    // Starters send the URL, type and item under productDetailInfoKey, productTypeItemKey and
    // productChooseItemKey, and a fund or brokerage page its title kind under fundTitleKey (the
    // share / finance kinds keep the main compare lists, the currency kinds the other ones).
    private void loadIntentData() {
        // Each type code selects which Serializable item class is read from the extras; an unknown
        // code leaves every item null and rlProDetail's visibility unchanged.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        productType = intent.getStringExtra(BaseContents.productTypeItemKey);
        if ("8".equals(productType)) {
            // The extra under productChooseItemKey is cast to the class this branch expects; an
            // item of another class fails here with a ClassCastException.
            insuranceItem = (InsuranceDefaultList.DataEntity.InsBasicinfoListEntity) bundle.getSerializable(BaseContents.productChooseItemKey);
            // rlProDetail is shown for types "1", "3" and "5" and hidden for "8", "4" and "2".
            rlProDetail.setVisibility(View.GONE);
        } else if ("1".equals(productType)) {
            fundItem = (FundProductListBean.DataEntity.BasicinfoListEntity) bundle.getSerializable(BaseContents.productChooseItemKey);
            sourceTag = intent.getStringExtra(BaseContents.fundTitleKey);
            rlProDetail.setVisibility(View.VISIBLE);
        } else if ("3".equals(productType)) {
            brokerageItem = (BrokerageBean.DataEntity.FinanceListEntity) bundle.getSerializable(BaseContents.productChooseItemKey);
            sourceTag = intent.getStringExtra(BaseContents.fundTitleKey);
            rlProDetail.setVisibility(View.VISIBLE);
        } else if ("4".equals(productType)) {
            trustItem = (TrustContentBean.DataEntity.TrustListEntity) bundle.getSerializable(BaseContents.productChooseItemKey);
            rlProDetail.setVisibility(View.GONE);
        } else if ("5".equals(productType)) {
            privateFundItem = (PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity) bundle.getSerializable(BaseContents.productChooseItemKey);
            rlProDetail.setVisibility(View.VISIBLE);
        } else if ("2".equals(productType)) {
            bankItem = (BankConductBean.DataBean.BasicinfoListBean) bundle.getSerializable(BaseContents.productChooseItemKey);
            rlProDetail.setVisibility(View.GONE);
        }
        // The stored detail URL gets "&v=" plus the app's version name appended, so it is expected
        // to already carry a query string; this runs for every type code, known or not.
        url = intent.getStringExtra(BaseContents.productDetailInfoKey) + "&v=" + JinFuUtils.getVersionName();
    }

    public void initViews() {
        // Both clickable views route to onClick, which tells them apart by id.
        ivLeft.setOnClickListener(this);
        btnAddCompare.setOnClickListener(this);
        // Must run before any dfheWebView or progressBar use below and in the callbacks, which all
        // reach the web view through signinLayout.
        signinLayout = new BeanSigninLayout(this);
        signinLayout.dfheWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
        signinLayout.dfheWebView.loadUrl(url);
        //设置 缓存模式
        signinLayout.dfheWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Zoom is enabled with built-in pinch controls while the on-screen zoom buttons stay
        // hidden; wide viewport with overview mode fits wide pages to the screen, starting at 100
        // percent scale.
        signinLayout.dfheWebView.getSettings().setDisplayZoomControls(false);
        signinLayout.dfheWebView.getSettings().setSupportZoom(true); // 可以缩放
        signinLayout.dfheWebView.getSettings().setBuiltInZoomControls(true);
        signinLayout.dfheWebView.getSettings().setUseWideViewPort(true);// 支持UseWideViewPort
        signinLayout.dfheWebView.getSettings().setLoadWithOverviewMode(true);
        signinLayout.dfheWebView.setInitialScale(100);
        //支持js
        signinLayout.dfheWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes jsInterface to page scripts as the global object named android, so scripts can
        // call isAndroid and openNotice; this only works with JavaScript enabled just above.
        signinLayout.dfheWebView.addJavascriptInterface(new jsInterface(this), "android");
        signinLayout.dfheWebView.setWebViewClient(new WebViewClient() {
            // 结束处理
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once loading ends, the header shows the title the page itself declares.
                tvTitle.setText(view.getTitle());
            }

            //错误页面处理
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // On a load failure the bundled error page is loaded on top, which puts it in
                // history after the failed page; both back handlers rely on this by stepping two
                // entries while it is showing.
                super.onReceivedError(webView, i, s, s1);
                signinLayout.dfheWebView.loadUrl("file:///android_asset/webview_error/error.html");
                tvTitle.setText("加载失败");
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {

                // Each history update hides the progress bar, whatever value onProgressChanged
                // last set.
                if (signinLayout.progressBar != null) {
                    signinLayout.progressBar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The activity's url needs the qualifier because the parameter of the same name
                // shadows it; the helper gets both the start page and the requested link, and
                // returning true stops the web view from loading the link by itself.
                JinFuUtils.loadOwnLinkOrOpenOutside(signinLayout.dfheWebView, ProductLibraryDetailActivity.this.url, url);
                return true;
            }
        });
        signinLayout.dfheWebView.setWebChromeClient(chromeClient);
        // Each compare type reads its stored list from JinFuPreference as JSON, falls back to an
        // empty bean when nothing is decoded, then scans for an entry with the item's seCode:
        // found gives the cancel label 取消加入对比, not found the add label 加入对比.
        switch (productType) {
            case "8":
                // Flag goes to 1 on the first match and the loop breaks there, so a repeated
                // seCode in the stored list changes nothing.
                int addedInsuranceItem = 0;
                MobclickAgent.onEvent(this, "Data_information_insure_detail");
                insuranceCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.insuranceProductCompareKey), InsuranceCompareListBean.class);
                if (insuranceCompareList == null) {
                    insuranceCompareList = new InsuranceCompareListBean();
                }
                for (int i = 0; i < insuranceCompareList.datas.size(); i++) {
                    // seCode is the only identity used: two items with equal seCode count as the
                    // same product even when other fields differ.
                    if (insuranceItem.seCode.equals(insuranceCompareList.datas.get(i).seCode)) {
                        addedInsuranceItem = 1;
                        break;
                    }
                }
                if (addedInsuranceItem == 0) {
                    btnAddCompare.setText("加入对比");
                } else {
                    btnAddCompare.setText("取消加入对比");
                }
                break;

            case "1":
                int addedFundItem = 0;
                MobclickAgent.onEvent(this, "Data_information_fund_detail");
                // Only the share title kind reads fundsProductCompareKey; any other value, null
                // included, reads fundsProductCompareCurrencyKey, matching the key onClick writes
                // to.
                if (BaseContents.shareTitleKey.equals(sourceTag)) {
                    fundCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.fundsProductCompareKey), FundCompareListBean.class);
                } else {
                    fundCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.fundsProductCompareCurrencyKey), FundCompareListBean.class);
                }
                if (fundCompareList == null) {
                    fundCompareList = new FundCompareListBean();
                }
                for (int i = 0; i < fundCompareList.datas.size(); i++) {
                    if (fundItem.seCode.equals(fundCompareList.datas.get(i).seCode)) {
                        addedFundItem = 1;
                        break;
                    }
                }
                if (addedFundItem == 0) {
                    btnAddCompare.setText("加入对比");
                } else {
                    btnAddCompare.setText("取消加入对比");
                }

                break;
            case "3":
                // Type "3" logs no analytics event here, unlike "8" and "1".
                int addedBrokerageItem = 0;
                // The finance title kind selects brokerageProductCompareKey and every other value
                // brokerageProductCompareFinanceKey, mirrored by the reads and writes in onClick.
                if (BaseContents.financeTitleKey.equals(sourceTag)) {
                    brokerageCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.brokerageProductCompareKey), BrokerageCompareListBean.class);
                } else {
                    brokerageCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.brokerageProductCompareFinanceKey), BrokerageCompareListBean.class);
                }
                if (brokerageCompareList == null) {
                    brokerageCompareList = new BrokerageCompareListBean();
                }
                for (int i = 0; i < brokerageCompareList.datas.size(); i++) {
                    if (brokerageItem.seCode.equals(brokerageCompareList.datas.get(i).seCode)) {
                        addedBrokerageItem = 1;
                        break;
                    }
                }
                if (addedBrokerageItem == 0) {
                    btnAddCompare.setText("加入对比");
                } else {
                    btnAddCompare.setText("取消加入对比");
                }
                break;

            case "4":
                int addedTrustItem = 0;
                // Trust and private fund lists each live under a single key, so no source tag is
                // consulted.
                trustCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.trustProductCompareKey), TrustCompareListBean.class);
                if (trustCompareList == null) {
                    trustCompareList = new TrustCompareListBean();
                }
                for (int i = 0; i < trustCompareList.datas.size(); i++) {
                    if (trustItem.seCode.equals(trustCompareList.datas.get(i).seCode)) {
                        addedTrustItem = 1;
                        break;
                    }
                }
                if (addedTrustItem == 0) {
                    btnAddCompare.setText("加入对比");
                } else {
                    btnAddCompare.setText("取消加入对比");
                }

                break;
            case "5":
                int addedPrivateFundItem = 0;
                privateFundCompareList = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.privateSunProductCompareKey), PrivateSunCompareListBean.class);
                if (privateFundCompareList == null) {
                    privateFundCompareList = new PrivateSunCompareListBean();
                }
                for (int i = 0; i < privateFundCompareList.datas.size(); i++) {
                    if (privateFundItem.seCode.equals(privateFundCompareList.datas.get(i).seCode)) {
                        addedPrivateFundItem = 1;
                        break;
                    }
                }
                if (addedPrivateFundItem == 0) {
                    btnAddCompare.setText("加入对比");
                } else {
                    btnAddCompare.setText("取消加入对比");
                }
                break;
            // Type "2" has no compare list; the button gets the 收益计算 label, and onClick turns a
            // press into the calculator screen.
            case "2":
                btnAddCompare.setText("收益计算");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:

                // When the error page is showing, the failed page sits just beneath it in history,
                // so two steps are taken to reach a working page: history A, B (failed), error
                // goes back to A, while a plain A, B goes back one step to A.
                int steps = "file:///android_asset/webview_error/error.html".equals(signinLayout.dfheWebView.getUrl()) ? -2 : -1;
                // Only when no such history entry exists does the icon close the screen, after
                // hiding the keyboard and, for types "8" and "4", logging a back event.
                if (signinLayout.dfheWebView.canGoBackOrForward(steps)) {
                    signinLayout.dfheWebView.goBackOrForward(steps);
                } else {
                    //关闭键盘
                    JinFuUtils.hideKeyboard(this, ivLeft);
                    switch (productType) {
                        case "8":
                            MobclickAgent.onEvent(this, "Data_information_insure_detail_back");
                            break;
                        case "4":
                            MobclickAgent.onEvent(this, "Data_information_trust_detail_back");
                            break;
                    }
                    finish();
                }
                break;
            case R.id.btnAddCompare:
                // Fresh objects per click; done is shared by all compare branches and becomes true
                // when the item's seCode is already in the list.
                resultIntent = new Intent();
                resultBundle = new Bundle();
                Gson gson = new Gson();
                boolean done = false;
                switch (productType) {
                    case "8":
                        // The list is re-read from preferences on each click, so the current
                        // stored value is used rather than the one read in initViews; a null bean
                        // or null datas is replaced by empty ones before the scan.
                        InsuranceCompareListBean insuranceCompareListBean = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.insuranceProductCompareKey), InsuranceCompareListBean.class);
                        if (insuranceCompareListBean == null) {
                            insuranceCompareListBean = new InsuranceCompareListBean();
                        }
                        if (insuranceCompareListBean.datas == null) {
                            insuranceCompareListBean.datas = new ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity>();
                        }
                        // 当前产品是否被添加
                        InsuranceDefaultList.DataEntity.InsBasicinfoListEntity addedInsuranceItem = null;
                        for (int i = 0; i < insuranceCompareListBean.datas.size(); i++) {
                            // The matching stored entry is kept, not insuranceItem, so remove gets
                            // an object that is actually in the decoded list.
                            if (insuranceItem.seCode.equals(insuranceCompareListBean.datas.get(i).seCode)) {
                                done = true;
                                addedInsuranceItem = insuranceCompareListBean.datas.get(i);
                                break;
                            }
                        }
                        if (!done) {
                            // At most four products per list: with three stored the item is added,
                            // making four; with four stored the add is refused and only the limit
                            // message is shown.
                            if (insuranceCompareListBean.datas.size() < 4) {
                                // Flags are set before serializing, so the stored JSON keeps
                                // isChoosed and isChoosedCompare as true for this entry.
                                insuranceItem.isChoosed = true;
                                insuranceItem.isChoosedCompare = true;
                                insuranceCompareListBean.datas.add(insuranceItem);
                                JinFuPreference.putString(BaseContents.insuranceProductCompareKey, gson.toJson(insuranceCompareListBean));
                                btnAddCompare.setText("取消加入对比");
                                SnackBarManager.showShort(this, "加入对比成功");
                                MobclickAgent.onEvent(this, "Data_information_insure_detail_add_to_compare");
                            } else {
                                SnackBarManager.showShort(this, "最多只能添加4个对比产品哦");
                            }
                        } else {
                            // Removing writes the shortened list back under the same key and
                            // restores the add label, so the next click adds again.
                            insuranceCompareListBean.datas.remove(addedInsuranceItem);
                            JinFuPreference.putString(BaseContents.insuranceProductCompareKey, GsonUtils.toJson(insuranceCompareListBean));
                            btnAddCompare.setText("加入对比");
                            SnackBarManager.showShort(this, "取消加入对比成功");
                            MobclickAgent.onEvent(this, "Data_information_insure_detail_add_to_compare_cancel");
                        }

                        break;
                    case "1":
                        // Unlike the other types, this branch reuses fundCompareList loaded in
                        // initViews instead of re-reading preferences, adding fundItem itself to
                        // it; the null guards cover a list whose JSON had no datas.
                        if (fundCompareList == null) {
                            fundCompareList = new FundCompareListBean();
                        }
                        if (fundCompareList.datas == null) {
                            fundCompareList.datas = new ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity>();
                        }
                        FundProductListBean.DataEntity.BasicinfoListEntity addedFundItem = null;
                        // Matching by seCode, as in initViews, means an item opened again from a
                        // fresh Intent still finds the entry stored earlier.
                        for (int i = 0; i < fundCompareList.datas.size(); i++) {
                            if (fundItem.seCode.equals(fundCompareList.datas.get(i).seCode)) {
                                done = true;
                                addedFundItem = fundCompareList.datas.get(i);
                                break;
                            }
                        }
                        if (!done) {
                            if (fundCompareList.datas.size() < 4) {
                                // Fund and brokerage items are marked with isAdd, not the two
                                // flags the insurance, trust and private fund items use.
                                fundItem.isAdd = true;
                                fundCompareList.datas.add(fundItem);
                                String fundComList = gson.toJson(fundCompareList);
                                // The write key follows the same sourceTag test as the read in
                                // initViews, so the list goes back under the key it came from.
                                if (BaseContents.shareTitleKey.equals(sourceTag)) {
                                    JinFuPreference.putString(BaseContents.fundsProductCompareKey, fundComList);
                                } else {
                                    JinFuPreference.putString(BaseContents.fundsProductCompareCurrencyKey, fundComList);
                                }

                                btnAddCompare.setText("取消加入对比");
                                SnackBarManager.showShort(this, "加入对比成功");
                                MobclickAgent.onEvent(this, "Data_information_fund_detail_add_to_compare");
                            } else {
                                SnackBarManager.showShort(this, "最多只能添加4个对比产品哦");
                            }
                        } else {
                            // Removal writes back under the key chosen by sourceTag, the same one
                            // the add path uses.
                            fundCompareList.datas.remove(addedFundItem);
                            if (BaseContents.shareTitleKey.equals(sourceTag)) {
                                JinFuPreference.putString(BaseContents.fundsProductCompareKey, GsonUtils.toJson(fundCompareList));
                            } else {
                                JinFuPreference.putString(BaseContents.fundsProductCompareCurrencyKey, GsonUtils.toJson(fundCompareList));
                            }
                            btnAddCompare.setText("加入对比");
                            SnackBarManager.showShort(this, "取消加入对比成功");
                            MobclickAgent.onEvent(this, "Data_information_fund_detail_add_to_compare_cancel");
                        }
                        break;
                    case "3":
                        BrokerageCompareListBean brokerageCompareListBean;
                        // The brokerage branch re-reads its list with the same sourceTag test as
                        // initViews and writes back with that test again below; it logs no
                        // analytics.
                        if (BaseContents.financeTitleKey.equals(sourceTag)) {
                            brokerageCompareListBean = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.brokerageProductCompareKey), BrokerageCompareListBean.class);
                        } else {
                            brokerageCompareListBean = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.brokerageProductCompareFinanceKey), BrokerageCompareListBean.class);
                        }
                        if (brokerageCompareListBean == null) {
                            brokerageCompareListBean = new BrokerageCompareListBean();
                        }
                        if (brokerageCompareListBean.datas == null) {
                            brokerageCompareListBean.datas = new ArrayList<BrokerageBean.DataEntity.FinanceListEntity>();
                        }
                        BrokerageBean.DataEntity.FinanceListEntity addedBrokerageItem = null;
                        for (int i = 0; i < brokerageCompareListBean.datas.size(); i++) {
                            if (brokerageItem.seCode.equals(brokerageCompareListBean.datas.get(i).seCode)) {
                                done = true;
                                addedBrokerageItem = brokerageCompareListBean.datas.get(i);
                                break;
                            }
                        }
                        if (!done) {
                            if (brokerageCompareListBean.datas.size() < 4) {
                                brokerageItem.isAdd = true;
                                brokerageCompareListBean.datas.add(brokerageItem);
                                String brokerComList = gson.toJson(brokerageCompareListBean);
                                if (BaseContents.financeTitleKey.equals(sourceTag)) {
                                    JinFuPreference.putString(BaseContents.brokerageProductCompareKey, brokerComList);
                                } else {
                                    JinFuPreference.putString(BaseContents.brokerageProductCompareFinanceKey, brokerComList);
                                }
                                btnAddCompare.setText("取消加入对比");
                                SnackBarManager.showShort(this, "加入对比成功");
                            } else {
                                SnackBarManager.showShort(this, "最多只能添加4个对比产品哦");
                            }
                        } else {
                            brokerageCompareListBean.datas.remove(addedBrokerageItem);
                            if (BaseContents.financeTitleKey.equals(sourceTag)) {
                                JinFuPreference.putString(BaseContents.brokerageProductCompareKey, GsonUtils.toJson(brokerageCompareListBean));
                            } else {
                                JinFuPreference.putString(BaseContents.brokerageProductCompareFinanceKey, GsonUtils.toJson(brokerageCompareListBean));
                            }
                            btnAddCompare.setText("加入对比");
                            SnackBarManager.showShort(this, "取消加入对比成功");
                        }
                        break;
                    case "4":
                        // Same add-or-remove toggle as the insurance branch, on the single trust
                        // key, with the same four-item cap and no analytics events.
                        TrustCompareListBean trustCompareListBean = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.trustProductCompareKey), TrustCompareListBean.class);
                        if (trustCompareListBean == null) {
                            trustCompareListBean = new TrustCompareListBean();
                        }
                        if (trustCompareListBean.datas == null) {
                            trustCompareListBean.datas = new ArrayList<TrustContentBean.DataEntity.TrustListEntity>();
                        }
                        // 当前产品是否被添加
                        TrustContentBean.DataEntity.TrustListEntity addedTrustItem = null;
                        for (int i = 0; i < trustCompareListBean.datas.size(); i++) {
                            if (trustItem.seCode.equals(trustCompareListBean.datas.get(i).seCode)) {
                                done = true;
                                addedTrustItem = trustCompareListBean.datas.get(i);
                                break;
                            }
                        }
                        if (!done) {
                            if (trustCompareListBean.datas.size() < 4) {
                                trustItem.isChoosed = true;
                                trustItem.isChoosedCompare = true;
                                trustCompareListBean.datas.add(trustItem);
                                JinFuPreference.putString(BaseContents.trustProductCompareKey, gson.toJson(trustCompareListBean));
                                btnAddCompare.setText("取消加入对比");
                                SnackBarManager.showShort(this, "加入对比成功");
                            } else {
                                SnackBarManager.showShort(this, "最多只能添加4个对比产品哦");
                            }
                        } else {
                            trustCompareListBean.datas.remove(addedTrustItem);
                            JinFuPreference.putString(BaseContents.trustProductCompareKey, GsonUtils.toJson(trustCompareListBean));
                            btnAddCompare.setText("加入对比");
                            SnackBarManager.showShort(this, "取消加入对比成功");
                        }

                        break;

                    case "5":
                        // Same toggle once more, for the private fund list under
                        // privateSunProductCompareKey.
                        PrivateSunCompareListBean privateFundCompareListBean = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.privateSunProductCompareKey), PrivateSunCompareListBean.class);
                        if (privateFundCompareListBean == null) {
                            privateFundCompareListBean = new PrivateSunCompareListBean();
                        }
                        if (privateFundCompareListBean.datas == null) {
                            privateFundCompareListBean.datas = new ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity>();
                        }
                        // 当前产品是否被添加
                        PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity addedPrivateFundItem = null;
                        for (int i = 0; i < privateFundCompareListBean.datas.size(); i++) {
                            if (privateFundItem.seCode.equals(privateFundCompareListBean.datas.get(i).seCode)) {
                                done = true;
                                addedPrivateFundItem = privateFundCompareListBean.datas.get(i);
                                break;
                            }
                        }
                        if (!done) {
                            if (privateFundCompareListBean.datas.size() < 4) {
                                privateFundItem.isChoosed = true;
                                privateFundItem.isChoosedCompare = true;
                                privateFundCompareListBean.datas.add(privateFundItem);
                                JinFuPreference.putString(BaseContents.privateSunProductCompareKey, gson.toJson(privateFundCompareListBean));
                                btnAddCompare.setText("取消加入对比");
                                SnackBarManager.showShort(this, "加入对比成功");
                            } else {
                                SnackBarManager.showShort(this, "最多只能添加4个对比产品哦");
                            }
                        } else {
                            privateFundCompareListBean.datas.remove(addedPrivateFundItem);
                            JinFuPreference.putString(BaseContents.privateSunProductCompareKey, GsonUtils.toJson(privateFundCompareListBean));
                            btnAddCompare.setText("加入对比");
                            SnackBarManager.showShort(this, "取消加入对比成功");
                        }

                        break;

                    case "2":
                        // The bank item travels inside a Bundle: key CACULATER_BEAN in the bundle,
                        // which goes in as the CACULATER_BUNDLE extra; nothing is written to
                        // preferences for this type.
                        resultBundle.putSerializable("CACULATER_BEAN", bankItem);
                        startActivity(new Intent(this, BankConductDetailCaculaterActivity.class).putExtra("CACULATER_BUNDLE", resultBundle));
                        break;
                    default:
                        // Reached for any code without a branch, so an unknown type only shows the
                        // failure message.
                        SnackBarManager.showShort(this, "加入对比失败");
                        break;
                }


                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: ButterKnife must bind the views before loadIntentData changes
        // rlProDetail, and loadIntentData must fill url, productType and the item before initViews
        // reads them.
        setContentView(R.layout.activity_product_library_detail);
        ButterKnife.bind(this);
        loadIntentData();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same history rule as the title bar icon, stepping two entries
        // past the error page; unlike the icon, it logs no analytics event and leaves the keyboard
        // alone.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
            int steps = "file:///android_asset/webview_error/error.html".equals(signinLayout.dfheWebView.getUrl()) ? -2 : -1;
            if (signinLayout.dfheWebView.canGoBackOrForward(steps)) {
                signinLayout.dfheWebView.goBackOrForward(steps);
            } else {
                finish();
            }
        }
        // For the back key the event is handled here and false is returned without calling super;
        // every other key goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }

    /**
     * Object handed to page scripts; it holds the activity so its methods can start screens from
     * it.
     */
    public static class jsInterface {
        public jsInterface(ProductLibraryDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public boolean isAndroid() {
            // Lets page scripts detect that they are running in this web view; the answer is
            // always true.
            return true;
        }

        @JavascriptInterface
        public void openNotice(String url) {
            // Starts TrustNoticeWebActivity with the URL the script passed, stored as the
            // trustNoticeUrl extra.
            Intent noticeIntent = new Intent(this.activity, TrustNoticeWebActivity.class);
            noticeIntent.putExtra("trustNoticeUrl", url);
            this.activity.startActivity(noticeIntent);
        }

        /**
         * Set once in the constructor and never reassigned.
         */
        final ProductLibraryDetailActivity activity;
    }
}
