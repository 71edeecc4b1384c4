/*
 * Shows one article page in a WebView and lets that page drive login and WeChat sharing through a
 * JavaScript bridge. onCreate binds the views and calls initWebView, which configures the WebView,
 * registers the bridge under the name android and loads the URL from the shareurl extra. Bridge
 * share calls record the article id in articleId, and onShareSuccess later reports that id with
 * the user id to the server. Back presses walk the WebView history first and leave the screen only
 * when no earlier page is left, going either to MainActivity or to a restart of the app.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.shortcutbadger.ShortcutBadger;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 资讯详情页，用 WebView 展示文章，并由网页调用微信分享
 */
public class FinancialInforDetailsActivity extends BaseActivity implements View.OnClickListener, BaseActivity.SharePlanListener, NetResultListener {

    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;
    @Bind(R.id.wv_info)
    DfheWebView wvInfo;
    /**
     * Page URL from the shareurl extra; it is loaded first and is also handed to JinFuUtils for
     * every later navigation.
     */
    private String shareUrl;

    /**
     * Expects the views already bound by ButterKnife.bind in onCreate; the anonymous clients set
     * here read wvProgressbar, titleBar and shareUrl later, whenever the WebView calls them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initWebView() {
        super.titleBar = titleBar; // the bound bar (title_bar) is the screen's one bar
        titleBar.setOnClickListener(this);
        titleBar.setMiddleText("").setLeftIcon(R.mipmap.iv_back).setRightIcon(R.mipmap.iv_share);
        wvInfo.setBackgroundColor(ContextCompat.getColor(FinancialInforDetailsActivity.this, R.color.c_f0f6f7));
        shareUrl = getIntent().getStringExtra("shareurl");
        // 通过WebView下载图片时的缓存模式
        wvInfo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Built-in zoom is turned on for pinch gestures while its on-screen buttons stay hidden.
        wvInfo.getSettings().setDisplayZoomControls(false);
        wvInfo.getSettings().setSupportZoom(true);
        wvInfo.getSettings().setBuiltInZoomControls(true);
        // Together with overview mode and initial scale 100 below, the page is laid out at its
        // viewport width and fitted to the screen.
        wvInfo.getSettings().setUseWideViewPort(true);
        // Registers this activity as the SharePlanListener whose onShareSuccess reports shared
        // articles.
        setSharePlanListener(this);
        wvInfo.getSettings().setLoadWithOverviewMode(true);
        wvInfo.setInitialScale(100);
        // Remote debugging of the page is turned on only for debuggable builds on KitKat or later,
        // where this static method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        wvInfo.getSettings().setJavaScriptEnabled(true);
        // Page script reaches JsMethod as window.android; JavaScript must be enabled, as on the
        // line above, for these calls to work.
        wvInfo.addJavascriptInterface(new JsMethod(this), "android");

        wvInfo.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Hides the bar on every history change; the null check covers a callback that
                // arrives after the field has been cleared.
                if (wvProgressbar != null) {
                    wvProgressbar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, the local error page included.
                showLeftRightTitle();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is passed to JinFuUtils together with the original
                // shareUrl, and JinFuUtils decides how to load it; returning true stops the
                // WebView from loading the URL on its own.
                JinFuUtils.loadOwnLinkOrOpenOutside(wvInfo, shareUrl, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The local error page replaces the failed one; handleBack recognises it by this
                // exact URL, so the two strings must stay identical.
                wvInfo.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }
        });
        // chromeClient is a field set up when the activity is constructed, so it already exists at
        // this point.
        wvInfo.setWebChromeClient(chromeClient);
        wvInfo.loadUrl(shareUrl);
        microCardItem = GsonUtils.fromJson(NetRequest.decodeResponse(JinFuPreference.getUserData()), MicroCardItem.class);

        // When no message count is stored, the launcher badge is reset to zero.
        if (TextUtils.isEmpty(JinFuPreference.getMsgCount())) {
            ShortcutBadger.applyCount(this, 0);
        }

    }

    public class JsMethod {
        final FinancialInforDetailsActivity activity;

        public JsMethod(FinancialInforDetailsActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void startLogin() {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }

        @JavascriptInterface
        public void jsInterface(String shareTheme, String shareContent, String shareUrl, String img, String articleId) {
            // Recorded first so that the later onShareSuccess report names this article.
            activity.articleId = articleId;
            // Appends the decrypted user id as one more query parameter, so shareUrl is expected
            // to carry a query already: ...?id=7 becomes ...?id=7&userId= followed by the id.
            // Unlike the direct share methods below, this method makes no login check.
            String s = shareUrl + "&userId=" + NetUtil.decrypt(JinFuPreference.getUserId());
            showShareDialogForType(shareTheme, shareContent, s, img, -1);
        }

        /**
         * 分享微信朋友圈
         */
        @JavascriptInterface
        public void shareWechatMoments(String sharetheme, String articleContent, String url, String imgurl, String articleId) {
            // Without a stored user id the login screen opens and nothing is shared, because the
            // shared link carries the user id.
            if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
                openActivity(LoginActivity.class);
                return;
            }
            activity.articleId = articleId;
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setTitle(sharetheme);
            sp.setUrl(url + "&userId=" + NetUtil.decrypt(JinFuPreference.getUserId()));
            sp.setImageUrl(imgurl);
            // Shared as a web page with title, link and image; unlike the other two targets,
            // articleContent is not set as text here.
            sp.setShareType(Platform.SHARE_WEBPAGE);

