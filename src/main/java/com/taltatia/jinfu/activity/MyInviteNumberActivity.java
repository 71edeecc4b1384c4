/*
 * Shows the people the logged-in user has invited, with direct and indirect invite counts and a
 * keyword search. onCreate builds the views and then requests the list with an empty key.
 * loadInvitedInfo sends the user id and search key to the GetUserInvitedInfo method. The reply
 * comes back through onSucceed or onFailed, which stop both loading indicators and then either
 * fill the adapter or show the empty image. searchKey is shared state: the search action sets it
 * and swipe refresh reuses it, so a refresh repeats the last search.
 */
package com.taltatia.jinfu.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.MyInviteAdapter;
import com.taltatia.jinfu.bean.MyInvitedBeanResult;
import com.taltatia.jinfu.bean.MyInvitedContentBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView.PullRefreshListViewListener;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

public class MyInviteNumberActivity extends BaseActivity implements
		android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener,
		OnClickListener, OnScrollListener, NetResultListener,
		PullRefreshListViewListener {

	private TitleBar inviteTitleBar;
	// 支持下拉刷新和上拉加载的列表
	private PullRefreshAndLoadMoreListView listView;
	// 无数据空界面
	private ImageView emptyView;
	// 下拉刷新
	private SwipeRefreshLayout swipeRefreshLayout;
	// 没有更多数据标记
	private boolean hasMore;
	// ListView的Adapter
	private MyInviteAdapter adapter;
	// 加载等待对话框
	private WaitProgressDialog progressDialog;

	private TextView invitedCountView;
	EditText searchInput;

	private int page = 1;
	private int pageSize = 5;

	/**
	 * Starts empty and is handed to the adapter; each successful reply replaces it whole rather
	 * than appending to it.
	 */
	private ArrayList<MyInvitedContentBean> inviteList = new ArrayList<MyInvitedContentBean>();

	/**
	 * Last trimmed search text; empty means no filter. Swipe refresh and the "nothing found"
	 * branch in onSucceed both read it.
	 */
	String searchKey = "";

	/**
	 * Builds HTML with grey labels and orange numbers; for 3 and 1 it renders 直接邀请3人，间接邀请1人 with 3
	 * and 1 in orange, and Html.fromHtml applies the font colours.
	 */
	private void showInviteCounts(int invitedDirect, int invitedIndirect) {
		String invite0 = "<font color='#8E8E8E'>直接邀请</font>";
		String invite1 = "<font color='#ffa943'>" + invitedDirect + "</font>";
		String invite2 = "<font color='#8E8E8E'>人，</font>";
		String invite3 = "<font color='#8E8E8E'>间接邀请</font>";
		String invite4 = "<font color='#ffa943'>" + invitedIndirect + "</font>";
		String invite5 = "<font color='#8E8E8E'>人</font>";
		String invite = invite0 + invite1 + invite2 + invite3 + invite4
				+ invite5;
		invitedCountView.setText(Html.fromHtml(invite));
	}

	@Override
	public void onRefresh() {
		// 下拉接口
		page = 1;
		// Reuses the current searchKey so a pull-down keeps the active filter.
		loadInvitedInfo(searchKey);
	}

	@Override
	public void onRefresh(ListView listView) {

	}
	public void loadInvitedInfo(String key) {
		// The blocking dialog is shown only when the swipe spinner is not already running, so both
		// never show at once; it is created once and reused.
		if (!swipeRefreshLayout.isRefreshing()) {
			if (progressDialog == null) {
				progressDialog = new WaitProgressDialog(
						MyInviteNumberActivity.this, "");
			}
			progressDialog.show();
		}
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("searchPara", key);
		// The result is delivered to this activity's onSucceed or onFailed, with
		// "GetUserInvitedInfo" as the method name they switch on.
		NetRequest.request("GetUserInvitedInfo", params,
				MyInviteNumberActivity.this, BaseContents.integralServiceUrl);
	}

	@Override
	public void onSucceed(String method, String result) {
		// Both indicators are cleared for every reply before the method name is checked.
		swipeRefreshLayout.setRefreshing(false);
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		MyInvitedBeanResult myInviteNumberBean;
		listView.stopLoading();
		switch (method) {
		case "GetUserInvitedInfo":
			myInviteNumberBean = GsonUtils.fromJson(result,
					MyInvitedBeanResult.class);

			// A non-empty list is shown. Otherwise the empty image appears, and if a search key is
			// set, the list and counts are hidden as well and a "nothing found" snackbar is shown.
			if (myInviteNumberBean != null
					&& myInviteNumberBean.data.dataArr != null
					&& myInviteNumberBean.data.dataArr.size() > 0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				invitedCountView.setVisibility(View.VISIBLE);
				// setData followed by notifyDataSetChanged is needed because the field now points
				// at a new list.
				inviteList = myInviteNumberBean.data.dataArr;
				adapter.setData(inviteList);
				adapter.notifyDataSetChanged();
			} else {
				emptyView.setVisibility(View.VISIBLE);
				invitedCountView.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(searchKey)) {
					SnackBarManager.showShort(MyInviteNumberActivity.this,
							"未搜索到相关信息");
					listView.setVisibility(View.GONE);
					invitedCountView.setVisibility(View.GONE);
				}
			}
			// The counts are updated whenever the reply parsed, even when the list is empty.
			if (myInviteNumberBean != null) {
				showInviteCounts(myInviteNumberBean.data.invitedDirect,
						myInviteNumberBean.data.invitedIndirect);
			}
			break;
		}
	}

	public void initViews() {
		inviteTitleBar = (TitleBar) findViewById(R.id.title_id);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_list);

		inviteTitleBar.setMiddleText("我的邀请").setLeftIcon(R.mipmap.go_back_water);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		swipeRefreshLayout.setOnRefreshListener(this);
		// 设置下拉圆圈上的颜色，蓝色、绿色、橙色、红色
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// onClick matches the left title-bar layout id to close the screen.
		inviteTitleBar.setOnClickListener(this);

		searchInput = (EditText) findViewById(R.id.search_input_my_invite_et);
		invitedCountView = (TextView) findViewById(R.id.invited_counts_text_view);

		// 提示无数据的图标
		emptyView = (ImageView) findViewById(R.id.id_empty_view);
		emptyView.setVisibility(View.GONE);
		// 是否可以下拉
		listView.setCanPullDown(false);
		// 是否可以下拉刷新
		listView.setPullRefreshEnable(false);
		// 是否可以上拉加载
		listView.setPullLoadEnable(false);
		listView.setmPullRefreshing(false);
		// 设置回调接口
		listView.setPullRefreshListViewListener(this);
		// 设置滚动监听
		listView.setOnScrollListener(this);

		// The adapter starts with the same, still empty, inviteList.
		adapter = new MyInviteAdapter(MyInviteNumberActivity.this, inviteList,
				R.layout.item_list_my_invite);
		listView.setAdapter(adapter);

		LayoutAnimationController controller = new LayoutAnimationController(
				AnimationUtils.loadAnimation(MyInviteNumberActivity.this,
						R.anim.list_anim_layout));
		// Items animate in their list order.
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(controller);
		listView.startLayoutAnimation();


		searchInput
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard search action triggers a search; returning true
						// consumes it. A blank input trims to "" and reloads the unfiltered list.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							searchKey = searchInput.getText().toString()
									.trim();
							loadInvitedInfo(searchKey);
							return true;
						}
						return false;
					}
				});
	}

	@Override
	public void onLoadMore(ListView listView) {
		// Never requests another page; it only reports that there is no more data.
		ToastManager.showToastSafely("没有更多数据了");
		hasMore = false;
	}

	@Override
	public void onFailed(String method, String fail) {
		swipeRefreshLayout.setRefreshing(false);
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// On failure, the empty image and zero counts are shown, and any rows already in the list
		// are left as they were.
		emptyView.setVisibility(View.VISIBLE);
		showInviteCounts(0, 0);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			finish();
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invite);
		initViews();
		loadInvitedInfo(searchKey);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows with the adapter's current data each time the screen returns.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (listView != null) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// When scrolling stops with the last row visible, the list is asked to start
					// loading more.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						listView.startLoadMore();
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
