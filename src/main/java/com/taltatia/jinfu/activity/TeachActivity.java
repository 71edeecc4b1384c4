/*
 * Shows the bundled HTML guide in a WebView and records that the guide was seen for the running
 * app version. onCreate sets the layout, lets setupWebView configure the view and its client,
 * picks the guide URL from the "isFirst" extra and then stores the version name. Page scripts can
 * call into the app through the object registered as "android".
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanTeachLayout;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuUtils;

public class TeachActivity extends BaseActivity implements View.OnClickListener {

    BeanTeachLayout teachLayout;

    @Override
    public void onClick(View v) {
    }

    /**
     * Configures every WebView setting and the client before onCreate loads any URL, so the first
     * page already uses them.
     */
    public void setupWebView() {
        teachLayout = new BeanTeachLayout(this);
        teachLayout.dfheWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_head));
        //自适应屏幕
        teachLayout.dfheWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden; wide viewport with
        // overview mode fits wide pages to the screen width.
        teachLayout.dfheWebView.getSettings().setDisplayZoomControls(false);
        teachLayout.dfheWebView.getSettings().setSupportZoom(true);
        teachLayout.dfheWebView.getSettings().setBuiltInZoomControls(true);
        teachLayout.dfheWebView.getSettings().setUseWideViewPort(true);
        teachLayout.dfheWebView.getSettings().setLoadWithOverviewMode(true);
        teachLayout.dfheWebView.setInitialScale(100);

        teachLayout.dfheWebView.getSettings().setJavaScriptEnabled(true);
        JavaScriptinterface javaScriptinterface = new JavaScriptinterface(this);
        javaScriptinterface.setActivity(this);
        // Page JavaScript reaches this object as the global "android".
        teachLayout.dfheWebView.addJavascriptInterface(javaScriptinterface, "android");
        teachLayout.dfheWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            /**
             * view必须重写否则就会出现当前界面加载一个网页的想象
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loads each followed link in this same WebView; returning true keeps the system
                // from handing the URL elsewhere.
                teachLayout.dfheWebView.loadUrl(url);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Hides the progress bar once a navigation is committed to history; the null check
                // covers a layout with no bar.
                if (teachLayout.progressBar != null) {
                    teachLayout.progressBar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bean_teach_layout);

        setupWebView();
        // Defaults to false, so a caller that omits the extra gets the plain guide; true adds the
        // query "first=1" for the page to read.
        boolean isFirst = getIntent().getBooleanExtra("isFirst", false);
        if (isFirst) {
            teachLayout.dfheWebView.loadUrl("file:///android_asset/guide/guide.html" + "?first=1");
        } else {
            teachLayout.dfheWebView.loadUrl("file:///android_asset/guide/guide.html");
        }
        // Saved as soon as loading starts, not when the page finishes.
        JinFuPreference.putString("HAS_TEACH", JinFuUtils.getVersionName());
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
