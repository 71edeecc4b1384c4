/*
 * Imports phone contacts as customers. initView starts AsyncTaskConstact, which reads contacts in
 * the background when READ_CONTACTS is granted. On the main thread it then asks the server for
 * phones already stored, builds the SortAdapter and wires up search filtering. The server's reply
 * marks matching contacts with hasAdded = 1. Adding a contact marks it and sends one BatchAdd
 * request; a failed request clears the mark. While no flag is stored for the user in the "task"
 * preferences, each successful add also sends a daily-task request, and that request's success
 * stores the flag. The list area and the cancel text switch between list mode and search mode.
 */
package com.taltatia.jinfu.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.SortAdapter;
import com.taltatia.jinfu.bean.BatchAddClient;
import com.taltatia.jinfu.bean.ClientListData;
import com.taltatia.jinfu.bean.ContactMember;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanContactsImportLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.CharacterParser;
import com.taltatia.jinfu.utils.ConstactUtilEasy;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.SideBar;
import com.taltatia.jinfu.view.SingleButtonDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ContactsImportActivity extends BaseActivity implements
		View.OnClickListener, NetResultListener {
	BeanContactsImportLayout layout;
	SingleButtonDialog singleButtonDialog;
	/*** 索引解析器 */
	private CharacterParser characterParser;
	SortAdapter sortAdapter;
	ArrayList<ContactMember> contacts;
	/**
	 * Holds only the client of the current add request; it is cleared before each add, and
	 * requestAddClient reads index 0.
	 */
	ArrayList<BatchAddClient> pendingClients = new ArrayList<>();
	private WaitProgressDialog progressDialog;

	/**
	 * Index in contacts of the last contact tapped for adding; onSucceed and onFailed set that
	 * contact's hasAdded.
	 */
	int selectedIndex;
	/** 过滤后的联系人集合 */
	private ArrayList<ContactMember> filteredContacts;

	/**
	 * An empty filter shows the full list instance. Otherwise a contact matches if its name
	 * contains the text, its name as converted by characterParser starts with it, or its raw phone
	 * starts with it. For example, "138" matches the phone "138 0013 8000".
	 */
	private void filterContacts(String filterText,
			ArrayList<ContactMember> contacts) {
		filteredContacts = new ArrayList<>();
		if (TextUtils.isEmpty(filterText)) {
			filteredContacts = contacts;
		} else {
			filteredContacts.clear();
			for (ContactMember contact : contacts) {
				String contactName = contact.contactName;
				if (contactName.indexOf(filterText.toString()) != -1
						|| characterParser.convert(contactName).startsWith(
								filterText)|| contact.contactPhone.startsWith(
										filterText)) {
					filteredContacts.add(contact);
				}
			}
		}
		sortAdapter.setContacts(filteredContacts);
	}

	/**
	 * Also counts the permission when the app itself holds it, not only the calling process.
	 */
	final boolean hasContactsPermission() {
		return checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Raw AsyncTask: doInBackground forwards to loadContacts and onPostExecute to
	 * onContactsLoaded, casting between Object and Integer.
	 */
	static class AsyncTaskConstact extends AsyncTask {
		final ContactsImportActivity activity;

		AsyncTaskConstact(ContactsImportActivity activity) {
			this.activity = activity;
		}

		/**
		 * Runs on the background thread. Returns 1 after storing the contacts on the activity.
		 * Without the permission it opens the system's app-management settings and returns -1.
		 */
		protected Integer loadContacts(Integer... params) {
			int res = -1;
			if (activity.hasContactsPermission()) {
				activity.contacts = ConstactUtilEasy.getContactMembers(activity);
				res = 1;
			} else {
				Intent i = new Intent();
				i.setAction("android.intent.action.main");
				i.setClassName("com.android.settings",
						"com.android.settings.ManageApplications");
				activity.startActivity(i);
			}
			return res;
		}

		/**
		 * Does nothing unless the load returned 1. A null or empty list shows a hint and opens
		 * settings, but setup still goes on.
		 */
		protected void onContactsLoaded(Integer aLong) {
			super.onPostExecute(aLong);
			if (aLong == 1) {
				if (activity.contacts == null || activity.contacts.size() == 0) {
					Toast.makeText(activity, "请检查读取联系人的权限是否开启",
							Toast.LENGTH_SHORT).show();
					Intent i = new Intent();
					i.setAction("android.intent.action.main");
					i.setClassName("com.android.settings",
							"com.android.settings.ManageApplications");
					activity.startActivity(i);
				}
				activity.requestContactPhones();
				activity.layout.sideBar.setVisibility(View.VISIBLE);
				activity.sortAdapter = new SortAdapter(activity, activity.contacts);
				activity.sortAdapter.setAddContactListener(new SortAdapter.IAddContact() {
					@Override
					public void onAddContact(ContactMember contact, int position) {
						// Looks up the position in the full list, not in the filtered one the
						// adapter may be showing.
						activity.selectedIndex = activity.contacts.indexOf(contact);
						// 添加
						if (contact.hasAdded == 0) {
							BatchAddClient client = new BatchAddClient();
							client.customerName = contact.contactName;
							StringBuilder sb = new StringBuilder();
							// Splitting on spaces and joining the pieces removes the spaces, so
							// "138 0013 8000" becomes "13800138000".
							String[] phones = contact.contactPhone.split(" ");
							for (int i = 0; i < phones.length; i++) {
								sb.append(phones[i]);
							}
							client.mobilePhone = sb.toString();
							activity.pendingClients.clear();
							activity.pendingClients.add(client);
							// Marks the contact as added before the request; onFailed sets the
							// mark back to 0.
							for (int i = 0; i < activity.contacts.size(); i++) {
								if (activity.contacts.contains(contact)) {
									activity.contacts.get(activity.contacts.indexOf(contact)).hasAdded = 1;
								}
							}
							activity.requestAddClient();
						} else if (1 == contact.hasAdded) {
						}
					}
				});
				activity.layout.listView.setAdapter(activity.sortAdapter);
				activity.layout.listView.setDivider(null);

				activity.layout.searchInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Every keystroke filters the full contact list again, and the letter bar
						// is hidden while searching.
						activity.filterContacts(s.toString(), activity.contacts);
						activity.layout.sideBar.setVisibility(View.GONE);
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadContacts((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onContactsLoaded((Integer) o);
		}
	}

	public void initView() {
		initTitleBar();
		titleBar.setMiddleText("通讯录导入").setLeftText("取消");

		layout = new BeanContactsImportLayout(this);
		characterParser = CharacterParser.getInstance();

		layout.sideBar.setTextView(layout.emptyText);
		// 设置右侧触摸监听
		layout.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				try {
					// A result of -1 means no contact is under that letter. The catch also absorbs
					// a null sortAdapter before the contacts have loaded.
					int position = sortAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						layout.listView.setSelection(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		AsyncTaskConstact asyncTaskConstact = new AsyncTaskConstact(this);
		asyncTaskConstact.execute(new Integer[0]);

		layout.cancelText.setOnClickListener(this);
		layout.listLayout.setOnClickListener(this);

		// Starts in list mode with the search bar hidden.
		layout.searchLayout.setVisibility(View.GONE);
		layout.listLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_import);
		MobclickAgent.onEvent(this,"click_add_users_customer");
		initView();
	}

	@Override
	public void onSucceed(String methodName, String response) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// Replies are told apart by the service method name.
		switch (methodName) {
		case "BatchAddPFPS_Customer_InfoByApp":
			contacts.get(selectedIndex).hasAdded = 1;
			sortAdapter.notifyDataSetChanged();
			//判断该操作是否是首次操作
			String isFirst = getSharedPreferences("task",Context.MODE_PRIVATE).getString("isFirtstImportContacts_"+JinFuPreference.getUserId(),"");
			if (TextUtils.isEmpty(isFirst)){
				if (progressDialog ==null){
					progressDialog = new WaitProgressDialog(this);
				}
				progressDialog.show();
				RequestParams params= new RequestParams("jsonStr");
				params.put("userId",JinFuPreference.getUserId());
				params.put("taskTag","contacts");
				params.put("taskData","");
				NetRequest.request("FinishUserDailyTask",params,this,BaseContents.integralServiceUrl);
			}
			sendBroadcast(new Intent("ADD_CLIENT"));
			break;
		case "GetPhonesPFPS_Customer_InfoByApp":
			ClientListData data = GsonUtils.fromJson(response, ClientListData.class);
			// Each server phone marks only the first contact whose phone, with spaces removed,
			// equals it; a second contact with the same number stays unmarked.
			if (data != null && data.data.size() > 0) {
				for (int i = 0; i < data.data.size(); i++) {
					for (int j = 0; j < contacts.size(); j++) {
						// Compares phones with spaces removed from the contact's number, as stored
						// numbers have none.
						if (data.data.get(i).mobilePhone.equals(contacts.get(j).contactPhone.replace(" ", ""))) {
							contacts.get(j).hasAdded = 1;
							break;
						}
					}
				}
				sortAdapter.notifyDataSetChanged();
			}
			// The default-values notice is shown after each phone reply, even when no phones are
			// returned.
			singleButtonDialog = SingleButtonDialog.create(this);
			singleButtonDialog.setTitle("")
					.setMessage("通讯录导入客户信息，客户年龄默认25岁，性别男，建议对客户进行单项规划时做真实调整");
			singleButtonDialog.setOnOkClickListener(new SingleButtonDialog.OnOkClickListener() {
				@Override
				public void onOkClick() {
					singleButtonDialog.dismiss();
				}
			});
			singleButtonDialog.show();
			break;
		case "FinishUserDailyTask":
			// Storing "1" stops later adds from sending the task request again.
			getSharedPreferences("task",Context.MODE_PRIVATE).edit().putString("isFirtstImportContacts_"+JinFuPreference.getUserId(),"1").commit();
			ToastManager.showToastSafely("首次使用通讯录导入任务完成！");
			break;
		default:
			break;
		}
	}

	public void requestAddClient() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("customerName", pendingClients.get(0).customerName);
		params.put("mobilePhone", pendingClients.get(0).mobilePhone);
		NetRequest.request("BatchAddPFPS_Customer_InfoByApp", params, this,
				BaseContents.userCustomerServiceUrl);
	}

	@Override
	public void onFailed(String methodName, String cause) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		switch (methodName) {
		case "BatchAddPFPS_Customer_InfoByApp":
			contacts.get(selectedIndex).hasAdded = 0;
			//把请求添加的联系人选中状态设为false
			sortAdapter.notifyDataSetChanged();
			break;
			case "FinishUserDailyTask":
				ToastManager.showToastSafely("首次使用通讯录导入任务失败，请重试。");
				break;
			default:
				break;
		}
	}
	public void requestContactPhones() {
		if (progressDialog == null) {
			progressDialog = new WaitProgressDialog(this);
		}
		progressDialog.show();
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		NetRequest.request("GetPhonesPFPS_Customer_InfoByApp", params, this,
				BaseContents.userCustomerServiceUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			finish();
			break;
		// Clearing the text runs the watcher, which restores the full list and hides the letter
		// bar, so the bar is shown again after that.
		case R.id.cancel_text:
			layout.searchInput.setText("");
			layout.searchLayout.setVisibility(View.GONE);
			layout.listLayout.setVisibility(View.VISIBLE);
			layout.sideBar.setVisibility(View.VISIBLE);
			if (layout.titleBar.getVisibility() == View.GONE) {
				layout.titleBar.setVisibility(View.VISIBLE);
				layout.divider.setVisibility(View.VISIBLE);
				layout.cancelText.setVisibility(View.GONE);
				hideSoftInput(this, layout.searchInput);
			}
			break;
		// Tapping the list area opens search mode: it hides the title bar and shows the keyboard.
		case R.id.list_layout:
			layout.searchLayout.setVisibility(View.VISIBLE);
			layout.listLayout.setVisibility(View.GONE);
			if (layout.titleBar.getVisibility() == View.VISIBLE) {
				layout.titleBar.setVisibility(View.GONE);
				layout.divider.setVisibility(View.GONE);
				layout.cancelText.setVisibility(View.VISIBLE);
				showSoftInput(this, layout.searchInput);
			}
			break;
		case R.id.tv_right:
			Toast.makeText(this, "搜索", Toast.LENGTH_SHORT).show();
			break;

		default:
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
