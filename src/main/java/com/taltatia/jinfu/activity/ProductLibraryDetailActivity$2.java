package com.taltatia.jinfu.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProductLibraryDetailActivity$2 extends WebChromeClient {
    ProductLibraryDetailActivity$2(ProductLibraryDetailActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        this.activity.signinLayout.progressBar.setMax(100);
        if (newProgress < 100) {
            this.activity.signinLayout.progressBar.setVisibility(View.VISIBLE);
            if (newProgress < 10) {
                this.activity.signinLayout.progressBar.setProgress(10);
            } else {
                this.activity.signinLayout.progressBar.setProgress(newProgress);
            }
        } else {
            this.activity.signinLayout.progressBar.setProgress(100);
            this.activity.signinLayout.progressBar.setVisibility(View.GONE);
        }
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    final ProductLibraryDetailActivity activity;
}
