/*
 * Lets the user pick a province and then a city for a profile card. It either hands the edited
 * card straight back or, in upload mode, saves it to the server first. initView reads the card and
 * the mode from the intent and makes an empty card when none is passed; loadCityList fetches the
 * province-and-city tree. In upload mode a city tap posts every profile field through
 * uploadUserInfo. A successful reply shows a success dialog, waits one second on a Timer, and then
 * the handler sets the result, finishes and broadcasts the card. Replies to both requests share
 * onSucceed and onFailed and are told apart by tag.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.CitySelectAdapter;
import com.taltatia.jinfu.adapter.LocationSelectAdapter;
import com.taltatia.jinfu.bean.CityInfoItem;
import com.taltatia.jinfu.bean.ListProvinceAndCityInfo;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.bean.ProvinceInfo;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LocationSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    private ListView provinceListView, cityListView;
    private LocationSelectAdapter provinceAdapter;
    private CitySelectAdapter cityAdapter;

    private ArrayList<ProvinceInfo> provinces;
    private ArrayList<CityInfoItem> cities;

    private String selectedProvinceId;
    private String selectedCityId;

    private Animation provinceExitAnim, cityExitAnim;
    private Animation provinceEnterAnim, cityEnterAnim;


    private WaitProgressDialog progressDialog;
    /**
     * Success dialog for the upload; it is built once and cancelled by the handler just before the
     * activity finishes.
     */
    WaitProgressDialog saveDialog;
    private ListProvinceAndCityInfo provinceCityInfo;
    /**
     * Changed in place by item clicks and sent out both as the activity result and in the
     * broadcast.
     */
    MicroCardItem microCard;
    /**
     * Read from MICRO_SEND_TO_CHANGE_AREA, with -1 when the extra is absent. Only 1 triggers the
     * upload; any other value returns the card directly.
     */
    private int changeAreaMode;

    /**
     * Starts showAnim on both lists, then sets the given visibilities; a province tap passes GONE
     * for provinces and VISIBLE for cities.
     */
    private void animateLists(Animation hideAnim, int provinceVisibility, Animation showAnim, int cityVisibility) {
        provinceListView.startAnimation(showAnim);
        provinceListView.setVisibility(provinceVisibility);
        cityListView.startAnimation(showAnim);
        cityListView.setVisibility(cityVisibility);
    }

    /**
     * 上传个人资料
     */
    private void uploadUserInfo(String userId, String userName, String sex, String headImage, String provinceId, String cityId, String workUnit, String personDuty, String email, String goodAtdomain, String jobCertificate, String personTags) {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "上传中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("sex", sex);
        params.put("headImage", headImage);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("workUnit", workUnit);
        params.put("personDuty", personDuty);
        params.put("email", email);
        params.put("goodAtdomain", goodAtdomain);
        params.put("jobCertificate", jobCertificate);
        params.put("personTags", personTags);
        NetRequest.request("AlterPFPS_User_FinancerInfoByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    private void loadAnimations() {
        cityExitAnim = AnimationUtils.loadAnimation(LocationSelectActivity.this, R.anim.location_city_out);
        provinceExitAnim = AnimationUtils.loadAnimation(LocationSelectActivity.this, R.anim.location_province_out);
        cityEnterAnim = AnimationUtils.loadAnimation(LocationSelectActivity.this, R.anim.location_city_in);
        provinceEnterAnim = AnimationUtils.loadAnimation(LocationSelectActivity.this, R.anim.location_province_in);
    }

    /**
     * Built with Handler's default constructor during activity construction, so it is bound to the
     * main thread's looper. The Timer thread in onSucceed posts message 0 here, so that dialog and
     * finish calls run on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {//获取定时任务发送的消息
                // The result is set before finish so the caller receives the card, and the same
                // card is then broadcast.
                case 0:
                    if (saveDialog != null) {
                        saveDialog.cancel();
                    }//关闭waitDialog
                    Intent intent = new Intent();
                    intent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    broadcastHeadImageChange();
                    break;
            }
        }
    };

    /**
     * 广播修改后的名片信息
     */
    final void broadcastHeadImageChange() {
        Intent intent = new Intent("broadcast.change_headimage");
        intent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
        sendBroadcast(intent);
    }

    /**
     * Only provinces visible means leave the screen; only cities visible means go back to
     * provinces. Any other visibility mix does nothing.
     */
    private void handleBack() {
        if (provinceListView.getVisibility() == View.VISIBLE && cityListView.getVisibility() != View.VISIBLE) {
            finish();
        } else if (cityListView.getVisibility() == View.VISIBLE && provinceListView.getVisibility() != View.VISIBLE) {
            animateLists(cityExitAnim, View.VISIBLE, provinceEnterAnim, View.GONE);
        }
    }

    /**
     * Extras are read here rather than in onCreate. A missing card is replaced by a new
     * MicroCardItem, so the click and reply handlers always have a card to write into, although
     * its fields may still be null.
     */
    public void initView() {
        initTitleBar();
        showErrorLayout();
        microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        changeAreaMode = getIntent().getIntExtra("MICRO_SEND_TO_CHANGE_AREA", -1);
        if (microCard == null) {
            microCard = new MicroCardItem();
        }
        titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText("所在地区");
        provinceListView = (ListView) findViewById(R.id.lv_province);
        cityListView = (ListView) findViewById(R.id.lv_city);
        provinces = new ArrayList<ProvinceInfo>();
        cities = new ArrayList<CityInfoItem>();
        provinceAdapter = new LocationSelectAdapter(this, provinces, R.layout.item_location_select);
        cityAdapter = new CitySelectAdapter(this, cities, R.layout.item_location_select);
        provinceListView.setAdapter(provinceAdapter);
        cityListView.setAdapter(cityAdapter);
        provinceListView.setOnItemClickListener(this);
        cityListView.setOnItemClickListener(this);
    }

    @Override
    public void onFailed(String tag, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (tag) {
            case "GetCityList ":
                SnackBarManager.showShort(this, result);
                if (getResources().getString(R.string.net_not).equals(result)) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "AlterPFPS_User_FinancerInfoByApp":
                SnackBarManager.showShort(this, result);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);
        initView();
        loadCityList();
    }

    /**
     * 加载数据（省市区列表）
     */
    public void loadCityList() {
        // Created once and reused for retries and, when it exists, for the upload.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        NetRequest.request("GetCityList ", new RequestParams("jsonStr"), this, BaseContents.settingServiceUrl);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_province:
                ProvinceInfo selectedProvinceInfo = provinceAdapter.getItem(position);
                selectedProvinceId = selectedProvinceInfo.provinceId;
                animateLists(provinceExitAnim, View.GONE, cityEnterAnim, View.VISIBLE);

                cities = selectedProvinceInfo.cityList;
                cityAdapter.setData(cities);
                // A null or empty cityId on the card becomes "" before it reaches the adapter. The
                // card's city is not cleared when the province changes; only a city tap replaces
                // it.
                cityAdapter.setSelectedCityId(!TextUtils.isEmpty(microCard.cityId) ? microCard.cityId : "");
                cityAdapter.notifyDataSetChanged();
                microCard.provinceId = selectedProvinceId;
                microCard.provinceName = provinceAdapter.getItem(position).provinceName;
                provinceAdapter.setSelectedProvinceId(microCard.provinceId);
                provinceAdapter.notifyDataSetChanged();
                break;
            case R.id.lv_city:
                selectedCityId = cityAdapter.getItem(position).cityId;
                microCard.cityId = selectedCityId;
                microCard.cityName = cityAdapter.getItem(position).cityName;
                cityAdapter.setSelectedCityId(microCard.cityId);
                cityAdapter.notifyDataSetChanged();

                // In mode 1 the card is saved first, and finishing is left to the handler after a
                // successful reply. Otherwise the card goes straight back to the caller.
                if (changeAreaMode == 1) {
                    /**
                     * 修改成功后刷新UI
                     */
                    uploadUserInfo(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCard.userName), JinFuUtils.nullToEmpty(microCard.sex), JinFuUtils.nullToEmpty(microCard.headImage)
                            , JinFuUtils.nullToEmpty(microCard.provinceId), JinFuUtils.nullToEmpty(microCard.cityId), JinFuUtils.nullToEmpty(microCard.workUnit)
                            , JinFuUtils.nullToEmpty(microCard.personDuty), JinFuUtils.nullToEmpty(microCard.email), JinFuUtils.nullToEmpty(microCard.goodAtdomain)
                            , JinFuUtils.nullToEmpty(microCard.jobCertificate), JinFuUtils.nullToEmpty(microCard.personTags));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    @Override
    public void onSucceed(final String tag, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (tag) {
            case "GetCityList ":
                provinceCityInfo = GsonUtils.fromJson(result, ListProvinceAndCityInfo.class);
                if (provinceCityInfo != null) {
                    provinces = provinceCityInfo.data;
                    provinceAdapter.setData(provinces);
                    // A null or empty provinceId on the card becomes "", so nothing is highlighted
                    // for a new card.
                    provinceAdapter.setSelectedProvinceId(!TextUtils.isEmpty(microCard.provinceId) ? microCard.provinceId : "");
                    provinceAdapter.notifyDataSetChanged();
                }
                break;
            case "AlterPFPS_User_FinancerInfoByApp":
                // The success dialog is built once. The analytics event is logged and the dialog
                // shown, then a one-shot Timer waits 1000 ms before messaging the handler.
                if (saveDialog == null) {
                    saveDialog = new WaitProgressDialog(this, "修改成功", R.anim.waitprogress_success_anim);
                }
                MobclickAgent.onEvent(LocationSelectActivity.this, "studio_edit_area");
                saveDialog.show();
                // The TimerTask runs on the Timer's own thread, so it only sends message 0 and
                // leaves all UI work to the handler.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 1000);
                break;
        }
    }

    @Override
    public void reLoad(View view) {
        errorLayout.setVisibility(View.GONE);
        loadCityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Animations are loaded on every start and stay null before the first one.
        loadAnimations();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
