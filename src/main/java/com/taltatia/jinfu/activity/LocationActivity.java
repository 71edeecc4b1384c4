/*
 * Lets the user pick a province and then a city for a location record passed in through the
 * intent, and hands the edited record back to the caller. onCreate reads the MicroCardItem and the
 * location kind, initView builds the title and two lists, and loadCityList fetches the whole
 * province-and-city tree in one request whose reply arrives in onSucceed or onFailed under the tag
 * "GetCityList ". Tapping a province swaps in that province's city list. Tapping a city writes the
 * choice into the shared microCard, sets it as the result and finishes. onClick and the back key
 * both run handleBack, which steps from cities back to provinces before leaving.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

/**
 对于该分类的注释：定位类Activity

 */
public class LocationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetResultListener {
    private ListView provinceListView, cityListView;
    private LocationSelectAdapter provinceAdapter;
    private CitySelectAdapter cityAdapter;

    /**
     * Both lists are replaced outright: provinces by the parsed server list in onSucceed, and
     * cities by the tapped province's own cityList, so the city adapter shows a list owned by a
     * ProvinceInfo.
     */
    private ArrayList<ProvinceInfo> provinces;
    private ArrayList<CityInfoItem> cities;

    private String selectedProvinceId;
    private String selectedCityId;

    /**
     * These are null until the first onStart runs loadAnimations, and they are reloaded on every
     * start.
     */
    private Animation provinceExitAnim, cityExitAnim;
    private Animation provinceEnterAnim, cityEnterAnim;


    private WaitProgressDialog progressDialog;
    private ListProvinceAndCityInfo provinceCityInfo;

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

    private void loadAnimations() {
        cityExitAnim = AnimationUtils.loadAnimation(LocationActivity.this, R.anim.location_city_out);
        provinceExitAnim = AnimationUtils.loadAnimation(LocationActivity.this, R.anim.location_province_out);
        cityEnterAnim = AnimationUtils.loadAnimation(LocationActivity.this, R.anim.location_city_in);
        provinceEnterAnim = AnimationUtils.loadAnimation(LocationActivity.this, R.anim.location_province_in);
    }

    /**
     * Only the province list visible means back leaves the screen. Only the city list visible
     * means back returns to provinces (provinces VISIBLE, cities GONE). Any other mix, such as
     * both visible, does nothing.
     */
    private void handleBack() {
        if (provinceListView.getVisibility() == View.VISIBLE && cityListView.getVisibility() != View.VISIBLE) {
            finish();
        } else if (cityListView.getVisibility() == View.VISIBLE && provinceListView.getVisibility() != View.VISIBLE) {
            animateLists(cityExitAnim, View.VISIBLE, provinceEnterAnim, View.GONE);
        }
    }

    /**
     * Runs after onCreate has read the extras, because the title switch reads locationType; a type
     * that matches none of the three cases keeps the default title. Both adapters start on empty
     * lists that later calls replace through setData.
     */
    public void initView() {
        initTitleBar();
        showErrorLayout();
        String title = "所在地区";
        switch (locationType) {
            case "CURRENT_LOCATION":
                title = "居住地";
                break;
            case "SOCIAL_INSURANCE_LOCATION":
                title = "社保所在地";
                break;
            case "HOUSEHOLD_LOCATION":
                title = "户口所在地";
                break;
        }
        titleBar.setLeftIcon(R.drawable.ic_back).setMiddleText(title);
        provinceListView = (ListView) findViewById(R.id.lv_province);
        cityListView = (ListView) findViewById(R.id.lv_city);
        provinces = new ArrayList<ProvinceInfo>();
        cities = new ArrayList<CityInfoItem>();
        provinceAdapter = new LocationSelectAdapter(this, provinces, R.layout.item_location);
        cityAdapter = new CitySelectAdapter(this, cities, R.layout.item_location);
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
                if (getResources().getString(R.string.net_not).equals(result)) {
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    SnackBarManager.showShort(this, result);
                }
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
        setContentView(R.layout.activity_location);
        intent = getIntent();
        if (intent != null) {
            microCard = (MicroCardItem) intent.getSerializableExtra("from_client_information");
            locationType = intent.getStringExtra("WHICH_LOCATION");
        }

        initView();
        loadCityList();
    }

    /**
     * 加载数据（省市区列表）
     */
    public void loadCityList() {
        // The dialog is created once and reused, so a retry from reLoad shows the same dialog
        // again.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        // The reply comes back to this activity's NetResultListener methods with this exact tag,
        // trailing space included, and the switch cases must match it character for character.
        NetRequest.request("GetCityList ", new RequestParams("jsonStr"), this, BaseContents.settingServiceUrl);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_province:
                ProvinceInfo selectedProvinceInfo = provinceAdapter.getItem(position);
                selectedProvinceId = selectedProvinceInfo.provinceId;
                animateLists(provinceExitAnim, View.GONE, cityEnterAnim, View.VISIBLE);

                // The city list is filled and the card's current city highlighted before microCard
                // changes below, so a city chosen earlier still shows as selected.
                cities = selectedProvinceInfo.cityList;
                cityAdapter.setData(cities);
                cityAdapter.setSelectedCityId(microCard.cityId);
                cityAdapter.notifyDataSetChanged();
                // 当选择了新的省份，应该要清除选择过的城市
                if (!microCard.provinceId.equals(selectedProvinceId)) {
                    microCard.cityId = "";
                    microCard.cityName = "";
                }
                // The province is written only after the comparison above, which needs the old
                // provinceId. For example, if the card held 11 and 12 is tapped, cityId and
                // cityName are cleared; tapping 11 again keeps them.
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
                // Returns the whole edited card under the same extra key it arrived with, then
                // closes.
                Intent intent = new Intent();
                intent.putExtra("from_client_information", microCard);
                setResult(Activity.RESULT_OK, intent);
                finish();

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
                    provinceAdapter.setSelectedProvinceId(microCard.provinceId);
                    provinceAdapter.notifyDataSetChanged();
                }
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

    /**
     * This holds getIntent() from onCreate; the city branch of onItemClick builds its own local
     * Intent for the result.
     */
    private Intent intent;
    /**
     * The record being edited is read from the from_client_information extra and changed in place
     * by item clicks.
     */
    private MicroCardItem microCard;


    /**
     * 记录地域的类型
     */
    private String locationType = "";
}
