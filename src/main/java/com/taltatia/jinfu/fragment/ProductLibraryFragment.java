/*
 * Shows product categories fetched from the server and sends each tapped category to its own
 * screen, gated by login and VIP status. onActivityCreated first finds the views through
 * initViews, then loadProductTypes requests the data. A successful response goes through
 * setProductData, which drops two category titles and calls initViews again to rebuild the adapter
 * over the filtered list. While loading, the screen switches between an error layout with a retry
 * button and the content layout. A VIP badge and a VIP offer dialog are shown to users who are not
 * logged-in VIPs, and a login event reloads the list while it is still empty.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.BankConductActivity;
import com.taltatia.jinfu.activity.BeeCloudActivity;
import com.taltatia.jinfu.activity.BrokerageManagementActivity;
import com.taltatia.jinfu.activity.FundsActivity;
import com.taltatia.jinfu.activity.InsuranceActivity;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.activity.MoreFunctionActivity;
import com.taltatia.jinfu.activity.PrivateSunDataActivity;
import com.taltatia.jinfu.activity.TrustDefaultActivity;
import com.taltatia.jinfu.adapter.ProductDataAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.LoginUtil;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class ProductLibraryFragment extends BaseFragment implements View.OnClickListener, ProductDataAdapter.ItemClickListener, NetResultListener {
    private View rootView;

    /**
     * Bound by ButterKnife in onCreateView and set to null in onDestroyView; initViews also looks
     * up productListView from this same id.
     */
    @Bind(R.id.gridview_product_data)
    ListView gridviewProductData;//图标列表
    @Bind(R.id.iv_vip_top)
    ImageView ivVipTop;//VIP图标
    /**
     * Assigned in initViews, so these stay null until onActivityCreated has run; the load
     * callbacks depend on that order.
     */
    Button retryButton;//重新获取数据的按钮
    RelativeLayout emptyLayout;//错误view
    private ListView productListView;
    private ProductDataAdapter productAdapter;
    private ProductDataBean productDataBean;//数据源
    /**
     * Starts empty and is replaced by the server's list in setProductData; refresh checks its size
     * to decide whether to reload.
     */
    private ArrayList<ProductDataBean.DataEntity> dataList = new ArrayList<>();
    /**
     * Set in onAttach, which runs before onCreateView, so analytics, the adapter and the dialogs
     * can use it.
     */
    Activity activity;//上下文对象
    LinearLayout contentLayout;//内容的父布局
    /**
     * Replaced with a new dialog at the start of each load and dismissed by that load's callbacks.
     */
    WaitProgressDialog progressDialog;
    /**
     * Cancelled by the NetResultListener callbacks whenever it is non-null.
     */
    private WaitProgressDialog requestDialog;

    //初始化数据并显示出来
    private void setProductData(ProductDataBean data) {
        productDataBean = data;
        // dataList now refers to the bean's own list, so the removals below also strip those
        // entries from productDataBean, which onItemClick later passes to the detail screens.
        dataList = data.data;

        // Removing through the iterator is what allows entries to be deleted while walking the
        // list; calling dataList.remove inside a for-each loop would throw
        // ConcurrentModificationException. Example: titles [基金, P2P, 保险, 其他] become [基金, 保险].
        for (Iterator it = dataList.iterator(); it.hasNext(); ) {
            String typeTitle = ((ProductDataBean.DataEntity) it.next()).itemText;
            if ("P2P".equals(typeTitle) || "其他".equals(typeTitle)) {//过滤掉p2p和其他
                it.remove();
            }
        }

        // Rebuilds the adapter over the filtered list, because the adapter made earlier holds the
        // old, empty list.
        initViews();
    }

    //加载产品分类数据
    final void loadProductTypes() {
        //根据网络状态，判断数据需要显示的界面
        ProductApi.getProductDataByKind(new Subscriber() {
            @Override
            public void onStart() {
                // A new dialog is created for every request, retries included.
                progressDialog = new WaitProgressDialog(getActivity());
                progressDialog.show();
            }

            @Override
            public void onCompleted() {
                // On success the dialog is dismissed both here and in handleProductData; a failed
                // request reaches only onError.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();

                // Shows the error layout with its retry button. This needs initViews to have run,
                // since emptyLayout and contentLayout are assigned there.
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);

                String errMsg = hostActivity.getString(R.string.net_error_message_tip);
                // A timeout, a refused connection, a TLS handshake failure, an HTTP error status
                // and an unresolved host all get the same generic network message; any other
                // exception shows and logs its own message.
                if (e instanceof SocketTimeoutException) {
                    SnackBarManager.showShort(hostActivity, errMsg);
                } else if (e instanceof ConnectException) {
                    SnackBarManager.showShort(hostActivity, errMsg);
                } else if (e instanceof SSLHandshakeException) {
                    SnackBarManager.showShort(hostActivity, errMsg);
                } else if (e instanceof HttpException) {
                    SnackBarManager.showShort(hostActivity, errMsg);
                } else if (e instanceof UnknownHostException) {
                    SnackBarManager.showShort(hostActivity, errMsg);
                } else {
                    SnackBarManager.showShort(hostActivity, "error:" + e.getMessage());
                    Log.e("ProductLibraryFragment", "error:" + e.getMessage());
                }
            }

            @Override
            public void onNext(Object o) {
                // The subscriber is untyped, so the response is cast here; any other object type
                // would throw ClassCastException.
                ProductDataBean productData = (ProductDataBean) o;
                handleProductData(productData);
            }

            //处理后台请求的产品分类数据
            private void handleProductData(ProductDataBean productData) {
                progressDialog.dismiss();
                // A result of 1 with at least one entry shows the content. A result of 1 with an
                // empty list is handled as an error and shows errorMsg. Any other result shows the
                // error layout, and an errorMsg of "401" opens the login screen instead of showing
                // a message.
                if (productData.result == 1) {
                    if (productData.result == 1 && productData.data.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        setProductData(productData);
                    } else {
                        SnackBarManager.showShort(getActivity(), "" + productData.errorMsg);
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    if ("401".equals(productData.errorMsg)) {
                        ToastManager.showToastSafely("请先登录再尝试");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        SnackBarManager.showShort(getActivity(), "" + productData.errorMsg);
                        Log.e("ProductLibraryFragment", "error:" + productData.errorMsg);
                    }
                }
            }

        }, "ProductType");
    }

    final void showDialog() {
        // Uses the activity stored in onAttach, so it must only be called while the fragment is
        // attached.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.GuideDialogStyle).create();
        // The dialog is shown first and then given the custom layout on its window; every view
        // looked up below comes from that layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_vip);
        TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
        tvContent.setText("是否要开通VIP?");
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A logged-in VIP goes to MoreFunctionActivity, a logged-in non-VIP to BeeCloudActivity,
        // and anyone without a stored user id to LoginActivity; the dialog closes in every case.
        window.findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(JinFuPreference.getUserId())) {
                    if (JinFuUtils.isVip()) {
                        startActivity(new Intent().setClass(activity, MoreFunctionActivity.class));
                    } else {
                        startActivity(new Intent().setClass(activity, BeeCloudActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.tv_cancel).setBackgroundResource(R.drawable.background_corners_bottomleft);
        window.findViewById(R.id.tv_other).setBackgroundResource(R.drawable.background_corners_bottomright);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Tapping outside closes the dialog just as the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置宽度
        wl.width = (int) (JinFuUtils.getScreenWidth(activity) * 0.7);

        ImageView iv = (ImageView) window.findViewById(R.id.iv_dialog_information);
        // The header image takes its height from the dialog width, so it keeps a fixed aspect;
        // with a layoutRatio of 2, a 756 px dialog gets a 378 px image.
        RelativeLayout.LayoutParams margin = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (wl.width / BaseContents.layoutRatio));
        iv.setLayoutParams(margin);

        // The width change takes effect only once the attributes are written back to the window.
        window.setAttributes(wl);

    }

    //页面中的控件
    public void initViews() {
        // Runs once from onActivityCreated with the empty list and again from setProductData after
        // each successful load. Each run finds the views again and creates a fresh adapter and
        // retry listener.
        retryButton = (Button) rootView.findViewById(R.id.btn_network_setting);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.id_emptyLayout);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.id_dataLayout);

        productListView = (ListView) rootView.findViewById(R.id.gridview_product_data);
        // The adapter keeps the list reference it gets here, and reassigning dataList later does
        // not reach it; this is why setProductData calls initViews again.
        productAdapter = new ProductDataAdapter(activity, dataList, R.layout.item_product);
        productAdapter.setItemClickListener(this);
        productListView.setAdapter(productAdapter);
        ivVipTop.setOnClickListener(this);
        // The badge is hidden only for a logged-in VIP. A missing user id or a non-VIP shows it
        // with the vip_top_no image. onHiddenChanged repeats this same check.
        if (!TextUtils.isEmpty(JinFuPreference.getUserId())) {
            if (JinFuUtils.isVip()) {
                ivVipTop.setVisibility(View.GONE);
            } else {
                ivVipTop.setVisibility(View.VISIBLE);
                ivVipTop.setBackgroundResource(R.drawable.vip_top_no);
            }
        } else {
            ivVipTop.setVisibility(View.VISIBLE);
            ivVipTop.setBackgroundResource(R.drawable.vip_top_no);
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts a full new load, which rebuilds the views again on success.
                loadProductTypes();
            }
        });
    }

    @Override
    public void onItemClick(String Kind) {
        // An empty kind is ignored. The intent carries the whole filtered productDataBean,
        // whichever category was tapped.
        if (!TextUtils.isEmpty(Kind)) {
            // 跳转到其他页面Activity
            final Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseContents.productLibraryPopKey, productDataBean);
            intent.putExtras(bundle);

            // Navigation happens only inside LoginUtil's success callback.
            LoginUtil.checkLogin(activity, new LoginUtil.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    // Kinds 1, 2, 3, 4, 5 and 8 each open their own screen for a VIP and show the
                    // VIP offer dialog otherwise; any other kind does nothing. Kinds 2, 4 and 8
                    // also send an analytics event before the VIP check.
                    switch (Kind) {
                        case "2":
                            MobclickAgent.onEvent(activity, "click_dabf");
                            if (JinFuUtils.isVip()) {
                                intent.setClass(activity, BankConductActivity.class);
                                startActivity(intent);
                            } else {
                                showDialog();
                            }
                            break;
                        //券商管理
                        case "3":
                            if (JinFuUtils.isVip())
                            {
                                intent.setClass(activity, BrokerageManagementActivity.class);
                                startActivity(intent);
                            }
                            else {
                                showDialog();
                            }
                            break;
                        case "4":
                            MobclickAgent.onEvent(activity, "Data_information_trust");
                            //信托违约
                            if (JinFuUtils.isVip()) {
                                intent.setClass(activity, TrustDefaultActivity.class);
                                startActivity(intent);
                            } else {
                                showDialog();
                            }
                            break;
                        case "5":
                            if (JinFuUtils.isVip()) {
                                intent.setClass(activity, PrivateSunDataActivity.class);
                                startActivity(intent);
                            } else {
                                showDialog();
                            }
                            break;
                        case "1":
                            if (JinFuUtils.isVip()) {
                                //基金
                                intent.setClass(activity, FundsActivity.class);
                                startActivity(intent);
                            } else {
                                showDialog();
                            }
                            break;
                        //保险
                        case "8":
                            MobclickAgent.onEvent(activity, "click_data_information_insure");
                            if (JinFuUtils.isVip()) {
                                intent.setClass(activity, InsuranceActivity.class);
                                startActivity(intent);
                            } else {
                                showDialog();
                            }
                            break;
                    }
                }
            });


        }

    }

    //成功回调
    @Override
    public void onSucceed(String type, String object) {
        // Both callbacks cancel requestDialog only when it is non-null. Only a "GetProductType"
        // result is acted on, and only by logging its payload.
        if (requestDialog != null) {
            requestDialog.cancel();
        }
        switch (type) {
            case "GetProductType":
                JinFuLog.logInfo("GetProductType", object);
                break;
        }
    }

    //失败回调
    @Override
    public void onFailed(String type, String object) {
        if (requestDialog != null) {
            requestDialog.cancel();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run before loadProductTypes, because the load callbacks toggle
        // emptyLayout and contentLayout, which initViews assigns.
        initViews();
        loadProductTypes();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the VIP badge is registered with this listener, in initViews.
        switch (v.getId()) {
            case R.id.iv_vip_top:
                showDialog();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MobclickAgent.onEvent(activity, "Data_information_products_Data");
        // Inflated without a parent, so layout attributes on the root element of the layout are
        // not applied.
        rootView = inflater.inflate(R.layout.fragment_product_library, null);
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so login events reach refresh only while
        // the fragment's view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // After unbinding, ivVipTop and gridviewProductData are null, so code that touches them
        // must not run once the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies the badge rule from initViews again on every hide or show change, so login or
        // VIP changes made while the fragment was hidden are picked up.
        if (!TextUtils.isEmpty(JinFuPreference.getUserId())) {
            if (JinFuUtils.isVip()) {
                ivVipTop.setVisibility(View.GONE);
            } else {
                ivVipTop.setVisibility(View.VISIBLE);
                ivVipTop.setBackgroundResource(R.drawable.vip_top_no);
            }
        } else {
            ivVipTop.setVisibility(View.VISIBLE);
            ivVipTop.setBackgroundResource(R.drawable.vip_top_no);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductLibraryFragment");
    }

    @Override
    public void onResume() {
        super.onResume();

        //清空之前信托、保险和银行的选择
        JinFuPreference.setTrustChooseOkBean("");//信托选择（信托规模）
        JinFuPreference.setTrustChooseCompanyOkBean("");//信托公司
        JinFuPreference.setNewInsTypeBean("");//保险（保险类型）
        JinFuPreference.setBankChooseOkBean("");//银行
        JinFuPreference.setChooseInsCompanyType("");//保险（保险公司）
        JinFuPreference.setChooseInsCompany("");//保险（保险公司）
        JinFuPreference.setChooseInsAge("");//保险（被保人年龄）
        JinFuPreference.setChooseInsIssaling("");//保险（销售状态）
        JinFuPreference.setBankChooseOkBean("");//银行发行（项目状态/金额）
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onPause bracket the page-duration analytics for this screen.
        MobclickAgent.onPageStart("ProductLibraryFragment");
    }

    //登陆刷新页面数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshFromLoginEvent event) {
        // Delivered on the main thread. Reloads only when no entries are held, e.g. after a failed
        // load or before the first success; a server list that has only P2P and 其他 also ends up
        // empty and is reloaded.
        if (dataList.size() == 0) {
            loadProductTypes();
        }
    }



}
