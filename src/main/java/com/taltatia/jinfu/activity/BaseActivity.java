/*
 * Common base for the app's activities. It colours the status bar on Lollipop and later, registers
 * each activity with JinFuApp, reports page start and end to MobclickAgent, adds a slide animation
 * to startActivity and hides the keyboard on finish. It also wraps ShareSDK's OnekeyShare dialog:
 * share results come back through the PlatformActionListener callbacks, are packed into Messages
 * with what = 2 and posted through UIHandler to handleMessage, which shows a toast and, on
 * success, calls the registered SharePlanListener. Other helpers cover the soft keyboard, dialing,
 * TitleBar visibility presets and an error overlay that calls reLoad when tapped.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.app.JinFuApp;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.TitleBar;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BaseActivity extends Activity implements Handler.Callback, PlatformActionListener {
    public static boolean isActive = false;
    /**
     * Inflated on the first showErrorLayout call and reused on later calls.
     */
    public RelativeLayout errorLayout;
    protected TitleBar titleBar;
    protected int layoutState;

    /**
     * Notified only when a share succeeds; stays null unless setSharePlanListener is called.
     */
    private BaseActivity.SharePlanListener listener;

    /**
     * The field is made focusable and given focus before the input method is asked to show,
     * because showSoftInput acts on the view that holds focus.
     */
    protected void showSoftInput(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void setSharePlanListener(SharePlanListener listener) {
        this.listener = listener;
    }

    /**
     * Starts pClass with a plain intent through the overridden startActivity, so the slide
     * transition applies.
     */
    public void openActivity(Class<? extends BaseActivity> pClass) {
        Intent intent = new Intent(this, pClass);
        startActivity(intent);
    }

    /**
     * 弹出分享框
     */
    public void showShareDialog(String title, String text, String shareUrl, String imgUrl) {
        // A null or empty imgUrl is replaced by a fixed default image URL.
        String imgDefault = "http://www.share-images.example/App/app/release/Ios/share.png";
        if (TextUtils.isEmpty(imgUrl))
            imgUrl = imgDefault;

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(shareUrl);
        oks.setText(text);
        oks.setImageUrl(imgUrl);
        oks.setUrl(shareUrl);
        oks.setComment(text);
        oks.setSite(getResources().getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        // Setting this activity as the callback routes the share result to onComplete, onError or
        // onCancel below.
        oks.setCallback(this);
        oks.setDialogMode();
        // The SMS platform is left out of the list shown in the dialog.
        oks.addHiddenPlatform(cn.sharesdk.system.text.ShortMessage.NAME);
        oks.setSilent(false);
        oks.show(this);
    }

    /**
     * Builds the same dialog as showShareDialog but filters platforms by type: 0 hides Sina Weibo,
     * QZone and QQ; 1 hides Sina Weibo, QZone and WeChat Favorite; any other value hides none of
     * these. SMS is hidden for every type.
     */
    public void showShareDialogForType(String title, String text, String shareUrl, String imgUrl, int type) {
        String imgDefault = "http://www.share-images.example/App/app/release/Ios/share.png";
        if (TextUtils.isEmpty(imgUrl))
            imgUrl = imgDefault;

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(shareUrl);
        oks.setText(text);
        oks.setImageUrl(imgUrl);
        oks.setUrl(shareUrl);
        oks.setComment(text);
        oks.setSite(getResources().getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.setCallback(this);
        oks.setDialogMode();
        if (0 == type) {
            oks.addHiddenPlatform(SinaWeibo.NAME);
            oks.addHiddenPlatform(QZone.NAME);
            oks.addHiddenPlatform(QQ.NAME);
        } else if (1 == type) {
            oks.addHiddenPlatform(SinaWeibo.NAME);
            oks.addHiddenPlatform(QZone.NAME);
            oks.addHiddenPlatform(WechatFavorite.NAME);
        }
        oks.addHiddenPlatform(ShortMessage.NAME);

        oks.setSilent(false);
        oks.show(this);
    }

    protected void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 拨号
     */
    protected void dialPhone(String phoneNums) {
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId(); // 获取智能设备唯一编号

        // A null device id is taken to mean the device cannot make calls, so only a snackbar is
        // shown and no dialer opens.
        if (deviceId == null) {
            SnackBarManager.showShort(this, "此设备不支持通话功能");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // Adds the scheme when it is missing, so 123 becomes tel:123; ACTION_DIAL opens the
            // dialer with the number filled in but does not place the call.
            if (!phoneNums.startsWith("tel:"))
                phoneNums = "tel:" + phoneNums;

            intent.setData(Uri.parse(phoneNums));
            startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish; hideKeyboard depends on the current focus and does nothing when
        // no view has focus.
        hideKeyboard();
        System.gc();
        System.gc();
    }

    public void hideKeyboard() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(
                    this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    protected void initTitleBar() {
        // Requires a view with id title in the layout, and a subclass that implements
        // View.OnClickListener, or the cast throws ClassCastException.
        titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
            }
            break;
            case 2: {
                switch (msg.arg1) {
                    case 1: {
                        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.onShareSuccess();
                        }
                    }
                    break;
                    case 2: {
                        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                    case 3: {
                        Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
            break;
            case 3: {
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
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();

        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and status bar colour are set only on API 21 and above, where
        // setStatusBarColor exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Every activity built on this class adds itself to JinFuApp when it is created.
        JinFuApp.addActivity(this);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();//返回
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name is the runtime subclass's simple name, so each screen is reported under
        // its own class; onPause here pairs with onResume below.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Each preset sets all four TitleBar parts, so initTitleBar must have run first or titleBar is
     * null.
     */
    protected void showLeftTitle() {
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setMiddleVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.GONE);
        titleBar.setSecondRightVisibility(View.GONE);
    }

    protected void showRightTitle() {
        titleBar.setLeftVisibility(View.GONE);
        titleBar.setMiddleVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setSecondRightVisibility(View.GONE);
    }

    protected void showLeftRightTitle() {
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setMiddleVisibility(View.VISIBLE);
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setSecondRightVisibility(View.GONE);
    }

    protected void showSecondRightTitle() {
        // Shows only the second right item and leaves the other parts as they are.
        titleBar.setSecondRightVisibility(View.VISIBLE);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void showErrorLayout() {
        // The overlay is added full screen on top of the existing content with addContentView, and
        // a tap on its img_error view calls reLoad.
        if (errorLayout == null) {
            errorLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.error_layout, null);
        }
        addContentView(errorLayout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        findViewById(R.id.img_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoad(v);
            }
        });
    }

    /**
     * Empty hook that subclasses override to reload after the error overlay is tapped.
     */
    protected void reLoad(View v) {

    }

    /**
     * Set through setSharePlanListener by callers that need to act after a successful share.
     */
    public interface SharePlanListener {
        void onShareSuccess();
    }
}
