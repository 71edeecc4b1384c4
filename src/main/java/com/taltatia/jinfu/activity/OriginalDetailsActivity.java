/*
 * Shows one shared article in a WebView and lets the user share it. onCreate binds the views, and
 * initWebView reads the "shareurl" extra, sets up the WebView and loads that URL. Back steps
 * through the WebView history and returns to OriginalActivity when none is left. The title bar's
 * right icon runs the page's share script. The page calls JsMethod to open the share dialog, and
 * the results of the share SDK come back through the PlatformActionListener callbacks, which pass
 * them on as messages.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.widget.TitleBar;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class OriginalDetailsActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener,ShareContentCustomizeCallback{

	@Bind(R.id.wv_progressbar)
	ProgressBar wvProgressbar;

	@Bind(R.id.title_bar_original)
	TitleBar titleBar;
	
	@Bind(R.id.wv_news_info)
	DfheWebView wvInfo;
	/**
	 * Serves both as the first page loaded and as the base URL for the link check in
	 * shouldOverrideUrlLoading.
	 */
	private String shareUrl;
	/**
	 * Parsed from the stored user data in initWebView.
	 */
	private MicroCardItem microCardItem;
	
	private void handleBack(){
		// On the error page it steps back two entries, so it skips the error page along with the
		// entry before it; otherwise it steps back one.
		int steps = "file:///android_asset/webview_error/error.html".equals(wvInfo.getUrl()) ? -2 : -1;
		if (wvInfo.canGoBackOrForward(steps)) {
			wvInfo.goBackOrForward(steps);
		} else {
			// With no history left it clears the history, closes this screen and opens
			// OriginalActivity.
			wvInfo.clearHistory();
			finish();
			openActivity(OriginalActivity.class);
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		super.titleBar = titleBar; // the bound bar (title_bar) is the screen's one bar
		titleBar.setOnClickListener(this);
		titleBar.setMiddleText("").setLeftIcon(R.mipmap.ic_launcher).
			setRightIcon(R.mipmap.shenduxuexi_typename_news_ic_fenxiang);
		wvInfo.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_f2f2f2));
		
		// Must be read before the client is set and the page is loaded, since both use it.
		shareUrl = getIntent().getStringExtra("shareurl");
		wvInfo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wvInfo.getSettings().setDisplayZoomControls(false);
		wvInfo.getSettings().setSupportZoom(true);
		wvInfo.getSettings().setBuiltInZoomControls(true);
		wvInfo.getSettings().setUseWideViewPort(true);
		wvInfo.getSettings().setLoadWithOverviewMode(true);
		wvInfo.setInitialScale(100);
		wvInfo.getSettings().setJavaScriptEnabled(true);
		// Pages reach JsMethod as the global "returnApp" object.
		wvInfo.addJavascriptInterface(new JsMethod(), "returnApp");
		wvInfo.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				wvInfo.loadUrl("file:///android_asset/webview_error/error.html");
				titleBar.setMiddleText("加载失败");
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				JinFuUtils.loadOwnLinkOrOpenOutside(wvInfo, shareUrl, url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				titleBar.setMiddleText(view.getTitle());
				showLeftRightTitle();
			}
			
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				if (wvProgressbar != null) {
					wvProgressbar.setVisibility(View.GONE);
				}
				super.doUpdateVisitedHistory(view, url, isReload);
			}
			

		});
		wvInfo.setWebChromeClient(chromeClient);
		wvInfo.loadUrl(shareUrl);
		// Runs after the load has started, decoding and parsing the stored user data into a
		// MicroCardItem.
		microCardItem = GsonUtils.fromJson(NetRequest.decodeResponse(JinFuPreference.getUserData()),
				MicroCardItem.class);
	}
	
	/**
	 * Same progress rule as OriginalActivity: a value below 10 shows as 10, and 100 hides the bar.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			handleBack();
			break;
		case R.id.title_bar_right_layout:
			// Sharing from the icon runs the page's shareFinancialInfo script rather than Java
			// code.
			wvInfo.loadUrl("javascript:shareFinancialInfo()");
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Loads the new URL into the existing WebView, but shareUrl keeps the first value, so the
		// link check still compares against the original URL.
		wvInfo.loadUrl(intent.getStringExtra("shareurl"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_info_2);
		ButterKnife.bind(this);
		initWebView();
	}

	public class JsMethod {
		@JavascriptInterface
		public void jsInterface(String url,String title,String content,String code) {
			String userId = NetUtil.decrypt(JinFuPreference.getUserId());
			showShareDialogForType(url,title,content+userId,code,1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through handleBack and is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onShare(Platform platform, ShareParams shareParams) {
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> paramHashMap) {
		// what 2 with arg1 1, 2 or 3 marks complete, error or cancel in these callbacks; arg2
		// carries the SDK action.
		Message message = new Message();
		message.what = 2;
		message.arg1 = 1;
		message.arg2 = action;
		message.obj = platform;
		// A WeChat favorite only shows a toast; every other platform goes to UIHandler with this
		// activity.
		if(WechatFavorite.NAME.equals(platform.getName())){
			ToastManager.showToastSafely("收藏成功");
		}else{
			UIHandler.sendMessage(message, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The error message carries the Throwable in obj instead of the platform.
		throwable.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	
}
