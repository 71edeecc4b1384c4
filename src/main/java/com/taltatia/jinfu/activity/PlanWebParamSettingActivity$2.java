package com.taltatia.jinfu.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PlanWebParamSettingActivity$2 extends WebChromeClient {
    final PlanWebParamSettingActivity activity;

    PlanWebParamSettingActivity$2(PlanWebParamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.wvProgressbar.setMax(100);
        if (newProgress < 100) {
            activity.wvProgressbar.setVisibility(View.VISIBLE);
            if (newProgress < 10) {
                activity.wvProgressbar.setProgress(10);
                return;
            }
            activity.wvProgressbar.setProgress(newProgress);
            return;
        }
        activity.wvProgressbar.setProgress(100);
        activity.wvProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
