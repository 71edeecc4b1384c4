/*
 * Shows a web page inside the app under a title bar, with a progress bar while it loads. onCreate
 * binds the views, and initWebView configures the WebView, installs the page and progress
 * callbacks and loads BaseContents.financialUrl. Links open in the same WebView, and load errors
 * swap in a local error page. The title bar's left button and the hardware back key both go
 * through goBackOrFinish, which walks the page history before closing the screen.
 */
package com.taltatia.jinfu.activity;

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
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

public class InformationDataActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.info_title_bar)
    TitleBar titleBar;
    @Bind(R.id.pb_progressbar)
    ProgressBar wvProgressbar;
    @Bind(R.id.wv_info)
    DfheWebView wvInfo;
    private MicroCardItem microCard;
    /**
     * Keeps the bar at 10 or more while loading and hides it when loading completes: progress 3
     * shows 10, progress 55 shows 55, and progress 100 fills the bar and then hides it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            wvProgressbar.setMax(100);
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

    private void goBackOrFinish() {
        // From the local error page it steps back two entries rather than one, so back does not
        // return to the entry just before the error page. When that many steps are not available,
        // the history is cleared and the activity finishes.
        int steps = "file:///android_asset/webview_error/error.html".equals(wvInfo.getUrl()) ? -2 : -1;
        if (wvInfo.canGoBackOrForward(steps)) {
            wvInfo.goBackOrForward(steps);
        } else {
            wvInfo.clearHistory();
            finish();
        }
    }


    /**
     * Exposed to page JavaScript under the name "android" on API 17 and later; it declares no
     * methods of its own.
     */
    public class jsInterface {
        final InformationDataActivity activity;

        public jsInterface(InformationDataActivity activity) {
            this.activity = activity;
        }
    }

    public void initWebView() {
        super.titleBar = titleBar; // the bound bar (title_bar) is the screen's one bar
        titleBar.setOnClickListener(this);
        showLeftTitle();
        titleBar.setMiddleText("资讯").setLeftIcon(R.drawable.ic_back).setRightIcon(R.drawable.zichanfenxi_share);
        wvInfo.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        // Pages are fetched without using the cache, and zoom works by gesture with the on-screen
        // controls hidden.
        wvInfo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvInfo.getSettings().setDisplayZoomControls(false);
        wvInfo.getSettings().setSupportZoom(true);
        wvInfo.getSettings().setBuiltInZoomControls(true);
        wvInfo.getSettings().setUseWideViewPort(true);
        wvInfo.getSettings().setLoadWithOverviewMode(true);
        wvInfo.setInitialScale(100);
        wvInfo.getSettings().setJavaScriptEnabled(true);
        // The bridge object is attached only from API 17 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wvInfo.addJavascriptInterface(new jsInterface(this), "android");
        }
        wvInfo.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Any history update hides the progress bar, even if the chrome client has not yet
                // reached 100.
                if (wvProgressbar != null) {
                    wvProgressbar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page's own title replaces the fixed one once loading ends, and the inherited
                // title layout is chosen by whether there is history to go back to.
                titleBar.setMiddleText(view.getTitle());
                if (wvInfo.canGoBack()) {
                    showLeftRightTitle();
                } else {
                    showLeftTitle();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Loading the error page puts its URL in history, and goBackOrFinish compares the
                // current URL against it.
                wvInfo.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads in this WebView and is reported as handled, so links do
                // not leave the screen.
                wvInfo.loadUrl(url);
                return true;
            }
        });
        wvInfo.setWebChromeClient(chromeClient);
        wvInfo.loadUrl(BaseContents.financialUrl);
        // Decodes the stored user data with NetRequest and parses it into a MicroCardItem.
        microCard = GsonUtils.fromJson(NetRequest.decodeResponse(JinFuPreference.getUserData()),MicroCardItem.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout: {
                goBackOrFinish();
            }
            break;
            case R.id.title_bar_right_layout: {
                // The right icon's action is handed to the loaded page through its startPage
                // function.
                wvInfo.loadUrl("javascript:startPage()");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_data);
        ButterKnife.bind(this);
        initWebView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through goBackOrFinish and is not passed to super, so the activity's
        // default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            goBackOrFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
