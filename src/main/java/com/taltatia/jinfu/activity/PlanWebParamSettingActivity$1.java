package com.taltatia.jinfu.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlanWebParamSettingActivity$1 extends WebViewClient {
    final PlanWebParamSettingActivity activity;

    PlanWebParamSettingActivity$1(PlanWebParamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (activity.wvProgressbar != null) {
            activity.wvProgressbar.setVisibility(View.GONE);
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.titleBar.setMiddleText(view.getTitle());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.wvPlanParamsSetting.loadUrl("file:///android_asset/webview_error/error.html");
        activity.titleBar.setMiddleText("加载失败");
    }

    //链接在当前的WebView里跳转，不跳到浏览器
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.wvPlanParamsSetting.loadUrl(url);
        return true;
    }
}
