/*
 * Shows a user's work room: a header drawn from a MicroCardItem (name, duty, unit, badges, head
 * image, tags), a praise counter the user can toggle, an idea count, and a paged list of that
 * user's ideas. Each server call goes through NetRequest under a method name, and onSucceed and
 * onFailed switch on that name to update fields and views. Unless isActive is set, onResume calls
 * reloadData, which resets to page 1 and requests the idea list, praise info and idea count.
 * Scrolling to the last row asks the list to load more, and onLoadMore requests the next page
 * while pageIndex is below the server's pageCount. microCard is the shared state: the intent, the
 * praise-info reply and a head-image broadcast each replace it, and updateUserInfo redraws the
 * header from it.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.activity.BaseActivity.SharePlanListener;
import com.taltatia.jinfu.adapter.IdeaAdapter;
import com.taltatia.jinfu.bean.DetailIdeaBean;
import com.taltatia.jinfu.bean.FirstdialogWorkRoomBean;
import com.taltatia.jinfu.bean.IdeaBean;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.bean.MineIdeaBean;
import com.taltatia.jinfu.bean.MineIdeaSelfInfoBean;
import com.taltatia.jinfu.bean.SelfIdeaBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.CircularImage;
import com.taltatia.jinfu.view.CustomToast;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView;
import com.taltatia.jinfu.view.PullRefreshAndLoadMoreListView.PullRefreshListViewListener;
import com.taltatia.jinfu.widget.ActionSheetDialog;
import com.taltatia.jinfu.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.taltatia.jinfu.widget.ActionSheetDialog.SheetItemColor;
import com.taltatia.jinfu.widget.FlowLayout;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Registers itself as the listener for clicks, swipe refresh, list scrolling and pull events,
 * share callbacks and network results, so those callbacks run in the methods below.
 */
