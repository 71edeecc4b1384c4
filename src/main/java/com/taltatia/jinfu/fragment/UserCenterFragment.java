/*
 * Shows the signed-in user's profile card on a pull-to-refresh page and opens the page's feature
 * screens on click. The card comes from the cached user info in JinFuPreference when that parses.
 * Otherwise it comes from a user info request, whose answer is stored back in JinFuPreference,
 * parsed into microCard and drawn by updateUserViews; a head image broadcast can also replace
 * microCard. updateVipStatus redraws the VIP label and registers that broadcast receiver once per
 * view, and onDestroyView unregisters it, drops pending requests and unbinds the views. Every
 * click first passes a login check.
 */
package com.taltatia.jinfu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.AboutActivity;
import com.taltatia.jinfu.activity.AccountManagerActivity;
import com.taltatia.jinfu.activity.BeeCloudActivity;
import com.taltatia.jinfu.activity.DataStatisticsActivity;
import com.taltatia.jinfu.activity.MainActivity;
import com.taltatia.jinfu.activity.MoreFunctionActivity;
import com.taltatia.jinfu.activity.NewsActivity;
import com.taltatia.jinfu.activity.SettingActivity;
import com.taltatia.jinfu.activity.WebViewActivity;
import com.taltatia.jinfu.api.UserApi;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.mbean.BeanUserCenterFragmentLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.LoginUtil;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.CircularImage;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import rx.subscriptions.CompositeSubscription;

/**
 * 个人中心的Fragment
 */

public class UserCenterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, NetResultListener {


