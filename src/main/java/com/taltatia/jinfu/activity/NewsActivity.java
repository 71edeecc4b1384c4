/*
 * Shows the message hub screen, where a system-news row's icon and a title-bar "mark all read"
 * action reflect the stored unread count. refreshBadge reads the count string from JinFuPreference
 * on create and again on each start. Tapping the right title action opens a confirm dialog only
 * when that count parses above zero, and confirming sends MarkReadPushMessage with this activity
 * as listener. On success the icon and action turn grey, a news broadcast goes out, the stored
 * count becomes empty and the launcher badge is set to zero. On failure the server message appears
 * in a snackbar.
 */
package com.taltatia.jinfu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.shortcutbadger.ShortcutBadger;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

public class NewsActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.iv_news)
    ImageView ivNews;
    private WaitProgressDialog progressDialog;
    @Bind(R.id.rl_system_news)
    RelativeLayout rlSystemNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        super.titleBar = titleBar; // the bound bar (title_bar) is the screen's one bar
        // onClick matches the ids of the title bar's left and right layouts, not the bar's own id,
        // so those inner clicks are the ones it handles.
        titleBar.setOnClickListener(this);
        rlSystemNews.setOnClickListener(this);
        // Runs before the right text is set up, which works because the later chained calls set
        // only icon, texts, padding and gravity, not background or colour.
        refreshBadge();
        titleBar.setLeftIcon(R.drawable.img_close).setMiddleText("消息").setRightText("标为已读")
                .setRightTextPadding(JinFuUtils.dpToPx(this, 10), JinFuUtils.dpToPx(this, 5), JinFuUtils.dpToPx(this, 10), JinFuUtils.dpToPx(this, 5))
                .setRightTextWrapContent().setRightGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * A stored count that parses above zero, such as "3", gives the new-message icon and a blue
     * action with white text. An empty string or "0" gives the grey action and the no-new icon.
     */
    private void refreshBadge() {
        if (!TextUtils.isEmpty(JinFuPreference.getMsgCount())) {
            if (Integer.parseInt(JinFuPreference.getMsgCount()) > 0) {
                ivNews.setImageResource(R.drawable.img_recall_new);
                titleBar.setRightTextBackground(R.drawable.shape_btn_blue_r5).setRightTextColor(getResources().getColor(R.color.white));
            } else {
                titleBar.setRightTextBackground(R.drawable.shape_btn_gray_r5).setRightTextColor(getResources().getColor(R.color.col_999999));
                ivNews.setImageResource(R.drawable.img_recall_no_new);
            }
        } else {
            titleBar.setRightTextBackground(R.drawable.shape_btn_gray_r5).setRightTextColor(getResources().getColor(R.color.col_999999));
            ivNews.setImageResource(R.drawable.img_recall_no_new);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the badge check on every return to this screen, because NewsNoticeActivity
        // lowers or clears the stored count when it deletes unread messages.
        refreshBadge();
    }

    /**
     * The wait dialog is created once and reused, and it is shown before the request so it covers
     * the call until onSucceed or onFailed cancels it.
     */
    final void markAllRead() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        NetRequest.request("MarkReadPushMessage", params, this, BaseContents.integralServiceUrl);
    }

    /**
     * Builds the confirm dialog each time it is called. Cancel only dismisses it, while the
     * confirm button calls markAllRead and then dismisses.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.progress_dialog).create();
        // The dialog is shown before its window content is replaced, so the custom layout is what
        // ends up displayed.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_welcome);
        window.findViewById(R.id.cancel_startups_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.login_redircet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAllRead();
                dialog.dismiss();
            }
        });
        // 设置按钮图片
        window.findViewById(R.id.cancel_startups_image).setBackgroundResource(R.drawable.shape_btn_gray_border1);
        window.findViewById(R.id.login_redircet).setBackgroundResource(R.drawable.shape_btn_blue_b5);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 70% of the screen width, so a 1080 px screen gives 756 px, and the image
        // height is that width divided by BaseContents.layoutRatio to keep its proportions.
        int width = (int) (JinFuUtils.getScreenWidth(this) * 0.7);
        // 设置图片宽度使得高度根据比例变换
        window.findViewById(R.id.login_redircet_image).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width / BaseContents.layoutRatio)));
        lp.width = width;// 缩放宽度比例
        window.setAttributes(lp);
    }

    /**
     * Does not check method because MarkReadPushMessage is the only request this activity sends.
     */
    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        ivNews.setImageResource(R.drawable.img_recall_no_new);
        titleBar.setRightTextBackground(R.drawable.shape_btn_gray_r5).setRightTextColor(getResources().getColor(R.color.col_999999));
        Intent intent = new Intent();
        intent.setAction("com.taltatia.sendbroadcast.news");
        sendBroadcast(intent);
        // An empty string, not "0", is stored, which refreshBadge and onClick both treat as no
        // unread messages.
        JinFuPreference.setMsgCount("");
        // Clears the launcher icon's badge so it matches the now-empty count.
        ShortcutBadger.applyCount(this, 0);
    }

    @Override
    public void onFailed(String method, String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_system_news:
                openActivity(NewsNoticeActivity.class);
                break;
            case R.id.title_bar_left_layout:
                finish();
                break;
            // Uses the same test as refreshBadge. A count such as "2" opens the confirm dialog,
            // while an empty or non-positive count only shows a toast.
            case R.id.title_bar_right_layout:
                if (!TextUtils.isEmpty(JinFuPreference.getMsgCount())) {
                    if (Integer.parseInt(JinFuPreference.getMsgCount()) > 0) {
                        showDialog();
                    } else {
                        ToastManager.showToastSafely("没有未读消息");
                    }
                } else {
                    ToastManager.showToastSafely("没有未读消息");
                }
                break;
        }
    }
}
