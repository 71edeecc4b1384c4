/*
 * Shows one of two certification web pages in a WebView and lets that page's JavaScript open the
 * matching native certification screen. onCreate runs initWebView first, which reads the intent
 * extras, builds the layout, sets up the WebView and registers the "android" bridge; onCreate then
 * picks the URL from "webview_param". A bridge call starts a native screen for result, passing the
 * card along; an OK result is passed back to this screen's caller and closes this screen. The Back
 * key and the title-bar back button both step back through the WebView history, skipping the local
 * error page, before finishing.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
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

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.mbean.BeanSigninLayout;
import com.taltatia.jinfu.utils.JinFuUtils;

public class CertificationWebViewActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Both native screens are started with this one code; onActivityResult ignores the code and
     * reacts to the result code only.
     */
    private int requestCode = 0x00fff000;// 添加标记

    private String url;

    BeanSigninLayout layout;
    private MicroCardItem microCard;
    private String webParam;

    /**
     * 提供JS调用，打开实名认证和资格认证的具体实现类
     */
    public class jsInterface {
        /**
         * Held so that bridge calls coming from the page script can reach the activity's launch
         * methods.
         */
        final CertificationWebViewActivity activity;

        public jsInterface(CertificationWebViewActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void sendToActivity(int index) {
            if (index == 0) // 进入实名认证界面
                activity.startNameCertification();
            else
                activity.startChfpCertification();
        }
    }

    public void startNameCertification() {
        // 进入实名认证界面
        Intent intent = new Intent();
        // The card travels under the same extra key this activity was given it, so a card of its
        // own is passed on, or an empty MicroCardItem when none came in.
        intent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
        intent.setClass(this, NameCertificationActivity.class);
        startActivityForResult(intent, requestCode);
    }

    public void startChfpCertification() {
        // 进入ChFP认证界面
        Intent intent = new Intent();
        intent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
        intent.setClass(this, ChfpCertificationActivity.class);
        startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this page and passes OK back; a cancelled native screen leaves the
        // user on the web page.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                goBackOrFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initWebView();
        // Only "4" and "5" load a page here; for example, version name "2.1" with "4" loads
        // nameCertUrl + "?v=2.1". initWebView must run first because it sets webParam and layout.
        switch (webParam) {
            case "4": // 实名认证
                url = BaseContents.nameCertUrl + "?v="
                        + JinFuUtils.getVersionName();
                layout.dfheWebView.loadUrl(url);
                titleBar.setMiddleText("实名认证");
                showLeftTitle();
                break;
            case "5": // ChFP认证
                url = BaseContents.chfpCertUrl + "?v=" + JinFuUtils.getVersionName();
                layout.dfheWebView.loadUrl(url);
                titleBar.setMiddleText("ChFP认证");
                showLeftTitle();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by goBackOrFinish, and super is not called for it, so the activity's
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * ChromeClient, 对WebView 的行为进行自定义
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress below 10 is raised to 10 so the bar is visible from the start; for example,
            // 3 shows as 10, 45 shows as 45, and 100 hides the bar.
            layout.progressBar.setMax(100);
            if (newProgress < 100) {
                layout.progressBar.setVisibility(View.VISIBLE);
                if (newProgress < 10) {
                    layout.progressBar.setProgress(10);
                } else {
                    layout.progressBar.setProgress(newProgress);
                }

            } else {
                layout.progressBar.setProgress(100);
                layout.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    /**
     * Control WebView status, decide to back WebView history or finish
     * Activity.
     */
    private void goBackOrFinish() {
        // When the local error page is showing, the code steps back two entries so that both the
        // error page and the entry before it are skipped; otherwise it steps back one.
        int steps = "file:///android_asset/webview_error/error.html".equals(layout.dfheWebView.getUrl()) ? -2 : -1;
        if (layout.dfheWebView.canGoBackOrForward(steps)) {
            layout.dfheWebView.goBackOrForward(steps);
        } else {
            // With no history left to step back through, the history is cleared and the activity
            // closes.
            layout.dfheWebView.clearHistory();
            this.finish();
        }
    }

    /**
     * Initialize WebView component and set layout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.icon_title_back_white);
        titleBar.setAllBackgroundColor(getResources().getColor(R.color.background_black));

        // The extras are read here rather than in onCreate, so onCreate's switch depends on this
        // method having run.
        webParam = getIntent().getStringExtra("webview_param");
        url = this.getIntent().getStringExtra("webview_url");
        microCard = (MicroCardItem) getIntent().getSerializableExtra(
                "SEND_TO_MICROCARD_SETTING");
        if (microCard == null)
            microCard = new MicroCardItem();

        layout = new BeanSigninLayout(this);
        layout.dfheWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_comman_bg_white));
        // Pages are always fetched fresh, and zoom works by gesture with the on-screen zoom
        // buttons hidden; wide viewport plus overview mode fit the page to the screen at 100%
        // initial scale.
        layout.dfheWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        layout.dfheWebView.getSettings().setDisplayZoomControls(false);
        layout.dfheWebView.getSettings().setSupportZoom(true);
        layout.dfheWebView.getSettings().setBuiltInZoomControls(true);
        layout.dfheWebView.getSettings().setUseWideViewPort(true);
        layout.dfheWebView.getSettings().setLoadWithOverviewMode(true);
        layout.dfheWebView.setInitialScale(100);
        // JavaScript must be on for the page to reach the "android" bridge object registered
        // below.
        layout.dfheWebView.getSettings().setJavaScriptEnabled(true);
        layout.dfheWebView.addJavascriptInterface(new jsInterface(this),
                "android");
        layout.dfheWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                // Any change to the visited history hides the progress bar, even before
                // onProgressChanged reaches 100.
                if (layout.progressBar != null) {
                    layout.progressBar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page's own title replaces the title that onCreate set once the page finishes
                // loading.
                titleBar.setMiddleText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the local error asset is loaded in place of the page;
                // goBackOrFinish recognises this exact URL to step past it.
                layout.dfheWebView.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is handed to JinFuUtils.loadOwnLinkOrOpenOutside with nameCertUrl as
                // the reference, whichever page is showing; returning true stops the WebView from
                // loading the link itself.
                JinFuUtils.loadOwnLinkOrOpenOutside(layout.dfheWebView, BaseContents.nameCertUrl, url);
                return true;
            }
        });
        layout.dfheWebView.setWebChromeClient(chromeClient);
    }

}
