/*
 * Shows the signed-in user's studio product page in a WebView and links that page to native
 * features. initWebView builds the page URL from the stored user id and registers a jsInterface
 * bridge under the name "android", so the page can open a contact dialog, the publish screen, a
 * delete confirmation or a praise request. Network replies come back to onSucceed or onFailed,
 * keyed by the request method name, and are usually passed back to the page as javascript: URLs.
 * The title bar's share button opens a OnekeyShare dialog; a successful share sends a one-time
 * task request, and the "task" preferences record that it is done.
 */
package com.taltatia.jinfu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.EditProductBean;
import com.taltatia.jinfu.bean.ErrorBean;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanSigninLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.ActionSheetDialog;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class MyProductActivity extends BaseActivity implements View.OnClickListener, ShareContentCustomizeCallback, BaseActivity.SharePlanListener, NetResultListener {

    /**
     * Full page URL, built once in initWebView; the WebView may move to other pages later, but
     * this field keeps the first one.
     */
    private String url = "";
    /**
     * Holds the WebView and its progress bar; it is created in initWebView, so onStart and the
     * back handlers depend on onCreate having run first.
     */
    BeanSigninLayout signinLayout;

    TitleBar myProductTitleBar;

    /**
     * Id of the product whose deletion is pending, set by the bridge's deleteProduct, so that
     * onSucceed can tell the page which product to remove.
     */
    String productId;
    /**
     * Built lazily and shared by the deletion and share-task requests; it keeps the message of
     * whichever path creates it first, and every network callback cancels it.
     */
    WaitProgressDialog progressDialog;

    /**
     * Stays null when no user data is stored, and the share button reads its userName.
     */
    private MicroCardItem microCard;//微名片信息


    private void findTitleBar() {
        myProductTitleBar = (TitleBar) findViewById(R.id.titleBar8);
    }

    /**
     * 复制到剪切板
     *
     * @param text
     * @param context
     */
    public static void copyToClipboard(String text, Context context) {
        // Uses android.content.ClipboardManager.setText, which stores plain text; leading and
        // trailing whitespace is trimmed first.
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text.trim());
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {

        findTitleBar();

        // Each set call returns the title bar, which allows chaining. The middle text starts empty
        // and is filled from the page title in onPageFinished.
        myProductTitleBar.setLeftIcon(R.drawable.back).setMiddleText("").setRightIcon(R.drawable.fenxiang);
        myProductTitleBar.setOnClickListener(this);

        // The query carries the decrypted user id as userId and the stored, still-encrypted id as
        // userId_screct.
        String url_params = "?userId=" + NetUtil.decrypt(JinFuPreference.getUserId());
        // The praise state comes from the launching intent and defaults to 0 if the extra is
        // missing.
        String url_params_ispraised = "&ispraised=" + getIntent().getIntExtra(BaseContents.isPraisedWorkRoomKey, 0);
        url = BaseContents.studioProductUrl.concat(url_params);
        // The final URL has the form
        // studioProductUrl?userId=<decrypted>&userId_screct=<stored>&ispraised=<0 or
        // extra>&v=<versionName>.
        url += "&userId_screct=" + JinFuPreference.getUserId() + url_params_ispraised + ("&v=" + JinFuUtils.getVersionName());
        signinLayout = new BeanSigninLayout(this);
        signinLayout.dfheWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.page_transparent));
        signinLayout.dfheWebView.loadUrl(url);
        signinLayout.dfheWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setSharePlanListener(this);
        //support zoom
        signinLayout.dfheWebView.getSettings().setDisplayZoomControls(false);
        // Zoom is enabled but the on-screen zoom buttons are hidden, so users zoom by pinching.
        // Wide viewport with overview mode and a 100% initial scale fits the page to the screen
        // width.
        signinLayout.dfheWebView.getSettings().setSupportZoom(true);
        signinLayout.dfheWebView.getSettings().setBuiltInZoomControls(true);
        signinLayout.dfheWebView.getSettings().setUseWideViewPort(true);
        signinLayout.dfheWebView.getSettings().setLoadWithOverviewMode(true);
        signinLayout.dfheWebView.setInitialScale(100);

        signinLayout.dfheWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge as window.android; only methods marked
        // @JavascriptInterface are callable from JavaScript.
        signinLayout.dfheWebView.addJavascriptInterface(new jsInterface(this), "android");
        signinLayout.dfheWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Hides the progress bar each time a history entry is recorded, in addition to the
                // hiding done in onProgressChanged.
                if (signinLayout.progressBar != null) {
                    signinLayout.progressBar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                myProductTitleBar.setMiddleText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces a failed page with a bundled error page. The back handlers look for
                // this exact URL so they can step back past it.
                signinLayout.dfheWebView.loadUrl("file:///android_asset/webview_error/error.html");
                myProductTitleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hands every link to JinFuUtils.loadOwnLinkOrOpenOutside along with the studio
                // base URL. Returning true stops the WebView from loading the link on its own.
                JinFuUtils.loadOwnLinkOrOpenOutside(signinLayout.dfheWebView, BaseContents.studioProductUrl, url);
                return true;
            }
        });
        signinLayout.dfheWebView.setWebChromeClient(chromeClient);
    }

    /**
     * JavaScript bridge object. Its methods run on a WebView thread rather than the UI thread,
     * which is why the ones that touch views go through JinFuUtils.runOnUiThread.
     */
    public class jsInterface {

        MyProductActivity activity;

        public jsInterface(MyProductActivity activity) {
            this.activity = activity;
        }

        /**
         * Shows a contact card with the given name, phone, position, company name and address.
         * Tapping the telephone view opens the dialer with ecompanyTelephone, which is never shown
         * as text, and the sign-in view closes the card.
         */
        @JavascriptInterface
        public void aboutUsDialog(final String ename, final String ephone, final String eposition, final String ecompanyName, final String ecompanyAddress, final String ecompanyTelephone) {
            // Bridge methods run on a WebView background thread; dialogs need the UI thread.
            JinFuUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    // The dialog is shown before its content view is set; findViewById on its
                    // window then finds the views of prompt_dialog_view1.
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.prompt_dialog_view1);
                    TextView productAboutWindowTxtEname = (TextView) dialog.getWindow().findViewById(R.id.productAboutWindowTxtEname);
                    TextView productAboutWindowTxtEphone = (TextView) dialog.getWindow().findViewById(R.id.productAboutWindowTxtEphone);
                    TextView productAboutWindowTxtEposition = (TextView) dialog.getWindow().findViewById(R.id.productAboutWindowTxtEposition);
                    TextView productAboutWindowTxtEcompanyName = (TextView) dialog.getWindow().findViewById(R.id.productAboutWindowTxtEcompanyName);
                    TextView productAboutWindowTxtEcompanyAddress = (TextView) dialog.getWindow().findViewById(R.id.productAboutWindowTxtEcompanyAddress);
                    productAboutWindowTxtEname.setText(ename);
                    productAboutWindowTxtEphone.setText(ephone);
                    productAboutWindowTxtEposition.setText(eposition);
                    productAboutWindowTxtEcompanyName.setText(ecompanyName);
                    productAboutWindowTxtEcompanyAddress.setText(ecompanyAddress);
                    dialog.getWindow().findViewById(R.id.productAboutWindowTxtEcompanyTelephone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            activity.dial(ecompanyTelephone);
                        }
                    });
                    dialog.getWindow().findViewById(R.id.productAboutWindowTxtSignin).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                }
            });
        }

        @JavascriptInterface
        public void backWorkRoom() {
            activity.finish();
        }

        @JavascriptInterface
        public void praiseClick() {
            // Sends the decrypted user id as both userId and clientId. The reply is handled in
            // onSucceed, which updates the praise state on the page and toasts the server's
            // message.
            RequestParams params = new RequestParams("jsonStr");
            String result = NetUtil.decrypt(JinFuPreference.getUserId());
            params.put("userId", result);
            params.put("clientId", result);
            NetRequest.request("UpdatePFPS_User_ApproveByPraise", params, activity, BaseContents.userCustomerServiceUrl);
        }

        @JavascriptInterface
        public void addProduct() {
            // Starts PublishActivity with dowhat=add; when that screen closes, onStart reloads the
            // page.
            MobclickAgent.onEvent(activity, "click_add_products");

            Intent intent = new Intent(activity, PublishActivity.class);
            intent.putExtra("dowhat", "add");
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void shai() {
            // Logs the event and shows the top-success dialog; the dialog has to be created on the
            // UI thread.
            MobclickAgent.onEvent(activity, "click_products_stick");

            JinFuUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showTopSuccessDialog();
                }
            });
        }

        @JavascriptInterface
        public void editProduct(String pName, String pType, String pIntroduce, String[] imagesUrl, String productId, String pTypeValue) {
            MobclickAgent.onEvent(activity, "click_editorial_products");

            EditProductBean editProductBean = new EditProductBean();
            editProductBean.pName = pName;
            editProductBean.pType = pType;
            editProductBean.pIntroduce = pIntroduce;
            editProductBean.imagesUrl = imagesUrl;
            editProductBean.productId = productId;
            editProductBean.pTypeValue = pTypeValue;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseContents.editProductKey, editProductBean);

            Intent intent = new Intent(activity, PublishActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }


        @JavascriptInterface
        public void deleteProduct(final String pid) {
            // Asks for confirmation before deleting. The first sheet item only displays the
            // question, since its handler is empty, while "删除" shows the progress dialog and sends
            // DeleteProduct with the page's product id.
            JinFuUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Saved before the request is sent, so onSucceed can pass the same id back to
                    // removeProductById.
                    activity.productId = pid;
                    // No cancel item is shown and the sheet can't be cancelled by back or by an
                    // outside tap.
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity).builder().hideCancel().setCancelable(false).setCanceledOnTouchOutside(false)
                            .addSheetItem("要删除该产品吗？", ActionSheetDialog.SheetItemColor.Gray,
                                    new ActionSheetDialog.OnSheetItemClickListener() {

                                        @Override
                                        public void onClick(int which) {

                                        }
                                    }).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black,
                                    new ActionSheetDialog.OnSheetItemClickListener() {

                                        @Override
                                        public void onClick(int which) {
                                            if (activity.progressDialog == null) {
                                                activity.progressDialog = new WaitProgressDialog(activity, "删除中...", R.layout.dialog_loading_anim);
                                            }
                                            activity.progressDialog.show();
                                            RequestParams requestParams = new RequestParams("jsonStr");
                                            requestParams.put("productId", pid);
                                            NetRequest.request("DeleteProduct", requestParams, activity, BaseContents.systemManagementServiceUrl);
                                        }
                                    });
                    actionSheetDialog.show();
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_product);
        // User data is stored encoded; it is decoded and parsed into microCard only when present,
        // and otherwise microCard stays null.
        if (!TextUtils.isEmpty(JinFuPreference.getUserData())) {
            String json = NetRequest.decodeResponse(JinFuPreference.getUserData());
            microCard = GsonUtils.fromJson(json, MicroCardItem.class);
        }
        initWebView();
    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.title_bar_left_layout://返回
                // On the error page, the WebView goes back two history entries instead of one,
                // past the error page and the entry before it. If that is not possible the
                // activity closes instead.
                int steps = "file:///android_asset/webview_error/error.html".equals(signinLayout.dfheWebView.getUrl()) ? -2 : -1;
                if (signinLayout.dfheWebView.canGoBackOrForward(steps)) {
                    signinLayout.dfheWebView.goBackOrForward(steps);// 返回上一页面
                } else {
                    finish();
                }
                break;
            case R.id.title_bar_right_layout://分享
                // The third argument is the shared link with the decrypted user id and app
                // version; the fourth is the image URL used for the share icon.
                showShareDialog(microCard.userName + "的工作室", this.getString(R.string.share_official), BaseContents.sharePointUrl + "?userId=" + NetUtil.decrypt(JinFuPreference.getUserId()) + "&v=" + JinFuUtils.getVersionName(), "http://static.example/App/share/release/Ios/share_icon.png");
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isNeed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int steps = "file:///android_asset/webview_error/error.html".equals(signinLayout.dfheWebView.getUrl()) ? -2 : -1;
            if (signinLayout.dfheWebView.canGoBackOrForward(steps)) {
                signinLayout.dfheWebView.goBackOrForward(steps);// 返回上一页面
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return isNeed;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * muri is the method name given to NetRequest.request, so each case matches one of the three
     * requests sent from this screen.
     */
    @Override
    public void onSucceed(String muri, String s) {
        if (progressDialog != null)
            progressDialog.cancel();
        switch (muri) {
            case "UpdatePFPS_User_ApproveByPraise":
                // Tells the page to update its praise display, then shows the errorMsg field from
                // the reply as a toast.
                signinLayout.dfheWebView.loadUrl("javascript:changePraisedStatus()");
                ErrorBean ideaWapSupportBean = GsonUtils.fromJson(s, ErrorBean.class);
                ToastManager.showEnabledToast(this, ideaWapSupportBean.errorMsg);
                break;
            case "DeleteProduct":
                MobclickAgent.onEvent(this, "click_delete_products");

                signinLayout.dfheWebView.loadUrl("javascript:removeProductById(" + toJsStringLiteral(productId) + ")");
                break;
            case "FinishUserDailyTask":
                if (progressDialog != null)
                    progressDialog.cancel();
                SharedPreferences sharedPreferences = getSharedPreferences("task", MODE_PRIVATE);
                // Storing "1" under this per-user key makes onShareSuccess skip the task request
                // on later shares.
                sharedPreferences.edit().putString("isFirtstShareMicroCard_" + JinFuPreference.getUserId(), "1").commit();

                ToastManager.showToastSafely("分享工作室任务完成");
                break;
        }
    }

    @Override
    public void onFailed(String s, String s1) {
        if (progressDialog != null)
            progressDialog.cancel();
        ToastManager.showEnabledToast(MyProductActivity.this, "失败  " + s1);
        signinLayout.dfheWebView.loadUrl("javascript:hasDelProduct(0)");

    }


    @Override
    public void showShareDialog(String title, String content, String imgPath, String shareLink) {
        OnekeyShare oks = new OnekeyShare();
        oks.setShareContentCustomizeCallback(this);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Wechat favorites and SMS are removed from the platform list. Registering this activity
        // as callback routes per-platform changes to onShare and completion to the share listener.
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.setTitle(title);
        oks.setTitleUrl(imgPath);
        oks.setText(content);
        oks.setImageUrl(shareLink);
        oks.setUrl(imgPath);
        oks.setComment(content);
        oks.setSite(getResources().getString(R.string.app_name));
        oks.setSiteUrl(imgPath);

        // 自定义“复制链接”按钮
        oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.copy_selector), "复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MyProductActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                copyToClipboard(imgPath, MyProductActivity.this);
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

        SharedPreferences sharedPreferences = getSharedPreferences("task", MODE_PRIVATE);
        if (TextUtils.isEmpty(sharedPreferences.getString("isFirtstShareMicroCard_" + JinFuPreference.getUserId(), ""))) {
            if (progressDialog == null) {
                progressDialog = new WaitProgressDialog(this, "分享微名片任务完成中...", R.layout.dialog_loading_anim);
            }
            progressDialog.show();
            RequestParams params = new RequestParams("jsonStr");
            // Unlike the other requests, this one sends the stored user id without decrypting it.
            params.put("userId", JinFuPreference.getUserId());
            params.put("taskTag", "microcard");
            params.put("taskData", "");
            NetRequest.request("FinishUserDailyTask", params, this, BaseContents.integralServiceUrl);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the activity becomes visible again, for example after returning from
        // PublishActivity, so the page shows current data.
        signinLayout.dfheWebView.reload();
    }


    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // For Sina Weibo only, the text is replaced with the official share text followed directly
        // by the share link.
        if (SinaWeibo.NAME.equals(platform.getName())) {
            paramsToShare.setText(platform.getContext().getString(R.string.share_official) + BaseContents.sharePointUrl + "?userId=" + NetUtil.decrypt(JinFuPreference.getUserId()) + "&v=" + JinFuUtils.getVersionName());
        }
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            signinLayout.progressBar.setMax(100);
            // Progress below 10 is shown as 10 so the bar is always visible; 5 shows 10, 40 shows
            // 40, and 100 fills the bar and hides it.
            if (newProgress < 100) {
                signinLayout.progressBar.setVisibility(View.VISIBLE);
                if (newProgress < 10) {
                    signinLayout.progressBar.setProgress(10);
                } else {
                    signinLayout.progressBar.setProgress(newProgress);
                }
            } else {
                signinLayout.progressBar.setProgress(100);
                signinLayout.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Confirms that a product was pinned; the single button closes the dialog. It creates views,
     * so callers must be on the UI thread, as the bridge's shai is.
     */
    final void showTopSuccessDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.one_btn_dialog);
        TextView versionUpMsg = (TextView) window.findViewById(R.id.version_info_tv);
        versionUpMsg.setGravity(Gravity.CENTER);
        versionUpMsg.setText("已经成功置顶并发布到观点中了");
        Button knowBtn = (Button) window.findViewById(R.id.blue_btn);
        knowBtn.setText("朕知道了");
        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length() + 2).append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                builder.append(c);
            } else {
                builder.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return builder.append('\'').toString();
    }

    public void dial(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
        // new-task flag is set before the activity starts.
        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + tel));
        // 启动
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }
}
