/*
 * Shows the plan web page in an embedded browser and keeps navigation on the plan site's host
 * inside it. onCreate reads an optional client record from the intent, then setupWebView
 * configures the title bar, the web settings, a JavaScript bridge named "android" and two clients.
 * The WebViewClient handles errors, titles and link routing, and the chromeClient field drives the
 * progress bar. The back key and the title bar's left side both use goBackOrFinish, which walks
 * the web history before closing the screen.
 */
package com.taltatia.jinfu.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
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
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.jsinterface.WebPlanJsInterface;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 规划页面
 */
public class PlanChooseWebActicity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.titleBar)
    TitleBar titleBar;

    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;
    @Bind(R.id.wv_plan_choose)
    DfheWebView wvPlanChoose;

    private ClientInformation clientInfo;

    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_choose_web);
        ButterKnife.bind(this);
        // May be null when no client was passed; then the title bar offers the record link and the
        // JavaScript bridge is built without the intent.
        clientInfo = (ClientInformation) getIntent().getSerializableExtra("clientData");
        setupWebView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setupWebView() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("规划");
        if (clientInfo == null)
            titleBar.setRightText("规划记录");
        url= BaseContents.planUrl;
        titleBar.setOnClickListener(this);
        wvPlanChoose.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
        wvPlanChoose.loadUrl(url);
        wvPlanChoose.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvPlanChoose.getSettings().setDisplayZoomControls(false);
        //支持缩放
        wvPlanChoose.getSettings().setSupportZoom(true);
        //设置出现缩放工具
        wvPlanChoose.getSettings().setBuiltInZoomControls(true);
        //使用宽视口
        wvPlanChoose.getSettings().setUseWideViewPort(true);
        //支持自适应页面
        wvPlanChoose.getSettings().setLoadWithOverviewMode(true);
        //使用DevTools检查页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Remote inspection is turned on only for debuggable builds on KitKat or later.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        wvPlanChoose.setInitialScale(100);
        // 支持js
        wvPlanChoose.getSettings().setJavaScriptEnabled(true);
        //绑定js
        if (clientInfo == null)
            wvPlanChoose.addJavascriptInterface(new WebPlanJsInterface(this,titleBar), "android");
        else
            wvPlanChoose.addJavascriptInterface(new WebPlanJsInterface(this,titleBar,getIntent()), "android");

        wvPlanChoose.setWebViewClient(new WebViewClient(){
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                //更新访问历史时隐藏进度条
                if(wvProgressbar != null){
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
                // The local error page is loaded as a new navigation, which is why goBackOrFinish
                // steps back further while it is showing.
                wvPlanChoose.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the same host over http or https stay in this WebView. Other links,
                // such as another host or a non-web scheme, go to whatever app handles
                // ACTION_VIEW, and if no app does, the exception is only printed.
                if (isPlanPage(url)) {
                    wvPlanChoose.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true for every URL stops the WebView from loading it itself, since
                // both branches above have already handled it.
                return true;
            }
        });
        wvPlanChoose.setWebChromeClient(chromeClient);
    }

    /**
     * True only when the target's scheme is http or https and its host equals planUrl's host,
     * ignoring case; a link differing only in host letter case still matches, while a mailto link
     * has no host and fails. If planUrl has no host, every link is treated as external.
     */
    private boolean isPlanPage(String target) {
        Uri base = Uri.parse(BaseContents.planUrl);
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    private void goBackOrFinish() {
        // While the local error page is showing, history goes back two entries instead of one,
        // past the error entry and the one before it; if that many steps are not possible, the
        // screen closes.
        int steps = "file:///android_asset/webview_error/error.html".equals(wvPlanChoose.getUrl()) ? -2 : -1;
        if (wvPlanChoose.canGoBackOrForward(steps)) {
            wvPlanChoose.goBackOrForward(steps);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
        }
        // Every key, back included, returns false after the handling above, and the base class's
        // onKeyDown is not called.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
            case R.id.title_bar_left_layout:
                goBackOrFinish();
                break;
            case R.id.tv_title_right:
            case R.id.title_bar_right_layout:
                // With no stored user id, the login screen opens instead of the record list; the
                // analytics event below is sent in both cases.
                if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
                    openActivity(LoginActivity.class);
                } else {
                    Intent planIntent=new Intent(this,PlanRecordActivity.class);
                    startActivity(planIntent);
                }
                MobclickAgent.onEvent(this,"click_new_plan_record");
                break;
        }
    }

    /**
     * Created with the activity instance, before onCreate, so setupWebView can attach it;
     * wvProgressbar is only touched when callbacks fire, after binding.
     */
    WebChromeClient chromeClient=new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            wvProgressbar.setMax(100);
            // Progress under 10 is shown as 10 so the bar visibly starts; for example 4 gives 10
            // and 55 gives 55, and at 100 the bar is filled and hidden.
            if (newProgress < 100)//来控制进度显示
            {
                wvProgressbar.setVisibility(View.VISIBLE);
                if (newProgress < 10)
                    wvProgressbar.setProgress(10);
                else
                    wvProgressbar.setProgress(newProgress);
            } else//加载完毕后隐藏进度版
            {
                wvProgressbar.setProgress(100);
                wvProgressbar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only forwards to the default; the title bar gets page titles through onPageFinished
            // instead.
            super.onReceivedTitle(view, title);
        }
    };
}
