/*
 * Shows a plan-parameter web page in a WebView and bridges it to the native title bar. onCreate
 * reads the page address from the intent's url extra. initWebView configures the view, registers a
 * JavaScript interface named android, and installs clients that drive the progress bar, the title
 * and link handling. Native button presses and the back key are forwarded to the page as
 * javascript: calls. setupButtons sets the title bar's buttons, and both it and setTitle store the
 * title.
 */
package com.taltatia.jinfu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.taltatia.jinfu.jsinterface.WebPlanJsInterface;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * 规划参数设置Web界面
 */
public class PlanWebParamSettingActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;
    @Bind(R.id.wv_plan_params_setting)
    DfheWebView wvPlanParamsSetting;

    private String url;
    private String title;
    private String leftButtonType;
    private String rightButtonType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_plan_params_setting);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        initWebView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnClickListener(this);
        titleBar.setLeftText("取消").setRightText("说明");
        titleBar.setOnClickListener(this);

        wvPlanParamsSetting.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        wvPlanParamsSetting.loadUrl(url);
        // The cache is bypassed, so the page is fetched fresh each time.
        wvPlanParamsSetting.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        wvPlanParamsSetting.getSettings().setDisplayZoomControls(false);
        wvPlanParamsSetting.getSettings().setSupportZoom(true);
        wvPlanParamsSetting.getSettings().setBuiltInZoomControls(true);

        // A wide viewport with overview mode lays the page out zoomed out to fit its width.
        wvPlanParamsSetting.getSettings().setUseWideViewPort(true);
        wvPlanParamsSetting.getSettings().setLoadWithOverviewMode(true);

        // Remote debugging of the page is turned on only for debuggable builds on KitKat or newer,
        // where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        wvPlanParamsSetting.setInitialScale(100);
        wvPlanParamsSetting.getSettings().setJavaScriptEnabled(true);
        // Scripts in the page reach WebPlanJsInterface under the name android; it receives this
        // activity and the title bar.
        wvPlanParamsSetting.addJavascriptInterface(new WebPlanJsInterface(this, titleBar), "android");
        wvPlanParamsSetting.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Any navigation recorded in history hides the progress bar.
                if (wvProgressbar != null) {
                    wvProgressbar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                titleBar.setMiddleText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, the bundled error page from the app's assets replaces the
                // content and the title shows 加载失败.
                wvPlanParamsSetting.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }

            //本站链接在当前的WebView里跳转，其它链接交给浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameters go to their confirm page on its own screen, which nothing else
                // starts (the page closes it with finishPage("4")).
                if (url.contains("params_confirm")) {
                    // Any URL containing params_confirm anywhere opens
                    // PlanWebParamsConfirmActivity with that URL as its url extra, instead of
                    // loading it here.
                    startActivity(new Intent(PlanWebParamSettingActivity.this, PlanWebParamsConfirmActivity.class).putExtra("url", url));
                    return true;
                }
                // Other links are handed to JinFuUtils along with the starting url for comparison.
                // Returning true means the WebView never loads a link by itself.
                JinFuUtils.loadOwnLinkOrOpenOutside(wvPlanParamsSetting, PlanWebParamSettingActivity.this.url, url);
                return true;
            }
        });
        wvPlanParamsSetting.setWebChromeClient(chromeClient);
    }


    /**
     * Created as a field initializer, so it already exists when initWebView installs it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress below 10 is shown as 10 so the bar is visible at once: 5 shows 10, 40 shows
            // 40, and 100 fills and hides the bar.
            wvProgressbar.setMax(100);
            if (newProgress < 100) {
                wvProgressbar.setVisibility(View.VISIBLE);
                if (newProgress < 10) {
                    wvProgressbar.setProgress(10);
                    return;
                }
                wvProgressbar.setProgress(newProgress);
                return;
            }
            wvProgressbar.setProgress(100);
            wvProgressbar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the page to go back through its goBack() script; super is not called, and
        // every key returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBackInPage();
        }
        return false;
    }

    /**
     * 在WebView中返回后退
     */
    private void goBackInPage() {
        wvPlanParamsSetting.loadUrl("javascript:goBack()");
    }

    /**
     * Only stores the title; the title bar text is left unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 配置按钮和标题
     */
    public void setupButtons(String leftButtonType, String rightButtonType, String title) {
        this.title = title;
        this.leftButtonType = leftButtonType;
        this.rightButtonType = rightButtonType;
        // A switch on a String throws for null, so both types must be non-null, and values outside
        // the listed cases leave that button as it was. Types 1 and 2 show the back icon, 3 and 4
        // show 取消, and 5 and 6 show 关闭.
        switch (leftButtonType) {
            case "1":
                titleBar.setLeftIcon(R.drawable.icon_back_normal);
                break;
            case "2":
                titleBar.setLeftIcon(R.drawable.icon_back_normal);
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
        // Right types 1 to 4 make the button visible with a label or the add icon; 5 hides it.
        switch (rightButtonType) {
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
                titleBar.setRightIcon(R.drawable.btn_add);
                break;
            case "5"://不显示
                titleBar.setRightVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_layout://返回(取消)
                // Both buttons act only by running page scripts; the left one calls the same
                // goBack() as the back key.
                wvPlanParamsSetting.loadUrl("javascript:goBack()");
                break;
            case R.id.title_bar_right_layout://参数说明
                wvPlanParamsSetting.loadUrl("javascript:showParamsDocuments()");
                break;
        }
    }
}
