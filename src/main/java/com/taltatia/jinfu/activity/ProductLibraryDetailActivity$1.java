package com.taltatia.jinfu.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProductLibraryDetailActivity$1 extends WebViewClient {
    final ProductLibraryDetailActivity activity;

    ProductLibraryDetailActivity$1(ProductLibraryDetailActivity activity) {
        this.activity = activity;
    }

    // 结束处理
    @Override
    public void onPageFinished(WebView view, String url) {
        activity.tvTitle.setText(view.getTitle());
    }

    //错误页面处理
    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        activity.signinLayout.dfheWebView.loadUrl("file:///android_asset/webview_error/error.html");
        activity.tvTitle.setText("加载失败");
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {

        if (activity.signinLayout.progressBar != null) {
            activity.signinLayout.progressBar.setVisibility(View.GONE);
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.signinLayout.dfheWebView.loadUrl(url);
        return true;
    }
}