public class WorkRoomActivity extends BaseActivity implements OnRefreshListener,
        OnClickListener, OnScrollListener, ShareContentCustomizeCallback, SharePlanListener,
        NetResultListener, PullRefreshListViewListener {

	private SwipeRefreshLayout refreshLayout;
	private PullRefreshAndLoadMoreListView listView;
	private RelativeLayout backLayout, editLayout;
	private Button publishButton, productButton;
	private TextView nameText, dutyText, unitText, tagText, aboutText, praiseText,
	        viewCountText;
	private ImageView idCardImage, certificateImage, editImage, phoneImage;
	public CircularImage headImage;
	private RelativeLayout editCardLayout;
	private SelfIdeaBean selfIdea;
	private MineIdeaSelfInfoBean selfInfoBean;
	private WaitProgressDialog progressDialog;
	private CustomToast toast;
	private MineIdeaBean currentIdea;
	private TitleBar workRoomTitleBar;
	private FlowLayout tagLayout;
	/**
	 * Gates load-more: set by a GetViewList reply or by a failed GetViewList or DeleteView, and
	 * cleared at the end of each onLoadMore call, so at most one load-more page request waits for
	 * an answer.
	 */
	private boolean canLoadMore;
	/**
	 * Total pages reported by the latest non-empty idea page; it stays 0 until one arrives, and
	 * until then onLoadMore never requests more.
	 */
	private int pageCount;
	/**
	 * 1 when the user's praise is on, 0 when off; copied from microCard.isPraised on each
	 * praise-info reply and flipped locally when a toggle succeeds.
	 */
	private int	praisedState;
	/**
	 * Number shown in praiseText, parsed from microCard.praise and moved by one on each successful
	 * toggle until the next praise-info reply resets it.
	 */
	private int praiseCount;

	/**
	 * Card read by the header, the about dialog, the phone button and each row built in
	 * toMineIdeas; initViews sets it from the intent or to an empty MicroCardItem.
	 */
	MicroCardItem microCard;
	IdeaAdapter adapter;

	/**
	 * Rows the adapter shows; after a page-1 load this is the same instance as firstPageList.
	 */
	ArrayList<MineIdeaBean> ideaList = new ArrayList<MineIdeaBean>();
	/**
	 * Collects the rows built from a page-1 reply; toMineIdeas returns this instance for page 1.
	 */
	ArrayList<MineIdeaBean> firstPageList = new ArrayList<MineIdeaBean>();
	/**
	 * Scratch list for a later page; emptied once its rows are copied into ideaList.
	 */
	ArrayList<MineIdeaBean> nextPageList = new ArrayList<MineIdeaBean>();

	boolean needRefresh = true;
	/**
	 * Raw JSON of the latest GetViewList reply, parsed by onIdeaListLoaded.
	 */
	private String responseData;
	/**
	 * 1-based page number sent with GetViewList; reloadData resets it and onLoadMore advances it.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;
	/**
	 * Cleared when the setup prompt shows, so the first-idea guide cannot open on top of it in the
	 * same activity.
	 */
	private boolean showGuide = true;
	/**
	 * Latest GetViewCount reply; its data field is the count shown and the value decremented after
	 * a delete.
	 */
	private FirstdialogWorkRoomBean viewCountBean;
	private LinearLayout emptyLayout;

	/**
	 * Draws item.personTags, a comma-separated string, either as one plain text line or as two or
	 * three gray TextViews in the flow layout. Example: "A, B" hides tagText and adds "A" with 5dp
	 * right padding as a gap, then "B".
	 */
	private void showPersonTags(MicroCardItem item) {
		// Clears the views added by the previous call, since each header redraw calls this again.
		tagLayout.removeAllViews();
		// runs a single pass; an empty tag string leaves early
		for (int i = 0; i < 1; i++) {
			String tagString = item.personTags;
			LayoutParams tagParams = new LayoutParams(
			        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A blank or whitespace-only string shows the unset hint in the single text line.
			if (TextUtils.isEmpty(tagString.trim())) {
				tagText.setVisibility(View.VISIBLE);
				tagLayout.setVisibility(View.GONE);
				tagText.setText("个人标签未设置");
				tagText.setTextColor(getResources().getColor(
				        R.color.siMainGrayColor));
				break;
			} else {
				String[] mlabels = null;
				if(!TextUtils.isEmpty(tagString)){
					mlabels = tagString.split(",");
				}
				if (mlabels != null) {
					// String.split drops trailing empty strings, so a value made only of commas
					// such as ",," yields no labels and returns with both views left as they were.
					if (mlabels.length == 0) {
						return;
					}
					
					// 1个标签的时候
					if (mlabels.length == 1) {
						tagText.setVisibility(View.VISIBLE);
						tagLayout.setVisibility(View.GONE);
						// The single-label branch shows the label untrimmed, while the multi-label
						// branches trim each one.
						tagText.setText(mlabels[0]);
						tagText.setTextColor(Color.GRAY);
					}
					
					// 2个标签的时候
					else if (mlabels.length == 2) {
						tagText.setVisibility(View.GONE);
						tagLayout.setVisibility(View.VISIBLE);
						TextView fstLabelTextView = new TextView(this);
						fstLabelTextView.setPadding(0, 0, JinFuUtils.dpToPx(
						        getApplicationContext(), 5), 0);
						fstLabelTextView.setText(mlabels[0].trim());
						TextView secLabelTextView = new TextView(this);
						secLabelTextView.setText(mlabels[1].trim());
						fstLabelTextView.setLayoutParams(tagParams);
						secLabelTextView.setLayoutParams(tagParams);
						fstLabelTextView.setTextColor(Color.GRAY);
						secLabelTextView.setTextColor(Color.GRAY);
						tagLayout.addView(fstLabelTextView);
						tagLayout.addView(secLabelTextView);
					}
					
					// 3个标签的时候
					else if (mlabels.length == 3) {
						tagText.setVisibility(View.GONE);
						tagLayout.setVisibility(View.VISIBLE);
						TextView fstLabelTextView = new TextView(this);
						fstLabelTextView.setPadding(0, 0, JinFuUtils.dpToPx(
						        getApplicationContext(), 5), 0);
						fstLabelTextView.setText(mlabels[0].trim());
						TextView secLabelTextView = new TextView(this);
						secLabelTextView.setText(mlabels[1].trim());
						TextView thirdLabelTextView = new TextView(this);
						thirdLabelTextView.setText(mlabels[2].trim());
						fstLabelTextView.setLayoutParams(tagParams);
						secLabelTextView.setLayoutParams(tagParams);
						thirdLabelTextView.setLayoutParams(tagParams);
						// Measures the second label without constraints; at 230 pixels or wider
						// the third label is capped at 130dp and ellipsized on one line.
						secLabelTextView.measure(0, 0);
						int width = secLabelTextView.getMeasuredWidth();
						if (width >= 230) {
							thirdLabelTextView.setMaxWidth(JinFuUtils.dpToPx(
							        getApplicationContext(), 130));
							thirdLabelTextView.setSingleLine(true);
							thirdLabelTextView
							        .setEllipsize(TruncateAt.END);
						}
						fstLabelTextView.setTextColor(Color.GRAY);
						secLabelTextView.setTextColor(Color.GRAY);
						thirdLabelTextView.setTextColor(Color.GRAY);
						tagLayout.addView(fstLabelTextView);
						tagLayout.addView(secLabelTextView);
						tagLayout.addView(thirdLabelTextView);
						tagLayout.allViews.size();
					}
				}
				needRefresh = false;
			}
		}

	}

	@SuppressWarnings("deprecation")
	public static void copyToClipboard(String str, Context context) {
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(str.trim()); // 复制
	}

	/**
	 * The reply comes back as GetViewCount and sets viewCountText, and may open the first-idea
	 * guide.
	 */
	private void requestViewCount() {
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		NetRequest.request("GetViewCount", params, this,
		        BaseContents.VIEW_SERVICE);
	}

	/**
	 * Lets onResume register the receiver at most once and onDestroy unregister it only when
	 * registered.
	 */
	private boolean headImageReceiverRegistered;

	/**
	 * Replaces microCard with the card carried in a head-image broadcast and redraws the header
	 * from it.
	 */
	private BroadcastReceiver headImageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				microCard = (MicroCardItem) intent
				        .getSerializableExtra("SEND_TO_MICROCARD_SETTING");
				needRefresh = true;
				updateUserInfo();
			}
		}
	};

	

	private void showSetupDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set after show() so it replaces the content AlertDialog installs
		// when shown; the views are then found on the window.
		dialog.show();
		showGuide = false;
		dialog.getWindow().setContentView(R.layout.dialog_single_button2);
		final Button btn = (Button) dialog.getWindow().findViewById(
		        R.id.dialog_button);
		btn.setText("立即设置");
		TextView tvContent = (TextView) dialog.getWindow().findViewById(
		        R.id.tip_content);
		tvContent.setText(getString(R.string.dialog_move_newproduct));
		dialog.getWindow().findViewById(R.id.dialog_button)
		        .setOnClickListener(new OnClickListener() {

			        @Override
			        public void onClick(View v) {
				        startActivity(new Intent( WorkRoomActivity.this,
				                MicroBusinessCardSettingActivity.class));
				        dialog.dismiss();
			        }
		        });
		dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Marks each row whose date equals the row before it as isSameDay; the first row is never
	 * marked. Example: dates d1, d1, d2, d2 give false, true, false, true.
	 */
	final void updateDateFlags() {
		if (ideaList.size() != 0) {
			emptyLayout.setVisibility(View.GONE);
			String date = ideaList.get(0).date;
			MineIdeaBean mine = null;
			for (int i = 0; i < ideaList.size(); i++) {
				mine = ideaList.get(i);
				if (i == 0) {
					mine.isSameDay = false;
					continue;
				}
				if (date.equals(mine.date)) {
					mine.isSameDay = true;
				} else {
					date = mine.date;
					mine.isSameDay = false;
				}
			}
		}
		// Shows the empty placeholder only when no rows remain, as after deleting the last one.
		if (ideaList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else
			emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * Restarts paging at page 1 and requests the list, praise info and idea count; the list stays
	 * disabled until onIdeaListLoaded or a failed GetViewList enables it.
	 */
	private void reloadData() {
		listView.setEnabled(false);
		pageIndex = 1;
		if (ideaList.size() != 0) {
			// After a page-1 load ideaList is firstPageList itself, so clearing it empties that
			// list too.
			ideaList.clear();
		}
		if (nextPageList.size() != 0) {
			nextPageList.clear();
		}
		requestIdeaList();
		requestPraiseInfo();
		requestViewCount();
	}

	/**
	 * One-time tip for a user whose idea count is exactly one, sized 300 by 260 dp.
	 */
	private void showGuideDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_single_button2);
		dialog.getWindow().setLayout(JinFuUtils.dpToPx(this, 300),
		        JinFuUtils.dpToPx(this, 260));
		final Button btn = (Button) dialog.getWindow().findViewById(
		        R.id.dialog_button);
		btn.setText(R.string.iknow);
		TextView tvContent = (TextView) dialog.getWindow().findViewById(
		        R.id.tip_content);
		tvContent.setText(getString(R.string.enter_work_room));
		tvContent.setGravity(Gravity.CENTER);
		dialog.getWindow().findViewById(R.id.dialog_button)
		        .setOnClickListener(new OnClickListener() {
			        @Override
			        public void onClick(View v) {
				        dialog.dismiss();
			        }
		        });
		dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Converts each DetailIdeaBean into a MineIdeaBean and appends it to firstPageList on page 1
	 * or nextPageList otherwise, returning that list. createTime is split at the space: "D
	 * 09:05:59" gives date "D" and time "09:05".
	 */
	public ArrayList<MineIdeaBean> toMineIdeas(IdeaBean ideabean) {
		ArrayList<DetailIdeaBean> productList = ideabean.productList;
		for (int i = 0; i < productList.size(); i++) {
			DetailIdeaBean detailIdeaBean = productList.get(i);
			String[] dateTime = detailIdeaBean.createTime.trim().split(" ");
			String date = dateTime[0];
			String time = dateTime[1].substring(0, 5);
			currentIdea = new MineIdeaBean();
			currentIdea.date = date;
			currentIdea.time = time;
			currentIdea.content = detailIdeaBean.content;
			
			// A row with images but no content, type name or title is flagged as picture-only.
			if(TextUtils.isEmpty(detailIdeaBean.content) && TextUtils.isEmpty(detailIdeaBean.typeName) && TextUtils.isEmpty(detailIdeaBean.title) && detailIdeaBean.images.size() != 0 ){
				currentIdea.isNocontentPic = true;
			}else{
				currentIdea.isNocontentPic = false;
			}
			currentIdea.userId = detailIdeaBean.userId;
			currentIdea.picData = detailIdeaBean.images;
			currentIdea.viewId = detailIdeaBean.viewId;
			currentIdea.title = detailIdeaBean.title;
			
			String viewType = String.valueOf(detailIdeaBean.viewType);
			currentIdea.typeName = detailIdeaBean.typeName;
			currentIdea.type = viewType;
			currentIdea.linkPath = detailIdeaBean.linkPath;
			currentIdea.smallImage = detailIdeaBean.smallImage;
			// Praise state and user name come from microCard, not from the item, so each row
			// carries the card holder's current values.
			currentIdea.isPraised = microCard.isPraised;
			currentIdea.userName = microCard.userName;

			if (pageIndex == 1) {
				firstPageList.add(currentIdea);
			} else {
				nextPageList.add(currentIdea);
			}
		}
		return (pageIndex == 1) ? firstPageList : nextPageList;
	}

	@Override
	public void onRefresh() {
		reloadData();
	}

	@Override
	public void onRefresh(ListView listView) {

	}

	/** 动画点赞 */
	public void animateBounce(TextView praiseText) {
		// The text rises by a fifth of its own height, grows to 1.2 times its size around its
		// center and fades from half opacity, all over 1.3 seconds.
		TranslateAnimation transAnim = new TranslateAnimation(
		        TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
		transAnim.setDuration(1300);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 0);
		alphaAnim.setDuration(1300);
		ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.2f, 1, 1.2f,
		        TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
		        TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(1300);
		// true makes the three animations share one interpolator.
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(transAnim);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(alphaAnim);
		praiseText.startAnimation(animSet);
	}

	public void loadHeadImage(CircularImage headImage) {
		headImage.setBorderColor(getResources().getColor(R.color.orange));
		headImage.setBorderWidth(5);
		if (!TextUtils.isEmpty(microCard.headImage)) {
			ImageLoader.getInstance().displayImage(microCard.headImage, headImage);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.selfimg_default, headImage);
		}
	}

	public void callPhone(String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
		        + phoneNum));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onSucceed(final String itn, String result) {
		// Each reply first stops the swipe spinner and cancels the progress dialog, then the
		// method name picks how the body is applied.
		refreshLayout.setRefreshing(false);
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		switch (itn) {
			case "GetPFPS_User_FinancerInfoByApp": // 赞
				selfInfoBean = GsonUtils.fromJson(result,
				        MineIdeaSelfInfoBean.class);
				// An answer without a card keeps the current one, which the clicks and rows read.
				if (selfInfoBean.data != null) {
					microCard = selfInfoBean.data;
					praiseText.setText("  "+microCard.praise+"");
					// praise arrives as a string and is kept as an int so toggles can add or
					// subtract one.
					praiseCount = Integer.parseInt(microCard.praise);
					// 1 shows the filled icon, 0 the grey one; any other value leaves the icon
					// unchanged.
					if (microCard.isPraised == 1) {
						Drawable drawable = getResources().getDrawable(
						        R.drawable.zan_icon);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						        drawable.getMinimumHeight());
						praiseText.setCompoundDrawables(drawable, null, null, null);
					} else if (microCard.isPraised == 0) {
						Drawable drawable = getResources().getDrawable(
						        R.drawable.zan_icon_grey);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						        drawable.getMinimumHeight());
						praiseText.setCompoundDrawables(drawable, null, null, null);
					}
					praisedState = microCard.isPraised;
				}
				updateUserInfo();
				break;
			case "UpdatePFPS_User_ApproveByPraise":
				// The toggle reply carries no new state, so praisedState picks the direction: 1
				// means the praise was removed, 0 that it was added. Example: count 7 with state 0
				// becomes 8 with state 1. The praise-info request that follows resyncs count and
				// icon.
				if (microCard != null) {
					if (praisedState == 1) {
						animateSettle(praiseText);
						Drawable drawable = getResources().getDrawable(
						        R.drawable.zan_icon_grey);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						        drawable.getMinimumHeight());
						praiseText.setCompoundDrawables(drawable, null, null, null);
						praiseCount = praiseCount - 1;
						praiseText.setText("  "+praiseCount+"");
						praisedState = 0;
						ToastManager
						        .showEnabledToast(getApplicationContext(), "取消成功");
					} else if (praisedState == 0) {
						animateBounce(praiseText);
						Drawable drawable = getResources().getDrawable(
						        R.drawable.zan_icon);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						        drawable.getMinimumHeight());
						praiseText.setCompoundDrawables(drawable, null, null, null);
						praiseCount = praiseCount + 1;
						praiseText.setText("  "+praiseCount+"");
						praisedState = 1;
						ToastManager
						        .showEnabledToast(getApplicationContext(), "点赞成功");
					}
					requestPraiseInfo();
				}
				break;
			case "GetViewList":
				// Re-opens load-more before the rows are merged.
				canLoadMore = true;
				responseData = result;
				onIdeaListLoaded();
				break;
			case "DeleteView":
				// The row was already removed locally when the delete was chosen; here only the
				// count drops.
				MobclickAgent.onEvent(this, "click_delete_viewpoint");
				ToastManager.showToastSafely("删除成功");
				// The count is decremented before it is shown; reaching zero calls
				// setFirstIdeaWorkRoom(false).
				viewCountText.setText("观点数  "+ --viewCountBean.data);
				if(viewCountBean.data == 0){
					JinFuPreference.setFirstIdeaWorkRoom(false);
				}
				break;
			case "GetViewCount":
				viewCountBean = GsonUtils.fromJson( result, FirstdialogWorkRoomBean.class); 
				viewCountText.setText("观点数  "+viewCountBean.data);
				// The guide shows only when the count is exactly one, FIRST_IDEA_WORK_ROOM reads
				// false and the setup prompt has not shown here; the flag is then set so it shows
				// once.
				if((1 == viewCountBean.data) && (!JinFuPreference.readBoolean("FIRST_IDEA_WORK_ROOM")) && showGuide ){
					showGuideDialog();
					JinFuPreference.setFirstIdeaWorkRoom(true);
				}
				break;
			case "FinishUserDailyTask":
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				// Stores "1" under this user's key in the "task" preferences, so onShareSuccess
				// stops sending the task request; commit writes synchronously.
				SharedPreferences putBoolean = getSharedPreferences("task",Activity.MODE_PRIVATE);  
				putBoolean.edit().putString("isFirtstShareMicroCard_" + JinFuPreference.getUserId(), "1").commit(); 
				ToastManager.showToastSafely("分享工作室任务完成");
				break;
		}
	}

	@Override
	public void showShareDialog(String title, String content, final String url, String image) {
		OnekeyShare oks = new OnekeyShare();
		// 指定回调，用于自定义不同平台的内容
		oks.setShareContentCustomizeCallback(this);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.addHiddenPlatform(WechatFavorite.NAME);
		// 分享标题
		oks.setTitle(title);
		oks.setTitleUrl(url);
		// 分享文本
		oks.setText(content);

		oks.setImageUrl(image);

		oks.setUrl(url);
		oks.setComment(content);
		oks.setSite(getResources().getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.invitefriends_copy),"复制链接", 
				new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(WorkRoomActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(WorkRoomActivity.this, "studio_share_copy");
				copyToClipboard(url, WorkRoomActivity.this);
			}
		});
		oks.setCallback(this);
		oks.setDialogMode();
		oks.addHiddenPlatform(ShortMessage.NAME);
		oks.setSilent(false);
		oks.show(this);
	}

	@Override
	public void onShareSuccess() {
		MobclickAgent.onEvent(this, "transmitted_workroom_success");
		SharedPreferences sp = getSharedPreferences("task",Activity.MODE_PRIVATE);  
		String isFirtstShareMicroCard = sp.getString("isFirtstShareMicroCard_" + JinFuPreference.getUserId(), "");
		boolean isFirst = TextUtils.isEmpty(isFirtstShareMicroCard);
		if(isFirst){
			if(progressDialog == null){
				// Reuses an existing progress dialog with its own text; the task message is used
				// only when none exists yet.
				progressDialog = new WaitProgressDialog(this, "分享微名片任务完成中...", R.drawable.loading_animation);
			}
			progressDialog.show();
			RequestParams params = new RequestParams("jsonStr");
			params.put("userId", JinFuPreference.getUserId());
			params.put("taskTag", "microcard");
			params.put("taskData", "");
			NetRequest.request("FinishUserDailyTask", params, this,
					BaseContents.TASK_SERVICE);
		}
	}

	@Override
	public void onLoadMore(ListView view) {
		// The dialog shows first, then the next page is requested only when the previous page has
		// answered and more remain. Example: pageCount 3 with pageIndex 3 dismisses at once.
		// canLoadMore is cleared either way, so repeated calls wait for a reply.
		if(progressDialog == null){
			progressDialog = new WaitProgressDialog(this);
			progressDialog.setTextColor(Color.BLACK);
		}
		progressDialog.show();
		if (canLoadMore && pageIndex < pageCount) {
			pageIndex++;
			requestIdeaList();
		} else {
			progressDialog.dismiss();
		}
		canLoadMore = false;
	}

	/** 动画取消点赞 */
	public void animateSettle(TextView settleText) {

		// The text sinks by a fifth of its own height, shrinks to half size and fades from half
		// opacity over 1.3 seconds, the reverse of animateBounce.
		TranslateAnimation transAnim = new TranslateAnimation(
		        TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, 0,
		        TranslateAnimation.RELATIVE_TO_SELF, 0.2f);
		transAnim.setDuration(1300);
		AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 0);
		alphaAnim.setDuration(1300);
		ScaleAnimation scaleAnim = new ScaleAnimation(1, 0.5f, 1, 0.5f,
		        TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
		        TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(1300);
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(transAnim);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(alphaAnim);
		settleText.startAnimation(animSet);

	}

	@Override
	public void onFailed(String itn, String result) {
		// Maps the failed method to a flag for the second switch; names not listed only stop the
		// spinner and dialog.
		int flag = -1;
		refreshLayout.setRefreshing(false);
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		switch (itn) {
			case "GetViewList":
				flag = 0;
				break;
			case "DeleteView":
				flag = 1;
				break;
			case "GetPFPS_User_FinancerInfoByApp":
				flag = 2;
				break;

		}
		switch (flag) {
			case 0:
				// A failed later page steps back, so the next load-more asks for it again.
				if (pageIndex > 1) {
					pageIndex--;
				}
				canLoadMore = true;
				listView.setEnabled(true);
				ToastManager.showToastSafely("网络不好哦~");
				break;

			case 1:
				canLoadMore = true;
				// A failed delete re-opens load-more.
				break;
			case 2:
				
		}

	}

	public void showSetupIfFirst() {
		// Shows the setup prompt once: FIRST_WORK_ROOM is read before it and set right after.
		if (!JinFuPreference.readBoolean("FIRST_WORK_ROOM")) {
			showSetupDialog();
			JinFuPreference.setFirstWorkRoom(true);
		}
	}

	/**
	 * Must run after setContentView, since each lookup searches the activity_work_room layout.
	 */
	public void bindViews() {
		editImage = (ImageView) findViewById(R.id.workroom_edit_tip);
		workRoomTitleBar = (TitleBar) findViewById(R.id.titleBar17);
		certificateImage = (ImageView) findViewById(R.id.userinfo_certificate);
		idCardImage = (ImageView) findViewById(R.id.userinfo_cardid);
		backLayout = (RelativeLayout) findViewById(R.id.rl_work_room_back);
		editLayout = (RelativeLayout) findViewById(R.id.rl_work_room_edit);
		publishButton = (Button) findViewById(R.id.btn_work_room_publish);
		productButton = (Button) findViewById(R.id.btn_work_room_product);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.work_room_swipe_layout);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_work_room_ideananlist);
		phoneImage = (ImageView) findViewById(R.id.iv_work_room_phone);
		tagLayout = (FlowLayout) findViewById(R.id.userinfo_tags);
		tagText = (TextView) findViewById(R.id.userinfo_notagtip);
		aboutText = (TextView) findViewById(R.id.idea_about);
		praiseText = (TextView) findViewById(R.id.workroom_like);
		viewCountText = (TextView) findViewById(R.id.tv_work_room_itemcount);
		editCardLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_ideababylayout);
		headImage = (CircularImage) findViewById(R.id.userHeadImg);
		nameText = (TextView) findViewById(R.id.userName);
		dutyText = (TextView) findViewById(R.id.userDuty);
		unitText = (TextView) findViewById(R.id.userUnit);
	}

	public void initViews() {
		// Binds views, seeds microCard from the intent or with an empty card, wires listeners and
		// attaches the adapter over ideaList.
		bindViews();
		microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
		if(microCard != null){
			updateUserInfo();
		}else{
			microCard = new MicroCardItem();
		}
		setSharePlanListener(this);

		workRoomTitleBar.setMiddleText("工作室");
		workRoomTitleBar.setLeftIcon(R.drawable.back_btn).setRightIcon(R.drawable.share_icon);
		workRoomTitleBar.setAllBackgroundColor(R.color.white);
		workRoomTitleBar.setAllBackgroundResource(R.color.white);

		backLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		productButton.setOnClickListener(this);
		phoneImage.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		praiseText.setOnClickListener(this);
		editCardLayout.setOnClickListener(this);
		editImage.setOnClickListener(this);
		setSharePlanListener(this);
		refreshLayout.setOnRefreshListener(this);
		toast = new CustomToast(this);
		listView.setDivider(null);
		// The list's own pull down, refresh and load are off; loading more starts from
		// onScrollStateChanged.
		listView.setCanPullDown(false);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setmPullRefreshing(false);
		listView.setPullRefreshListViewListener(this);
		listView.setOnScrollListener(this);
		setSharePlanListener(this);
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// 上下文菜单项
				new ActionSheetDialog(WorkRoomActivity.this)
				        .builder()
				        .setCancelable(false)
				        .setCanceledOnTouchOutside(false)
				        .addSheetItem("删除",
				                SheetItemColor.Black,
				                new OnSheetItemClickListener() {
					                @Override
					                public void onClick(int which) {
						                // Row positions are offset by one from ideaList indexes
						                // here and in the click handler, so position 1 is
						                // ideaList.get(0). The delete request goes out and the row
						                // is removed at once, without waiting for DeleteView.
						                final MineIdeaBean mine = ideaList.get(position - 1);
						                RequestParams params = new RequestParams("jsonStr");
						                params.put("viewId", mine.viewId + "");
						                NetRequest.request("DeleteView", params, WorkRoomActivity.this, BaseContents.VIEW_SERVICE);
						                ideaList.remove(position - 1);
						                adapter.notifyDataSetChanged();
						                updateDateFlags();
					                }
				                }).show();
				return true;
			}

		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				if (ideaList.size() != 0) {
					MineIdeaBean mine = ideaList.get(position - 1);
					// Type "1" opens the standalone web page of the idea, any other type the
					// native detail page; both pass the bean as an extra.
					if("1".equals(mine.type)){
						// 独立H5观点
						Intent intent = new Intent (WorkRoomActivity .this, IdeaDetailUrlPageActivity.class);
						intent.putExtra(BaseContents.itemIdeaDetailUrlKey, mine);
						startActivity(intent);
					}else{
						// 详情页
						Intent intentToDetail = new Intent(WorkRoomActivity.this, IdeaDetailPageActivity .class);
						intentToDetail.putExtra(BaseContents.itemIdeaDetailKey, mine);
						startActivity(intentToDetail);
					}
				}
			}
		});
		// setData in onIdeaListLoaded later hands the adapter the replacement list, since page 1
		// swaps in a new instance.
		adapter = new IdeaAdapter(this, ideaList);
		listView.setAdapter(adapter);
	}

	public void updateUserInfo() {
		// Redraws the header from microCard; the certificate image set from certificateStatus is
		// always overwritten by the certificateLevel switch, so the level decides the final badge.
		// Example: level 2 shows certification_badge2 whatever the status.
		if (microCard != null) {
			workRoomTitleBar.setMiddleText(microCard.userName+"的工作室");
			nameText.setText(microCard.userName);
			dutyText.setText(microCard.personDuty);
			unitText.setText(microCard.workUnit);
			idCardImage.setImageResource("2".equals(microCard.idCardStatus) ? R.drawable.verified_identification_icon : R.drawable.authentication_icon);
			certificateImage.setImageResource("2".equals(microCard.certificateStatus) ? R.drawable.certification_badge : R.drawable.identification_icon);
			// String.valueOf lets the switch compare the level as text.
			switch (String.valueOf(microCard.certificateLevel)) {
				case "1":
					certificateImage.setImageResource(R.drawable.certification_badge);
					break;
				case "2":
					certificateImage.setImageResource(R.drawable.certification_badge2);
					break;
				case "3":
					certificateImage.setImageResource(R.drawable.certification_badge3);
					break;
				default:
					certificateImage.setImageResource(R.drawable.identification_icon);
					break;
			}
			loadHeadImage(headImage);
			showPersonTags(microCard);
		}
	}

	public void onIdeaListLoaded() {
		// Parses the latest GetViewList reply and merges its rows by page; a missing or empty
		// product list leaves rows and pageCount unchanged, while date flags, the empty view and
		// list enabling still update.
		selfIdea = GsonUtils.fromJson(responseData, SelfIdeaBean.class);
		IdeaBean idea = selfIdea.data;
		if (idea != null && idea.productList.size() > 0) {
			if (pageIndex == 1) {
				// Page 1 replaces ideaList with the firstPageList instance itself, so later pages
				// appended to ideaList also grow firstPageList. firstPageList is emptied first, so
				// a second page-1 answer, as from a resume before the first came, shows its rows
				// once.
				firstPageList.clear();
				ideaList = toMineIdeas(idea);
			} else {
				// Later pages arrive through nextPageList, cleared after copying so the next page
				// starts empty.
				ArrayList<MineIdeaBean> nextPageLists = toMineIdeas(idea);
				ideaList.addAll(nextPageLists);
				if (nextPageList.size() != 0) {
					nextPageList.clear();
				}
			}
			pageCount = idea.pageCount;
			adapter.setData(ideaList);
			adapter.notifyDataSetChanged();
		}
		updateDateFlags();
		listView.setEnabled(true);
	}

	public void requestIdeaList() {
		// The progress dialog is skipped while the swipe spinner shows, so a swipe refresh has one
		// indicator.
		if(!refreshLayout.isRefreshing()){
			if (progressDialog == null) {
				progressDialog = new WaitProgressDialog(this, "");
				progressDialog.setTextColor(Color.BLACK);
			}
			progressDialog.show();
		}
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		NetRequest.request("GetViewList", params, this, BaseContents.VIEW_SERVICE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches on the clicked view's id.
		switch (v.getId()) {
			case R.id.rl_work_room_back:
				finish();
				break;
			case R.id.btn_work_room_publish:
				MobclickAgent.onEvent(WorkRoomActivity.this,"studio_viewpoint_success");
				intent = new Intent(WorkRoomActivity.this, PublishIdeaActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_work_room_product:	//我的商品
				intent = new Intent(WorkRoomActivity.this, MyProductActivity.class);
				if(microCard != null){
					intent.putExtra(BaseContents.workRoomUsernameKey, microCard.userName);
					intent.putExtra(BaseContents.isPraisedWorkRoomKey, microCard.isPraised);
				}
				startActivity(intent);
				break;
			case R.id.rl_work_room_edit:
				MobclickAgent.onEvent(WorkRoomActivity.this, "studio_share");
				String imageUrl  = "http://www.share-host.example/app/release/ios/logo.png";
				// The share uses the card's head image when set, otherwise a fixed logo; the link
				// carries the decrypted user id and the app version name.
				if (!TextUtils.isEmpty(microCard.headImage)) {
					imageUrl =  microCard.headImage;
				}
				showShareDialog(microCard.userName + "的工作室", getString(R.string.shareTitle),BaseContents.WORK_ROOM_SHARE_URL + "?userId="+ NetUtil.decrypt(JinFuPreference.getUserId()) + "&v=" + JinFuUtils.getVersionName(), imageUrl);
				break;
			case R.id.userInfoLayout:
				MobclickAgent.onEvent(WorkRoomActivity.this, "studio_edit");
				startActivity(new Intent(this, MicroBusinessCardSettingActivity.class));
				break;
			case R.id.workroom_edit_tip:
				startActivity(new Intent(this, MicroBusinessCardSettingActivity.class));
				break;
			case R.id.iv_work_room_phone:
				callPhone(microCard.mobilePhone);
				break;
			case R.id.idea_about:
				MobclickAgent.onEvent(WorkRoomActivity.this,"studio_about_me");
				showAboutDialog();
				break;
			case R.id.workroom_like:	//赞
				RequestParams params2 = new RequestParams("jsonStr");
				// userId and clientId both carry the decrypted id; the
				// UpdatePFPS_User_ApproveByPraise reply flips the icon and count.
				String userId3 = NetUtil.decrypt(JinFuPreference.getUserId());
				params2.put("userId", userId3);
				params2.put("clientId", userId3);
				NetRequest.request("UpdatePFPS_User_ApproveByPraise",
				    params2,
				    WorkRoomActivity.this,
				    BaseContents.FINANCER_SERVICE);
				break;
			default:;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout first, then initViews, which binds views, then the first praise-info request and
		// the one-time setup prompt; the list itself loads in onResume.
		setContentView(R.layout.activity_work_room);
		MobclickAgent.onEvent(this, "click_workroom");
		initViews();
		requestPraiseInfo();
		showSetupIfFirst();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the progress dialog so it is not left attached to the finished activity.
		if (progressDialog!=null) {
			progressDialog.cancel();
		}
		if (headImageReceiverRegistered) {
			unregisterReceiver(headImageReceiver);
			headImageReceiverRegistered = false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key still goes on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * isActive belongs to the base class. When it is set, this resume only clears it and skips the
	 * reload. Otherwise the data reloads and the head-image receiver is registered, once, until
	 * onDestroy unregisters it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isActive) {
			isActive = false;
		} else {
			reloadData();
			IntentFilter filter = new IntentFilter("broadcast.change_headimage");
			filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			if (!headImageReceiverRegistered) {
				registerReceiver(headImageReceiver, filter);
				headImageReceiverRegistered = true;
			}
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// When scrolling stops with the last adapter position visible, the list is asked to start
		// loading more; onLoadMore's checks keep repeated stops at the bottom from sending extra
		// requests.
		if (listView != null) {
			if (arg1 == OnScrollListener.SCROLL_STATE_IDLE
			        && arg0.getLastVisiblePosition() == arg0.getCount() - 1) {
				listView.startLoadMore();
			}
		}

	}

	@Override
	public void onShare(Platform platform, ShareParams paramsToShare) {
		// 改写二次分享文本内容
		if (SinaWeibo.NAME.equals(platform.getName())) {
			MobclickAgent.onEvent(this, "studio_share_microblogging");
			paramsToShare.setText(platform.getContext().getString(R.string.shareTitle)
			        + BaseContents.WORK_ROOM_SHARE_URL
			        + "?userId="
			        + NetUtil.decrypt(JinFuPreference.getUserId()) + "&v="
			        + JinFuUtils.getVersionName());
		} else if (QZone.NAME.equals(platform.getName())){
			MobclickAgent.onEvent(this, "studio_share_space");
		} else if (QQ.NAME.equals(platform.getName())){
			MobclickAgent.onEvent(this, "studio_share_QQ");
		} else if (Wechat.NAME.equals(platform.getName())){
			MobclickAgent.onEvent(this, "studio_share_weixin");
		} else if (WechatMoments.NAME.equals(platform.getName())){
			MobclickAgent.onEvent(this, "studio_share_Circle");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void requestPraiseInfo() {
		// userId carries the stored id as is and clientId its decrypted form; the reply replaces
		// microCard and resets the praise count and state.
		RequestParams params = new RequestParams("jsonStr");
		params.put("userId", JinFuPreference.getUserId());
		params.put("clientId", NetUtil.decrypt(JinFuPreference.getUserId()));
		NetRequest.request("GetPFPS_User_FinancerInfoByApp",
		        params,
		        this,
		        BaseContents.FINANCER_SERVICE);
	}

	public void showAboutDialog() {
		// Fills five rows from microCard, showing the unset text for empty fields; working years
		// count as unset only when the value is "0", and the self-introduction is indented by two
		// full-width spaces.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.uidetail_micro_dialog);
		TextView tv1, tv2, tv3, tv4, tv5;
		tv1 = (TextView) dialog.getWindow().findViewById(R.id.tv1);
		tv2 = (TextView) dialog.getWindow().findViewById(R.id.tv2);
		tv3 = (TextView) dialog.getWindow().findViewById(R.id.tv3);
		tv4 = (TextView) dialog.getWindow().findViewById(R.id.tv4);
		tv5 = (TextView) dialog.getWindow().findViewById(R.id.tv5);
		if(microCard != null){
			if(TextUtils.isEmpty(microCard.address)){
				tv1.setText("未设置");
			}else{
				tv1.setText(microCard.address);
			}
			if("0".equals(microCard.workingYears)){
				tv2.setText("未设置");
			}else{
				tv2.setText(microCard.workingYears+"年");
			}
			if(TextUtils.isEmpty(microCard.jobCertificateName)){
				tv3.setText("未设置");
			}else{
				tv3.setText(microCard.jobCertificateName);
			}
			if(TextUtils.isEmpty(microCard.goodAtdomainName)){
				tv4.setText("未设置");
			}else{
				tv4.setText(microCard.goodAtdomainName);
			}
			if(TextUtils.isEmpty(microCard.selfIntroduction)){
				tv5.setText("未设置");
			}else{
				tv5.setText("　　"+microCard.selfIntroduction);
			}
		}
		// Dials microCard.mobilePhone and closes the dialog.
		dialog.getWindow().findViewById(R.id.dialogQuickPhoneButton)
		        .setOnClickListener(new OnClickListener() {

			        @Override
			        public void onClick(View v) {
				        callPhone(microCard.mobilePhone);
				        dialog.dismiss();
			        }
		        });
		dialog.getWindow().findViewById(R.id.cancelButton)
		        .setOnClickListener(new OnClickListener() {

			        @Override
			        public void onClick(View v) {
				        dialog.dismiss();
			        }
		        });

		dialog.setCanceledOnTouchOutside(true);
	}

}
