/*
 * Shows the signed-in user's account details (phone, email, certification state and invite code)
 * and sends taps to the screens that change them. onCreate binds views, reads the MicroCardItem
 * passed by the caller, wires click listeners and fills the rows from cached user data. Each
 * onResume then reloads the card and requests GetUserInfo, whose results reach onSucceed or
 * onFailed by API name. The microCard field is shared by showMicroCard, onClick and
 * onActivityResult, and is handed to child screens that can return an updated copy. The same
 * certification status codes decide both the label shown and the screen a tap opens.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.api.UserApi;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.bean.MyInviterCodeBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.mbean.BeanAccountManagerLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号管理
 */
public class AccountManagerActivity extends BaseActivity implements
        View.OnClickListener, NetResultListener {
    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.rel_account_manager_change_mobile_again)
    RelativeLayout relAccountManagerChangeMobileAgain;
    @Bind(R.id.rel_account_manager_change_email_again)
    RelativeLayout relAccountManagerChangeEmailAgain;
    @Bind(R.id.rel_account_manager_QR_code)
    RelativeLayout relAccountManagerQRCode;
    @Bind(R.id.rel_account_manager_wookroom_setting)
    RelativeLayout relAccountManagerWookroomSetting;
    @Bind(R.id.rel_account_manager_change_password)
    RelativeLayout relAccountManagerChangePassword;
    @Bind(R.id.rel_account_manager_my_inviter)
    RelativeLayout relAccountManagerMyInviter;
    @Bind(R.id.tv_invite_code)
    TextView tvInviteCode;

    @Bind(R.id.tv_account_manager_mobile)
    TextView tvAccountManagerMobile;
    @Bind(R.id.tv_account_manager_email)
    TextView tvAccountManagerEmail;

    /**
     * Created in initViews. showMicroCard and onSucceed write into its text views, so it must
     * exist before any response or result is handled.
     */
    private BeanAccountManagerLayout accountLayout;
    /**
     * Reused by the change-mobile and change-email taps; each tap replaces it with a new Intent.
     */
    private Intent intent;

    MicroCardItem microCard;// 微名片Bean对象
    /**
     * onActivityResult tests only certificationRequestCode, so results for this code and for
     * changeEmailRequestCode both take the branch that reads a returned card.
     */
    private static int changeMobileRequestCode = 20;// 请求码，跳入更改手机号
    private static int changeEmailRequestCode = 30;
    private WaitProgressDialog progressDialog;
    private final int certificationRequestCode = 16711680;

    /**
     * Fetches the client config for this device. When the decoded response parses, it replaces
     * microCard and redraws the rows.
     */
    private void loadUserInfo(final String mUserId) {

        SubscriberOnNextListener onUserInfoNext = new SubscriberOnNextListener<String>() {

            @Override
            public void onNext(String t) {
                // The raw response is passed through NetRequest.decodeResponse before parsing. A
                // null parse result skips the redraw.
                microCard = GsonUtils.fromJson(NetRequest.decodeResponse(t), MicroCardItem.class);
                if (microCard != null) {
                    showMicroCard();
                }
            }

        };
        // onError is overridden only to log, so a failed request leaves the screen as it was.
        FixProgressSubscriber onUserInfoSubscriber = new FixProgressSubscriber(
                onUserInfoNext, AccountManagerActivity.this, false) {


            @Override
            public void onError(Throwable e) {
                Log.e("FixProgressSubscriber", "error:" + e.getMessage());
            }
        };
        // Prefers the push SDK's client id and falls back to the one stored in JinFuPreference
        // when the SDK returns null or an empty string.
        String clientId = PushManager.getInstance().getClientid(this);
        if (TextUtils.isEmpty(clientId)) {
            clientId = JinFuPreference.getClientId();
        }
        UserApi.getClientConfig(onUserInfoSubscriber, clientId);
    }

    /**
     * Rebuilds microCard from the cached user data. An empty cache changes nothing, and cached
     * data that fails to parse leaves an empty MicroCardItem instead of null.
     */
    private void loadCachedMicroCard() {
        if (!TextUtils.isEmpty(JinFuPreference.getUserData())) {
            String value = JinFuPreference.getUserData();
            microCard = GsonUtils.fromJson(NetRequest.decodeResponse(value),
                    MicroCardItem.class);
            if (microCard != null) {
                showMicroCard();
            } else {
                microCard = new MicroCardItem();
            }
        }
    }

    /**
     * Must run after ButterKnife.bind, because it dereferences bound fields. It routes clicks from
     * the title bar and the layout rows to onClick, then fills the rows from the cache.
     */
    public void initViews() {
        titleBar.setOnClickListener(this);// the bound title_bar (this field hides BaseActivity.titleBar)
        titleBar.setMiddleText("账号管理").setLeftIcon(R.drawable.arrow_left_title);
        titleBar.setAllBackgroundColor(R.color.title_bar_color);
        titleBar.setAllBackgroundResource(R.color.title_bar_color);

        // Built from this activity. All its rows share onClick, which tells them apart by view id.
        accountLayout = new BeanAccountManagerLayout(this);
        accountLayout.thirdTextView.setOnClickListener(this);
        accountLayout.firstRelativeLayout.setOnClickListener(this);
        relAccountManagerWookroomSetting.setOnClickListener(this);
        accountLayout.secondRelativeLayout.setOnClickListener(this);
        accountLayout.thirdRelativeLayout.setOnClickListener(this);

        accountLayout.fourthRelativeLayout.setOnClickListener(this);

        accountLayout.fifthRelativeLayout.setOnClickListener(this);
        relAccountManagerQRCode.setOnClickListener(this);
        // When the cache is not empty, this replaces the card that onCreate read from the intent
        // before initViews was called.
        loadCachedMicroCard();

    }

    /**
     * The progress dialog, if one exists, is cancelled before dispatching, so it closes for every
     * API name.
     */
    @Override
    public void onSucceed(String apiName, String stringJson) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (apiName) {

            // Handled the same way as the response in loadUserInfo: decode, parse, then redraw
            // only when the parse succeeds.
            case "GetPFPS_User_FinancerInfoByApp":// 微名片编辑

                microCard = GsonUtils.fromJson(NetRequest.decodeResponse(stringJson), MicroCardItem.class);
                if (microCard != null) {
                    showMicroCard();
                }
                break;
            case "AlterPFPS_User_FinancerInfoByApp":
                break;
            case "GetUserInfo":
                JinFuLog.logInfo("GetUserInfo", stringJson);

                // Unlike the financer-info responses, this JSON is parsed without decodeResponse.
                // Its data entity is kept in inviterData for the inviter-row tap.
                inviterData = GsonUtils.fromJson(stringJson,
                        MyInviterCodeBean.class).data;
                // The branches are tested in order. An empty or null recommended value with
                // isWrite false shows the expired label, and a null value with isWrite true shows
                // the add prompt. Anything else prints the value, so recommended "" with isWrite
                // true fails the first two tests and shows an empty label.
                if (TextUtils.isEmpty((String) inviterData.recommended)
                        && !inviterData.isWrite) {
                    accountLayout.thirdTextView.setText("认证已过期");
                } else if (inviterData.recommended == null
                        && inviterData.isWrite) {
                    accountLayout.thirdTextView.setText("添加邀请码");
                } else {
                    accountLayout.thirdTextView.setText(""
                            + inviterData.recommended);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Requires accountLayout and microCard to be non-null. Phone and email show 未设置 when null or
     * empty, then the status fields choose the certification label.
     */
    public void showMicroCard() {
        accountLayout.firstTextView.setText(TextUtils.isEmpty(microCard.mobilePhone) ? "未设置"
                : microCard.mobilePhone);// 电话号码
        accountLayout.secondTextView.setText(TextUtils.isEmpty(microCard.email) ? "未设置"
                : microCard.email);// 邮箱地址

        // The first matching branch wins. For example, idCardStatus "2", certificateStatus "1" and
        // level "3" give "已实名   ChFP认证(3级)", while level "0" gives the not-certified label.
        // idCardStatus "2" with certificateStatus "2" reaches the last branch and also shows the
        // level. A status that matches no branch leaves the previous label.
        if (microCard.idCardStatus.equals("-1")
                || microCard.idCardStatus.equals("1")) {// 实名未认证
            accountLayout.fourthTextView.setText("暂无认证");

        } else if (microCard.idCardStatus.equals("2")
                && microCard.certificateStatus.equals("-1")) {// 实名已认证,证书未认证
            accountLayout.fourthTextView.setText("已实名   未ChFP认证");
        } else if (microCard.idCardStatus.equals("2")
                && microCard.certificateStatus.equals("0")) {// 有证书但是在审核中
            accountLayout.fourthTextView.setText("已实名   ChFP审核中");

        } else if (microCard.idCardStatus.equals("2")
                && microCard.certificateStatus.equals("1")
                && !microCard.certificateLevel.equals("0")) {// 审核成功 且不为0级
            accountLayout.fourthTextView.setText("已实名   ChFP认证("
                    + microCard.certificateLevel + "级)");
        } else if (microCard.idCardStatus.equals("2")
                && microCard.certificateStatus.equals("1")
                && microCard.certificateLevel.equals("0")) {
            accountLayout.fourthTextView.setText("已实名   未ChFP认证");
        } else if (microCard.idCardStatus.equals("0")) {
            accountLayout.fourthTextView.setText("实名审核中 ");
        } else if (microCard.idCardStatus.equals("2")
                || microCard.idCardStatus.equals("2")) {
            accountLayout.fourthTextView.setText("已实名   ChFP认证("
                    + microCard.certificateLevel + "级)");
        }
    }

    /**
     * Only the alter call shows its message to the user. A GetUserInfo failure is only logged, and
     * inviterData keeps its earlier value, which may be null.
     */
    @Override
    public void onFailed(String apiName, String toastMsg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (apiName) {
            case "AlterPFPS_User_FinancerInfoByApp":
                SnackBarManager.showShort(this, toastMsg);
                break;
            case "GetUserInfo":
                JinFuLog.logInfo("GetUserInfo", toastMsg);

                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK is handled. A certification result reloads the card from the cache, and any
     * other request code expects the child to return a card under SEND_TO_MICROCARD_SETTING.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == certificationRequestCode) {
                loadCachedMicroCard();
                // loadCachedMicroCard may already have redrawn; when the cache is empty, this call
                // redraws the current card instead.
                showMicroCard();
            } else {
                // data must be non-null here. The returned card replaces microCard entirely.
                microCard = (MicroCardItem) data
                        .getSerializableExtra("SEND_TO_MICROCARD_SETTING");
                showMicroCard();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes the screen without setting a result.
            case R.id.title_bar_left_layout:
                this.finish();
                break;

            case R.id.rel_account_manager_change_password:// 修改密码

                openActivity(ChangePasswordActivity.class);
                break;
            case R.id.rel_account_manager_change_mobile_again:// 换绑手机
                // The current card goes to the child screen, and the request code sends its reply
                // to the card-reading branch of onActivityResult.
                intent = new Intent();
                intent.putExtra("SEND_TO_MICROCARD_SETTING",
                        microCard);
                intent.setClass(this, ChangeMobileActivity.class);

                startActivityForResult(intent, changeMobileRequestCode);// 带返回值
                MobclickAgent.onEvent(AccountManagerActivity.this,
                        "account_phone");
                break;
            case R.id.rel_account_manager_change_email_again:// 换绑邮箱
                intent = new Intent();
                intent.putExtra("SEND_TO_MICROCARD_SETTING",
                        microCard);
                intent.putExtra("MICRO_SEND_TO_CHANGE_EMAIL", 1);
                intent.setClass(this, ChangeEmailActivity.class);
                startActivityForResult(intent, changeEmailRequestCode);// 带返回值
                MobclickAgent.onEvent(AccountManagerActivity.this,
                        "account_email");
                break;

            case R.id.rel_account_manager_wookroom_setting:
                openActivity(MicroBusinessCardSettingActivity.class);
                MobclickAgent.onEvent(this, "account_workroom");
                break;
            // Chooses a target from the same status codes as showMicroCard. No real-name check
            // sends webview_param "4", and a real name without a certificate sends "5". A
            // certificate under review only shows a message, and certificateStatus "1" opens
            // forCert. For example, idCardStatus "2", certificateStatus "2" and level "3" reach
            // the sixth branch and open forCert. Every certification launch uses
            // certificationRequestCode, so its result reloads the cache.
            case R.id.login_success_layout:// 认证

                if (microCard.idCardStatus.equals("-1")
                        || microCard.idCardStatus.equals("1")) {// 实名未认证
                    startActivityForResult(
                            new Intent()
                                    .putExtra("webview_param", "4")
                                    .putExtra("SEND_TO_MICROCARD_SETTING",
                                            microCard)
                                    .setClass(this, CertificationWebViewActivity.class),
                            certificationRequestCode);

                } else if (microCard.idCardStatus.equals("2")
                        && microCard.certificateStatus.equals("-1")) {// 实名已认证,证书未认证
                    startActivityForResult(new Intent()
                                    .putExtra("webview_param", "5")
                                    .putExtra("SEND_TO_MICROCARD_SETTING",
                                            microCard)
                                    .setClass(this, CertificationWebViewActivity.class),
                            certificationRequestCode);

                } else if (microCard.idCardStatus.equals("2")
                        && microCard.certificateStatus.equals("0")) {// 有证书但是在审核中
                    SnackBarManager.showShort(this,
                            "您的认证在审核中，请耐心等待");

                } else if (microCard.idCardStatus.equals("2")
                        && microCard.certificateStatus.equals("1")) {
                    startActivityForResult(forCert(),
                            certificationRequestCode);

                } else if (microCard.idCardStatus.equals("0")) {
                    SnackBarManager.showShort(this,
                            "您的认证在审核中，请耐心等待");
                } else if (microCard.idCardStatus.equals("2")
                        && microCard.certificateStatus.equals("2")
                        && !microCard.certificateLevel.equals("1")) {
                    startActivityForResult(forCert(),
                            certificationRequestCode);

                } else if (microCard.idCardStatus.equals("2")
                        || microCard.idCardStatus.equals("2")) {

                } else {
                }
                // Sent for every tap on this row, including taps that only show a message.
                MobclickAgent.onEvent(this, "account_certification");
                break;
            case R.id.rel_account_manager_my_inviter:// 添加邀请码
                // The tap is ignored while inviterData is null, meaning GetUserInfo has not
                // succeeded. MyInviterActivity opens only when recommended is null or empty and
                // isWrite is true.
                if (inviterData == null
                        || (TextUtils.isEmpty((String) inviterData.recommended) && !inviterData.isWrite)
                        || (!TextUtils.isEmpty((String) inviterData.recommended))) {

                } else if (TextUtils.isEmpty((String) inviterData.recommended)
                        && inviterData.isWrite) {// 如果之前没有填入过邀请码,直接跳转这个页面

                    openActivity(MyInviterActivity.class);

                }
                break;
            case R.id.rel_account_manager_QR_code:// 点击进入二维码界面
                // Started without a request code, so onActivityResult gets nothing back from this
                // screen.
                startActivity(new Intent().putExtra("webview_param", "7").setClass(this,WebViewActivity.class));
                MobclickAgent.onEvent(this, "account_QR_code");

                break;
            default:
                break;
        }
    }

    /**
     * Builds the same intent as the real-name-without-certificate branch (webview_param "5",
     * current card attached).
     */
    private Intent forCert() {
        return new Intent()
                .putExtra("webview_param", "5")
                .putExtra("SEND_TO_MICROCARD_SETTING", microCard)
                .setClass(this, CertificationWebViewActivity.class);
    }

    /**
     * The order matters. The content view must be set before bind, and bind must come before
     * initViews, which uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_manager);
        ButterKnife.bind(this);
        // May be null when the caller passed no card.
        microCard = (MicroCardItem) getIntent().getSerializableExtra(
                "SEND_TO_MICROCARD_SETTING");
        initViews();
        if (microCard != null) {
            showMicroCard();
        } else {
            // An empty card keeps the later intents and onClick from working with a null
            // microCard.
            microCard = new MicroCardItem();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Set only by a successful GetUserInfo response and read by the inviter-row tap.
     */
    private MyInviterCodeBean.DataEntity inviterData;

    /**
     * Runs on every return to the foreground, including after child screens close, so both
     * requests are sent again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo(JinFuPreference.getUserId());
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        // The reply comes back to onSucceed or onFailed under the name "GetUserInfo", because this
        // activity is passed as the listener.
        NetRequest.request("GetUserInfo", params, this, BaseContents.integralServiceUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