    @Bind(R.id.iv_avatar_usercenter)
    CircularImage ivAvatarUsercenter;
    @Bind(R.id.tv_username_usercenter)
    TextView tvUsernameUsercenter;
    @Bind(R.id.iv_name_certification_usercenter)
    ImageView ivNameCertificationUsercenter;
    @Bind(R.id.iv_chfp_certification_usercenter)
    ImageView ivChfpCertificationUsercenter;
    @Bind(R.id.rel_usercenter)
    RelativeLayout relUsercenter;
    @Bind(R.id.tv_vip)
    TextView tvVip;
    @Bind(R.id.rel_more_funciton)
    RelativeLayout relMoreFunciton;
    @Bind(R.id.rel_data_statistics)
    RelativeLayout relDataStatistics;
    @Bind(R.id.iv_usercenter_activity)
    ImageView ivUsercenterActivity;
    @Bind(R.id.rel_usercenter_activity)
    RelativeLayout relUsercenterActivity;
    @Bind(R.id.rel_feedback)
    RelativeLayout relFeedback;
    @Bind(R.id.rel_setting)
    RelativeLayout relSetting;
    @Bind(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    private static BeanUserCenterFragmentLayout layoutBean;
    private View rootView;
    MicroCardItem microCard;

    /**
     * Holds the remote switch read by updateActivityEntry, so onClick can test the same value
     * later without reading the config again.
     */
    String activityConfig;

    private DisplayImageOptions displayOptions;
    private WaitProgressDialog progressDialog;
    private MainActivity mainActivity;
    /**
     * True from the moment updateVipStatus registers headImageReceiver until onDestroyView
     * unregisters it. It prevents registering twice and unregistering a receiver that is not
     * registered.
     */
    private boolean headImageReceiverRegistered;
    /** The user info requests still running for the current view. */
    private final CompositeSubscription userInfoRequests = new CompositeSubscription();

    /**
     * Replaces microCard with the card carried under the SEND_TO_MICROCARD_SETTING extra, then
     * redraws the profile views from it.
     */
    private BroadcastReceiver headImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                microCard = (MicroCardItem) intent.getSerializableExtra("SEND_TO_MICROCARD_SETTING");
                updateUserViews();
            }
        }
    };

    /**
     * 请求用户信息，并更新个人信息界面
     */
    private void requestUserInfo(String id) {

        // Runs the same steps as the GetPFPS_User_FinancerInfoByApp branch of onSucceed. It stores
        // the raw response, redraws the VIP label, parses the result data into microCard, redraws
        // only when parsing gave a card, and then stops the spinner.
        SubscriberOnNextListener<String> listener = new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String string) {
                JinFuPreference.setUserInfo(string);
                updateVipStatus();
                microCard = GsonUtils.fromJson(NetRequest.getResultData(string),
                        MicroCardItem.class);
                if (microCard != null) {
                    updateUserViews();
                }
                swipeContainer.setRefreshing(false);
            }
        };
        // The request is keyed by the push client id. When the push SDK returns an empty or null
        // id, the client id saved in JinFuPreference is sent instead.
        String clientID = PushManager.getInstance().getClientid(context);
        if (TextUtils.isEmpty(clientID)) {
            clientID = JinFuPreference.getClientId();
        }
        // A failure stops the spinner and shows the base subscriber's message (which logs it too);
        // so does a refusal, whose message the base subscriber shows before completing. The
        // progress dialog flag passed to the base subscriber is false.
        FixProgressSubscriber fixSubscriber = new FixProgressSubscriber(listener, context, false) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                swipeContainer.setRefreshing(false);
            }
        };
        // Dropped when the view goes, so neither its answer nor its failure reaches unbound views.
        userInfoRequests.add(fixSubscriber);
        UserApi.getFinancerInfo(fixSubscriber, clientID);
    }


    private void updateActivityEntry() {
        // The off image is shown for an empty value or "no", and the on image for any other value.
        // onClick applies its own test and opens the page only for "yes".
        activityConfig = MobclickAgent.getConfigParams(getActivity(), "V_OpenActivity");//活动入口开关
        if (TextUtils.isEmpty(activityConfig) || "no".equals(activityConfig)) {
            ivUsercenterActivity.setImageResource(R.drawable.ic_usercenter_activity_off);
        } else {
            ivUsercenterActivity.setImageResource(R.drawable.ic_usercenter_activity_on);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with no parent means the XML layout params of the layout's root are not
        // applied. Binding has to follow at once, because updateActivityEntry uses a bound view.
        rootView = inflater.inflate(R.layout.fragment_user_center, null);
        ButterKnife.bind(this, rootView);
        updateActivityEntry();
        // A single option set for avatars: the loading image is shown while loading, for an empty
        // URI and on failure, and decoded images are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_avatar_loading)
                .showImageForEmptyUri(R.drawable.ic_avatar_loading)
                .showImageOnFail(R.drawable.ic_avatar_loading)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        return rootView;
    }

    /**
     * 界面更新
     */
    final void updateUserViews() {
        // microCard must already be set. An empty head image URL falls back to the bundled default
        // avatar, drawn with the loader's default options.
        if (!TextUtils.isEmpty(microCard.headImage)) {
            ImageLoader.getInstance().displayImage(microCard.headImage, ivAvatarUsercenter, displayOptions);
        } else {
            ImageLoader.getInstance().displayImage("drawable://R.drawable.ic_avatar_default", ivAvatarUsercenter);
        }
        // An empty or null name shows the unset-name text. Status "2" is the only value that shows
        // the certified name image and the first-level image.
        tvUsernameUsercenter.setText(TextUtils.isEmpty(microCard.userName) ? "用户名未设置" : microCard.userName);
        ivNameCertificationUsercenter.setImageResource("2".equals(microCard.idCardStatus) ? R.drawable.ic_name_certified : R.drawable.ic_name_uncertified);
        ivChfpCertificationUsercenter.setImageResource("2".equals(microCard.certificateStatus) ? R.drawable.ic_chfp_level_1 : R.drawable.ic_chfp_uncertified);
        // This switch overrides the image set from certificateStatus just above, so the level
        // decides what is finally shown. Unknown levels, and a card with no level, get the same
        // image as the default case.
        switch (String.valueOf(microCard.certificateLevel)) {
            case "1":
                ivChfpCertificationUsercenter.setImageResource(R.drawable.ic_chfp_level_1);
                break;
            case "2":
                ivChfpCertificationUsercenter.setImageResource(R.drawable.ic_chfp_level_2);
                break;
            case "3":
                ivChfpCertificationUsercenter.setImageResource(R.drawable.ic_chfp_level_3);
                break;
            default:
                ivChfpCertificationUsercenter.setImageResource(R.drawable.ic_chfp_uncertified);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Without a stored user id there is nothing to request, so the spinner started by the pull
        // gesture is stopped at once.
        if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
            SnackBarManager.showMessage(getActivity(), "请您先登录");
            swipeContainer.setRefreshing(false);
        } else {
            requestUserInfo(JinFuPreference.getUserId());
        }
    }

    @Override
    public void onSucceed(String apiName, String object) {
        // When a progress dialog exists, it is cancelled and the host's isBottomBarVisible flag is
        // cleared before the result is handled; onFailed does the same.
        if (progressDialog != null) {
            progressDialog.cancel();
            mainActivity.isBottomBarVisible = false;
        }
        // Only the user info API is handled here; for any other api name, the dialog handling
        // above is all that happens.
        switch (apiName) {
            case "GetPFPS_User_FinancerInfoByApp":
                JinFuPreference.setUserInfo(object);
                updateVipStatus();
                microCard = GsonUtils.fromJson(NetRequest.getResultData(object),
                        MicroCardItem.class);
                if (microCard != null) {
                    updateUserViews();
                }
                swipeContainer.setRefreshing(false);
                break;
        }
    }

    /**
     * 加载名片数据
     */
    public void loadCard() {
        // Tries the cached user info first, so the card appears without a request. Only when that
        // parse yields nothing and a user id is stored does it show the spinner and fetch. With
        // neither, the views keep whatever they currently show.
        microCard = GsonUtils.fromJson(NetRequest.getResultData(JinFuPreference.getUserInfo()),
                MicroCardItem.class);
        if (microCard != null) {
            updateUserViews();
        } else {
            if (!TextUtils.isEmpty(JinFuPreference.getUserId())) {
                swipeContainer.setRefreshing(true);
                requestUserInfo(JinFuPreference.getUserId());
            }
        }
    }

    @Override
    public void onFailed(String apiName, String errorInfo) {
        if (progressDialog != null) {
            progressDialog.cancel();
            mainActivity.isBottomBarVisible = false;
        }
        swipeContainer.setRefreshing(false);
        // The error text is shown only to a logged-in user. For a logged-out user, the failure
        // just stops the spinner.
        if (!TextUtils.isEmpty(JinFuPreference.getUserId()))
            SnackBarManager.showMessage(context, errorInfo);
    }

    public void updateVipStatus() {

        // setCompoundDrawables draws each drawable within its own bounds, so both icons are first
        // given bounds of their minimum size. Without this they would have empty bounds and not
        // appear.
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_vip);

        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // VIP users get the VIP text with the icon on the left and an arrow on the right. Other
        // users get the open-VIP text with the icon alone.
        if (JinFuUtils.isVip()) {
            tvVip.setText("VIP用户");
            Drawable arrowDrawable = getResources().getDrawable(
                    R.drawable.ic_vip_arrow);

            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(),
                    arrowDrawable.getMinimumHeight());
            tvVip.setCompoundDrawables(drawable, null, arrowDrawable, null);
        } else {
            tvVip.setText("开通VIP");
            tvVip.setCompoundDrawables(drawable, null, null, null);
        }

        // This method runs from onStart and after each user info response; the receiver is
        // registered on the first call only, until onDestroyView unregisters it.
        IntentFilter filter = new IntentFilter("broadcast.change_headimage");//注册动态广播接收器----》1，实例化过滤器并设置要过滤的广播
        filter.setPriority(1000);
        if (!headImageReceiverRegistered) {
            context.registerReceiver(headImageReceiver, filter);//---------》2，注册广播接收器
            headImageReceiverRegistered = true;
        }
    }

    public void resetUserViews() {
        // rootView is set by onCreateView; before that the bound fields are still null, so nothing
        // is touched.
        if (rootView != null) {
            ImageLoader.getInstance().displayImage("drawable://R.drawable.ic_avatar_default", ivAvatarUsercenter);
            tvUsernameUsercenter.setText("用户名未设置");
            ivNameCertificationUsercenter.setImageResource(R.drawable.ic_name_uncertified);
            ivChfpCertificationUsercenter.setImageResource(R.drawable.ic_chfp_uncertified);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutBean = new BeanUserCenterFragmentLayout(getActivity());
        relUsercenter.setOnClickListener(this);
        relMoreFunciton.setOnClickListener(this);
        relDataStatistics.setOnClickListener(this);
        relFeedback.setOnClickListener(this);
        relUsercenterActivity.setOnClickListener(this);
        relSetting.setOnClickListener(this);
        // The message row is not among the bound fields, so it is looked up in the fragment's view
        // directly.
        getView().findViewById(R.id.rel_message).setOnClickListener(this);
        // tvVip is looked up again in the activity's view tree, replacing the reference that
        // ButterKnife bound.
        tvVip = (TextView) getActivity().findViewById(R.id.tv_vip);
        ivAvatarUsercenter.setBorderColor(getView().getResources().getColor(R.color.fragment_changed_text_color));
        ivAvatarUsercenter.setBorderWidth(2);
        // The host must be MainActivity, or this cast throws. Its isBottomBarVisible flag is
        // cleared whenever a progress dialog is closed.
        mainActivity = (MainActivity) getActivity();
        swipeContainer.setOnRefreshListener(this);
        // loadCard is posted rather than called directly, so it runs on a later turn of the main
        // thread after the current layout work. loadCard may turn the spinner on.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                loadCard();
            }
        });
    }

    /**
     * view is final so the login callback can read its id. Each case runs only once checkLogin
     * reports a logged-in user through onLoginSuccess.
     */
    @Override
    public void onClick(final View view) {
        //先检查登录，登录后再处理点击
       LoginUtil.checkLogin(getActivity(), new LoginUtil.LoginCallback() {
           @Override
           public void onLoginSuccess() {
               switch (view.getId()) {
                   case R.id.rel_usercenter:////名片
                   {
                       startActivity(new Intent().setClass(getActivity(), AccountManagerActivity.class));
                   }
                   break;
                   case R.id.rel_more_funciton:////更多功能
                   {
                       MobclickAgent.onEvent(getActivity(), "account_more");
                       // Users who are not VIP are sent to BeeCloudActivity instead of
                       // MoreFunctionActivity.
                       if (!JinFuUtils.isVip()) {
                           startActivity(new Intent().setClass(getActivity(), BeeCloudActivity.class));
                       } else {
                           startActivity(new Intent().setClass(getActivity(), MoreFunctionActivity.class));
                       }

                   }
                   break;
                   case R.id.rel_data_statistics: {
                       MobclickAgent.onEvent(getActivity(), "account_Statistics");
                       startActivity(new Intent().setClass(getActivity(), DataStatisticsActivity.class));
                   }
                   break;
                   case R.id.rel_usercenter_activity:////活动
                   {
                       MobclickAgent.onEvent(getActivity(), "account_activity");
                       // Only the exact value "yes" opens the activity page. An empty value, "no"
                       // or any other value shows the not-open message.
                       if (!TextUtils.isEmpty(activityConfig) && "yes".equals(activityConfig)) {
                           startActivity(new Intent().putExtra("webview_param", "6").setClass(getActivity(), WebViewActivity.class));
                       } else {
                           SnackBarManager.showMessage(context, "活动暂未开放");
                       }

                   }
                   break;
                   case R.id.rel_feedback: {
                       startActivity(new Intent().putExtra("webview_param", "2").setClass(context, AboutActivity.class));
                   }
                   break;
               case R.id.rel_message://消息
                   startActivity(new Intent(getActivity(), NewsActivity.class));
                   break;
               case R.id.rel_setting://设置
               {
                   startActivity(new Intent().setClass(getActivity(), SettingActivity.class));
               }
               break;
               }
           }
       });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here and clearing the flag lets the next updateVipStatus call, after the
        // view is recreated, register the receiver again.
        if (headImageReceiverRegistered) {
            context.unregisterReceiver(headImageReceiver);
            headImageReceiverRegistered = false;
        }
        // clear unsubscribes the pending requests but leaves the final CompositeSubscription
        // usable for the next view. In RxJava 1, calling unsubscribe instead would make every
        // later add be unsubscribed at once.
        userInfoRequests.clear();
        // Unbinding comes last, because nothing else in this method needs the view fields
        // afterwards.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserCenterFragment");
        // Any spinner still running when the page is paused is stopped; the next resume of a
        // logged-in user starts a fresh request.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserCenterFragment");
        // For a logged-in user, the held card is redrawn at once and fresh data is requested on
        // every resume. A logged-out user's views are left as they are.
        if (!TextUtils.isEmpty(JinFuPreference.getUserId())) {
            if (microCard != null) {
                updateUserViews();
            }
            requestUserInfo(JinFuPreference.getUserId());//更新用户信息
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs before onResume and re-reads the VIP state. On the first start after a view is
        // created, it also registers the head image receiver.
        updateVipStatus();
    }
}
