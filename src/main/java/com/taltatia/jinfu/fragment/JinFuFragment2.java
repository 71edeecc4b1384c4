/*
 * Runs the home screen: a pull-to-refresh list of banners and articles, backed by a cached copy of
 * the last home payload in preferences. onCreateView binds the views; onActivityCreated then
 * registers for login events and an identification broadcast, wires the list and posts the first
 * load, which shows cached data before the network reply arrives. Network callbacks parse the
 * reply into homeBean, cache it and rebind the adapter; on failure the cache is shown only if the
 * list is still empty. The click callbacks read homeBean by position and start activities, some of
 * them behind a login check.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.ChoosePlanForHomeActivity;
import com.taltatia.jinfu.activity.ClientActivity;
import com.taltatia.jinfu.activity.FinancialInforDetailsActivity;
import com.taltatia.jinfu.activity.HomeAdvDetailActivity;
import com.taltatia.jinfu.activity.LoginActivity;
import com.taltatia.jinfu.activity.MainActivity;
import com.taltatia.jinfu.activity.PlanChooseWebActicity;
import com.taltatia.jinfu.activity.WorkRoomActivity;
import com.taltatia.jinfu.activity.WorkRoomWebActivity;
import com.taltatia.jinfu.adapter.InformationForHomeAdapter;
import com.taltatia.jinfu.api.InfoApi;
import com.taltatia.jinfu.api.UserApi;
import com.taltatia.jinfu.bean.HomeBean;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.event.RefreshFromLoginEvent;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.http.OnSucceesAndFaultSub;
import com.taltatia.jinfu.interfaces.OnSucceesAndFaultListener;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.manager.LinearLayoutManagerInScrollView;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.LoginUtil;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.FlashView;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for refresh, view clicks, adapter clicks, the callback-style network
 * result and the banner view, so every click path reads the shared homeBean field.
 */
