/*
 * Lets the user pick a family member of a customer and hands it back to the caller as the activity
 * result. onCreate reads customerId, isMarry and from, then fetches the family info once.
 * onSucceed builds a list of customer, spouse and other members, filters it by from, appends a
 * null entry for the last row, and sets a new adapter. Tapping a member returns it under
 * "familyMemberItem" and "memberName". Tapping the last row opens the add-member screen, and any
 * data that screen returns is forwarded the same way.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.FamilyMemberAdapter;
import com.taltatia.jinfu.bean.FamilyInformationItem;
import com.taltatia.jinfu.bean.FamilyListOutData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class FamilyMemberActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,NetResultListener {

	private ListView listView;
	/**
	 * Starts as the launching Intent and is replaced by a new one on any onClick; onItemClick puts
	 * the result extras on whichever it holds.
	 */
	private Intent intent;
	// 家庭成员信息集合
	private ArrayList<FamilyInformationItem> familyMembers = new ArrayList<FamilyInformationItem>();

	private String customerId;
	private WaitProgressDialog progressDialog;
	private String from, isMarry;

	private void loadData() {
		requestFamilyList();
	}

	/**
	 * 请求网络数据，获取家庭成员列表
	 */
	private void requestFamilyList() {
		if(progressDialog == null){
			progressDialog = new WaitProgressDialog(this,"加载中...", R.anim.frame_loading_anim);
		}
		progressDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerId", customerId);
		NetRequest.request("GetPFPS_Customer_FamilyAllInfoByApp",params, this, BaseContents.BASE_URL);
	}

	public void initView() {
		initTitleBar();
		titleBar.setLeftIcon(R.mipmap.head_back).setMiddleText("家庭成员");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onSucceed(String url, String data) {
		if(progressDialog != null){
			progressDialog.cancel();
		}
		FamilyListOutData familyListOutData = GsonUtils.fromJson(data,FamilyListOutData.class);
		if (familyListOutData.data.familyData != null && familyListOutData.data.familyData.size() > 0) {
			// The response's own list is adopted; when familyData is null or empty the initially
			// empty list is kept.
			familyMembers = familyListOutData.data.familyData;
		}
		// The spouse goes in at index 0 and the customer is inserted at 0 after it, giving the
		// order customer, spouse, others.
		if(!TextUtils.isEmpty(familyListOutData.data.spouseData.memberName)) {
			familyMembers.add(0, familyListOutData.data.spouseData);
		}
		// The customer row gets relation "0" and its customerName as memberName, so it shows like
		// a member and can be filtered by relation below.
		familyListOutData.data.customerData.relation = "0";
		familyListOutData.data.customerData.memberName = familyListOutData.data.customerData.customerName;
		familyMembers.add(0,familyListOutData.data.customerData);
		Iterator<FamilyInformationItem> iterator = familyMembers.iterator();
		if(!TextUtils.isEmpty(from)){
			switch (from) {
				// "support" drops relations 1, 6, 7 and the customer row ("0"); when isMarry is
				// "0" relations 4 and 5 are dropped too.
				case "support":
					while (iterator.hasNext()){
						FamilyInformationItem item = iterator.next();
						if ("1".equals(item.relation) || "6".equals(item.relation) || "0".equals(item.relation) || "7".equals(item.relation)){
							iterator.remove();
						}
						if ("0".equals(isMarry)) {
							if ("4".equals(item.relation) || "5".equals(item.relation)) {
								iterator.remove();
							}
						}
					}
					break;
				// "wealth" drops only the customer row; an empty or unknown from keeps every
				// entry.
				case "wealth":
					while (iterator.hasNext()) {
						if ("0".equals(iterator.next().relation)) {
							iterator.remove();
						}
					}
					break;
			}
		}
		// The trailing null is the last row, which onItemClick treats as adding a new member.
		familyMembers.add(null);
		listView.setAdapter(new FamilyMemberAdapter(this, familyMembers,R.layout.item_family_member,from));
	}

	@Override
	public void onFailed(String url, String data) {
		if(progressDialog != null){
			progressDialog.cancel();
		}
		SnackBarManager.showShort(this,data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result carrying data, whatever its request or result code, is passed up with
		// RESULT_OK and this screen closes, so a member added here is also picked.
		if (data != null) {
			Intent intent = new Intent();
			intent.putExtra("memberName", data.getStringExtra("memberName"));
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("familyMemberItem", data.getSerializableExtra("familyMemberItem"));
			intent.putExtras(mBundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		intent = new Intent(this, SupportTargetActivity.class);
		switch (view.getId()) {
			case R.id.title_bar_left_layout:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_member);
		intent = getIntent();
		customerId = getIntent().getStringExtra("customerId");
		isMarry = getIntent().getStringExtra("isMarry");
		from = getIntent().getStringExtra("from");
		initView();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		View image = view.findViewById(R.id.iv_enter);
		image.setVisibility(View.VISIBLE);
		// 最后一项添加新家庭成员
		if (position == familyMembers.size() - 1) {
			image.setVisibility(View.VISIBLE);
			Intent intent = new Intent(FamilyMemberActivity.this,
					FamilyMemberInformationActivity.class);
			intent.putExtra("customerId", customerId);
			intent.putExtra("isMarry", isMarry);
			// The "support" mode is forwarded so the add screen is opened in the same mode.
			if("support".equals(from)){
				intent.putExtra("from", "support");
			}
			startActivityForResult(intent, 0);
		} else if(from!= null&&from.equals("support")){
			// In support mode relations 6 and 1 are refused with a message saying children and
			// spouse cannot be support targets; the arrow is hidden and the screen stays open.
			if(familyMembers.get(position).relation.equals("6")||familyMembers.get(position).relation.equals("1")){
				image.setVisibility(View.INVISIBLE);
				SnackBarManager.showShort(this,"子女和配偶不能为赡养目标");
			}else{
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("familyMemberItem",familyMembers.get(position));
				intent.putExtras(mBundle);
				intent.putExtra("memberName", familyMembers.get(position).memberName);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		else {
			// With no support restriction any member row, including the customer row, is returned
			// and the screen closes.
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("familyMemberItem",familyMembers.get(position));
			intent.putExtras(mBundle);
			intent.putExtra("memberName", familyMembers.get(position).memberName);
			setResult(RESULT_OK, intent);
			finish();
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

	@Override
	protected void onStart() {
		super.onStart();
		if (familyMembers.size() > 0 && listView.getChildCount() > 0) {
			// The block is skipped while the list has no child views yet; on the first onStart the
			// adapter is not yet set, and familyMembers is empty then, so the block is skipped.
			View view = listView.getChildAt(listView.getChildCount() - 1);
			// This hides the arrow on the last visible child, which is the add row only when the
			// end of the list is on screen.
			View image = view.findViewById(R.id.iv_enter);
			image.setVisibility(View.INVISIBLE);
		}
	}
}
