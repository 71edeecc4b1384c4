/*
 * Sells VIP membership from a web page shown in a WebView and turns the page's request into a
 * payment or an activation-code redemption. Page script calls the bridged openUpVip, which stores
 * the bill title and the fee in cents and offers WeChat, Alipay or an activation code. The two
 * payment paths go through BCPay and the shared payCallback; a SUCCESS result, or a nine-digit
 * code, leads to submitVipOrder, whose server reply arrives in onSucceed or onFailed. The fields
 * payType, orderNo, totalFee and billTitle carry state between these steps and must be set before
 * each call reads them.
 */
package com.taltatia.jinfu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.beecloud.BCPay;
import cn.beecloud.BCQuery;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;
import cn.beecloud.entity.BCReqParams;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.DfheWebView;
import com.taltatia.jinfu.view.EditableDialog;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.ActionSheetDialog;
import com.taltatia.jinfu.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.taltatia.jinfu.widget.ActionSheetDialog.SheetItemColor;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import com.unionpay.UPPayAssistEx;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to title-bar clicks and receives the OpeningVip server reply through NetResultListener.
 */
public class BeeCloudActivity extends BaseActivity implements View.OnClickListener,NetResultListener
{
    @Bind(R.id.titleBar)   TitleBar titleBar;
    @Bind(R.id.wv_progressbar)
    ProgressBar wvProgressbar;
    /**
     * Built lazily on the first submitVipOrder and reused afterwards; onSucceed and onFailed
     * cancel it.
     */
    private WaitProgressDialog waitDialog;
    /**
     * "1" for Alipay, "2" for WeChat and "3" for an activation code, as set by the pay methods and
     * the code dialog; it is sent as pSource and chooses the messages in onSucceed, onFailed and
     * showResultDialog.
     */
    String payType;
    /**
     * Stays 1 until openUpVip overwrites it; for example, a page fee of "19.9" becomes 1990.
     */
    int totalFee = 1;//单位为分，100=1元，对应实际的金额
    /**
     * A fresh timestamp from JinFuUtils for each payment attempt; after a successful payment it is
     * sent to the server as orderAndCard.
     */
    String orderNo;
    /**
     * Written only by openUpVip, so openVip reuses whatever title the page last sent.
     */
    String billTitle;
    /** 扩展参数，此参数需要特殊处理的时候会使用到比如传递一个应用内唯一的订单id，可以根据需求进行扩展，不在使用时可以传null */
    private Map<String, String> optionalParams;

    @Bind(R.id.wvMoreFunction)
    DfheWebView wvMoreFunction;

    TwoButtonDialog retryDialog;
    EditableDialog activationDialog;
    ProgressDialog progressDialog;

    /**
     * Created as a field of the activity, so its messages are handled on the thread that built the
     * activity. Only what == 1 does anything: it prompts to install or upgrade the UnionPay
     * plugin. Every message is reported as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BeeCloudActivity.this);
                builder.setTitle("提示");
                builder.setMessage("完成支付需要安装或者升级银联支付控件，是否安装？");
                // The button labelled "确定" is registered as the negative button and starts the
                // plugin install; the one labelled "取消" is the positive button and only dismisses.
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UPPayAssistEx.installUPPayPlugin(BeeCloudActivity.this);
                                dialog.dismiss();
                            }
                        });

                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
            return true;
        }
    });

    /**
     * Shared by payWechat and payAlipay. The progress dialog is dismissed at once, and the result
     * handling that touches views and toasts is posted to the UI thread.
     */
    BCCallback payCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            progressDialog.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();