public class JinFuFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, InformationForHomeAdapter.OnHeaderClickListener, InformationForHomeAdapter.OnItemClickListener, NetResultListener, FlashView.FlashViewListener {
    @Bind(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @Bind(R.id.rcv_information)
    RecyclerView rcvInformation;
    /**
     * Created once in initViews and reattached by showHomeData; the failure paths check its bean
     * to tell whether anything is on screen yet.
     */
    InformationForHomeAdapter informationAdapter;
    /**
     * Last parsed home payload; banner and article clicks index into its lists by position, so it
     * must be set before those lists can be clicked.
     */
    HomeBean homeBean;
    MainActivity mainActivity;
    /**
     * Decoded user profile, replaced whenever user info arrives or the identification broadcast
     * fires; onActivityResult writes into it directly.
     */
    MicroCardItem microCardItem;
    /** The shortcut row (AddChannelToMainActivity). */
    HomeChannels homeChannels;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jinfu2, null);
        ButterKnife.bind(this, view);
        // The shortcut row gets the inflated root so it can find its own views, and it also gets
        // the first chance at activity results.
        homeChannels = new HomeChannels(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the shortcut row handles stop here; otherwise only a successful identification
        // result is acted on.
        if (homeChannels.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case identificationRequestCode:
                    // Marks the card status locally at once, then asks the server for the full
                    // profile, which replaces microCardItem when it returns.
                    microCardItem.idCardStatus = "0";
                    loadUserInfo(JinFuPreference.getUserId());
                    break;
            }
        }
    }

    private void showHomeData(HomeBean result) {
        informationAdapter.setHomeBean(result);
        // Setting the adapter again after updating its bean rebinds the whole list, both on the
        // first show and on every refresh.
        rcvInformation.setAdapter(informationAdapter);
    }

    /**
     * Fetches the financer profile; the raw reply goes into preferences before decoding, so the
     * identification receiver can rebuild microCardItem from the same string later.
     */
    private void loadUserInfo(String userId) {
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String result) {
                JinFuPreference.setUserData(result);
                microCardItem = GsonUtils.fromJson(NetRequest.decodeResponse(result), MicroCardItem.class);

            }
        };
        // clientId is set by loadHomeData, which runs later (posted); a null one fails the call
        if (TextUtils.isEmpty(clientId)) clientId = PushManager.getInstance().getClientid(context);

        UserApi.getFinancerInfo(new FixProgressSubscriber(onNextListener, context, false) {
            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so microCardItem keeps its previous value.
                Log.e("FixProgressSubscriber", "error:" + e.getMessage());
            }
        }, clientId);
    }

    /**
     * Request code matched in onActivityResult; it can serve as a case label because it is final
     * with a constant initializer.
     */
    private final int identificationRequestCode = 0xff0000;


    /**
     * Registered in onActivityCreated for the COMMIT_IDENTIFICATION action and removed in
     * onDestroy; each broadcast rebuilds microCardItem from the cached user data without calling
     * the server.
     */
    private BroadcastReceiver identificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            microCardItem = GsonUtils.fromJson(NetRequest.decodeResponse(JinFuPreference.getUserData()), MicroCardItem.class);
        }
    };

    private void initViews() {
        // The cast expects the host to be MainActivity; this runs from onActivityCreated, after
        // the views were bound in onCreateView.
        mainActivity = (MainActivity) getActivity();
        rcvInformation.setLayoutManager(new LinearLayoutManagerInScrollView(mainActivity));
        rcvInformation.setLayoutFrozen(false);

        informationAdapter = new InformationForHomeAdapter(mainActivity);
        informationAdapter.setOnHeaderClickListener(this);
        informationAdapter.setOnItemClickListener(this);
        swipeContainer.setOnRefreshListener(this);
        //显示进度条
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
                String homeData = JinFuPreference.getHomeData();
                if (!TextUtils.isEmpty(homeData)) {
                    homeBean = GsonUtils.fromJson(homeData, HomeBean.class);
                    showHomeData(homeBean);
                }

                // When the network reply arrives, onSuccess replaces whatever the cache showed.
                loadHomeData();
            }
        });


    }

    /**
     * Shared by loadHomeData and loadUserInfo; whichever runs first fills it.
     */
    private String clientId;

    /**
     * 加载数据
     */
    final void loadHomeData() {
        // Takes the push client id first and falls back to the stored one when the push service
        // has none yet.
        clientId = PushManager.getInstance().getClientid(mainActivity);
        if (TextUtils.isEmpty(clientId)) clientId = JinFuPreference.getClientId();
        String userId = JinFuPreference.getUserId();
        // A user who is not logged in sends an empty id; a stored id is decrypted before it goes
        // into the request.
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        } else {
            userId = NetUtil.decrypt(userId);
        }
        OnSucceesAndFaultListener onSucceesAndFaultListener = new OnSucceesAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after onDestroyView, when unbinding has set the views to
                // null, so each callback returns early in that case.
                if (swipeContainer == null) return;
                swipeContainer.setRefreshing(false);
                homeBean = GsonUtils.fromJson(result, HomeBean.class);
                // The parsed bean is serialized back into preferences, so the next launch and the
                // failure paths have something to show.
                JinFuPreference.setHomeData(GsonUtils.toJson(homeBean));
                showHomeData(homeBean);
            }

            @Override
            public void onFault(String result) {
                if (swipeContainer == null) return;
                swipeContainer.setRefreshing(false);
                SnackBarManager.showShort(mainActivity, result);
                // The cache is used only while nothing is shown; data already on screen is kept
                // rather than replaced by the stored copy.
                if (informationAdapter.getHomeBean() == null) {
                    String data = JinFuPreference.getHomeData();
                    if (!TextUtils.isEmpty(data)) {
                        homeBean = GsonUtils.fromJson(data, HomeBean.class);
                        showHomeData(homeBean);
                    }
                }
            }
        };


        OnSucceesAndFaultSub onSucceesAndFaultSub = new OnSucceesAndFaultSub(onSucceesAndFaultListener, mainActivity, false) {
            @Override
            public void onError(Throwable e) {
                // Base error handling runs first, then the spinner stops if the views still exist.
                super.onError(e);
                if (swipeContainer == null) return;
                swipeContainer.setRefreshing(false);
            }
        };
        InfoApi.getUserInfo(onSucceesAndFaultSub, userId, clientId);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the home data, not the shortcut row or the user profile.
        loadHomeData();
    }

    @Override
    public void onBannerClick(int pos) {
        MobclickAgent.onEvent(getActivity(), "click_new_home_adv");
        // The position indexes the banner list of the current homeBean.
        String url = homeBean.data.dataArr.get(pos).targetUrl;

        Intent intent = new Intent();
        // For example, an https URL ending in #opened goes to the system VIEW handler; any other
        // http or https URL opens the in-app detail screen with the banner item and the URL; a
        // non-empty URL with another scheme shows an error; an empty one does nothing.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            if (url.endsWith("#opened")) {
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
            } else {
                intent.setClass(getActivity(), HomeAdvDetailActivity.class);
                Bundle bundle = new Bundle();
                // The item goes under the key homeBean here, while onClick(int) uses homeImageBean
                // for the same kind of item.
                bundle.putSerializable("homeBean", homeBean.data.dataArr.get(pos));
                intent.putExtra("advUrl", url);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else if (!TextUtils.isEmpty(url)) {
            ToastManager.showErrorToast("链接地址不合法");
        }
    }

    @Override
    public void onSucceed(String method, String result) {
        // Dispatches on the server method name; any other name is ignored.
        switch (method) {
            case "GetPFPS_User_FinancerInfoByApp":
                JinFuPreference.setUserData(result);
                microCardItem = GsonUtils.fromJson(NetRequest.decodeResponse(result), MicroCardItem.class);
                break;
            // Same steps as onSuccess in loadHomeData: stop the spinner, parse, cache and show.
            case "GetPlayImgAndArticle":
                swipeContainer.setRefreshing(false);
                homeBean = GsonUtils.fromJson(result, HomeBean.class);
                JinFuPreference.setHomeData(GsonUtils.toJson(homeBean));
                showHomeData(homeBean);
                break;
        }
    }

    @Override
    public void onEntryClick(int position) {
        // One intent is built up front and captured by the login callbacks, which set its target
        // only after the login check passes.
        Intent intent = new Intent();
        switch (position) {
            // Position 0 opens the plan web page without a login check, 1 and 2 require login, 3
            // hands off to the activity, and any other position does nothing.
            case 0:
                MobclickAgent.onEvent(getActivity(), "click_new_home_plan");
                intent.putExtra("isClient", false);
                intent.setClass(context, PlanChooseWebActicity.class);
                startActivity(intent);
                break;
            case 1:
                MobclickAgent.onEvent(getActivity(), "click_new_home_workhome");
                LoginUtil.checkLogin(getActivity(), new LoginUtil.LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        intent.setClass(context, WorkRoomWebActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 2:
                MobclickAgent.onEvent(getActivity(), "click_new_home_users");
                LoginUtil.checkLogin(getActivity(), new LoginUtil.LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        intent.setClass(context, ClientActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 3:
                // The field is declared as MainActivity, so this check only rules out a null
                // field.
                if (mainActivity instanceof MainActivity) {
                    mainActivity.onFragmentAction();
                }
                break;
        }

    }

    @Override
    public void onFailed(String method, String errorMsg) {
        // Same failure handling as onFault in loadHomeData, but for the callback-style network
        // path.
        swipeContainer.setRefreshing(false);
        SnackBarManager.showShort(mainActivity, errorMsg);
        if (informationAdapter.getHomeBean() == null) {
            String data = JinFuPreference.getHomeData();
            if (!TextUtils.isEmpty(data)) {
                homeBean = GsonUtils.fromJson(data, HomeBean.class);
                showHomeData(homeBean);
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
        MobclickAgent.onEvent(mainActivity, "click_news_new_details_comment");

        Intent intent = new Intent(getActivity(), FinancialInforDetailsActivity.class);
        // The position indexes the article list, so homeBean must hold the data the adapter is
        // showing.
        intent.putExtra("shareurl", homeBean.data.dataArticle.get(pos).articleDetailUrl);
        startActivity(intent);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because registering a subscriber that is already registered throws in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initViews();
        IntentFilter filter = new IntentFilter("COMMIT_IDENTIFICATION");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // The receiver is registered on the activity, so onDestroy must unregister it from the
        // same activity.
        getActivity().registerReceiver(identificationReceiver, filter);
        // The profile is fetched only when a user id is stored.
        if (!TextUtils.isEmpty(JinFuPreference.getUserId())) loadUserInfo(JinFuPreference.getUserId());
    }

    /**
     * 监听跳转登陆事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshFromLoginEvent event) {
        // After a login both the shortcut row and the home data reload, and the home request now
        // carries the new user id.
        homeChannels.load();
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Undoes the two registrations made in onActivityCreated.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(identificationReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets swipeContainer and rcvInformation to null, which is why the network
        // callbacks check them first.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(int pos) {
        MobclickAgent.onEvent(getActivity(), "click_new_home_adv");

        // Same URL rules as onBannerClick, except the item goes under homeImageBean and an invalid
        // link shows a snackbar instead of a toast.
        String url = homeBean.data.dataArr.get(pos).targetUrl;
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            if (url.endsWith("#opened")) {
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
            } else {
                intent.setClass(getActivity(), HomeAdvDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("homeImageBean", homeBean.data.dataArr.get(pos));
                intent.putExtra("advUrl", url);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else if (!TextUtils.isEmpty(url)) {
            SnackBarManager.showShort(getActivity(), "链接地址不合法");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onStart under the same page name.
        MobclickAgent.onPageEnd("JinFuFragment2");
    }

    @Override
    public void onStart() {
        super.onStart();
        MobclickAgent.onPageStart("JinFuFragment2");
    }


    @Override
    public void onClick(View v) {
        // Plan opens the native plan chooser, while work room and clients send a user with no
        // stored id to the login screen instead.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.re_plan://我的计划
                MobclickAgent.onEvent(getActivity(), "click_new_home_plan");

                intent.putExtra("isClient", false);
                intent.setClass(context, ChoosePlanForHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.re_work_room://工作室
                MobclickAgent.onEvent(getActivity(), "click_new_home_workhome");
                if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
                    intent.setClass(context, LoginActivity.class);
                } else {
                    intent.setClass(context, WorkRoomActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.re_user://客户
                MobclickAgent.onEvent(getActivity(), "click_new_home_users");

                if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
                    intent.setClass(context, LoginActivity.class);
                } else {
                    intent.setClass(context, ClientActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.txt_more://更多资讯
                // As in onEntryClick, this only rules out a null field; the analytics event is
                // logged either way.
                if (mainActivity instanceof MainActivity) {
                    mainActivity.onFragmentAction();
                }
                MobclickAgent.onEvent(mainActivity, "click_house_more_news");
                break;
        }
    }


    /**
     * Single-action callback; this fragment itself calls onFragmentAction on its MainActivity
     * field for the more entry.
     */
    public interface JinFuFragmentListener {
        void onFragmentAction();
    }


}