            Platform wechart = ShareSDK.getPlatform(WechatMoments.NAME);
            // The activity receives the platform's share result callbacks.
            wechart.setPlatformActionListener(activity);
            wechart.share(sp);
        }

        /**
         * 分享微信好友
         */
        @JavascriptInterface
        public void shareWechat(String sharetheme, String articleContent, String url, String imgurl, String articleId) {
            if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
                openActivity(LoginActivity.class);
                return;
            }
            activity.articleId = articleId;
            Wechat.ShareParams params = new Wechat.ShareParams();
            params.setTitle(sharetheme);
            params.setText(articleContent);
            params.setImageUrl(imgurl); //分享网络图片
            params.setUrl(url + "&userId=" + NetUtil.decrypt(JinFuPreference.getUserId()));
            params.setShareType(Platform.SHARE_WEBPAGE);

            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            platform.setPlatformActionListener(activity); // 设置分享事件回调
            platform.share(params);
        }

        /**
         * 分享微信收藏
         */
        @JavascriptInterface
        public void shareWechatFavorite(String sharetheme, String articleContent, String url, String imgurl, String articleId) {
            if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
                openActivity(LoginActivity.class);
                return;
            }
            activity.articleId = articleId;
            WechatFavorite.ShareParams sp = new WechatFavorite.ShareParams();
            sp.setTitle(sharetheme);
            sp.setText(articleContent);
            sp.setUrl(url + "&userId=" + NetUtil.decrypt(JinFuPreference.getUserId()));
            sp.setImageUrl(imgurl);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            Platform wechart = ShareSDK.getPlatform(WechatFavorite.NAME);
            wechart.setPlatformActionListener(activity);
            wechart.share(sp);
        }

        /**
         * 获取用户ID
         */
        @JavascriptInterface
        public String getUserId() {
            // Returns the decrypted id, or an empty string when no id is stored.
            String userId = JinFuPreference.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                return NetUtil.decrypt(userId);
            }
            return "";
        }

        /**
         * 获取用户ID
         */
        @JavascriptInterface
        public String getEncryptionUserId() {
            // Returns the stored value unchanged, with no decryption and without the empty check
            // that getUserId makes.
            return JinFuPreference.getUserId();
        }
    }

    private MicroCardItem microCardItem;

    @Override
    public void onSucceed(String s, String s1) {

    }

    @Override
    public void onFailed(String s, String s1) {

    }

    /**
     * Drives wvProgressbar from the WebView's load progress, on a scale of 0 to 100.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            wvProgressbar.setMax(100);
            // Values below 10 are shown as 10 so the bar is visible at once: 3 shows 10, 55 shows
            // 55, and 100 fills the bar and then hides it.
            if (newProgress < 100) {
                wvProgressbar.setVisibility(View.VISIBLE);
                if (newProgress < 10)
                    wvProgressbar.setProgress(10);
                else
                    wvProgressbar.setProgress(newProgress);
            } else {
                wvProgressbar.setProgress(100);
                wvProgressbar.setVisibility(View.GONE);
            }
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void onClick(View v) {
        // The ids are the title bar's left and right areas; any other click is ignored.
        switch (v.getId()) {
            //点击左上角后退
            case R.id.title_bar_left_layout:
                handleBack();
                break;
            //右上角分享
            case R.id.title_bar_right_layout:
                // Sharing needs a login; without one the login screen opens and nothing else
                // happens.
                if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
                    openActivity(LoginActivity.class);
                    return;
                }
                // Asks the page to run its own shareFinancialInfo function, so the page decides
                // what to share; the tap is then counted as an analytics event.
                wvInfo.loadUrl("javascript:shareFinancialInfo()");
                MobclickAgent.onEvent(this, "click_news_new_details_share_top");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_inforand_details);
        // The layout must be set and bound before initWebView, which reads the bound fields.
        ButterKnife.bind(this);
        initWebView();
    }

    /**
     * Id of the article most recently passed to a bridge share method; it is package-private so
     * JsMethod can set it, and it stays null until such a call runs.
     */
    String articleId;
    @Override
    public void onShareSuccess() {
        // Sends the user id exactly as stored, not decrypted, together with articleId as the
        // TransWechatArticle request; the reply goes to onSucceed or onFailed of this listener.
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("articleId", articleId);
        NetRequest.request("TransWechatArticle", params, this, BaseContents.systemManagementServiceUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//在webview中返回时，不退出上一层
            handleBack();
            // super is not called for the back key, so the default back handling that would close
            // the activity is skipped and handleBack decides instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // On the error page, one step back would land on the failed URL beneath it, so two steps
        // are taken: from article, failed link, error page it goes back to the article.
        int steps = "file:///android_asset/webview_error/error.html".equals(wvInfo.getUrl()) ? -2 : -1;
        // If the history cannot go back that far, the screen is left instead.
        if (wvInfo.canGoBackOrForward(steps)) {
            wvInfo.goBackOrForward(steps);
        } else {
            wvInfo.clearHistory();
            // While the app is running, MainActivity opens with a from extra naming this screen,
            // and this screen finishes.
            if (JinFuUtils.isAppRunning(this)) {
                Intent ma = new Intent(FinancialInforDetailsActivity.this, MainActivity.class);
                ma.putExtra("from", "FinancialInforDetailsActivity");
                startActivity(ma);
                FinancialInforDetailsActivity.this.finish();
            } else {
                android.app.AlarmManager alarmManager;

                PendingIntent restartIntent;
                // Otherwise SplashActivity is scheduled through AlarmManager to start 100 ms from
                // now and the process ends with System.exit, so the app restarts from its splash
                // screen.
                Intent intent = new Intent(this, SplashActivity.class);
                restartIntent = PendingIntent.getActivity(this, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                alarmManager = (android.app.AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(android.app.AlarmManager.RTC, System.currentTimeMillis() + 100,
                        restartIntent);
                System.exit(0);
            }
        }
    }

}
