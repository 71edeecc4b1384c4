/*
 * Generic web screen whose content is chosen by the "webview_param" code. onCreate first runs
 * initWebView, which reads the extras, builds the BeanSigninLayout, and configures the WebView,
 * its link routing and the "android" script bridge. It then builds the URL and the title bar for
 * the code. The left button and the back key go through goBack. The right button runs page script
 * for codes "7" and "8". For "7" the bridge can report a QR image URL to onQrCodeImageUrl, which
 * downloads and saves the image.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanSigninLayout;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.FileUtils;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements
		View.OnClickListener,JavaScriptinterface.GetQrCodeImageUrltoJsListener {

	/**
	 * Holds the web view and progress bar used everywhere else. It is null until initWebView
	 * creates it.
	 */
	BeanSigninLayout layout;
	/**
	 * url is the base passed to link routing and is reassigned per code in onCreate. param is the
	 * screen code that both onCreate and onClick switch on.
	 */
	private String url,param;
	private JavaScriptinterface jsInterface;

	private void goBack() {
		// On the bundled error page this steps back two history entries, otherwise one. If that
		// step is not possible, the history is cleared and the activity finishes.
		int steps = "file:///android_asset/webview_error/error.html".equals(layout.dfheWebView.getUrl()) ? -2 : -1;
		if (layout.dfheWebView.canGoBackOrForward(steps)) {
			layout.dfheWebView.goBackOrForward(steps);
		} else {
			layout.dfheWebView.clearHistory();
			finish();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWebView() {
		// titleBar is used on the next line, so initTitleBar has to run first.
		initTitleBar();
		titleBar.setLeftIcon(R.drawable.left);
		// A missing "webview_param" leaves param null, and the switch on it in onCreate then
		// throws NullPointerException.
		param=getIntent().getStringExtra("webview_param");
		url=getIntent().getStringExtra("webview_url");
		this.layout = new BeanSigninLayout(this);
		layout.dfheWebView.setBackgroundColor(ContextCompat.getColor(this,R.color.bg_gray));
		/*
		 * WebView不使用缓存，只从网络获取
		 */
		layout.dfheWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


		layout.dfheWebView.getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮
		layout.dfheWebView.getSettings().setSupportZoom(true); // 可以缩放
		layout.dfheWebView.getSettings().setBuiltInZoomControls(true);// 启用内置缩放
		layout.dfheWebView.getSettings().setUseWideViewPort(true); // 支持viewport
		layout.dfheWebView.getSettings().setLoadWithOverviewMode(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
				WebView.setWebContentsDebuggingEnabled(true);
		}
		layout.dfheWebView.setInitialScale(100);// 页面初始缩放100%
		// webView页面是否支持javascript
		layout.dfheWebView.getSettings().setJavaScriptEnabled(true);
		// The bridge is given this activity here. The QR listener is added later, and only for
		// code "7".
		jsInterface = new JavaScriptinterface(this);
		jsInterface.setActivity(this);
		layout.dfheWebView.addJavascriptInterface(jsInterface, "android");

		layout.dfheWebView.setWebViewClient(new WebViewClient() {
			/**
			 * 加载新的链接
			 */
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// WebViewActivity.this.url reads the field, because the parameter of the same name
				// holds the link being opened. The field is read at each navigation, so it already
				// holds the value set in onCreate.
				JinFuUtils.loadOwnLinkOrOpenOutside(layout.dfheWebView, WebViewActivity.this.url, url);
				return true;
			};
			/*页面加载完成*/
			@Override
			public void onPageFinished(WebView view, String url) {
				titleBar.setMiddleText(view.getTitle());

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failed page is replaced in the same view by the bundled error page, which
				// goBack then recognises by its URL.
				layout.dfheWebView.loadUrl("file:///android_asset/webview_error/error.html");
				titleBar.setMiddleText("加载失败");
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				// The progress bar is hidden as soon as a history entry is recorded, even if
				// progress has not yet reached 100.
				if(layout.progressBar != null) {
					layout.progressBar.setVisibility(View.GONE);
				}
				super.doUpdateVisitedHistory(view, url, isReload);
			}
		});

		layout.dfheWebView.setWebChromeClient(chromeClient);
	}

	/**
	 * Created with the instance, before layout exists. This is harmless because layout is read
	 * only inside callbacks, which come after initWebView attaches this client.
	 */
	WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			layout.progressBar.setMax(100);
			if (newProgress < 100) {
				layout.progressBar.setVisibility(View.VISIBLE);
				// Progress below 10 is raised to 10 and 100 hides the bar. For example, 5 shows
				// 10, 60 shows 60 and 100 sets full progress, then hides the bar.
				if (newProgress < 10) {
					layout.progressBar.setProgress(10);
				} else {
					layout.progressBar.setProgress(newProgress);
				}

			} else {
				layout.progressBar.setProgress(100);
                layout.progressBar.setVisibility(View.GONE);
			}

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	};

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
			case R.id.title_bar_left_layout:
				goBack();
				break;
			case R.id.title_bar_right_layout:
				// Only codes "7" and "8" give the right button an action, and each runs a function
				// in the loaded page. Any other code ignores the tap, and a null param throws
				// NullPointerException here.
				switch (param){
					case "7":
						layout.dfheWebView.loadUrl("javascript:uploadQrCodeImage()");
						// The analytics event is recorded right after the upload script is
						// triggered, whatever the page then does.
						MobclickAgent.onEvent(this, "click_workhouse_QR_save");
						break;
					case "8":
						layout.dfheWebView.loadUrl(
								"javascript:shareDetail()");
						break;
				}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);


		// initWebView must run before the switch, because it reads param and creates layout.
		this.initWebView();
		switch (param){
			case "0":
				// Codes 0, 1 and 5 append the decrypted user id and "&v=" plus the version name to
				// a base URL. Codes 3 and 4 append "?v=" plus the version name. Code 2 loads the
				// "webview_url" extra as given, and code 6 loads its base URL unchanged. Any other
				// code loads nothing.
				url=BaseContents.signinUrl+ NetUtil.decrypt(JinFuPreference.getUserId())+ "&v="+ JinFuUtils.getVersionName();
				layout.dfheWebView.loadUrl(url);
				titleBar.setMiddleText("签到");
				showLeftTitle();
				break;
			case "1":
				url=BaseContents.exchangeRecordUrl+ NetUtil.decrypt(JinFuPreference.getUserId())+ "&v="+ JinFuUtils.getVersionName();
				layout.dfheWebView.loadUrl(url);
				titleBar.setMiddleText("兑换记录");
				showLeftTitle();
				break;
			case "2":
				layout.dfheWebView.loadUrl(url);

				titleBar.setMiddleText("兑换礼品");
				showLeftTitle();
				break;
			case "3":
				url=BaseContents.exchangeRulesUrl+"?v="+ JinFuUtils.getVersionName();
				layout.dfheWebView.loadUrl(url);
				titleBar.setMiddleText("邀请规则");
				showLeftTitle();
				break;
			case "4":
				url=BaseContents.regProtocolUrl+"?v="+ JinFuUtils.getVersionName();
				layout.dfheWebView.loadUrl(url);
				titleBar.setMiddleText("注册协议");
				showLeftTitle();
				break;
			case "5":
				url=BaseContents.myFuUrl+NetUtil.decrypt(JinFuPreference.getUserId()) + "&v="+ JinFuUtils.getVersionName();
				layout.dfheWebView.loadUrl(url);
				titleBar.setMiddleText("我的福");
				showLeftTitle();
				break;
			case "6":
				url=BaseContents.activityListUrl;
				layout.dfheWebView.loadUrl(url);
				titleBar.setMiddleText("");
				showLeftTitle();
				break;
			case "7":
				// Only this screen registers for QR callbacks, so only here can the bridge reach
				// onQrCodeImageUrl.
				jsInterface.setGetQrCodeImageUrltoJsListener(this);
				// Unlike the other codes, the stored user id is appended exactly as
				// JinFuPreference returns it, without NetUtil.decrypt and without a version
				// parameter.
				url=BaseContents.studioCardUrl+JinFuPreference.getUserId();
				layout.dfheWebView.loadUrl(url);
				titleBar.setMiddleText("");

				titleBar.setLeftIcon(R.drawable.left)
						.setRightIcon(R.drawable.qr_code_save);
				break;
			case "8":
				// The title bar is initialised a second time before the share icon is set. The URL
				// comes from the "shareUrl" extra.
				initTitleBar();
				url=getIntent().getStringExtra("shareUrl");
				layout.dfheWebView.loadUrl(url);
				titleBar.setMiddleText("");

				titleBar.setLeftIcon(R.drawable.left)
						.setRightIcon(R.drawable.share);
				break;
		}

	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always goes to goBack and is reported as not handled. Every other key gets
		// the default handling from super.
		boolean returnValue;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			returnValue = false;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public void onQrCodeImageUrl(String url) {
		// A null or empty URL shows a short message instead, and no download starts.
		if(!TextUtils.isEmpty(url)){

			// The image loads in the background. Only a completed load does anything: start,
			// failure and cancel are all ignored, so a failed download shows no message.
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					// The file name is the decrypted user id plus ".jpg", so a given user's saves
					// always use the same name.
					final String fileName=NetUtil.decrypt(JinFuPreference
							.getUserId())+".jpg";;
					FileUtils.saveBitmap(bitmap,fileName);
					JinFuUtils.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							// The message names the file and FileUtils.SAVE_DIR.
							// JinFuUtils.runOnUiThread is used to post it.
							ToastManager.showToastSafely("二维码图片"+fileName+"已保存到"+FileUtils.SAVE_DIR+"目录下");

						}
					});
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});

		}else{
			SnackBarManager.showShort(this,"地址为空!");
		}

	}

}
