/*
 * Debug settings screen: picks the server environment, tests snackbar, badge and dialog display,
 * and can log in or restart the app. The stored radio id is read into savedEnv before the checked
 * button is restored; since the listener is already set, that restore also reapplies the host
 * base. On back, a changed environment clears the login data and restarts via an alarm that
 * launches SplashActivity; otherwise the screen just closes.
 */
package com.taltatia.jinfu.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.api.UserApi;
import com.taltatia.jinfu.app.JinFuApp;
import com.taltatia.jinfu.bean.TokenBean;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.http.ProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.shortcutbadger.ShortcutBadger;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.SingleButtonDialog;
import com.taltatia.jinfu.widget.TitleBar;

public class TextSettingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView envStatusText;
    private RadioButton rbOfficial;
    private RadioButton rbTest;
    private RadioButton rbDev;
    private RadioGroup envRadioGroup;
    private Button btnSnack;
    private Button btnActivity;
    /**
     * Radio id stored when the screen opened; handleBack compares it with the current stored id to
     * decide on a restart.
     */
    private int savedEnv;
    SingleButtonDialog updateDialog;

    @Bind(R.id.titleBar)
    TitleBar titleBar;

    private void initViews() {
        // Points the base class field at the view ButterKnife bound just before, so base code uses
        // that instance.
        super.titleBar = titleBar; // the bound bar (title_bar) is the screen's one bar
        titleBar.setOnClickListener(this);
        titleBar.setMiddleText("调试设置").setLeftIcon(R.mipmap.iv_back);
        rbOfficial = (RadioButton) findViewById(R.id.rb_official);
        rbTest = (RadioButton) findViewById(R.id.rb_test);
        rbDev = (RadioButton) findViewById(R.id.rb_dev);
        envRadioGroup = (RadioGroup) findViewById(R.id.rg_environment);
        envStatusText = (TextView) findViewById(R.id.tv_env_status);
        btnSnack = (Button) findViewById(R.id.btn_snack);
        btnActivity = (Button) findViewById(R.id.btn_activity);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.btn_snack:
                SnackBarManager.showShort(TextSettingActivity.this, "这里测试的是单行显示的问题，看看结果是什么样子的？");
                break;
            case R.id.btn_activity:
                openActivity(TestRecyclerViewActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bean_activity_text_setting);
        ButterKnife.bind(this);
        initViews();
        // Registered before the buttons are checked, so restoring the saved choice below runs
        // onCheckedChanged and reapplies the host base.
        envRadioGroup.setOnCheckedChangeListener(this);
        savedEnv = JinFuPreference.getRbId();
        btnSnack.setOnClickListener(this);
        btnActivity.setOnClickListener(this);
        switch (JinFuPreference.getRbId()) {
            case R.id.rb_official:
                rbOfficial.setChecked(true);
                break;
            case R.id.rb_test:
                rbTest.setChecked(true);
                break;
            case R.id.rb_dev:
                rbDev.setChecked(true);
                break;
            // An unknown stored id, such as 0 when nothing was saved, falls back to official; the
            // listener then stores rb_official.
            default:
                rbOfficial.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each choice stores its radio id, switches the host base prefix and updates the status
        // text; only the order of these steps differs between cases.
        switch (checkedId) {
            case R.id.rb_official:
                JinFuPreference.setRbId(R.id.rb_official);
                JinFuUtils.switchHostBase("http://www.");
                envStatusText.setText("当前选择的是：正式环境(www)");
                break;
            case R.id.rb_test:
                JinFuUtils.switchHostBase("http://dohko.");
                envStatusText.setText("当前选择的是：测试环境(dohko)");
                JinFuPreference.setRbId(R.id.rb_test);
                break;
            case R.id.rb_dev:
                JinFuUtils.switchHostBase("http://mu.");
                envStatusText.setText("当前选择的是：开发环境(mu)");
                JinFuPreference.setRbId(R.id.rb_dev);
                break;
            default:
                break;
        }
    }

    /**
     * 登录获取Token并保存
     *
     * @param view
     */
    public void getTokenWithHttp(View view) {
        // On success the response is shown as JSON in a toast and its access token is stored; any
        // exception inside is only printed.
        UserApi.login(new ProgressSubscriber<TokenBean>(
                new SubscriberOnNextListener<TokenBean>() {
                    @Override
                    public void onNext(TokenBean response) {
                        try {
                            String s = GsonUtils.toJson(response);
                            Log.e("!!!", "onNext");
                            ToastManager.showToastSafely("onNext" + s);
                            JinFuPreference.setToken(response.access_token);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, this), "13000000000", "PASSWORD_PLACEHOLDER");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            // Returns true to consume back, so handleBack alone decides between finishing and
            // restarting.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // A savedEnv of 0 never restarts. Example: opened with no stored id, savedEnv is 0 and the
        // fallback stores rb_official, so back just finishes; opened with rb_test, choosing rb_dev
        // makes the ids differ and back restarts.
        if (savedEnv != JinFuPreference.getRbId() && savedEnv != 0) {
            //当前环境与之前的环境有变换
            //重启程序
            restartApp();
        } else {
            finish();
        }

    }

    private void restartApp() {
        // Clears the user id, unread flag and token before restarting, so the app starts logged
        // out against the new host.
        JinFuPreference.setUserId(null);
        JinFuPreference.setIsFirstGetUnreadMsg("");
        JinFuPreference.setToken("");

        PendingIntent restartIntent = PendingIntent.getActivity(this, 123456, new Intent(this, SplashActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // Schedules SplashActivity 100 ms ahead in wall-clock time, then exits the app so the
        // alarm starts a fresh process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
        JinFuApp.exitApp();
    }

    int newsCount = 0;

    /**
     * Each call raises the badge count by one and shows the value ShortcutBadger returns.
     */
    public void addNews(View view) {
        newsCount++;
        ToastManager.showToastSafely("" + ShortcutBadger.applyCount(TextSettingActivity.this, newsCount));
    }

    public void removeNews(View view) {
        newsCount = 0;
        ToastManager.showToastSafely("" + ShortcutBadger.removeCount(TextSettingActivity.this));
    }

    public void reLogin(View view) {
        restartApp();
    }

    public void showDialog(View view) {
        if (updateDialog == null) {
            // Built only once; the OK handler nulls the field, so the next call builds and shows a
            // new dialog.
            updateDialog = SingleButtonDialog.newInstance(this, 0);
            String dialogContent = "1.优化保险、购车、自由梦想快速规划\n"
                    + "2.优化保险、信托金融产品\n" + "3.其他的bug修改及优化\n";
            updateDialog.setMessage(dialogContent).setTitle("发现新版本").setButtonText("立即更新");
            // With cancelling off, the OK button is the only way to dismiss the dialog.
            updateDialog.setCanCancel(false);
            updateDialog.setOnOkClickListener(new SingleButtonDialog.OnOkClickListener() {

                @Override
                public void onOkClick() {
                    updateDialog.dismiss();
                    updateDialog = null;
                }
            });
        }
        updateDialog.show();
    }
}
