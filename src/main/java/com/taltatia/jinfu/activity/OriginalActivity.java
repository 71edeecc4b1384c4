/*
 * Shows a web page for the logged-in user in a WebView, with a title bar and a load progress bar.
 * onCreate binds the views and then initWebView sets up the WebView, sends link clicks, load
 * errors and titles through its client, and loads the base URL with the decrypted user id
 * appended. Pages call back through the exposed JavaScript object to open OriginalDetailsActivity.
 * The back key and the title bar's left button both leave through exitApp, which either finishes
 * this screen or restarts the app from SplashActivity.
 */
package com.taltatia.jinfu.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;

public class OriginalActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.title_bar_original)
	TitleBar titleBar;
	
	@Bind(R.id.wv_progressbar)
	ProgressBar wvProgressbar;

	@Bind(R.id.wv_original)
	DfheWebView wvOriginal;

	/**
	 * Needs the bound views, so it may run only after ButterKnife.bind.
	 */
	private void initWebView() {
		titleBar.setOnClickListener(this);
		titleBar.setLeftIcon(R.mipmap.ic_launcher);
		wvOriginal.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_f2f2f2));
		
		wvOriginal.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wvOriginal.getSettings().setDisplayZoomControls(false);
		wvOriginal.getSettings().setSupportZoom(true);
		wvOriginal.getSettings().setBuiltInZoomControls(true);
		wvOriginal.getSettings().setUseWideViewPort(true);
		wvOriginal.getSettings().setLoadWithOverviewMode(true);
		wvOriginal.setInitialScale(100);
		wvOriginal.getSettings().setJavaScriptEnabled(true);
		// Pages reach jsInterface as the global "android" object.
		wvOriginal.addJavascriptInterface(new jsInterface(), "android");
		wvOriginal.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Swaps a failed load for the bundled error page and marks the title as failed.
				wvOriginal.loadUrl("file:///android_asset/webview_error/error.html");
				titleBar.setMiddleText("加载失败");
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the WebView never follows a link itself; every URL goes to
				// the helper along with the base URL it is compared against.
				JinFuUtils.loadOwnLinkOrOpenOutside(wvOriginal, BaseContents.originalUrl, url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				titleBar.setMiddleText(view.getTitle());
			}
			
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				// The null check covers callbacks that arrive after unbind has cleared the field.
				if (wvProgressbar != null) {
					wvProgressbar.setVisibility(View.GONE);
				}
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			
		});
		wvOriginal.setWebChromeClient(chromeClient);
		// The query string is built by plain concatenation, so the base URL must not already hold
		// a query.
		wvOriginal.loadUrl(BaseContents.originalUrl + "?userId=" + NetUtil.decrypt(JinFuPreference.getUserId()));
	}

	/**
	 * Keeps the bar visible and at least 10 while loading: progress 5 shows 10, 60 shows 60, and
	 * 100 hides the bar.
	 */
	WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			wvProgressbar.setMax(100);
			if (newProgress < 100) {
				wvProgressbar.setVisibility(View.VISIBLE);
				if (newProgress < 10) {
					wvProgressbar.setProgress(10);
				} else {
					wvProgressbar.setProgress(newProgress);
				}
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

	public class jsInterface {
		@JavascriptInterface
		public void sendToDetailActivity(String params) {
			Intent intent = new Intent(OriginalActivity.this, OriginalDetailsActivity.class);
			intent.putExtra("shareurl", params);
			startActivity(intent);
		}
	}

	/**
	 * 退出App
	 */
	private void exitApp() {
		// With other activities on the stack, closing this one is enough. Otherwise it schedules
		// SplashActivity through AlarmManager and ends the process.
		if (JinFuUtils.hasMultipleActivities(this)) {
		    finish();
		} else {
		    Intent intent = new Intent(this, SplashActivity.class);
		    PendingIntent restartIntent = PendingIntent.getActivity(this,0, intent,Intent.FLAG_ACTIVITY_NEW_TASK);
		    AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 0.1秒后重启应用
		    System.exit(0);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left-layout id is handled; clicks with any other id do nothing.
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			exitApp();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original);
		// Binding must come before initWebView, which uses every bound field.
		ButterKnife.bind(this);
		
		initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches the WebView history here; it always goes to exitApp and is reported
		// as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
			return false;
		}
		return super.onKeyDown(keyCode, event);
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
