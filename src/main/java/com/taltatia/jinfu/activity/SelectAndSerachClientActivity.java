/*
 * Lists the user's clients from a paged server query, with keyword search, pull to refresh and
 * load more. The fromClient intent extra picks the mode. With false it shows a title bar, loads
 * page 1 at once and returns the tapped client's id as the result. With true it hides the title
 * bar, adds top padding, waits for a search and opens the client's detail screen on tap. The
 * filter fields, pageIndex and totalPages are shared by requestClientList, both result callbacks
 * and the list listeners.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.ClientAllAdapter;
import com.taltatia.jinfu.adapter.ClientAllAdapter.OnOperationClickListener;
import com.taltatia.jinfu.bean.ClientContacts;
import com.taltatia.jinfu.bean.ClientListData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanSelectAndSearchClientLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView.PullRefreshListViewListener;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

public class SelectAndSerachClientActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener, ClientAllAdapter.OnOperationClickListener,
		NetResultListener, PullRefreshListViewListener {
	private boolean isFromClient;
	private BeanSelectAndSearchClientLayout layout;
	private WaitProgressDialog progressDialog;
	private ArrayList<ClientContacts> clients = new ArrayList<>();
	private Intent intent;
	/**
	 * Filter values sent with every request. The shown code changes only searchKeyword and
	 * pageIndex, so the others keep these defaults.
	 */
	private String investAsset = "";
	private String investRisk = "";
	private String familyStructures = "";
	private String familyPeriod = "";
	private String professionType = "";
	private String sortType = "1";
	private String tags = "";
	private String searchKeyword = "";
	private String isBargain = "0";
	private String isPlan = "0";
	/**
	 * pageIndex counts from 1. totalPages stays 0 until a response with a non-empty data list sets
	 * it.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private int totalPages;
	private ClientAllAdapter adapter;
	/**
	 * Cleared when a load-more request goes out and set again by either callback, so a second pull
	 * cannot skip a page while one is in flight.
	 */
	private boolean canLoadMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectandserachclient);
		intent = getIntent();
		isFromClient = intent.getBooleanExtra("fromClient", false);
		initViews();
		// In fromClient mode nothing loads until the user submits a search.
		if (!isFromClient){
			requestClientList();
		}
	}

	public void initViews() {
		layout = new BeanSelectAndSearchClientLayout(this);
		if (isFromClient) {
			// Adds 20 dp of top padding, converted to pixels, only in fromClient mode.
			layout.relativeLayout.setPadding(0,
					JinFuUtils.dpToPx(this, 20.0F), 0, 0);
		} else {
			layout.relativeLayout.setPadding(0, 0, 0, 0);
		}
		layout.textView.setOnClickListener(this);
		layout.pullRefreshAndLoadMoreListView.setmPullRefreshing(false);
		layout.pullRefreshAndLoadMoreListView.setPullLoadEnable(true);
		layout.pullRefreshAndLoadMoreListView.setPullLoadding(false);
		layout.pullRefreshAndLoadMoreListView.setPullRefreshListViewListener(this);
		// The adapter starts with this list. onSucceed may replace clients with a new list, which
		// is why it calls setData before notifying.
		adapter = new ClientAllAdapter(this, clients, R.layout.item_clientall);
		layout.pullRefreshAndLoadMoreListView.setAdapter(adapter);
		adapter.setOperationListener(this);
		layout.editText.setOnEditorActionListener(this);
		if (!isFromClient) {
			initTitleBar();
			layout.titleBar.setVisibility(View.VISIBLE);
			layout.view.setVisibility(View.VISIBLE);
			titleBar.setLeftIcon(R.drawable.dfhe_call_selector)
					.setMiddleText("选择现有客户");
		} else {
			layout.titleBar.setVisibility(View.GONE);
			layout.view.setVisibility(View.GONE);
			layout.pullRefreshAndLoadMoreListView.stopLoadMore();
		}
	}

	public void requestClientList() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		// pageIndex and pageSize go in as ints and the rest as strings; age is always sent empty.
		params.put("userId", JinFuPreference.getUserId());
		params.put("investAsset", investAsset);
		params.put("investRisk", investRisk);
		params.put("familyStructures", familyStructures);
		params.put("familyPeriod", familyPeriod);
		params.put("professionType",professionType);
		params.put("sortType", sortType);
		params.put("tags", tags);
		params.put("searchKeyword", searchKeyword);
		params.put("isBargain", isBargain);
		params.put("isPlan", isPlan);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		params.put("age", "");
		NetRequest.request("GetPFPS_Customer_InfoListByConditionByApp", params, this,
				BaseContents.userCustomerServiceUrl);
	}

	@Override
	public void onSucceed(String tag, String result) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		ClientListData data = GsonUtils.fromJson(result, ClientListData.class);
		layout.pullRefreshAndLoadMoreListView.stopRefresh();
		layout.pullRefreshAndLoadMoreListView.stopLoadMore();
		// A null result or an empty data list leaves clients and totalPages as they were and shows
		// the empty view.
		if (data != null && data.data.size() > 0) {
			// Page 1 replaces the list, and later pages are appended to it.
			if (pageIndex == 1) {
				clients = data.data;
			} else {
				clients.addAll(data.data);
			}
			// Rounds the page count up. totalCount 25 with pageSize 10 gives 25 % 10 = 5, so 25 /
			// 10 + 1 = 3 pages; 20 gives exactly 2.
			if(Integer.parseInt(data.totalCount.trim())%pageSize==0) {
				totalPages = Integer.parseInt(data.totalCount.trim()) / pageSize;
			}else{
				totalPages = Integer.parseInt(data.totalCount.trim()) / pageSize + 1;
			}
			// With 3 pages, load-more stays on after pages 1 and 2 and turns off after page 3. A
			// single page turns it off at once.
			if (totalPages > 1&&totalPages!=pageIndex) {
				layout.pullRefreshAndLoadMoreListView
						.setPullLoadEnable(true);
			} else {
				layout.pullRefreshAndLoadMoreListView.setPullLoadEnable(false);
			}
			adapter.setData(clients);
			adapter.notifyDataSetChanged();
			layout.relativeLayout3.setVisibility(View.GONE);
		} else {
			layout.relativeLayout3.setVisibility(View.VISIBLE);
		}
		// A totalCount of 0 gives 0 pages, so the empty view shows even if rows arrived. It also
		// shows when no response has set totalPages yet.
		if (totalPages == 0) {
			layout.relativeLayout3.setVisibility(View.VISIBLE);
		}
		canLoadMore = true;
	}

	@Override
	public void onFailed(String tag, String errorNo) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		SnackBarManager.showShort(this, errorNo);
		layout.pullRefreshAndLoadMoreListView.stopRefresh();
		layout.pullRefreshAndLoadMoreListView.stopLoadMore();
		// After a failure load-more is turned off, and a pull to refresh starts again from page 1.
		layout.pullRefreshAndLoadMoreListView.setPullLoadEnable(false);
		canLoadMore = true;
	}

	@Override
	public void onRefresh(ListView lv) {
		pageIndex = 1;
		requestClientList();
	}

	@Override
	public void onLoadMore(ListView lv) {
		// pageIndex is advanced before the request, so onSucceed sees a page above 1 and appends.
		// When the guard fails the last-page toast appears, even if the only cause is a request
		// still running.
		if (canLoadMore && pageIndex < totalPages) {
			pageIndex += 1;
			requestClientList();
			canLoadMore = false;
		} else {
			ToastManager.showToastSafely("哎呀！已经到最后一页了！");
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action with non-blank text starts a new search from page 1, using the
		// untrimmed text as the keyword. Blank text is ignored, and the action is reported as
		// handled either way.
		if (!TextUtils.isEmpty(v.getText().toString().trim())) {
			clients.clear();
			pageIndex = 1;
			searchKeyword = v.getText().toString();
			requestClientList();
		}
		return true;
	}

	@Override
	public void onOperationClick(ClientContacts client, int position) {
		if (!isFromClient) {
			// Picker mode sends the chosen id back under SELECTED_CLIENT_ID and closes the screen.
			Intent intent = new Intent();
			intent.putExtra("SELECTED_CLIENT_ID", client.customerId);
			// RESULT_OK: the callers take the chosen id from the result data.
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Browse mode reuses the intent field, which replaces the launching intent stored in
			// onCreate.
			intent = new Intent(this, ClientDetailActivity.class);
			intent.putExtra("customerId", client.customerId);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_and_serach_client_cancel:
			// Cancel hides the keyboard and takes focus off the search box before closing.
			hideKeyboard();
			layout.editText.clearFocus();
			finish();
			break;
		case R.id.title_bar_left_layout:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
