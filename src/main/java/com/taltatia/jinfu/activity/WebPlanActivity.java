/*
 * Shows the page named by the "planUrl" extra in a web view, with a title bar and a progress bar.
 * onCreate binds the views, reads the extras and then calls initWebView. initWebView configures
 * the view, registers a script bridge named "android", routes every link through JinFuUtils and
 * swaps in a local error page when a load fails. updateTitleBar stores the button codes that
 * onClick later checks. Title bar taps and the back key are turned into calls to the page's own
 * script functions, or they open the parameter settings screen.
 */
package com.taltatia.jinfu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.jsinterface.WebPlanJsInterface;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

public class WebPlanActivity extends Activity  implements View.OnClickListener {


    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;
    @Bind(R.id.wv_plan)
    DfheWebView wvPlan;
    private ClientInformation clientInfo;

    private String planType;
    private String planUrl;
    private String leftButtonType;
    private String rightButtonType;
    private String url;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
//设置标题栏
        titleBar=(TitleBar)findViewById(R.id.title_bar);
        titleBar.setOnClickListener(this);


        // The right side starts with the text "参数设置", but a tap on it does nothing until
        // updateTitleBar sets rightButtonType. onClick puts the literal first in each comparison,
        // so a null type fails both tests.
        titleBar.setLeftIcon(R.drawable.left).setRightText("参数设置");
        titleBar.setOnClickListener(this);


        wvPlan.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
        wvPlan.loadUrl(planUrl);
        wvPlan.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        wvPlan.getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮
        wvPlan.getSettings().setSupportZoom(true); // 可以缩放
        wvPlan.getSettings().setBuiltInZoomControls(true);// 启用内置缩放
        wvPlan.getSettings().setUseWideViewPort(true); // 支持viewport
        wvPlan.getSettings().setLoadWithOverviewMode(true);
        // Remote inspection of web contents is switched on only on KitKat and later, and only when
        // the application is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        wvPlan.setInitialScale(100);// 页面初始缩放100%
        // webView页面是否支持javascript
        wvPlan.getSettings().setJavaScriptEnabled(true);

        // The bridge constructor depends on the "clientData" extra: when that extra is present,
        // the bridge is also given the launching intent.
        if (clientInfo == null) {
            wvPlan.addJavascriptInterface(new WebPlanJsInterface(this, this.titleBar), "android");
        } else {
            wvPlan.addJavascriptInterface(new WebPlanJsInterface(this, this.titleBar,getIntent()), "android");
        }

        wvPlan.setWebViewClient(new WebViewClient() {
            /**
             * 加载新的链接
             */
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes to JinFuUtils with planUrl as the base. Returning true
                // stops the WebView from loading the link by itself.
                JinFuUtils.loadOwnLinkOrOpenOutside(wvPlan, planUrl, url);
                return true;
            };

            /*页面加载完成*/
            @Override
            public void onPageFinished(WebView view, String url) {
                titleBar.setMiddleText(view.getTitle());

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failed page is replaced by the bundled error page in the same view, and the
                // title shows a failure text in place of the page title.
                wvPlan.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if(wvProgressbar != null) {
                    wvProgressbar.setVisibility(View.GONE);
                }
                // The title is refreshed on every history update, so it follows each new history
                // entry and not only the loads that finish.
                titleBar.setMiddleText(view.getTitle());
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        });


        wvPlan.setWebChromeClient(chromeClient);
    }

    /**
     * Back navigation is left to the page's goBack() script function. Nothing here moves the
     * WebView history or finishes the activity.
     */
    private void callPageGoBack(){
        wvPlan.loadUrl("javascript:goBack()");

    }


    /**
     * The field is set when the instance is created, before onCreate runs. It touches
     * wvProgressbar only inside its callbacks, which come after initWebView attaches it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            wvProgressbar.setMax(100);
            // Progress below 10 is shown as 10, so the bar is never drawn empty, and at 100 the
            // bar is hidden. For example, 3 shows 10, 45 shows 45 and 100 hides the bar.
            if (newProgress < 100) {
                wvProgressbar.setVisibility(View.VISIBLE);
                if (newProgress < 10) {
                    wvProgressbar.setProgress(10);
                } else {
                    wvProgressbar.setProgress(newProgress);
                }

            } else {
                wvProgressbar.setProgress(100);
                wvProgressbar.setVisibility(View.GONE);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.title_bar_left_layout:
                callPageGoBack();
                break;
            case R.id.title_bar_right_layout:
                // Code "2" opens PlanWebParamSettingActivity only when updateTitleBar has supplied
                // a non-empty url, which is passed on as the "url" extra. Code "4" asks the page
                // to open its own menu, and any other code ignores the tap.
                if("2".equals(rightButtonType)&&!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, PlanWebParamSettingActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }else if("4".equals(rightButtonType)){
                   wvPlan.loadUrl("javascript:showMoreMenu()");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_plan);
        // Binding has to come before initWebView, which uses wvPlan and wvProgressbar straight
        // away.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        planUrl=intent.getStringExtra("planUrl");
        planType = intent.getStringExtra("planType");
        // "clientData" is optional. When it is missing, clientInfo stays null and initWebView
        // picks the two-argument bridge.
        clientInfo = (ClientInformation) getIntent().getSerializableExtra("clientData");
        initWebView();
    }
    /**
     * 更新标题栏
     */
    public void updateTitleBar(String leftButtonType,String rightButtonType,String url){
        // Both type codes must be non-null, because a switch on a null String throws
        // NullPointerException. Codes that match no case leave that side of the bar unchanged.
        this.url=url;
        this.leftButtonType=leftButtonType;
        this.rightButtonType=rightButtonType;
        // Codes 1 and 2 both show the back arrow, 3 and 4 show "取消", and 5 and 6 show "关闭".
        // Whatever the code, a left tap still calls callPageGoBack.
        switch (leftButtonType){
            case "1":
                titleBar.setLeftIcon(R.drawable.left);
                break;
            case "2":
                titleBar.setLeftIcon(R.drawable.left);
                break;
            case "3":
                titleBar.setLeftText("取消");
                break;
            case "4":
                titleBar.setLeftText("取消");
                break;
            case "5":
                titleBar.setLeftText("关闭");
                break;
            case "6":
                titleBar.setLeftText("关闭");
                break;
        }
        // Codes 1 to 4 make the right side visible with a text or an icon, and 5 hides it. Only
        // codes "2" and "4" do anything in onClick.
        switch (rightButtonType){
            case "1":
                titleBar.setRightVisibility(View.VISIBLE);
                titleBar.setRightText("规划记录");
                break;
            case "2":
                titleBar.setRightVisibility(View.VISIBLE);
                titleBar.setRightText("参数设置");
                break;
            case "3":
                titleBar.setRightVisibility(View.VISIBLE);
                titleBar.setRightText("说明");
                break;
            case "4":
                titleBar.setRightVisibility(View.VISIBLE);
                titleBar.setRightIcon(R.drawable.more);
                break;
            case "5":
                titleBar.setRightVisibility(View.GONE);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is forwarded to the page script. Every key, back included, is reported as
        // not handled, and super.onKeyDown is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callPageGoBack();
        }
        return false;
    }
}
