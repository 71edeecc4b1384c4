/*
 * Shows the information web page inside a fragment. onCreateView inflates the layout, binds the
 * view fields, then configures and loads the web view, and onDestroyView unbinds them. The web
 * view client keeps page links under its own handling and swaps in a bundled error page on
 * failure, while the chrome client drives the progress bar. Those callbacks check the bound fields
 * for null, since unbinding clears them. onClick sends back presses through the web history before
 * finishing the activity, and onStart and onPause report page start and end to the analytics
 * agent.
 */
package com.taltatia.jinfu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 资讯
 */
public class InformationFragment extends BaseFragment implements View.OnClickListener {


    @Bind(R.id.wv_info)
    DfheWebView wvInfo;
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;

    private MicroCardItem microCard;

    public InformationFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_information, null);
        // Binding has to happen before initWebView, which dereferences titleBar, wvInfo and
        // wvProgressbar at once; reversing these two calls would throw a NullPointerException.
        ButterKnife.bind(this, view);
        initWebView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call wvInfo and wvProgressbar are null, which is what the null checks in the
        // web callbacks guard against.
        ButterKnife.unbind(this);
    }

    /**
     * Steps back one page while the web view has history; once there is none, it clears the
     * history and finishes the hosting activity rather than only this fragment.
     */
    private void goBackOrFinish() {
        if (wvInfo.canGoBack()) {
            wvInfo.goBack();
        } else {
            wvInfo.clearHistory();
            getActivity().finish();
        }
    }

    /**
     * 设置webview
     */
    public void initWebView() {
        // 设置我们的webView
        titleBar.setVisibility(View.GONE);

        wvInfo.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_white));
        // Every load goes to the network and never uses cached copies.
        wvInfo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvInfo.getSettings().setDisplayZoomControls(false);
        wvInfo.getSettings().setSupportZoom(true);
        wvInfo.getSettings().setBuiltInZoomControls(true);
        // A wide viewport together with overview mode fits the page to the screen width; the
        // initial scale of 100 then starts at 100 percent.
        wvInfo.getSettings().setUseWideViewPort(true); //关键点
        wvInfo.getSettings().setLoadWithOverviewMode(true);
        wvInfo.setInitialScale(100);

        wvInfo.getSettings().setJavaScriptEnabled(true);

        //添加js交互
        JavaScriptinterface javaScriptinterface = new JavaScriptinterface(getActivity(), wvInfo);
        // Page scripts reach this object under the global name "android", which works only because
        // JavaScript was enabled just above.
        wvInfo.addJavascriptInterface(javaScriptinterface, "android");
        wvInfo.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 本站链接在当前页打开，不唤起手机自带的浏览器；其它链接交给浏览器
                JinFuUtils.loadOwnLinkOrOpenOutside(wvInfo, BaseContents.INFORMATION_URL, url);
                // Returning true stops the web view from loading the URL itself, so the helper
                // call alone decides where the link opens.
                return true;
            }

            //网页加载完成
            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Hides the bar as soon as a navigation is recorded in history, separately from
                // the progress callback.
                if (wvProgressbar != null)
                    wvProgressbar.setVisibility(View.GONE);
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            //网页加载错误时候的回调，这个onReceivedError 中可以加载一个错误页面（本地的）
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page in the same view with the error page bundled in the
                // app's assets.
                if (wvInfo != null)
                    wvInfo.loadUrl("file:///android_asset/webview_error/error.html");
            }

        });

        wvInfo.setWebChromeClient(chromeClient);

        // The request carries the app version and the encoded user ID as query parameters after
        // the base URL, as in base?v=<version>&userId=<encoded id>.
        wvInfo.loadUrl(BaseContents.INFORMATION_URL + "?v=" +
                JinFuUtils.getVersion() + "&userId=" +
                NetUtil.encode(JinFuPreference.getUserId()));

        // Decodes the stored user data and parses it as JSON into microCard.
        String microCardStr = NetRequest.decode(JinFuPreference.getUserData());
        microCard = GsonUtils.fromJson(microCardStr, MicroCardItem.class);

    }

    /**
     * 网页代理
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (wvProgressbar == null)
                return;

            // Progress under 10 is shown as 10, so the bar is visible from the start: 5 shows 10,
            // 50 shows 50, and 100 fills the bar and then hides it.
            wvProgressbar.setMax(100);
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

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_bt:
                goBackOrFinish();
                break;
            case R.id.tv_right_title:
                // Calls the page's startPage function through a javascript: URL, so this does
                // something only when the loaded page defines that function.
                wvInfo.loadUrl("javascript:startPage()");
                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Starts the analytics page record under this fragment's name; onPause ends the record
        // under the same name.
        MobclickAgent.onPageStart("InformationFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InformationFragment");
    }

}
