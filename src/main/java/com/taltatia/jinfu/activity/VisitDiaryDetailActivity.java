/*
 * Edits one visit: date, time, reminder text and remark. A new visit goes to
 * AddPFPS_Customer_SubscribeVisitByApp, and an existing one identified by subscribeVisitId is
 * loaded first and saved with AlterPFPS_Customer_SubscribeVisitByApp. The date and time fields
 * hold strings in yyyy-MM-dd and HH:mm form. Those strings are both what is sent and what the
 * pickers parse when opened. Every request shares one listener, and onSucceed switches on the
 * method name.
 */
package com.taltatia.jinfu.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.VisitDiaryDetailOutData;
import com.taltatia.jinfu.bean.VisitDiaryItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanVisitDiaryDetailLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * 约访日志详情: date, time, reminder and remark of one visit. Started by VisitDiaryActivity with
 * "customerId" (new) and also "subscribeVisitId" (edit, loaded from the server). A new visit
 * starts on the next full hour of today. Saving closes the screen; the diary reloads on resume.
 */
public class VisitDiaryDetailActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    private BeanVisitDiaryDetailLayout layout;
    private WaitProgressDialog progressDialog;
    private String customerId;
    /** Null for a new visit. */
    private String subscribeVisitId;
    /**
     * Always yyyy-MM-dd, with the month 1-based as sent to the server.
     */
    private String date;
    /**
     * Always HH:mm in 24-hour form.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_diary_detail);
        customerId = getIntent().getStringExtra("customerId");
        subscribeVisitId = getIntent().getStringExtra("subscribeVisitId");
        layout = new BeanVisitDiaryDetailLayout(this);
        titleBar = layout.titleBar;
        titleBar.setOnClickListener(this);
        titleBar.setLeftIcon(R.drawable.back).setMiddleText("约访日志").setRightText("保存");
        layout.textView2.setOnClickListener(this);
        layout.textView4.setOnClickListener(this);
        Calendar now = Calendar.getInstance();
        // Adding one hour rolls the day over as needed, e.g. 23:20 becomes 00:00 of the next day
        // once the minutes are set to 0 below.
        now.add(Calendar.HOUR_OF_DAY, 1);
        showDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The minutes are dropped, so 14:35 becomes 15:00.
        showTime(now.get(Calendar.HOUR_OF_DAY), 0);
        // The defaults above stay visible until the stored visit arrives and overwrites them.
        if (!TextUtils.isEmpty(subscribeVisitId)) {
            loadVisit();
        }
    }

    private void showDate(int year, int month, int day) {
        // Calendar and DatePicker months are 0-based, so month + 1 gives the 1-based month that is
        // shown and saved.
        date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        layout.textView2.setText(date);
    }

    private void showTime(int hour, int minute) {
        time = String.format(Locale.US, "%02d:%02d", hour, minute);
        layout.textView4.setText(time);
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
    }

    private void loadVisit() {
        showProgress();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        params.put("subscribeVisitId", subscribeVisitId);
        NetRequest.request("GetPFPS_Customer_SubscribeVisitByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    private void save() {
        String remark = layout.editText2.getText().toString().trim();
        // The remark is required; the reminder text may be empty.
        if (TextUtils.isEmpty(remark)) {
            SnackBarManager.showShort(this, "请输入约访内容");
            return;
        }
        showProgress();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerId", customerId);
        params.put("subscribeDate", date);
        params.put("subscribeTime", time);
        params.put("subscribeAlert", layout.editText.getText().toString().trim());
        params.put("subscribeContent", remark);
        // An empty or absent id makes this an add; otherwise the id is added to the same
        // parameters and the visit is altered.
        if (TextUtils.isEmpty(subscribeVisitId)) {
            NetRequest.request("AddPFPS_Customer_SubscribeVisitByApp", params, this, BaseContents.userCustomerServiceUrl);
        } else {
            params.put("subscribeVisitId", subscribeVisitId);
            NetRequest.request("AlterPFPS_Customer_SubscribeVisitByApp", params, this, BaseContents.userCustomerServiceUrl);
        }
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "GetPFPS_Customer_SubscribeVisitByApp":
                VisitDiaryDetailOutData out = GsonUtils.fromJson(result, VisitDiaryDetailOutData.class);
                VisitDiaryItem item = out == null ? null : out.data;
                if (item != null) {
                    // Stored values replace the defaults only when non-empty. The pickers later
                    // split them on - and :, so the server must use the same forms.
                    if (!TextUtils.isEmpty(item.subscribeDate)) {
                        date = item.subscribeDate;
                        layout.textView2.setText(date);
                    }
                    if (!TextUtils.isEmpty(item.subscribeTime)) {
                        time = item.subscribeTime;
                        layout.textView4.setText(time);
                    }
                    layout.editText.setText(item.subscribeAlert);
                    layout.editText2.setText(item.subscribeContent);
                }
                break;
            case "AddPFPS_Customer_SubscribeVisitByApp":
            case "AlterPFPS_Customer_SubscribeVisitByApp":
                // Add and alter both close the screen with RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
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
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                save();
                break;
            case R.id.tv_visit_diary_real_date: {
                // Turns yyyy-MM-dd back into the picker's numbers, taking 1 off the month to make
                // it 0-based again.
                String[] ymd = date.split("-");
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        showDate(year, month, day);
                    }
                }, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
                break;
            }
            case R.id.tv_visit_diary_real_time: {
                // Opens the picker at the stored hour and minute in 24-hour mode.
                String[] hm = time.split(":");
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        showTime(hour, minute);
                    }
                }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
                break;
            }
            default:
                break;
        }
    }
}
