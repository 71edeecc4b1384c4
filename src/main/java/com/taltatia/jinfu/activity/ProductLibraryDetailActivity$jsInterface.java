package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

public class ProductLibraryDetailActivity$jsInterface {
    public ProductLibraryDetailActivity$jsInterface(ProductLibraryDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 与js交互时用到的方法，在js里直接调用的
     */
    @JavascriptInterface
    public boolean isAndroid() {
        return true;
    }

    @JavascriptInterface
    public void openNotice(String url) {
        Intent noticeIntent = new Intent(this.activity, TrustNoticeWebActivity.class);
        noticeIntent.putExtra("trustNoticeUrl", url);
        this.activity.startActivity(noticeIntent);
    }

    final ProductLibraryDetailActivity activity;
}
