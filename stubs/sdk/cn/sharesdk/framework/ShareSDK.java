// Stand-in for ShareSDK's ShareSDK entry point: no network, shares are recorded in a static list.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final String TAG = "ShareSDK";
    private static Context context;
    private static final List<ShareRecord> records = new ArrayList<ShareRecord>();

    /** One share made through a platform: its name and the params it was given. */
    public static final class ShareRecord {
        public final String platform;
        public final Platform.ShareParams params;

        ShareRecord(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    public static void initSDK(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static void stopSDK() {
        Log.d(TAG, "stopSDK");
    }

    /** Returns an instance of the platform class whose NAME is given, or null if unknown. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) return new Wechat(context);
        if (WechatMoments.NAME.equals(name)) return new WechatMoments(context);
        if (WechatFavorite.NAME.equals(name)) return new WechatFavorite(context);
        if (QQ.NAME.equals(name)) return new QQ(context);
        if (QZone.NAME.equals(name)) return new QZone(context);
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(context);
        if (ShortMessage.NAME.equals(name)) return new ShortMessage(context);
        return null;
    }

    /** For tests: everything shared so far, oldest first. */
    public static synchronized List<ShareRecord> getShareRecords() {
        return new ArrayList<ShareRecord>(records);
    }

    /** For tests: forget the recorded shares. */
    public static synchronized void clearShareRecords() {
        records.clear();
    }

    static synchronized void record(String platform, Platform.ShareParams params) {
        Log.d(TAG, "share to " + platform + ": " + params);
        records.add(new ShareRecord(platform, params));
    }
}
