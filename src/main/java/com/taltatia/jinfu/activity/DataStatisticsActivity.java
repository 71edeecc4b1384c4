/*
 * Shows a per-user statistics web page inside a WebView, with progress feedback and in-WebView
 * back navigation. onCreate builds the view holder and configures the WebView and its two clients
 * in initViews, then loads statisticsUrl. The chrome client drives the progress bar from load
 * progress. The view client sets the title from the page, swaps in a bundled error page on load
 * errors and keeps followed links inside the WebView. The title bar close button and the back key
 * both go through goBackOrExit, which walks the WebView history while the network is up and
 * otherwise closes the screen.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanDataStatistics;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.JinFuUtils;

/**
 * <p/>
 * / 作用          数据统计
 * / 功能          数据统计
 */
public class DataStatisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the progress bar and the WebView. It is assigned in initViews, which onCreate runs
     * before any page load, so both clients can rely on it.
     */
    BeanDataStatistics statisticsLayout;
    /**
     * Built once, when the activity object is constructed, from the base URL, the stored user id
     * and the app version name. It is not rebuilt if those values change later.
     */
    private String statisticsUrl = BaseContents.statisticsDirectoryUrl + JinFuPreference.getUserId() + "&v=" + JinFuUtils.getVersionName();
    /**
     * 重写WebChromeClient，带进度加载
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Load progress arrives on a 0 to 100 scale, so the bar's maximum is pinned to 100.
            statisticsLayout.progressBar.setMax(100);
            //进度读取没达到100，显示进度条
            if (newProgress < 100) {
                statisticsLayout.progressBar.setVisibility(View.VISIBLE);

                // Small values are raised to 10 so the bar is visibly non-empty as soon as a load
                // starts. For example, 3 shows as 10, 45 shows as 45, and 100 hides the bar.
                if (newProgress < 10) {
                    statisticsLayout.progressBar.setProgress(10);
                } else {
                    statisticsLayout.progressBar.setProgress(newProgress);
                }

            } else {
                //读取100隐藏进度条
                statisticsLayout.progressBar.setProgress(100);
                statisticsLayout.progressBar.setVisibility(View.GONE);

            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                goBackOrExit();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dala_statistics);
        initViews();
        statisticsLayout.webView.loadUrl(statisticsUrl);

    }


    public void initViews() {
        initTitleBar();
        titleBar.setMiddleText("数据统计").setLeftIcon(R.mipmap.close);
        statisticsLayout = new BeanDataStatistics(this);
        statisticsLayout.webView.setBackgroundColor(ContextCompat.getColor(this, R.color.deep_sky_blue_1eb0fc));
        statisticsLayout.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 隐藏显示缩放控件
        statisticsLayout.webView.getSettings().setDisplayZoomControls(false);
        // 设置支持手势缩放
        statisticsLayout.webView.getSettings().setSupportZoom(true);
        // 设置支持缩放控件
        statisticsLayout.webView.getSettings().setBuiltInZoomControls(true);
        // 设置允许浏览超出屏幕的网页
        statisticsLayout.webView.getSettings().setUseWideViewPort(true);
        // 设置网页自适应屏幕
        statisticsLayout.webView.getSettings().setLoadWithOverviewMode(true);
        // 设置网页默认加载倍数
        statisticsLayout.webView.setInitialScale(100);
        //重写WebViewClient 这个方法可以处理network error，也可以跳转链接URL
        statisticsLayout.webView.setWebViewClient(new WebViewClient() {

            // Hides the progress bar whenever a history entry is recorded, a second path besides
            // reaching 100 percent.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                if (statisticsLayout.progressBar != null) {
                    statisticsLayout.progressBar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Replaces the fixed screen title with the loaded page's own title after each page
                // finishes.
                titleBar.setMiddleText(view.getTitle());
            }

            // On a load error the bundled error page is loaded in place of the failed one, which
            // adds it to the history; goBackOrExit recognises this URL to step past it.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //加载本地的错误页面
                statisticsLayout.webView.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each followed link in this same WebView instead of handing it to another
                // app.
                statisticsLayout.webView.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }


        });


        statisticsLayout.webView.setWebChromeClient(chromeClient);

    }

    /**
     * 拦截返回键，交给goBackOrExit处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮的时候判断有没有上一页
            // Back is handled entirely by goBackOrExit, and the superclass handler is not called
            // for this key.
            goBackOrExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断能否返回,可以就直接返回，不行则清空 历史记录并退出当前activity
     */
    private void goBackOrExit() {
        // Without a network the history is not walked, and the screen closes at once.
        if (NetUtil.isNetworkAvailable()) {
            // Steps back two entries from the error page and one entry from any other page,
            // because onReceivedError pushed the error page on top of the page that failed.
            int steps = "file:///android_asset/webview_error/error.html".equals(statisticsLayout.webView.getUrl()) ? -2 : -1;
            if (statisticsLayout.webView.canGoBackOrForward(steps)) {
                statisticsLayout.webView.goBackOrForward(steps);
            } else {
                // When there is nothing to go back to, the history is cleared and a blank page is
                // loaded before the activity finishes.
                statisticsLayout.webView.clearHistory();
                statisticsLayout.webView.loadUrl("about:blank");
                finish();
            }
        } else {
            finish();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
