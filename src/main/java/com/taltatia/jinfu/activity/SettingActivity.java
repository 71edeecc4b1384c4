/*
 * Shows the settings screen, with a version label, a push notification switch and rows for font
 * settings, about, update check, password change, help and logout. Every click goes through one
 * switch in onClick. The version label and the update check both compare the installed version
 * name with a version stored in preferences, and count a non-empty, different stored value as a
 * newer release. The push switch writes its state to preferences, and turning it off first needs
 * confirmation in a dialog.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanSettingLayout;
import com.taltatia.jinfu.utils.ChannelUtil;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.CustomSwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private BeanSettingLayout settingLayout;
    /**
     * confirmDialog holds a value only while a confirmation is pending; both of its buttons set it
     * back to null.
     */
    CustomSwitchButton notificationSwitch;
    TwoButtonDialog confirmDialog;
    private boolean pushEnabled;
    /**
     * Counts taps on the version label toward the five that show the channel.
     */
    private int tapCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        showVersion();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        initTitleBar();
        titleBar.setMiddleText("设置").setLeftIcon(R.drawable.dfhe_call_selector);
        settingLayout = new BeanSettingLayout(this);
        settingLayout.relativeLayout.setOnClickListener(this);
        settingLayout.relativeLayout2.setOnClickListener(this);
        settingLayout.relativeLayout3.setOnClickListener(this);
        settingLayout.relativeLayout4.setOnClickListener(this);
        settingLayout.relativeLayout5.setOnClickListener(this);
        findViewById(R.id.tv_setting_version).setOnClickListener(this);
        // 推送开关
        pushEnabled = JinFuPreference.readBoolean(
                BaseContents.pushMsgSwitchKey, true);
        notificationSwitch = (CustomSwitchButton) findViewById(R.id.iv_setting_swich);
        // The saved state is applied before the listener is attached, so restoring it cannot reach
        // onCheckedChanged.
        notificationSwitch.setChecked(pushEnabled);
        notificationSwitch.setOnCheckedChangeListener(this);
        // 字形调整
        RelativeLayout txtSettingLayout = (RelativeLayout) findViewById(R.id.rl_setting_text);
        // The font settings row is shown only when the channel string is empty.
        if (TextUtils.isEmpty(ChannelUtil.getChannel(this))){
            txtSettingLayout.setVisibility(View.VISIBLE);
        }else{
            txtSettingLayout.setVisibility(View.GONE);
        }
        txtSettingLayout.setOnClickListener(this);
    }

    public void showVersion(){
        // A stored version that is non-empty and differs from the installed name is shown as a new
        // release; otherwise the installed name is shown after v.
        if(!TextUtils.isEmpty(JinFuPreference.getVersion())&& !JinFuUtils.getVersionName().equals(JinFuPreference
                .getVersion())){
            settingLayout.textView.setText("发现新版本  v" + JinFuPreference
                    .getVersion());
        }else{
            settingLayout.textView.setText("v" + JinFuUtils.getVersionName());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_setting_version:
                // Every fifth tap toasts the channel string and resets the count, so taps 5, 10
                // and 15 each show it.
                tapCount++;
                if (tapCount >= 5){
                    ToastManager.showToastSafely(ChannelUtil.getChannel(this));
                    tapCount = 0;
                }
                break;
            case R.id.rl_setting_text:// 字形调整
                startActivity(new Intent(SettingActivity.this, TextSettingActivity.class));
                break;
            case R.id.rel_log_out:// 退出登录
                // Logout clears the user id, the unread flag, the user data and the token, then
                // opens MainActivity and closes this screen.
                JinFuPreference.setUserId(null);
                JinFuPreference.setIsFirstGetUnreadMsg("");
                JinFuPreference.setUserData("");
                JinFuPreference.setToken("");
                startActivity(new Intent(SettingActivity.this, MainActivity.class));
                ToastManager.showToastSafely("已退出登录");
                finish();
                break;
            case R.id.title_bar_left_layout:// 返回
                finish();
                break;
            case R.id.rel_about:// 关于
                intent = new Intent().putExtra("webview_param", "1");
                startActivity(intent.setClass(this, AboutActivity.class));
                break;
            case R.id.rel_check_version: {// 检查更新
                // Uses the same test as showVersion: only a differing stored version starts the
                // forced update, otherwise a snackbar says the app is current.
                if (!TextUtils.isEmpty(JinFuPreference.getVersion()) && !JinFuUtils.getVersionName().equals(JinFuPreference
                        .getVersion())) {
                    UmengUpdateAgent.forceUpdate(this);
                }else{
                    SnackBarManager.showShort(this, "哎呀~已经是最新版本");
                }
                break;
            }
            case R.id.rel_change_password:// 修改密码
                openActivity(ChangePasswordActivity.class);
                break;
            case R.id.rel_help:// 帮助
                openActivity(TeachActivity.class);
                MobclickAgent.onEvent(this, "Set_Help");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off shows the dialog and saves nothing yet; turning it on saves true
        // at once.
        if (!isChecked) {
            // A dialog still held from an earlier toggle is shown again rather than built anew.
            if (confirmDialog == null) {
                confirmDialog = TwoButtonDialog
                        .getInstance(this)
                        .setMessage(getString(R.string.if_close_muc))
                        .setCancelText("暂不关闭")
                        .setSaveText("仍然关闭");
                confirmDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancel() {
                        // Cancel drops the dialog and turns the switch back on, so false is never
                        // saved on this path.
                        confirmDialog.dismiss();
                        confirmDialog = null;
                        notificationSwitch.setChecked(true);
                    }
                });
                // isChecked is captured when the dialog is built. That only happens when the switch is
                // off, so onSave stores false.
                confirmDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {
                        confirmDialog.dismiss();
                        // Clearing the field after dismiss means the next switch-off builds a
                        // fresh dialog.
                        confirmDialog = null;
                        JinFuPreference.putBoolean(BaseContents.pushMsgSwitchKey, isChecked);
                    }
                });
            }
            confirmDialog.show();
        } else {
            JinFuPreference.putBoolean(BaseContents.pushMsgSwitchKey,
                    isChecked);
        }
    }
}