                    // The result string selects one of four outcomes; any other value falls to the
                    // "invalid return" toast.
                    if (result.equals("SUCCESS")) {
                        Toast.makeText(BeeCloudActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        // Only a SUCCESS result reaches the server order. Price is the yuan amount
                        // as a float string: 1990 cents gives "19.9", and the default 1 gives
                        // "0.01".
                        submitVipOrder(JinFuPreference.getUserId(), String.valueOf(1.0f * totalFee / 100), orderNo, payType);
                    } else if (result.equals("CANCEL")) {
                        Toast.makeText(BeeCloudActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                    } else if (result.equals("FAIL")) {
                        String errorInfo = "支付失败, 原因: " + bcPayResult.getErrCode() +
                                " # " + bcPayResult.getErrMsg() +
                                " # " + bcPayResult.getDetailInfo();
                        // Replaces the generic error text only when the message is
                        // PAY_FACTOR_NOT_SET and the detail starts with the Alipay-parameter
                        // prefix.
                        if(bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")&&bcPayResult.getDetailInfo().startsWith("支付宝参数")){
                            errorInfo = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                        }
                        Toast.makeText(BeeCloudActivity.this, errorInfo, Toast.LENGTH_LONG).show();
                        Log.e("BeeCloudActivity", errorInfo);
                        //银联支付控件未安装或需升级时提示安装
                        if(bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED") ||
                                bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE") ) {
                            // Sent through the handler rather than shown here, so the install
                            // prompt is built in handleMessage.
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    } else if (result.equals("UNKNOWN")) {
                        Toast.makeText(BeeCloudActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(BeeCloudActivity.this, "invalid return", Toast.LENGTH_LONG).show();
                    }
                    // Runs after every outcome, cancel and failure included, whenever the SDK
                    // returned a bill id; queryBill only logs the bill.
                    if(bcPayResult.getId()!= null) {
                        Log.w("BeeCloudActivity", "bill id retrieved : " + bcPayResult.getId());
                        queryBill(bcPayResult.getId());
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_more_function);
        // Binding must come before initView, which uses titleBar, wvProgressbar and
        // wvMoreFunction.
        ButterKnife.bind(this);
        /** 使用微信支付前需要先注册微信支付，建议在application的oncreate中做此操作 */
        if (null != BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID")) {
        }
        initView();
    }

    /**
     * 界面初始化
     */
    private void initView() {

        // Shown by both pay methods. It is dismissed by payCallback, by payWechat when WeChat is
        // unavailable, and by onStop.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("启动第三方支付，请稍候...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        super.titleBar = titleBar; // the bound bar (title_bar) is the screen's one bar
        titleBar.setOnClickListener(this);
        titleBar.setMiddleText("开通VIP").setLeftIcon(R.drawable.page_back);//标题

        // The app version name is appended as the "v" query parameter. Because the cache mode is
        // set to LOAD_NO_CACHE, every load fetches the page fresh.
        wvMoreFunction.loadUrl(BaseContents.payUrl+"?v="+JinFuUtils.getVersionName());
        wvMoreFunction.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayWhite));// 设置背景色
        wvMoreFunction.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvMoreFunction.getSettings().setDisplayZoomControls(false);
        // 设置可以支持缩放
        wvMoreFunction.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        wvMoreFunction.getSettings().setBuiltInZoomControls(true);
        //自适应屏幕
        wvMoreFunction.getSettings().setUseWideViewPort(true);
        wvMoreFunction.getSettings().setLoadWithOverviewMode(true);
        wvMoreFunction.setInitialScale(100);
        wvMoreFunction.getSettings().setJavaScriptEnabled(true);
        // Page script reaches openUpVip through the object named "android"; JavaScript must be
        // enabled on the line before for the bridge to be usable.
        wvMoreFunction.addJavascriptInterface(new jsInterface(this), "android");
        wvMoreFunction.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                // The progress bar is hidden again whenever the history entry changes, besides the
                // hiding done in onProgressChanged.
                if (wvProgressbar != null) {
                    wvProgressbar.setVisibility(View.GONE);
                }
                super.doUpdateVisitedHistory(webView, s, b);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each load the title bar shows the page's own title, replacing "开通VIP".
                titleBar.setMiddleText(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the WebView switches to the bundled error page in the app
                // assets.
                wvMoreFunction.loadUrl("file:///android_asset/webview_error/error.html");
                titleBar.setMiddleText("加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView; returning true stops the default
                // handling, since loadUrl has already been called.
                wvMoreFunction.loadUrl(url);
                return true;
            }
        });

        wvMoreFunction.setWebChromeClient(chromeClient);

    }

    /**
     * Keeps a minimum of 10 so the bar stays visible at the start: progress 3 shows 10, progress
     * 55 shows 55, and 100 fills the bar and hides it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            wvProgressbar.setMax(100);
            if (newProgress < 100) {
                wvProgressbar.setVisibility(View.VISIBLE);
                if (newProgress < 10) {
                    wvProgressbar.setProgress(10);
                } else {
                    wvProgressbar.setProgress(newProgress);
                }
            } else {
                wvProgressbar.setProgress(100);
                wvProgressbar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    // jsFunction
    public class jsInterface {
        /**
         * Kept so the sheet items call the pay methods on this activity instance.
         */
        final BeeCloudActivity activity;

