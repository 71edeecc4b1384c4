/*
 * Lists the product kinds from GetProductType as a single-choice list, ticks the one named by the
 * caller's extra, and returns the tapped kind. names and values are filled in the same order from
 * the response's data array. A tap therefore uses one position to pick both the label and the
 * value. The list is built once in onSucceed after the single request started in onCreate.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ProductTypeBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 产品类别 for PublishActivity: the product kinds (GetProductType, dictionary "ProductType") with
 * the current one (BaseContents.productTypeNameKey) ticked. A tap returns the kind's name as
 * "category" and its value in a ProductTypeBean.DataEntity as "productTypeBean".
 */
public class ProductCategoryActivity extends BaseActivity implements View.OnClickListener, NetResultListener,
        AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Display text of each kind, in the same order as values and the adapter rows.
     */
    final ArrayList<String> names = new ArrayList<>();
    /**
     * itemValue of each kind; index i belongs to names.get(i).
     */
    private final ArrayList<String> values = new ArrayList<>();
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category);
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.arrow_left_title).setMiddleText(getString(R.string.product_category_title));
        listView = (ListView) findViewById(R.id.lv_product_category);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        loadCategories();
    }

    private void loadCategories() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.frame);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("kindValue", "ProductType");
        NetRequest.request("GetProductType", params, this, BaseContents.businessServiceUrl);
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        try {
            JSONArray data = new JSONObject(result).optJSONArray("data");
            // A missing data array ends the loop at once and leaves an empty list. Both adds read
            // the same element, and a non-object element throws in the first getJSONObject before
            // either add, so the two lists stay the same length.
            for (int i = 0; data != null && i < data.length(); i++) {
                names.add(data.getJSONObject(i).optString("itemText"));
                values.add(data.getJSONObject(i).optString("itemValue"));
            }
        } catch (JSONException e) {
            // Rows parsed before the error are kept and still shown below.
            SnackBarManager.showShort(this, getString(R.string.data_is_empty));
        }
        // The adapter is set even when parsing failed, so the screen shows whatever was collected,
        // possibly nothing.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // indexOf returns -1 when the extra is absent or matches no name, and then nothing is
        // ticked.
        int current = names.indexOf(getIntent().getStringExtra(BaseContents.productTypeNameKey));
        if (current >= 0) {
            listView.setItemChecked(current, true);
        }
    }

    @Override
    public void onFailed(String method, String errorMsg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(this, errorMsg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only itemValue is filled; the label travels separately as "category".
        ProductTypeBean.DataEntity type = new ProductTypeBean.DataEntity();
        type.itemValue = values.get(position);
        setResult(RESULT_OK, new Intent().putExtra("category", names.get(position)).putExtra("productTypeBean", type));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_layout) {
            finish();
        }
    }
}
