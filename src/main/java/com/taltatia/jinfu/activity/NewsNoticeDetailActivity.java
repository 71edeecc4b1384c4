package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.NewsListBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.shortcutbadger.ShortcutBadger;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

/**
 * 消息详情
 */
public class NewsNoticeDetailActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    private TitleBar titleBar;
    private TextView titleView;
    private TextView dateView;
    private TextView contentView;
    private WaitProgressDialog progressDialog;
    private NewsListBean.DataEntity.MsgListEntity msgEntity;
    private Intent intent;
    private ImageView statusIcon;

    /**
     * Opened from the list (no "from" extra): returns result code 1 with isRead true only when
     * content was shown. Opened elsewhere: starts the list screen instead.
     */
    private void goBack(){
        if (TextUtils.isEmpty(intent.getStringExtra("from"))){
            Intent intent=new Intent();
            if (!TextUtils.isEmpty(contentView.getText())){
                intent.putExtra("isRead",true);
            }else {
                intent.putExtra("isRead",false);
            }
            setResult(1,intent);
        }else {
            openActivity(NewsNoticeActivity.class);
        }
        finish();
    }

    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftIcon(R.drawable.img_close).setMiddleText("消息提醒").setRightText("删除");
        titleBar.setOnClickListener(this);
        statusIcon = (ImageView) findViewById(R.id.read_icon);
        titleView = (TextView) findViewById(R.id.item_title);
        dateView = (TextView) findViewById(R.id.item_date);
        contentView = (TextView) findViewById(R.id.item_detail_content);
        // The detail comes from the serialized list entry if given; otherwise from individual
        // intent extras.
        if (msgEntity != null) {
            titleView.setText(msgEntity.title);
            contentView.setText(msgEntity.contents);
            dateView.setText(msgEntity.date);
        } else {
            titleView.setText(intent.getStringExtra("title"));
            contentView.setText(intent.getStringExtra("contents"));
            dateView.setText(intent.getStringExtra("date"));
            // When opened from outside the list, any open list screen is told to close first,
            // since goBack opens a fresh one.
            if (!TextUtils.isEmpty(intent.getStringExtra("from"))) {
                Intent intentSend = new Intent();
                intentSend.setAction("com.taltatia.sendbroadcast.finishNews");
                sendBroadcast(intentSend);
            }
        }

    }

    /**
     * Views are filled only after the detail request succeeds, in onSucceed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_notice_detail);
        intent = getIntent();
        msgEntity = (NewsListBean.DataEntity.MsgListEntity) intent.getSerializableExtra("msgListEntity");
        loadDetail();
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        String msgCount;
        int count;
        switch (method) {
            case "GetPushMessageInfo":
                initViews();
                // A message from the list lowers the count only if it was unread; one opened by
                // extras always lowers it, since its read state is not known here. Zero or below
                // is stored as empty.
                if (msgEntity != null) {
                    if (msgEntity.isRead == 0) {
                        msgCount = JinFuPreference.getMsgCount();
                        if (!TextUtils.isEmpty(msgCount)) {
                            count = Integer.parseInt(msgCount) - 1;
                            if (count <= 0) {
                                JinFuPreference.setMsgCount("");
                            } else {
                                JinFuPreference.setMsgCount(String.valueOf(count));
                            }
                        }
                    }
                } else {
                    msgCount = JinFuPreference.getMsgCount();
                    if (!TextUtils.isEmpty(msgCount)) {
                        count = Integer.parseInt(msgCount) - 1;
                        if (count <= 0) {
                            JinFuPreference.setMsgCount("");
                        } else {
                            JinFuPreference.setMsgCount(String.valueOf(count));
                        }
                    }
                }
                // The launcher badge is cleared only once nothing unread remains.
                if (TextUtils.isEmpty(JinFuPreference.getMsgCount())) {
                    ShortcutBadger.applyCount(this, 0);
                }
                break;
            case "DeletePushMessageInfo":
                // Result code 2 tells the list screen to remove the message at its selected
                // position.
                setResult(2);
                finish();
                break;
        }
    }

    public void loadDetail() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        if (msgEntity != null) {
            // The id is sent as a string here but as a number in deleteMessage; with no entity and
            // no extra, 0 is sent.
            params.put("msgId", "" + msgEntity.msgId);
        } else {
            params.put("msgId", "" + intent.getIntExtra("msgId", 0));
        }
        NetRequest.request("GetPushMessageInfo", params, this, BaseContents.integralServiceUrl);
    }

    @Override
    public void onFailed(String method, String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(NewsNoticeDetailActivity.this, msg);
    }

    public void deleteMessage(){
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(NewsNoticeDetailActivity.this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        if (msgEntity != null) {
            params.put("msgId", msgEntity.msgId);
        } else {
            params.put("msgId", intent.getIntExtra("msgId", 0));
        }
        NetRequest.request("DeletePushMessageInfo", params, NewsNoticeDetailActivity.this, BaseContents.integralServiceUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left_layout:
                goBack();
                break;
            case R.id.title_bar_right_layout:
                deleteMessage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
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
