/*
 * Shows a web page for the logged-in user in a WebView with a loading bar and back navigation.
 * onCreate builds the views through BeanMoreFunction and gives the page a JavaScriptinterface
 * under the name "android". It then loads vipUrl with the user id and the app version added.
 * onClick steps back through the page history before it closes the screen.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.R;
import com.taltatia.jinfu.mbean.BeanMoreFunction;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuUtils;

/**
 * The VIP member's functions: a web page for the logged-in user.
 */
public class MoreFunctionActivity extends BaseActivity implements View.OnClickListener {
    private BeanMoreFunction layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_function);
        layout = new BeanMoreFunction(this);
        layout.titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("更多功能");
        layout.titleBar.setOnClickListener(this);
        layout.webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        layout.webView.setWebViewClient(new WebViewClient());
        layout.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows the load progress and disappears once newProgress reaches 100.
                layout.progressBar.setProgress(newProgress);
                layout.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // The URL is vipUrl, then the NetUtil.decrypt result of the stored user id, then "&v=" and
        // the version name, with nothing in between.
        layout.webView.loadUrl(BaseContents.vipUrl + NetUtil.decrypt(JinFuPreference.getUserId()) + "&v=" + JinFuUtils.getVersionName());
    }

    @Override
    public void onClick(View v) {
        // The back icon goes back one page while the WebView has history, and finishes the
        // activity only when there is none.
        if (v.getId() == R.id.title_bar_left_layout) {
            if (layout.webView.canGoBack()) layout.webView.goBack();
            else finish();
        }
    }
}
