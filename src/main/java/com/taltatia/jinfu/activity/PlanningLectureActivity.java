/*
 * Shows one saved planning record as a web page and lets the user share it or start that kind of
 * plan again. onCreate calls initWebView, which reads the PlanningRecordItem and customerId
 * extras, configures the WebView and the title-bar buttons, and only then is planUrl loaded. The
 * share button and progress bar that the web clients touch exist only after that setup. Links on
 * the plan's own host stay in the WebView, and others go to the system. Title-bar clicks close the
 * screen, forward the starting intent to a planning screen chosen by planType, or ask the page to
 * share itself.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.PlanningRecordItem;
import com.taltatia.jinfu.mbean.BeanPlanningLecture;
import com.taltatia.jinfu.utils.JavaScriptinterface;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.umeng.analytics.MobclickAgent;

public class PlanningLectureActivity extends BaseActivity implements
		View.OnClickListener,BaseActivity.SharePlanListener {
	ImageView shareButton;
	/**
	 * Built when the activity is constructed; its progress callbacks read lectureView.progressBar,
	 * so lectureView must be assigned before any page loads, as initWebView does.
	 */
	WebChromeClient chromeClient = new PlanningLectureChromeClient(this);
	BeanPlanningLecture lectureView;
	private Intent intent;
	private String planUrl,planName,planType,customerId;
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(){
		intent = getIntent();
		// The extra must be present, since its fields are read right away to build planUrl,
		// planName and planType.
		PlanningRecordItem planningRecordItem = (PlanningRecordItem) intent.getSerializableExtra("PlanningRecordItem");
		customerId = intent.getStringExtra("customerId");
		planUrl = planningRecordItem.planUrl+"&v="+JinFuUtils.getVersionName();
		planName = planningRecordItem.planName;
		planType = planningRecordItem.planType;
		lectureView = new BeanPlanningLecture(this);
		lectureView.dfheWebView.setBackgroundColor(ContextCompat.getColor(this,R.color.grey_words_dark));
		// Every load fetches the page fresh instead of showing a cached copy.
		lectureView.dfheWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Pinch zoom is allowed without on-screen zoom buttons, and the wide viewport with
		// overview mode fits the page width on first display.
		lectureView.dfheWebView.getSettings().setDisplayZoomControls(false);
		lectureView.dfheWebView.getSettings().setSupportZoom(true);
		lectureView.dfheWebView.getSettings().setBuiltInZoomControls(true);
		lectureView.dfheWebView.getSettings().setUseWideViewPort(true);
		lectureView.dfheWebView.getSettings().setLoadWithOverviewMode(true);
		lectureView.dfheWebView.setInitialScale(100);
		lectureView.dfheWebView.getSettings().setJavaScriptEnabled(true);// 开启交互
		// Scripts in the page reach this JavaScriptinterface as the global object android.
		lectureView.dfheWebView.addJavascriptInterface(  
				new JavaScriptinterface(this), "android");
		lectureView.dfheWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				// Hides the bar once navigation is recorded, a second path besides the chrome
				// client reaching 100.
				if (lectureView.progressBar != null)
					lectureView.progressBar.setVisibility(View.GONE);
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Share is enabled only after a page has loaded, because the share click calls the
				// page's initShare() script.
				shareButton.setClickable(true);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Same-host http or https links reload inside this WebView; any other link is
				// offered to the system, and is silently dropped when no app accepts it. Returning
				// true stops the WebView's own handling in both cases.
				if (isPlanPageUrl(url)) {
					lectureView.dfheWebView.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 没有可处理该链接的应用
					}
				}
				return true;
			}

		});
		lectureView.dfheWebView.setWebChromeClient(chromeClient);
		RelativeLayout rlBar = (RelativeLayout) this.findViewById(R.id.rl_bar);
		rlBar.findViewById(R.id.ivBtn_left_user).setOnClickListener(this);
		rlBar.findViewById(R.id.ivBtn_right_user).setOnClickListener(this);
		shareButton = (ImageView) rlBar.findViewById(R.id.ivBtn_right_share);
		shareButton.setOnClickListener(this);
	}

	/**
	 * Matches on scheme and host only: an https link whose host equals the plan's host (ignoring
	 * case) gives true, while a tel or mailto link, a null url or a null planUrl gives false.
	 */
	private boolean isPlanPageUrl(String url) {
		if (url == null || planUrl == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		String host = target.getHost();
		String planHost = Uri.parse(planUrl).getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(planHost);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBtn_left_user:
			this.lectureView.dfheWebView.clearHistory();
			finish();
			break;
		// Reuses the intent that started this screen, so its extras travel on together with
		// SELECTED_CLIENT_ID. finish() runs after the switch whatever planType is, so for "5" or
		// an unlisted type the screen closes without opening another.
		case R.id.ivBtn_right_user:// 再次规划
			MobclickAgent.onEvent(PlanningLectureActivity.this, "click_planning_again");
			switch (planType) {
			case "1":
				intent.setClass(this, PensionPlanningActivity.class);
				intent.putExtra("SELECTED_CLIENT_ID", customerId);
				startActivity(intent);
				break;
			case "2":
				intent.setClass(this, BuyHousePlanningActivity.class);
				intent.putExtra("SELECTED_CLIENT_ID", customerId);
				startActivity(intent);
				break;
			case "3":
				intent.setClass(this, BuyCarPlanningActivity.class);
				intent.putExtra("SELECTED_CLIENT_ID", customerId);
				startActivity(intent);
				break;
			case "4":
				intent.setClass(this, EducationPlanningActivity.class);
				intent.putExtra("SELECTED_CLIENT_ID", customerId);
				startActivity(intent);
				break;
			case "5":
	
				break;
			case "6":
				intent.setClass(this, FreeDreamPlanningActivity.class);
				intent.putExtra("SELECTED_CLIENT_ID", customerId);
				startActivity(intent);
				break;
			case "7":
				intent.setClass(this, InsuracePlanningActivity.class);
				intent.putExtra("SELECTED_CLIENT_ID", customerId);
				startActivity(intent);
				break;
			case "8":
				intent.setClass(this, WealthPlanningActivity.class);
				intent.putExtra("SELECTED_CLIENT_ID", customerId);
				startActivity(intent);
				break;
			
			default:
				
				break;
			}	
			finish();
			break;
		case R.id.ivBtn_right_share:
			// The page's initShare() does the sharing; onShareSuccess, registered in onCreate,
			// records the completed share.
			this.lectureView.dfheWebView.loadUrl("javascript:initShare()");
			MobclickAgent.onEvent(PlanningLectureActivity.this, "browse_and_share");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_planning_record_detail);
		// Must run before the load below, because it fills planUrl and assigns shareButton, which
		// onPageFinished uses.
		initWebView();
		setSharePlanListener(this);
		lectureView.dfheWebView.loadUrl(planUrl+"&v="+JinFuUtils.getVersionName());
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
	public void onShareSuccess() {
		MobclickAgent.onEvent(this, "transmitted_planning_records");
	}

}
