/*
 * Lets the user invite others by sharing a registration link. On creation it fetches the user's
 * integral statistics, which supply the recommend code shown on screen, the invited count in the
 * title bar and a personal share URL. Until that arrives, or if it is empty, every share path
 * falls back to defaultUrl. Each share button builds platform-specific ShareSDK parameters and
 * registers this activity as the action listener. The onComplete, onError and onCancel callbacks
 * turn results into messages with what 2 and arg1 1, 2 or 3, and UIHandler passes them to
 * handleMessage, which logs analytics events or shows toasts.
 */
package com.taltatia.jinfu.activity;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.IntegralBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanInviteFriendsLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class InviteFriendsActivity extends BaseActivity implements Handler.Callback,
        View.OnClickListener, PlatformActionListener, BaseActivity.SharePlanListener,
        NetResultListener {

    private WaitProgressDialog progressDialog;
    /**
     * Set by onError before posting, because the error message carries the Throwable rather than
     * the platform.
     */
    private String platformName;
    /**
     * Defaults that stand until the statistics load; onSucceed overwrites them with the server
     * values turned into strings.
     */
    String taskPrice = "";
    String recommendCode = "";
    String inviteCount = "5";
    String inviteIntegral = "500";
    /**
     * Body text for most channels, the title for WeChat Moments and the title of the system
     * chooser.
     */
    private String shareText = "规划一键生成报告书，就是专业！现在注册即送积分！";
    private String defaultUrl = "http://www.finance.example/App/planner/release/Ios/index.html";
    private String shareImageUrl = "http://www.finance.example/App/planner/release/Ios/planner.png";
    /**
     * Null until the statistics load. Every share branch tests it with TextUtils.isEmpty and uses
     * defaultUrl when it is null or empty.
     */
    private String shareUrl;

    /**
     * Built in initView; onSucceed writes the recommend code into its textOne.
     */
    private BeanInviteFriendsLayout layout;

    /**
     * Trims the content before copying, so surrounding whitespace does not reach the clipboard.
     */
    public static void copyToClipboard(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    public void initView() {
        initTitleBar();
        // 设置标题
        titleBar.setLeftIcon(R.drawable.btn_retreat).setMiddleText("邀请好友加入");
        layout = new BeanInviteFriendsLayout(this);

        // These click targets are dispatched in onClick by view id, one sharing channel per id.
        layout.textTwo.setOnClickListener(this);
        layout.textThree.setOnClickListener(this);
        layout.textFour.setOnClickListener(this);
        layout.textFive.setOnClickListener(this);
        layout.textSix.setOnClickListener(this);
        layout.textSeven.setOnClickListener(this);
        layout.textEight.setOnClickListener(this);
        layout.textNine.setOnClickListener(this);
        // Registers for the base activity's share callback, whose onShareSuccess here logs an
        // analytics event.
        setSharePlanListener(this);
    }

    @Override
    public void onSucceed(String apiName, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (apiName) {
            case "GetIntegralStatisticInfo":
                IntegralBean data = GsonUtils.fromJson(result, IntegralBean.class);
                if (data != null && data.data != null) {
                    // The numbers become strings through + ""; of these values only inviteCount
                    // and recommendCode are displayed in this class.
                    taskPrice = data.data.taskPrice + "";
                    inviteCount = data.data.inviteCount + "";
                    inviteIntegral = data.data.inviteIntegral + "";
                    recommendCode = data.data.recommendCode;
                    // The version name is appended with "&v=", so wapRegistUrl is expected to
                    // carry a query string already; a link ending in "?code=X" becomes
                    // "?code=X&v=" followed by the version.
                    shareUrl = data.data.wapRegistUrl+"&v="+JinFuUtils.getVersionName();
                    showRecommendCode();
                    // The text is built as "已邀请" + count + "人", so a count of 5 reads "已邀请5人".
                    titleBar.setRightText("已邀请" + inviteCount + "人");
                }
                break;
        }
    }

    @Override
    public void onShareSuccess() {
        MobclickAgent.onEvent(this, "transmitted_workroom");
    }

    @Override
    public void onFailed(String apiName, String errorMessage) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Shown for any failed API; the only request made here is the statistics call.
        SnackBarManager.showShort(this, errorMessage);
    }

    public void requestIntegralInfo() {
        // The progress dialog is created once and reused; onSucceed and onFailed both cancel it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();

        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        NetRequest.request("GetIntegralStatisticInfo", params, this, BaseContents.integralServiceUrl);
    }

    public void showRecommendCode() {
        layout.textOne.setText(recommendCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on what. 1 toasts msg.obj, 2 handles a share result whose outcome is in arg1,
        // and 3 cancels the notification whose id is arg1, using the NotificationManager carried
        // in obj.
        switch (msg.what) {
            case 1: {
                Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            break;
            case 2: {
                switch (msg.arg1) {
                    case 1: {
                        // Success is logged per platform by the runtime class name of the Platform
                        // in obj. A class with no case here, such as WechatMoments or QZone, logs
                        // no event.
                        switch (msg.obj.getClass().getSimpleName()) {
                            case "Wechat": {
                                MobclickAgent.onEvent(this, "add_user_weixin_success");
                            }
                            break;
                            case "QQ": {
                                MobclickAgent.onEvent(this, "add_user_QQ_success");
                            }
                            break;
                            case "SinaWeibo": {
                                MobclickAgent.onEvent(this, "add_user_microblogging_success");
                            }
                            break;
                            case "ShortMessage": {
                                MobclickAgent.onEvent(this, "add_user_message_success");
                            }
                            break;
                        }
                        if (!msg.obj.getClass().getSimpleName().equals(ShortMessage.NAME)) {
                        }
                    }
                    break;
                    case 2: {
                        // 失败
                        if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) {
                            ToastManager.showToastSafely("手机中未安装微信");
                        } else {
                            ToastManager.showToastSafely("分享失败");
                        }
                    }
                    break;
                    // Cancelled shares show nothing.
                    case 3: {
                    }
                    break;
                }
            }
            break;

            case 3: {
                // 取消通知
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
        return false;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Cancellation is posted with what 2 and arg1 3, ShareSDK's action code in arg2 and the
        // platform in obj.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:// 已邀请的人
                openActivity(MyInviteNumberActivity.class);
                break;

            case R.id.invite_text_two: {
                MobclickAgent.onEvent(this, "add_user_weixin");

                // WeChat friends get a web page card: a fixed title, the share text as body and a
                // remote image.
                Wechat.ShareParams sp = new Wechat.ShareParams();
                sp.title = "理财师规划助手";

                if (TextUtils.isEmpty(shareUrl)) {
                    sp.url = defaultUrl;
                } else {
                    sp.url = shareUrl;
                }

                sp.text = shareText;
                sp.imageUrl = shareImageUrl;
                sp.shareType = Platform.SHARE_WEBPAGE;
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);// 设置分享事件回调
                wechat.share(sp);
            }
            break;
            case R.id.invite_text_three: {
                MobclickAgent.onEvent(this, "add_user_weixin");

                // Moments uses shareText as the title and sets no body text.
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.title = shareText;

                if (TextUtils.isEmpty(shareUrl)) {
                    sp.url = defaultUrl;
                } else {
                    sp.url = shareUrl;
                }
                sp.imageUrl = shareImageUrl;
                sp.shareType = Platform.SHARE_WEBPAGE;
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(this);// 设置分享事件回调
                wechatMoments.share(sp);
            }
            break;
            case R.id.invite_text_four: {
                MobclickAgent.onEvent(this, "add_user_QQ ");

                QQ.ShareParams sp = new QQ.ShareParams();
                // QQ takes the link through setTitleUrl rather than a url field.
                sp.setTitle("理财师规划助手");

                if (TextUtils.isEmpty(shareUrl)) {
                    sp.setTitleUrl(defaultUrl);
                } else {
                    sp.setTitleUrl(shareUrl);
                }
                sp.setText(shareText);
                sp.setImageUrl(shareImageUrl);
                Platform weibo = ShareSDK.getPlatform(QQ.NAME);
                weibo.setPlatformActionListener(this);// 设置分享事件回调
                // 执行图文分享
                weibo.share(sp);
            }
            break;
            case R.id.invite_text_five: {
                MobclickAgent.onEvent(this, "add_user_microblogging");
                // 设置分享内容
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setTitle("理财师规划助手");

                // Weibo gets the link in the title URL and URL fields, and also appended to the
                // body after a space.
                if (TextUtils.isEmpty(shareUrl)) {
                    sp.setTitleUrl(defaultUrl);
                    sp.setUrl(defaultUrl);
                    sp.setText(shareText + " " + defaultUrl);
                } else {
                    sp.setTitleUrl(shareUrl);
                    sp.setUrl(shareUrl);
                    sp.setText(shareText + " " + shareUrl);
                }
                sp.setImageUrl(shareImageUrl);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(this);// 设置分享事件回调
                // 执行图文分享
                weibo.share(sp);
            }
            break;
            case R.id.invite_text_six: {
                // QZone logs the same analytics event id as QQ and adds a site name and site URL.
                MobclickAgent.onEvent(this, "add_user_QQ ");

                QZone.ShareParams sp = new QZone.ShareParams();
                sp.setTitle("理财师规划助手");

                if (TextUtils.isEmpty(shareUrl)) {
                    sp.setTitleUrl(defaultUrl);
                } else {
                    sp.setTitleUrl(shareUrl);
                }
                sp.setText(shareText);
                sp.setImageUrl(shareImageUrl);
                sp.setSite("示例理财");
                sp.setSiteUrl("http://www.finance.example");
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(this);// 设置分享事件回调
                // 执行图文分享
                qzone.share(sp);
            }
            break;
            case R.id.invite_text_seven: {
                MobclickAgent.onEvent(this, "add_user_message");

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // SMS sharing goes ahead only when TelephonyManager reports a device id; otherwise
                // a snackbar says the device does not support SMS.
                if (telephonyManager.getDeviceId() != null) {
                    ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
                    sp.setTitle("理财师规划助手");
                    sp.setAddress("");
                    // The link comes first with the share text straight after it and no separator.
                    sp.setText((TextUtils.isEmpty(shareUrl) ? defaultUrl : shareUrl) + shareText);
                    Platform short2 = ShareSDK.getPlatform(ShortMessage.NAME);
                    short2.setPlatformActionListener(this); // 设置分享事件回调
                    short2.share(sp);
                } else {
                    SnackBarManager.showShort(this, "此设备不支持短信功能");
                }
            }
            break;
            case R.id.invite_text_eight: {
                MobclickAgent.onEvent(this, "add_user_copy");
                // Copies the personal link once it is loaded, otherwise the default one.
                if (TextUtils.isEmpty(shareUrl)) {
                    copyToClipboard(defaultUrl, this);
                } else {
                    copyToClipboard(shareUrl, this);
                }
                ToastManager.showToastSafely("已经复制到剪切板");
            }
            break;
            case R.id.invite_text_nine: {
                // The system chooser lists apps that accept plain text, titled with shareText.
                // This path does not go through ShareSDK, so no platform callbacks follow.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                if (TextUtils.isEmpty(shareUrl)) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, defaultUrl);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                }

                shareIntent.setType("text/plain");

                startActivity(Intent.createChooser(shareIntent, shareText));
            }
            break;
        }
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // 成功
        Message msg = new Message();
        // Success is posted with what 2 and arg1 1, and the platform in obj so handleMessage can
        // log it by class name.
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // initView must come before the request, because onSucceed writes into layout and
        // titleBar.
        initView();
        requestIntegralInfo();
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        arg2.printStackTrace();
        // 失败
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = arg1;
        // Recorded here because msg.obj holds the Throwable, leaving handleMessage no other way to
        // tell which platform failed.
        platformName = arg0.getName();
        msg.obj = arg2;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
