// Stand-in for ShareSDK's Platform: share() records the params and reports completion on the main looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    /** Action code passed to PlatformActionListener for a share. */
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        ShareSDK.record(getName(), params);
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The result map is always empty and onError or onCancel are never called here, so
                // a listener sees every share as successful, unlike ShareSDK, which reports
                // failures and cancels.
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String url;
        public String imageUrl;
        public String site;
        public String siteUrl;
        public String address;
        public int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public void setUrl(String url) { this.url = url; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setAddress(String address) { this.address = address; }
        public void setShareType(int shareType) { this.shareType = shareType; }

        @Override
        public String toString() {
            return "{title=" + title + ", titleUrl=" + titleUrl + ", text=" + text + ", url=" + url
                    + ", imageUrl=" + imageUrl + ", site=" + site + ", siteUrl=" + siteUrl
                    + ", address=" + address + ", shareType=" + shareType + "}";
        }
    }
}