        public jsInterface(BeeCloudActivity mainActivity) {
            this.activity = mainActivity;
        }

        /**
         * Converts the fee from yuan to cents with rounding: "0.1" times 100 is
         * 10.000000000000002, which rounds to 10. A non-numeric fee throws NumberFormatException
         * before any field changes. totalFee and billTitle are written here and read later by the
         * pay methods.
         */
        @JavascriptInterface
        public void openUpVip(String title,String feeString){//网页回调的APP方法是非主线程的，如果需要在此方法内部调用WebView的loadUrl()方法，那么必须放在主线程中执行
            totalFee = (int) Math.round(Double.parseDouble(feeString)*100);
            billTitle = title;
            // Only the dialog is posted to the UI thread; the field writes above happen on the
            // calling thread.
            JinFuUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The sheet cannot be cancelled by back or by tapping outside, so the user
                    // must pick one of the three items.
                    new ActionSheetDialog(activity).builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .addSheetItem("微信支付", SheetItemColor.Black, new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    activity.payWechat();
                                }
                            })
                            .addSheetItem("支付宝", SheetItemColor.Black, new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    activity.payAlipay();
                                }
                            })
                            .addSheetItem("输入激活码", SheetItemColor.Black, new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    activity.showActivationDialog();
                                }
                            })
                            .show();
                }
            });

        }

    }

    // 微信支付
    final void payWechat() {
        // payType and orderNo are set before anything else, because payCallback later reads both
        // to build the server order.
        payType = "2";
        orderNo = JinFuUtils.getCurrentTimestamp();

        progressDialog.show();

        // 此参数可不设置
        optionalParams = new HashMap<>();
        // Passed to BCPay as the optional map; the SDK accepts null here.
        optionalParams.put("testkey1", "测试value值1");

        /** 执行支付操作，使用支付前需要wxpayment模块的依赖包和微信支付的lib manifest中注册和添加相应权限 */
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {
            // The amount goes to WeChat in cents, and the outcome arrives asynchronously in
            // payCallback.
            BCPay.getInstance(this).reqWXPaymentAsync(billTitle, //订单标题
                    totalFee, //订单金额(分)
                    orderNo, //订单流水号
                    optionalParams, //扩展参数(可以null)
                    payCallback); //支付完成后回调实例
        } else {
            // No callback follows in this branch, so the progress dialog has to be dismissed here.
            Toast.makeText(this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }
    }

    /**
     * Reports an opened VIP to the server under the tag "OpeningVip", with this activity as the
     * listener. orderAndCard holds the payment order number for payType 1 and 2, or the typed code
     * for payType 3.
     */
    final void submitVipOrder(String userId, String price, String orderAndCard, String pSource) {
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(this, "正在为您开通VIP...", R.anim.loading_anim);
        }
        waitDialog.show();

        // Every value below is added to this RequestParams, which is built with the name
        // "jsonStr".
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", userId);
        params.put("price", price);
        params.put("orderAndCard", orderAndCard);
        params.put("pSource", pSource);//来源：1支付宝，2微信，3激活码
        NetRequest.request("OpeningVip", params, this, BaseContents.integralServiceUrl);
    }

    // 支付宝支付
    final void payAlipay() {
        // Mirrors payWechat with payType "1", but there is no installed-app check, so payCallback
        // always ends the progress dialog.
        payType = "1";
        orderNo = JinFuUtils.getCurrentTimestamp();
        progressDialog.show();
        // A new map replaces any map left from an earlier attempt.
        optionalParams = new HashMap<>();
        optionalParams.put("客户端", "安卓");
        optionalParams.put("consumptioncode", "consumptionCode");
        optionalParams.put("money", "2");
        /**
         * 执行支付操作
         */

        BCPay.getInstance(this).reqAliPaymentAsync(billTitle,//订单标题
                totalFee, //订单金额 (单位：分)
                orderNo, //订单流水号
                optionalParams, //扩展参数(可以为null)
                payCallback); //支付完成后回调实例
    }

    /**
     * The dialog instance is reused, so its title, length limit, input type and text are reset on
     * every call. Listeners are replaced each time as well.
     */
    final void showActivationDialog() {
        if (activationDialog == null) {
            activationDialog = EditableDialog.getInstance(this);
        }
        activationDialog.setTitleText("请输入9位激活码");
        activationDialog.setContentText("");
        activationDialog.setMaxLength(9);
        activationDialog.setInputHint("");
        EditText editText = activationDialog.getInputView();
        editText.setText("");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setSingleLine();
        activationDialog.setOnSaveClickListener(new EditableDialog.OnSaveClickListener() {
            @Override
            public void onSave(String content, EditText text) {
                // payType becomes "3" on every save tap, even when the input is then rejected.
                payType = "3";
                // Only exactly nine characters are accepted; "12345678" shows the snackbar and
                // leaves the dialog open. The number input type limits entry to digits.
                if (!(TextUtils.isEmpty(text.getText().toString())) && text.getText().toString().length() == 9) {

                    // Also sends totalFee, so the price is the last page fee, or "0.01" if the
                    // page never called openUpVip.
                    submitVipOrder(JinFuPreference.getUserId(), String.valueOf(1.0f * totalFee / 100), text.getText().toString(), payType);
                    activationDialog.dismiss();
                } else {
                    SnackBarManager.showShort(BeeCloudActivity.this, "请输入9位激活码");
                }
            }
        });
        activationDialog.setOnCancelClickListener(new EditableDialog.OnCancelClickListener() {
            @Override
            public void onCancel(EditText text) {
                activationDialog.dismiss();
            }
        });
        activationDialog.show();
        // The keyboard is requested 200 ms after show() on a Timer thread, and the view work is
        // posted back to the UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // the keyboard helper is JinFuUtils.showKeyboard; views are touched on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JinFuUtils.showKeyboard(BeeCloudActivity.this, activationDialog.getInputView());
                    }
                });
            }
        }, 200);
    }

    /**
     * Built only when retryDialog is null, so a second failure while it exists shows the old
     * message. Both buttons null the field, so the next failure builds a fresh dialog with its own
     * message.
     */
    private void showErrorDialog(String message) {
        if (retryDialog == null) {
            retryDialog = TwoButtonDialog.getInstance(this).setMessage(message)
                    .setCancelText("取消").setSaveText("重新输入");

            retryDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    retryDialog.dismiss();
                    retryDialog = null;
                }
            });
            retryDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    // "重新输入" reopens the activation-code entry before this dialog closes.
                    showActivationDialog();
                    retryDialog.dismiss();
                    retryDialog = null;
                }
            });
        }
        retryDialog.show();
    }

    /**
     * Diagnostic only: it logs the bill the SDK returns and changes no field or view.
     */
    void queryBill(String id) {
        BCQuery.getInstance().queryBillByIDAsync(id, new BCCallback() {
            @Override
            public void done(BCResult bcResult) {
                BCQueryBillResult bcQueryResult = (BCQueryBillResult) bcResult;

                Log.d("BeeCloudActivity", "------ response info ------");
                Log.d("BeeCloudActivity", "------getResultCode------" + bcQueryResult.getResultCode());
                Log.d("BeeCloudActivity", "------getResultMsg------" + bcQueryResult.getResultMsg());
                Log.d("BeeCloudActivity", "------getErrDetail------" + bcQueryResult.getErrDetail());

                // A result code of 0 is the only case in which the bill object is read.
                if (bcQueryResult.getResultCode() == 0) {
                    Log.d("BeeCloudActivity", "------- bill info ------");
                    BCBillOrder bcOrder = bcQueryResult.getBill();
                    Log.d("BeeCloudActivity", "订单号:" + bcOrder.getBillNum());
                    Log.d("BeeCloudActivity", "订单金额, 单位为分:" + bcOrder.getTotalFee());
                    Log.d("BeeCloudActivity", "渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(bcOrder.getChannel()));
                    Log.d("BeeCloudActivity", "子渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(bcOrder.getSubChannel()));
                    Log.d("BeeCloudActivity", "订单是否成功:" + bcOrder.getPayResult());
                    // The channel trade number is logged only for paid bills; otherwise the revert
                    // flag is logged.
                    if (bcOrder.getPayResult()) {
                        Log.d("BeeCloudActivity", "渠道返回的交易号，未支付成功时，是不含该参数的:" + bcOrder.getTradeNum());
                    } else {
                        Log.d("BeeCloudActivity", "订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:" + bcOrder.getRevertResult());
                    }
                    // createdTime is treated as epoch milliseconds by the Date constructor.
                    Log.d("BeeCloudActivity", "订单创建时间:" + new Date(bcOrder.getCreatedTime()));
                    Log.d("BeeCloudActivity", "扩展参数:" + bcOrder.getOptional());

                    Log.w("BeeCloudActivity", "订单是否已经退款成功(用于后期查询): " + bcOrder.getRefundResult());
                    Log.w("BeeCloudActivity", "渠道返回的详细信息，按需处理: " + bcOrder.getMessageDetail());
                }
            }
        });
    }

    /**
     * Ignores requestTag and the response body t: any successful reply counts as the VIP being
     * opened. After the result dialog, it marks the cached user as VIP, then after two seconds
     * opens MoreFunctionActivity and finishes this one.
     */
    @Override
    public void onSucceed(String requestTag, String t) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        showResultDialog(payType);
        // The stored user data is decoded with NetRequest.decodeResponse before Gson parses it
        // into a MicroCardItem.
        MicroCardItem item = GsonUtils.fromJson(NetRequest.decodeResponse(JinFuPreference.getUserData()), MicroCardItem.class);
        // No cached card yet (not loaded since login): the user centre reloads it from the server.
        if (item != null) {
            item.isVip = true;
            // Writes the updated item back as plain Gson JSON.
            JinFuPreference.setUserData(GsonUtils.toJson(item));
        }
        // startActivity and finish are called from the Timer thread after a 2000 ms delay.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(BeeCloudActivity.this, MoreFunctionActivity.class));
                finish();
            }
        }, 2000);
    }

    /**
     * A failed activation code (payType "3") gets the retry dialog so a new code can be typed;
     * failures after a payment only show a snackbar.
     */
    @Override
    public void onFailed(String requestTag, String errorMsg) {
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        if ("3".equals(payType)) {
            showErrorDialog(errorMsg);
        } else {
            SnackBarManager.showShort(this, errorMsg);
        }
    }


    /**
     * 提交结果对话框，使用自定义Dialog
     */
    public void showResultDialog(String payType) {

        // The payType parameter shadows the field, and onSucceed passes the field's value.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawableResource(R.drawable.whitecorner);
        dialog.setContentView(R.layout.consume_dialog);
        mWindow.setGravity(Gravity.CENTER);

        TextView tvDetail = (TextView) mWindow.findViewById(R.id.tv_detail);
        // "3" shows the activation-code text; Alipay and WeChat share the paid-VIP text.
        if("3".equals(payType)){
            tvDetail.setText(getString(R.string.pay_result_vip_code));
        }else{
            tvDetail.setText(getString(R.string.pay_result_vip_detail));
        }

        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = mWindow.getAttributes();
        // Sizes the dialog to 70% of the screen width and 30% of its height: on 1080×1920 that is
        // 756×576.
        params.width = (int) (JinFuUtils.getScreenWidth(this) * 0.7);
        params.height = (int) (JinFuUtils.getScreenHeight(this) * 0.3);
        mWindow.setAttributes(params);

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only a view with the id title_bar_left_layout closes the screen; clicks from any other
        // id are ignored.
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the BCPay state and the WeChat and Baidu pay attachments when the screen is
        // destroyed.
        BCPay.clear();
        BCPay.detachWechat();
        BCPay.detachBaiduPay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the progress dialog whenever this screen stops, which includes leaving it for
        // another app.
        progressDialog.dismiss();
    }

    /**
     * Has the View-argument signature used by layout onClick handlers. It offers the same three
     * choices as openUpVip but does not change billTitle or totalFee.
     */
    public void openVip(View view) {
        new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("微信支付", SheetItemColor.Black, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        payWechat();
                    }
                })
                .addSheetItem("支付宝", SheetItemColor.Black, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        payAlipay();
                    }
                })
                .addSheetItem("输入激活码", SheetItemColor.Black, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        showActivationDialog();
                    }
                })
                .show();

    }

}
