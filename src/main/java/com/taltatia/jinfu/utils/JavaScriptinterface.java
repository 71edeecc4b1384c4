/*
 * The @JavascriptInterface methods become callable from page scripts once an instance is
 * registered on a WebView. They either answer with user and version data or forward the request to
 * the activity held here. Most forward through JinFuUtils.runOnUiThread and check the activity's
 * type first, so a call made from a screen of another type, or with no listener set, does nothing.
 * The activity can be swapped with setActivity, and the QR listener is set separately.
 */
package com.taltatia.jinfu.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taltatia.jinfu.activity.BaseActivity;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.activity.PublishActivity;
import com.taltatia.jinfu.activity.WorkRoomWebActivity;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetUtil;

/**
 * The "android" object of the app's own web pages (studio, business card, reports, about,
 * guide, information). Page calls arrive off the main thread; UI work is posted to it.
 */
public class JavaScriptinterface {

    /**
     * Receives the QR-code image URL that the business-card page hands back after the app calls
     * its uploadQrCodeImage().
     */
    public interface GetQrCodeImageUrltoJsListener {
        void onQrCodeImageUrl(String url);
    }

    private Activity activity;
    private WebView webView;
    private GetQrCodeImageUrltoJsListener qrCodeListener;

    public JavaScriptinterface(Activity activity) {
        this.activity = activity;
    }

    public JavaScriptinterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setGetQrCodeImageUrltoJsListener(GetQrCodeImageUrltoJsListener listener) {
        this.qrCodeListener = listener;
    }

    /** Plain user id, "" when logged out. */
    @JavascriptInterface
    public String getUserId() {
        String userId = JinFuPreference.getUserId();
        // A non-empty stored id goes through NetUtil.decrypt before the page receives it.
        return TextUtils.isEmpty(userId) ? "" : NetUtil.decrypt(userId);
    }

    @JavascriptInterface
    public String getVersionName() {
        return JinFuUtils.getVersionName();
    }

    @JavascriptInterface
    public void startLogin() {
        // Started directly on the bridge thread, unlike the dialog calls, which are posted.
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /** Closes the page's screen (guide, about, card ...). */
    @JavascriptInterface
    public void finishActivity() {
        JinFuUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Opens the share dialog; the pages' initShare() / shareStudio() call this.
     */
    @JavascriptInterface
    public void share(final String title, final String text, final String url, final String imageUrl) {
        JinFuUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The instanceof test also rejects a null activity; screens that are not a
                // BaseActivity drop the share request.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showShareDialog(title, text, url, imageUrl);
                }
            }
        });
    }

    /** Studio page: asks to delete one of the user's ideas (viewpoints). */
    @JavascriptInterface
    public void deleteView(final String viewId) {
        JinFuUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the studio screen can show this dialog; on any other activity the call is
                // dropped.
                if (activity instanceof WorkRoomWebActivity) {
                    ((WorkRoomWebActivity) activity).showDeleteViewpointDialog(viewId);
                }
            }
        });
    }

    /** Studio page: asks to delete one of the user's products. */
    @JavascriptInterface
    public void deleteProduct(final String productId) {
        JinFuUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof WorkRoomWebActivity) {
                    ((WorkRoomWebActivity) activity).showDeleteProductDialog(productId);
                }
            }
        });
    }

    /** Studio page: publish a new product. */
    @JavascriptInterface
    public void addProduct() {
        // Like startLogin, this runs on the bridge thread rather than being posted.
        if (activity != null) {
            Intent intent = new Intent(activity, PublishActivity.class);
            intent.putExtra("dowhat", "add");
            activity.startActivity(intent);
        }
    }

    /** Business-card page: the URL of the QR-code image to save. */
    @JavascriptInterface
    public void getQrCodeImageUrl(final String url) {
        JinFuUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted runnable runs, so one set between the page
                // call and that moment still receives the URL.
                if (qrCodeListener != null) {
                    qrCodeListener.onQrCodeImageUrl(url);
                }
            }
        });
    }
}
