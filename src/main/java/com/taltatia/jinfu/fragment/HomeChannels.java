/*
 * Drives the home tab's shortcut row. The constructor binds the row and the add button, then calls
 * load. load hides the row when no user id is stored; otherwise it requests the operation item
 * list. onSucceed keeps the items marked selected from the customer, plan and my groups, in that
 * order, and show rebuilds one label per item. A label click opens its screen through the login
 * check. The add button starts the channel editor, and the host fragment must forward that result
 * to onActivityResult, which replaces the list and redraws. Failures leave the row as it was.
 */
package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.AddChannelToMainActivity;
import com.taltatia.jinfu.activity.ChoosePlanForHomeActivity;
import com.taltatia.jinfu.activity.ClientActivity;
import com.taltatia.jinfu.activity.PlanRecordActivity;
import com.taltatia.jinfu.activity.UserFuActivity;
import com.taltatia.jinfu.activity.VisitDiaryActivity;
import com.taltatia.jinfu.activity.WorkRoomActivity;
import com.taltatia.jinfu.bean.ChannelItem;
import com.taltatia.jinfu.bean.ListAddChannel;
import com.taltatia.jinfu.bean.MainChannelItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.LoginUtil;

import java.util.ArrayList;

/**
 * The home tab's shortcut row (ll_home_channels in fragment_jinfu2): the adviser's chosen
 * operation items (GetOperationItemListByApp, isSelect "1", in the customer/plan/my order
 * AddChannelToMainActivity also uses) and an add button that opens AddChannelToMainActivity with
 * them under SEND_TO_ADD_CHANNEL; the list it hands back is shown. Hidden while logged out.
 * A shortcut opens the screen it names, behind LoginUtil as the home entries are.
 */
public class HomeChannels implements NetResultListener, View.OnClickListener {
    /**
     * Request code the host fragment passes on through onActivityResult; any other code is left to
     * the host.
     */
    public static final int ADD_CHANNEL_REQUEST = 0x0c1;

    private final Fragment fragment;
    private final View row;
    private final LinearLayout items;
    /**
     * The current shortcuts, shared by show, the add button's extra and onActivityResult. The list
     * is only ever replaced as a whole, never edited in place.
     */
    ArrayList<MainChannelItem> channels = new ArrayList<>();

    public HomeChannels(Fragment fragment, View root) {
        this.fragment = fragment;
        // row is the whole strip that is hidden or shown; items holds only the generated labels.
        row = root.findViewById(R.id.ll_home_channels);
        items = (LinearLayout) root.findViewById(R.id.ll_home_channel_items);
        root.findViewById(R.id.tv_home_channel_add).setOnClickListener(this);
        // The request goes out as soon as the object is constructed.
        load();
    }

    public void load() {
        // No stored user id means logged out, so the row is hidden and no request is sent. Only a
        // later successful load makes the row visible again.
        if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
            row.setVisibility(View.GONE);
            return;
        }
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        // The answer comes back to onSucceed or onFailed on this object.
        NetRequest.request("GetOperationItemListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    private void show() {
        // The answer can arrive after the fragment has lost its activity. With no activity there
        // is nothing to build views with, so the row is left as it is.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // Rebuilds from scratch, so repeated loads never pile up duplicate labels.
        items.removeAllViews();
        for (MainChannelItem channel : channels) {
            TextView name = new TextView(activity);
            name.setText(channel.operationItemName);
            name.setPadding(0, 0, 24, 0);
            // Converts a 44 dp minimum height to pixels. For example, at density 3.0 this gives
            // 132 px, with any fraction dropped by the int cast.
            name.setMinHeight((int) (44 * activity.getResources().getDisplayMetrics().density));
            name.setGravity(android.view.Gravity.CENTER_VERTICAL);
            // The item name serves as the tag. onClick uses a non-null tag to tell a shortcut from
            // the add button, and open matches the name against its cases.
            name.setTag(channel.operationItemName);
            name.setOnClickListener(this);
            items.addView(name);
        }
        row.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSucceed(String method, String result) {
        ListAddChannel list = GsonUtils.fromJson(result, ListAddChannel.class);
        // A response missing any of the three groups is ignored as a whole, keeping the current
        // shortcuts.
        if (list == null || list.customer == null || list.plan == null || list.my == null) {
            return;
        }
        // A new list is built, so the list object handed earlier to the channel editor is not
        // altered.
        channels = new ArrayList<>();
        // Groups are walked customer, then plan, then my, with each group's items in server order;
        // this gives the row's left-to-right order. The array of generic lists is raw, hence the
        // unchecked conversion.
        for (ArrayList<ChannelItem> group : new ArrayList[]{list.customer, list.plan, list.my}) {
            for (ChannelItem item : group) {
                // Only an item whose isSelect is exactly "1" becomes a shortcut. A null isSelect
                // compares false without throwing.
                if ("1".equals(item.isSelect)) {
                    channels.add(new MainChannelItem(item.operationItemId, item.operationItemName));
                }
            }
        }
        show();
    }

    @Override
    public void onFailed(String method, String errorMsg) {
        // the row keeps what it shows
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // A tag is present only on the labels made in show.
            open((String) v.getTag());
            return;
        }
        // The add button is the only registered view without a tag. The current list goes along as
        // a Serializable extra. Because the fragment starts the activity, the answer reaches this
        // object only if the fragment forwards its onActivityResult here.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AddChannelToMainActivity.class)
                .putExtra("SEND_TO_ADD_CHANNEL", channels), ADD_CHANNEL_REQUEST);
    }

    /** Opens the screen the operation item names (客户列表 … 我的福) for a logged-in user. */
    private void open(String name) {
        Activity activity = fragment.getActivity();
        final Intent intent = new Intent();
        switch (name) {
            case "客户列表": intent.setClass(activity, ClientActivity.class); break;
            case "拜访日记": intent.setClass(activity, VisitDiaryActivity.class); break;
            case "规划": intent.setClass(activity, ChoosePlanForHomeActivity.class).putExtra("isClient", false); break;
            case "规划记录": intent.setClass(activity, PlanRecordActivity.class); break;
            case "工作室": intent.setClass(activity, WorkRoomActivity.class); break;
            case "我的福": intent.setClass(activity, UserFuActivity.class); break;
            // A name outside the six cases opens nothing.
            default: return;
        }
        // The intent is started only inside the callback given to LoginUtil.checkLogin.
        LoginUtil.checkLogin(activity, () -> fragment.startActivity(intent));
    }

    /** Takes AddChannelToMainActivity's answer; false for other requests. */
    @SuppressWarnings("unchecked")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the host handle its other request codes.
        if (requestCode != ADD_CHANNEL_REQUEST) {
            return false;
        }
        // A cancelled or empty answer keeps the current shortcuts but still counts as handled.
        if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("SEND_TO_ADD_CHANNEL") != null) {
            // Unchecked cast: the extra is taken to be a list of MainChannelItem, as the editor
            // returns it.
            channels = (ArrayList<MainChannelItem>) data.getSerializableExtra("SEND_TO_ADD_CHANNEL");
            show();
        }
        return true;
    }
}
