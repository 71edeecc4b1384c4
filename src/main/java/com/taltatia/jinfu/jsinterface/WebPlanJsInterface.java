/*
 * Exposes methods to JavaScript in a WebView so web plan pages can drive the native app: close the
 * hosting activity, read the client record, user id and version, set title-bar texts, open a share
 * dialog, and start plan, login or workroom screens. Every call goes through the Context given at
 * construction, which each page-type code expects to be one particular activity; a code that does
 * not match the activity is caught as a ClassCastException and ignored. The optional Intent from
 * the three-argument constructor is both the source for getClientData and the Intent that
 * startPlan fills and launches.
 */
package com.taltatia.jinfu.jsinterface;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.BuyHousePlanActivity;
import com.taltatia.jinfu.activity.EducationPlanActivity;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.activity.PensionPlanActivity;
import com.taltatia.jinfu.activity.PlanChooseWebActicity;
import com.taltatia.jinfu.activity.PlanWebParamSettingActivity;
import com.taltatia.jinfu.activity.PlanWebParamsConfirmActivity;
import com.taltatia.jinfu.activity.WealthPlanningActivity;
import com.taltatia.jinfu.activity.WebPlanActivity;
import com.taltatia.jinfu.activity.WorkRoomWebActivity;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.widget.TitleBar;

public class WebPlanJsInterface {
    /**
     * Serves as the activity that finishPage and setLeftAndRightItemTitle cast to, and as the
     * Context for resources, sharing and starting activities.
     */
    final Context context;
    private final TitleBar titleBar;
    /**
     * Null when the two-argument constructor is used; then getClientData returns an empty string
     * and startPlan builds a new Intent.
     */
    private Intent clientIntent;

    public WebPlanJsInterface(Context context, TitleBar titleBar) {
        this.context = context;
        this.titleBar = titleBar;
    }

    public WebPlanJsInterface(Context context, TitleBar titleBar, Intent intent) {
        this.context = context;
        this.titleBar = titleBar;
        this.clientIntent = intent;
    }

    /**
     * 根据传递的planType去关闭对应页面的activity
     * 1:PlanChooseWebActicity
     * 2:WebPlanActivity
     * 3:PlanWebParamSettingActivity
     * 4:PlanWebParamsConfirmActivity
     *
     * @param planType 页面类型
     */
    @JavascriptInterface
    public void finishPage(String planType) {
        // If context is not the activity that planType names, the cast fails and the call does
        // nothing; an unlisted code also does nothing.
        try {
            switch (planType) {
                case "1"://1:PlanChooseWebActicity
                    ((PlanChooseWebActicity) context).finish();
                    break;
                case "2"://2:WebPlanActivity
                    ((WebPlanActivity) context).finish();
                    break;
                case "3"://3:PlanWebParamSettingActivity
                    ((PlanWebParamSettingActivity) context).finish();
                    break;
                case "4"://4:PlanWebParamsConfirmActivity
                    ((PlanWebParamsConfirmActivity) context).finish();
                    break;
                default:
            }
        } catch (ClassCastException e) {
        }
    }


    /**
     * 获取客户信息
     *
     * @return 以json格式返回
     */
    @JavascriptInterface
    public String getClientData() {
        if (null != clientIntent) {
            // The client object travels under the extra key clientData and is cast to
            // ClientInformation before GsonUtils turns it into JSON.
            Serializable clientData = clientIntent.getSerializableExtra("clientData");
            return GsonUtils.toJson((ClientInformation) clientData);
        } else {
            return new String();
        }
    }

    /**
     * 获取UserId
     */
    @JavascriptInterface
    public String getUserId() {
        String userId = JinFuPreference.getUserId();
        // TextUtils.isEmpty covers both null and empty, so with no stored id an empty string is
        // returned and NetUtil.decrypt is only called on a non-empty value.
        return TextUtils.isEmpty(userId) ? "" : NetUtil.decrypt(userId);
    }

    /**
     * 获取versionName
     */
    @JavascriptInterface
    public String getVersionName() {
        return JinFuUtils.getVersionName();
    }

