/*
 * Shows a banner's web page with the banner item's title in the title bar, keeping every followed
 * link inside the same view so that back can walk its history.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.HomeBean;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

/**
 * The page of a home banner: loads the "advUrl" extra, titled with the banner item's title.
 */
public class HomeAdvDetailActivity extends BaseActivity implements View.OnClickListener {
    private DfheWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_adv_detail);
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        bar.setLeftIcon(R.drawable.ic_back).setMiddleText(bannerTitle());
        bar.setOnClickListener(this);
        webView = (DfheWebView) findViewById(R.id.wv_home_adv_detail);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps followed links in this view
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("advUrl");
        // With no url, or an empty one, the page stays blank and only the title shows.
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    private String bannerTitle() {
        // Either extra may hold the banner item; any other object, or neither, gives an empty
        // title.
        Object item = getIntent().getSerializableExtra("homeBean");
        if (item == null) item = getIntent().getSerializableExtra("homeImageBean");
        return item instanceof HomeBean.DataEntity.DataArrEntity ? ((HomeBean.DataEntity.DataArrEntity) item).title : "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_layout) {
            // Back first steps through the pages visited and closes the screen only when none are
            // left.
            if (webView.canGoBack()) webView.goBack();
            else finish();
        }
    }
}
