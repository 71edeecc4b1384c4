/*
 * Shows one idea or product detail page in a WebView and connects it to native actions. onCreate
 * builds a detail URL from the passed bean and then calls initView. initView loads that URL,
 * installs a WebViewClient that records each started page in currentPageUrl, and exposes a
 * JavaScript bridge named "android". Each bridge method first calls isDetailHostPage, so it acts
 * only while the current page has the detail URL's host. Replies to the praise request and the
 * daily share-task request return through onSucceed and onFailed, keyed by request tag, and both
 * methods cancel the shared progress dialog.
 */
package com.taltatia.jinfu.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.EditProductBean;
import com.taltatia.jinfu.bean.ErrorBean;
import com.taltatia.jinfu.bean.MineIdeaBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanSigninLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class IdeaDetailPageActivity extends BaseActivity implements View.OnClickListener, ShareContentCustomizeCallback, BaseActivity.SharePlanListener, NetResultListener {

    /**
     * Maps page load progress onto the progress bar. Values under 10 are shown as 10 so the bar is
     * visible from the start: 3 shows 10, 45 shows 45, and 100 hides the bar.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            contentLayout.progressBar.setMax(100);
            if (newProgress < 100) {
                contentLayout.progressBar.setVisibility(View.VISIBLE);
                if (newProgress < 10)
                    contentLayout.progressBar.setProgress(10);
                else
                    contentLayout.progressBar.setProgress(newProgress);
            } else {
                contentLayout.progressBar.setProgress(100);
                contentLayout.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    TitleBar ideaDetailTitleBar;
    BeanSigninLayout contentLayout;
    private MineIdeaBean ideaBean;
    private String detailUrl;
    /**
     * Volatile because onPageStarted writes it while the JavaScript bridge methods read it from
     * another thread.
     */
    private volatile String currentPageUrl;
    private WaitProgressDialog progressDialog;

    /**
     * Compares hosts ignoring letter case, so hosts that differ only in case still match. It
     * returns false when either URL is null or the detail URL has no host, and a page URL without
     * a host never matches.
     */
    private boolean isDetailHostPage() {
        // Reads the volatile field once, so the null check and the parse below see the same value.
        String pageUrl = currentPageUrl;
        if (pageUrl == null || detailUrl == null)
            return false;
        String detailHost = Uri.parse(detailUrl).getHost();
        return detailHost != null && detailHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * Uses the older text-only ClipboardManager.setText. content must not be null, because trim is
     * called on it.
     */
    public static void copyToClipboard(String content, Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(content.trim());
    }

    public class jsInterface {

        private IdeaDetailPageActivity activity;

        public jsInterface(IdeaDetailPageActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void shai() {
            // Calls made while a page from another host is showing are ignored. The same guard
            // opens each bridge method.
            if (!activity.isDetailHostPage())
                return;
            // Bridge methods run on a WebView background thread; the dialog needs the UI thread.
            JinFuUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPublishSuccessDialog();
                }
            });
        }

        @JavascriptInterface
        public void praiseClick() {
            if (!activity.isDetailHostPage())
                return;
            // Sends the decrypted user id as both userId and clientId. The reply reaches onSucceed
            // under this method name as the tag, and onSucceed then tells the page to update its
            // praise state.
            RequestParams params = new RequestParams("jsonStr");
            String userId = NetUtil.decrypt(JinFuPreference.getUserId());
            params.put("userId", userId);
            params.put("clientId", userId);
            NetRequest.request("UpdatePFPS_User_ApproveByPraise", params, activity, BaseContents.userCustomerServiceUrl);
        }


        @JavascriptInterface
        public void editProduct(String pName, String pType, String pIntroduce, String[] imagesUrl, String productId, String pTypeValue) {
            if (!activity.isDetailHostPage())
                return;
            // Copies the page's product fields into an EditProductBean and opens PublishActivity
            // with it as a Serializable extra under BaseContents.editProductKey.
            EditProductBean editProductBean = new EditProductBean();
            editProductBean.pName = pName;
            editProductBean.pType = pType;
            editProductBean.pIntroduce = pIntroduce;
            editProductBean.imagesUrl = imagesUrl;
            editProductBean.productId = productId;
            editProductBean.pTypeValue = pTypeValue;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseContents.editProductKey, editProductBean);
            Intent i = new Intent(activity, PublishActivity.class);
            i.putExtras(bundle);
            activity.startActivity(i);
        }

    }


    /**
     * Shows a fixed 300 by 200 dp dialog. show() is called before setContentView so that the
     * custom layout replaces the content the AlertDialog installs while it is being shown.
     */
    final void showPublishSuccessDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.publish_success_dialog);
        dialog.getWindow().setLayout(JinFuUtils.dpToPx(this, 300.0F), JinFuUtils.dpToPx(this, 200.0F));
        TextView messageTextView = (TextView) dialog.getWindow().findViewById(R.id.message);
        messageTextView.setGravity(Gravity.CENTER);
        messageTextView.setText("已经成功置顶并发布到观点中了");
        Button allowBtn = (Button) dialog.getWindow().findViewById(R.id.allowBtn);
        allowBtn.setText("朕知道了");
        allowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Needs detailUrl to be set already, which is why onCreate calls this method last.
     * currentPageUrl is seeded with detailUrl before loading, so bridge calls pass the host check
     * even before the first onPageStarted.
     */
    public void initView() {
        ideaDetailTitleBar = (TitleBar) findViewById(R.id.titleBar3);
        ideaDetailTitleBar.setMiddleText("观点详情");
        ideaDetailTitleBar.setOnClickListener(this);
        ideaDetailTitleBar.setLeftIcon(R.drawable.back_contacts_selector).setRightIcon(R.drawable.share_selector);
        ideaDetailTitleBar.setBackgroundResource(R.color.jf_main_color);
        contentLayout = new BeanSigninLayout(this);
        contentLayout.dfheWebView.setBackgroundColor(ContextCompat.getColor(IdeaDetailPageActivity.this, R.color.gray33));
        currentPageUrl = detailUrl;
        contentLayout.dfheWebView.loadUrl(detailUrl);
        contentLayout.dfheWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentLayout.dfheWebView.getSettings().setDisplayZoomControls(false);
        contentLayout.dfheWebView.getSettings().setSupportZoom(true);
        contentLayout.dfheWebView.getSettings().setBuiltInZoomControls(true);
        contentLayout.dfheWebView.getSettings().setUseWideViewPort(true);
        contentLayout.dfheWebView.getSettings().setLoadWithOverviewMode(true);
        contentLayout.dfheWebView.setInitialScale(100);
        contentLayout.dfheWebView.getSettings().setJavaScriptEnabled(true);
        setSharePlanListener(this);
        contentLayout.dfheWebView.setBackgroundColor(Color.WHITE);
        contentLayout.dfheWebView.addJavascriptInterface(new jsInterface(IdeaDetailPageActivity.this), "android");
        contentLayout.dfheWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

                if (contentLayout.progressBar != null)
                    contentLayout.progressBar.setVisibility(View.GONE);


                super.doUpdateVisitedHistory(view, url, isReload);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records each page as it starts, including links followed inside this WebView.
                // This keeps isDetailHostPage checking the page that is actually loaded.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ideaDetailTitleBar.setMiddleText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On any load error the bundled error page is loaded into the same WebView, so it
                // becomes its own history entry; the back handlers account for it by stepping two
                // entries.
                contentLayout.dfheWebView.loadUrl("file:///android_asset/webview_error/error.html");
                ideaDetailTitleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView; returning true tells the WebView the
                // navigation is already handled.
                contentLayout.dfheWebView.loadUrl(url);
                return true;
            }

        });
        contentLayout.dfheWebView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the page each time the activity becomes visible again, for example after coming
        // back from PublishActivity.
        contentLayout.dfheWebView.reload();
    }

    @Override
    public void onSucceed(String tag, String result) {
        if (progressDialog != null)
            progressDialog.cancel();

        // For the praise tag, runs the page's changePraisedStatus script and toasts the server's
        // errorMsg. For the daily-task tag, stores "1" under a per-user key in the "task"
        // preferences; onShareSuccess reads that key so the task request is sent only until it
        // succeeds once. Other tags are ignored.
        switch (tag) {
            case "UpdatePFPS_User_ApproveByPraise": {
                contentLayout.dfheWebView.loadUrl("javascript:changePraisedStatus()");
                ErrorBean bean = GsonUtils.fromJson(result, ErrorBean.class);
                ToastManager.showEnabledToast(this, bean.errorMsg);
            }
            break;
            case "FinishUserDailyTask": {
                SharedPreferences sharedPreferences = getSharedPreferences("task", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("isFirtstShareMicroCard_" + JinFuPreference.getUserId(), "1").commit();
                ToastManager.showToastSafely("分享工作室任务完成");
            }
        }
    }

    @Override
    public void showShareDialog(String sharePageTitle, String shareContent, String targetUrl, String picUrl) {
        // The same URL serves as the link, the title link and the site link. WeChat favorites and
        // SMS are hidden, and an extra "copy link" entry toasts and copies the URL. Per-platform
        // text changes happen in onShare, registered through setShareContentCustomizeCallback.
        final String url = targetUrl;
        OnekeyShare oks = new OnekeyShare();
        oks.setShareContentCustomizeCallback(this);
//关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.setTitle(sharePageTitle);
        oks.setTitleUrl(url);
        oks.setText(shareContent);
        oks.setImageUrl(picUrl);
        oks.setUrl(url);
        oks.setComment(shareContent);
        oks.setSite(getResources().getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.link), "复制链接", new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(IdeaDetailPageActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                copyToClipboard(url, IdeaDetailPageActivity.this);
            }
        });
        oks.setCallback(this);
        oks.setDialogMode();
        oks.addHiddenPlatform(ShortMessage.NAME);
        oks.setSilent(false);
        oks.show(this);
    }

    @Override
    public void onShareSuccess() {
        MobclickAgent.onEvent(this, "transmitted_workroom_success");
        // Reads the key written in onSucceed for "FinishUserDailyTask". An empty value means the
        // share task is not yet recorded for this user.
        String task = getSharedPreferences("task", MODE_PRIVATE).getString("isFirtstShareMicroCard_" + JinFuPreference.getUserId(), "");
        if (TextUtils.isEmpty(task)) {
            // The dialog is created once and reused; onSucceed and onFailed cancel it.
            if (progressDialog == null) {
                progressDialog = new WaitProgressDialog(this, "分享微名片任务完成中...", R.anim.loading_2_frame_anim);
                progressDialog.setTextColor(getResources().getColor(R.color.white));
            }

            progressDialog.show();
            RequestParams requestParams = new RequestParams("jsonStr");
            requestParams.put("userId", JinFuPreference.getUserId());
            requestParams.put("taskTag", "microcard");
            requestParams.put("taskData", "");
            NetRequest.request("FinishUserDailyTask", requestParams, this, BaseContents.integralServiceUrl);
        }

    }

    @Override
    public void onFailed(String tag, String message) {
        if (progressDialog != null)
            progressDialog.cancel();
        SnackBarManager.showShort(this, message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout: {
                // When the error page is showing, the back step is -2, which passes over the error
                // page and the entry before it; otherwise it is -1. For example, history [detail,
                // failed, error] goes back to detail. When the WebView cannot move that far, the
                // activity closes.
                int steps = "file:///android_asset/webview_error/error.html".equals(contentLayout.dfheWebView.getUrl()) ? -2 : -1;
                if (contentLayout.dfheWebView.canGoBackOrForward(steps))
                    contentLayout.dfheWebView.goBackOrForward(steps);
                else
                    this.finish();
            }
            break;
            case R.id.title_bar_right_layout: {
                // The share link is the point share URL with the decrypted user id and the app
                // version, and the title uses the idea author's name.
                showShareDialog(ideaBean.userName + "的工作室", getString(R.string.share_content), BaseContents.sharePointUrl + "?userId=" + NetUtil.decrypt(JinFuPreference.getUserId()) + "&v=" + JinFuUtils.getVersionName(), "http://www.app-host.example/App/share/release/Ios/share_logo.png");
            }
            break;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_detail_page);
        // The intent must carry a MineIdeaBean under "ITEM_IDEA_DETAIL", since ideaBean.type is
        // read right away.
        ideaBean = (MineIdeaBean) getIntent().getSerializableExtra("ITEM_IDEA_DETAIL");
        String userId = NetUtil.decrypt(JinFuPreference.getUserId());
        // Type "0" selects the viewpoint detail page, and any other value, including null, selects
        // the product detail page. Both URLs carry the user id, viewId, isPraised flag and app
        // version, and each logs its own analytics event.
        if ("0".equals(ideaBean.type)) {
            detailUrl = BaseContents.studioPointDetailsUrl + "?userId=" + userId + "&viewId=" + ideaBean.viewId + "&isPraised=" + ideaBean.isPraised + "&v=" + JinFuUtils.getVersionName();
            MobclickAgent.onEvent(this, "studio_viewpoint_detailed");
        } else {
            detailUrl = BaseContents.studioProductDetailsUrl + "?userId=" + userId + "&viewId=" + ideaBean.viewId + "&isPraised=" + ideaBean.isPraised + "&v=" + JinFuUtils.getVersionName();
            MobclickAgent.onEvent(this, "studio_product_detailed");
        }
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled entirely here, going through WebView history first with the same step
        // rule as the title-bar back button, then finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isActive = true;
            int steps = "file:///android_asset/webview_error/error.html".equals(contentLayout.dfheWebView.getUrl()) ? -2 : -1;
            if (contentLayout.dfheWebView.canGoBackOrForward(steps))
                contentLayout.dfheWebView.goBackOrForward(steps);
            else {
                this.finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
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
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // Only Sina Weibo shares change: their text becomes the share content followed by the
        // share URL. Other platforms keep the parameters set in showShareDialog.
        if (SinaWeibo.NAME.equals(platform.getName())) {
            paramsToShare.setText(platform.getContext().getString(R.string.share_content) + BaseContents.sharePointUrl + "?userId=" + NetUtil.decrypt(JinFuPreference.getUserId()) + "&v=" + JinFuUtils.getVersionName());
        }
    }

}