    /**
     * 设置视图中titlelayout的左右按钮标题,设置标题
     *
     * @param leftItemTitle
     * @param rightItemTitle
     * @param title
     * @param planType        2:WebPlanActivity;
     *                        3:PlanWebParamSettingActivity
     */
    @JavascriptInterface
    public void setLeftAndRightItemTitle(final String leftItemTitle, final String rightItemTitle, final String title, final String planType) {
        try {
            // Methods annotated @JavascriptInterface are called on a WebView background thread, so
            // the title updates are handed to JinFuUtils.runOnUiThread; the casts run inside run,
            // and the inner catch is where a mismatched activity is ignored.
            JinFuUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                    switch (planType) {
                        case "2":
                            ((WebPlanActivity) context).updateTitleBar(leftItemTitle, rightItemTitle, title);
                            break;
                        case "3":
                            ((PlanWebParamSettingActivity) context).setupButtons(leftItemTitle, rightItemTitle, title);
                            // Only type 3 also sets the shared titleBar's middle text; type 2
                            // passes all three texts to WebPlanActivity.updateTitleBar instead.
                            titleBar.setMiddleText(title);
                            break;
                        case "1":
                        default:
                            break;
                    }
                    } catch (ClassCastException e) {
                    }
                }
            });
        } catch (ClassCastException e) {
        }
    }

    /**
     * 分享计划到其它应用
     *
     * @param planName
     * @param planDescribe
     * @param onlyURL      分享的链接地址
     * @param planIconURL
     */
    @JavascriptInterface
    public void showSharerPlan(String planName, String planDescribe, String onlyURL, String planIconURL) {
        // Each call builds a fresh OnekeyShare; onlyURL is used as title link, page link and site
        // link, and planDescribe as both text and comment.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.setTitle(planName);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(onlyURL);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(planDescribe);
        // imageUrl是图片的网络路径
        oks.setImageUrl(planIconURL);
        // url在微信、wechatFavorite和Laiwang使用
        oks.setUrl(onlyURL);
        // comment是我对这条分享的评论，仅在人人网、QQ和QQZone使用
        oks.setComment(planDescribe);
        // site是分享此内容的网站名称，仅在QQZone使用
        oks.setSite(context.getResources().getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(onlyURL);

        // 启动分享GUI
        oks.setDialogMode();
        // WechatFavorite and ShortMessage are both hidden from the platform list before the dialog
        // is shown on context.
        oks.addHiddenPlatform(ShortMessage.NAME);
        oks.setSilent(false);
        oks.show(context);
    }

    /**
     * 启动计划，未登录时启动登录页
     *
     * @param planType 1:养老计划
     *                 2:购房计划
     *                 3:WebPlanActivity 4:子女教育计划 6、7:WebPlanActivity 8:财富规划
     * @param planUrl  为空时启动本地计划页面，否则使用WebPlanActivity打开
     */
    @JavascriptInterface
    public void startPlan(String planType, String planUrl) {
        // The constructor's intent is itself filled in and launched, so its existing extras, such
        // as clientData, reach the started screen; planUrl is only put when non-empty, so a value
        // from an earlier call on the same intent stays.
        Intent planIntent = null==clientIntent?new Intent(): clientIntent;
        // Without a stored user id the login screen opens instead, and planType and planUrl are
        // not added.
        if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
            planIntent.setClass(context, LoginActivity.class);
        } else {
            planIntent.putExtra("planType", planType);
            if (!TextUtils.isEmpty(planUrl)) {
                planIntent.putExtra("planUrl", planUrl);
            }
            // Codes 1, 2, 4 and 8 open their native page when planUrl is empty and WebPlanActivity
            // otherwise, while 3, 6 and 7 always open WebPlanActivity; for example ("2", "")
            // starts BuyHousePlanActivity, and ("2", a link) starts WebPlanActivity with planUrl
            // set.
            switch (planType) {
                case "1"://启动养老计划
                    if (TextUtils.isEmpty(planUrl)) {
                        planIntent.setClass(context, PensionPlanActivity.class);
                    } else {
                        planIntent.setClass(context, WebPlanActivity.class);
                    }break;
                case "2"://启动购房计划
                    if (TextUtils.isEmpty(planUrl)) {
                        planIntent.setClass(context, BuyHousePlanActivity.class);
                    } else {
                        planIntent.setClass(context, WebPlanActivity.class);
                    }break;
                case "3"://WebPlanActivitys
                    planIntent.setClass(context, WebPlanActivity.class);
                    break;
                case "4"://子女教育计划
                    if (TextUtils.isEmpty(planUrl)) {
                        planIntent.setClass(context, EducationPlanActivity.class);
                    } else {
                        planIntent.setClass(context, WebPlanActivity.class);
                    }break;
                case "6":
                    planIntent.setClass(context, WebPlanActivity.class);
                    break;
                case "7":
                    planIntent.setClass(context, WebPlanActivity.class);
                    break;
                case "8":
                    if (TextUtils.isEmpty(planUrl)) {
                        planIntent.setClass(context, WealthPlanningActivity.class);
                    } else {
                        planIntent.setClass(context, WebPlanActivity.class);
                    }break;
                default:
            }
        }
        context.startActivity(planIntent);
    }

    /**
     * 启动工作室
     */
    @JavascriptInterface
    public void startWorkRoom() {
        // Always a fresh Intent, so unlike startPlan no client extras and no login check apply.
        context.startActivity(new Intent(context, WorkRoomWebActivity.class));
    }
}
