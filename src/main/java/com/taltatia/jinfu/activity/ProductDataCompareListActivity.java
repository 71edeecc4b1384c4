/*
 * Shows a side-by-side comparison of up to four products of one kind, chosen by the productType
 * extra, and lets the user drop products from it. Loading is a chain: requestTitleDictionary
 * fetches the row titles, and onSucceed builds the left header column from them before calling
 * requestProductDetail. That reply fills one column (llList1 to llList4) per product, with one
 * 70dp cell per title. Long-pressing a column opens a confirm dialog; confirming records that
 * product, sets the type's changed flag, lowers its count and hides the column. Leaving by any
 * exit rewrites the stored compare list for that type without the deleted products.
 */
package com.taltatia.jinfu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.BrokerageBean;
import com.taltatia.jinfu.bean.BrokerageCompareListBean;
import com.taltatia.jinfu.bean.BrokerageDetailCompareListBean;
import com.taltatia.jinfu.bean.FundCompareListBean;
import com.taltatia.jinfu.bean.FundProductCompareBean;
import com.taltatia.jinfu.bean.FundProductListBean;
import com.taltatia.jinfu.bean.FundTitleBean;
import com.taltatia.jinfu.bean.InsuranceCompareListBean;
import com.taltatia.jinfu.bean.InsuranceDataCompareListContentBean;
import com.taltatia.jinfu.bean.InsuranceDefaultList;
import com.taltatia.jinfu.bean.PrivateSunCompareListBean;
import com.taltatia.jinfu.bean.PrivateSunContentBean;
import com.taltatia.jinfu.bean.PrivateSunDetailCompareListBean;
import com.taltatia.jinfu.bean.TrustCompareDetailListBean;
import com.taltatia.jinfu.bean.TrustCompareListBean;
import com.taltatia.jinfu.bean.TrustContentBean;
import com.taltatia.jinfu.bean.TrustTitleBean;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.TitleBar;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 产品对比列表
 */
public class ProductDataCompareListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, NetResultListener {

    /**
     * Filled by ButterKnife.bind in onCreate through the ViewBinder, which assigns these
     * package-visible fields directly; they are null until then.
     */
    @Bind(R.id.tb_data_compare_list)
    TitleBar titleBar;
    @Bind(R.id.iv_product_empty)
    ImageView ivProductEmpty;
    @Bind(R.id.ll_compare_list_left)
    LinearLayout llCompareListLeft;       //左侧标题栏目布局
    /**
     * The four product columns. Product index 0 goes to llList1, 1 to llList2, 2 to llList3, and
     * every index from 3 up goes to llList4. Their long-click positions 1 to 4 map back to data
     * indices 0 to 3.
     */
    @Bind(R.id.ll_list1)
    LinearLayout llList1;
    @Bind(R.id.ll_list2)
    LinearLayout llList2;
    @Bind(R.id.ll_list3)
    LinearLayout llList3;
    @Bind(R.id.ll_list4)
    LinearLayout llList4;
    @Bind(R.id.rl_test_right)
    LinearLayout rlTestRight;           //右侧数据布局
    @Bind(R.id.hsv_list)
    HorizontalScrollView hsvList;
    @Bind(R.id.sv_list)
    ScrollView svList;
    @Bind(R.id.btn_comparelist_ok)
    Button btnComparelistOk;
    @Bind(R.id.tv_empty_info)
    TextView tvEmptyInfo;

    /**
     * Found by id in initViews rather than bound; onClick tells them apart by view id, so rl_back
     * closes the screen and rl_right_btn opens the type's compare screen.
     */
    private RelativeLayout backLayout, confirmLayout;
    /**
     * Row definitions from the dictionary reply, parsed as TrustTitleBean for every product type:
     * itemText is the row label and itemValue the JSON key read from each product object in the
     * detail reply.
     */
    private ArrayList<TrustTitleBean.DataEntity> titleItems;
    /**
     * The detail reply parsed as insurance entries whatever productType is. Its size sets the
     * column count and the per-type counts, and every build*Remaining method loops over its
     * indices.
     */
    private ArrayList<InsuranceDataCompareListContentBean.InsBasicinfoListEntity> productItems;
    /**
     * productCode is sent as secode in the detail request; listSource chooses which stored fund or
     * brokerage compare list the save methods read and write.
     */
    private String productCode, listSource;
    /**
     * Type code read by every switch here: 8 insurance, 1 fund, 4 trust, 3 brokerage, 5
     * private-sun. Any other value gets no title text, no dictionary kind, no save and no compare
     * screen.
     */
    String productType;
    private Intent intent;
    /**
     * Per-type detail lists parsed from the same reply as productItems, so index i in each lines
     * up with column i; only the list matching productType is filled.
     */
    private ArrayList<TrustCompareDetailListBean.DataEntity> trustDetails;
    /**
     * Supplies the seCode of each kept fund product in buildFundRemaining.
     */
    public ArrayList<FundProductCompareBean.DataEntity> fundDetails;
    public ArrayList<PrivateSunDetailCompareListBean.DataEntity> privateSunDetails;
    public ArrayList<BrokerageDetailCompareListBean.DataEntity> brokerageDetails;

    private ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> insuranceRemaining; //保险对比剩余项
    private InsuranceDataCompareListContentBean.InsBasicinfoListEntity insuranceCurrentItem;       //保险当前保留项
    /**
     * Products the user deleted, appended by the build*Remaining methods. The save methods remove
     * each stored entry whose seCode equals one in these lists, so deleting two columns appends
     * two entries and removes two stored ones.
     */
    private ArrayList<TrustCompareDetailListBean.DataEntity> trustSelected = new ArrayList<>();
    private ArrayList<InsuranceDataCompareListContentBean.InsBasicinfoListEntity> insuranceSelected = new ArrayList<>();
    public ArrayList<BrokerageDetailCompareListBean.DataEntity> brokerageSelected = new ArrayList<>();
    public ArrayList<PrivateSunDetailCompareListBean.DataEntity> privateSunSelected = new ArrayList<>();

    private ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> fundRemaining; //基金对比剩余项
    private FundProductCompareBean.DataEntity fundCurrentItem; //基金当前保留项
    /**
     * Columns currently shown, in product order. Each built column is appended in onSucceed and a
     * deleted one is removed, so when a single product is left, get(0) is that product's column.
     */
    ArrayList<LinearLayout> columnLayouts = new ArrayList<>();

    /**
     * Reassigned to a new TextView for every cell while building, so it only ever refers to the
     * most recent cell.
     */
    private TextView cellText;
    /**
     * Recreated for every cell and set on a column once all its cells exist, so each column holds
     * the instance made for its own last cell. updateEmptyState later changes the width of
     * whichever instance was assigned last.
     */
    private LinearLayout.LayoutParams columnLayoutParams;
    /**
     * Deleted fund products, taken from productItems (so insurance-typed) rather than from
     * fundDetails; saveFundCompareCache reads only their seCode.
     */
    private ArrayList<InsuranceDataCompareListContentBean.InsBasicinfoListEntity> fundSelected = new ArrayList<>();
    AlertDialog deleteDialog;

    private WaitProgressDialog progressDialog;
    /**
     * Per-type title lists that carry floatType: 0 means plain text, 1 means a signed number
     * coloured by sign. Fund and brokerage titles both land in fundTitles; insurance has no such
     * list and uses the plain branch.
     */
    private List<FundTitleBean.DataEntity> fundTitles;
    private ArrayList<TrustTitleBean.DataEntity> trustTitles;
    private ArrayList<TrustTitleBean.DataEntity> privateSunTitles;

    /**
     * Rebuilt from scratch on every deletion by the build*Remaining methods, holding a code-only
     * copy of every product except the one just deleted.
     */
    private ArrayList<TrustCompareDetailListBean.DataEntity> trustRemainingDatas;
    private ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> privateSunRemaining;
    private ArrayList<BrokerageBean.DataEntity.FinanceListEntity> brokerageRemaining;

    /**
     * Scratch references set inside the build*Remaining loops; each ends up pointing at the last
     * product kept.
     */
    private TrustCompareDetailListBean.DataEntity trustCurrentItem;
    private PrivateSunDetailCompareListBean.DataEntity privateSunCurrentItem;
    private BrokerageDetailCompareListBean.DataEntity brokerageCurrentItem;

    /**
     * A new ImageView is made for every rating row while building, so after loading this refers to
     * the last rating cell created; the fund deletion path pads that one view again.
     */
    ImageView ratingImage;
    /**
     * A flag is set only by a confirmed deletion, and every exit path checks it, so the stored
     * list is rewritten only when something was removed.
     */
    boolean   insuranceChanged, fundChanged, trustChanged, brokerageChanged, privateSunChanged;// 对比列表数据是否改变了
    /**
     * All five are set to the number of products in the detail reply. The one for productType then
     * drops by one per deletion, and reaching 1 or 0 triggers updateEmptyState.
     */
    int insuranceCount, fundCount, trustCount, brokerageCount, privateSunCount;  //对比列表数据个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent unchanged as secode in the detail request.
        productCode = getIntent().getStringExtra(BaseContents.insuranceProductAnalysisKey);
        setContentView(R.layout.activity_data_compare_list);
        // Must follow setContentView, because binding looks the views up in the layout just
        // inflated; initViews below relies on the bound fields.
        ButterKnife.bind(this);

        // Must be read before initViews and requestTitleDictionary, which both switch on it. A
        // switch on a null String throws NullPointerException, so the extra has to be present.
        productType = getIntent().getStringExtra(BaseContents.productLibraryTypeKey);//资产库产品列表类型
        // Compared with shareTitleKey and financeTitleKey in the fund and brokerage save methods.
        listSource = getIntent().getStringExtra(BaseContents.fundTypeKey);
        
        initViews();
        // Starts the load chain; the detail request is sent only from the dictionary reply.
        requestTitleDictionary();

    }

    /**
     * 初始化标题栏和列表点击事件
     */
    public void initViews() {
        // Looked up through the activity's view tree rather than bound. Clicks on both reach
        // onClick, which tells them apart by id.
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_right_btn);
        confirmLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // A type code outside the five cases leaves the middle text unchanged.
        switch (productType) {
            case "8":
                titleBar.setMiddleText("保险对比详情");
                break;
            case "1":
                titleBar.setMiddleText("基金对比详情");
                break;
            case "4":
                titleBar.setMiddleText("信托对比详情");
                break;
            case "3":
                titleBar.setMiddleText("券商资管对比详情");
                break;
            case "5":
                titleBar.setMiddleText("阳光私募对比详情");
                break;
        }
        titleBar.setLeftIcon(R.drawable.back).setRightIcon(R.drawable.edit);
        titleBar.setBackgroundResource(R.color.color_brighter_blue);
        titleBar.setAllBackgroundColor(getResources().getColor(R.color.color_brighter_blue));
        btnComparelistOk.setOnClickListener(this);
        // onClick has no case for the column ids, so a short tap on a column falls to its default
        // and does nothing; deletion happens only through the long-click listeners below.
        llList1.setOnClickListener(this);
        llList2.setOnClickListener(this);
        llList3.setOnClickListener(this);
        llList4.setOnClickListener(this);
        llList1.setOnLongClickListener(this);
        llList2.setOnLongClickListener(this);
        llList3.setOnLongClickListener(this);
        llList4.setOnLongClickListener(this);
    }

    /**
     * 获取数据字典
     */
    private void requestTitleDictionary() {
        // One WaitProgressDialog is created lazily and reused by both requests. onSucceed and
        // onFailed cancel it, and requestProductDetail shows it again for the second request.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        // kindValue names the title dictionary the server returns for the type; an unknown type
        // sends the request without it.
        switch (productType) {
            case "8"://保险
                params.put("kindValue", "InsureContrastTitle");
                break;
            case "1"://基金
                params.put("kindValue", "FundContrastTitle");
                break;
            case "3"://券商
                params.put("kindValue", "FinanceContrastTitle");
                break;
            case "4"://信托
                params.put("kindValue", "TrustTitle");
                break;
            case "5"://阳光私募
                params.put("kindValue", "PrivateFundContrastTitle");
                break;
            default:
                break;
        }
        // The reply arrives at onSucceed or onFailed with this api name as apiName, which is how
        // the two requests are told apart.
        NetRequest.request("GetPFPS_Sys_DictionaryByProductType", params, this, BaseContents.settingServiceUrl);
    }

    /**
     * 产品对比详情
     */
    private void requestProductDetail() {
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("bigType", productType);//信托4；保险8；基金1；券商3；阳光私募5；
        // Carries the productCode extra read in onCreate.
        params.put("secode", productCode);
        // Uses businessServiceUrl, whereas the dictionary call uses settingServiceUrl.
        NetRequest.request("GetProductDetailsApp", params, this, BaseContents.businessServiceUrl);
    }

    @Override
    public void onSucceed(String apiName, String obj) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (apiName) {
            case "GetPFPS_Sys_DictionaryByProductType": //对比表头
                JinFuLog.logInfo("GetPFPS_Sys_DictionaryByProductType", obj);
                // Parsed as TrustTitleBean for every type and drives the rows. The per-type parse
                // below supplies only floatType for the same rows, so both lists share indices.
                titleItems = GsonUtils.fromJson(obj, TrustTitleBean.class).data;
                switch (productType) {
                    case "1": //基金
                        // Fund and brokerage both parse as FundTitleBean and share fundTitles;
                        // later code reads only floatType from these lists.
                        fundTitles = GsonUtils.fromJson(obj, FundTitleBean.class).data;
                        break;
                    case "3": //券商
                        fundTitles = GsonUtils.fromJson(obj, FundTitleBean.class).data;
                        break;
                    case "4": //信托
                        trustTitles = GsonUtils.fromJson(obj, TrustTitleBean.class).data;
                        break;
                    case "5": //阳光私募
                        privateSunTitles = GsonUtils.fromJson(obj, TrustTitleBean.class).data;
                        break;
                    default:
                        break;
                }
                // Header cells are 130dp by 70dp with a 2px bottom margin, the same height and
                // margin as each data cell, so a label stays level with its row in every column.
                for (int i = 0; i < titleItems.size(); i++) {
                    TextView tvTypeTitle = new TextView(this);
                    tvTypeTitle.setText(titleItems.get(i).itemText);
                    tvTypeTitle.setBackgroundColor(getResources().getColor(R.color.color_lighter_blue));
                    tvTypeTitle.setGravity(Gravity.CENTER);
                    tvTypeTitle.setLines(2);
                    tvTypeTitle.setTextSize(14);
                    tvTypeTitle.setTextColor(getResources().getColor(R.color.color_text_white));
                    tvTypeTitle.setEllipsize(TextUtils.TruncateAt.END);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(JinFuUtils.dpToPx(this, 130), JinFuUtils.dpToPx(this, 70));
                    params.setMargins(0, 0, 0, 2);
                    tvTypeTitle.setLayoutParams(params);
                    // Padding is in raw pixels, not dp, here and on the data cells.
                    tvTypeTitle.setPadding(30, 30, 30, 30);
                    llCompareListLeft.addView(tvTypeTitle);
                }
                //获取产品对比详情
                requestProductDetail();
                break;
            case "GetProductDetailsApp":
                JinFuLog.logInfo("GetProductDetailsApp", obj);
                // Parsed as insurance entries for every type. Later code uses its size and, for
                // insurance and fund deletions, the entries themselves.
                productItems = GsonUtils.fromJson(obj, InsuranceDataCompareListContentBean.class).data;

                if ("1".equals(productType)) {
                    fundDetails = GsonUtils.fromJson(obj, FundProductCompareBean.class).data;
                }
                if ("3".equals(productType)) {
                    brokerageDetails = GsonUtils.fromJson(obj, BrokerageDetailCompareListBean.class).data;
                }
                if ("4".equals(productType)) {
                    trustDetails = GsonUtils.fromJson(obj, TrustCompareDetailListBean.class).data;
                }
                if ("5".equals(productType)) {
                    privateSunDetails = GsonUtils.fromJson(obj, PrivateSunDetailCompareListBean.class).data;
                }
                // One pass per product, producing one column. The counts are reassigned the same
                // size on each pass; with an empty data array the loop never runs and they stay 0.
                for (int i = 0; i < productItems.size(); i++) {
                    fundCount = productItems.size();
                    insuranceCount = productItems.size();
                    trustCount = productItems.size();
                    brokerageCount = productItems.size();
                    privateSunCount = productItems.size();
                    JSONObject object;
                    try {
                        // The reply is parsed again with org.json so each cell can be read by the
                        // dynamic key itemValue. A JSONException jumps to the catch below,
                        // skipping the rest of this product's rows and the column setup after the
                        // row loop.
                        JSONArray array = new JSONObject(obj).getJSONArray("data");
                        object = (JSONObject) array.get(i);
                        for (int j = 0; j < titleItems.size(); j++) {
                            String itemValue = titleItems.get(j).itemValue;
                            String itemText = titleItems.get(j).itemText;
                            // getString throws JSONException when this product has no value under
                            // itemValue, so every title's key must be present in every product
                            // object.
                            String value = object.getString(itemValue.toString());

                            // A row titled "评级" holds a rating image and every other row holds
                            // text, so later calls must pick ratingImage or cellText by the same
                            // test. A rating row still gets its own cellText, never added, so the
                            // text calls below leave the previous row's cell alone.
                            if ("评级".equals(itemText)) {
                                ratingImage = new ImageView(this);
                            }
                            cellText = new TextView(this);

                            // Fund cells follow floatType. For 0, a rating row picks an image by
                            // the value's character count: a 3-character value selects
                            // product_rating_3, and more than 5 characters sets no image. Other
                            // rows show the text, or "--" when it is null or empty. A floatType
                            // other than 0 or 1 leaves the cell without text.
                            if ("1".equals(productType)) {//基金
                                switch (fundTitles.get(j).floatType) {
                                    case 0:
                                        if ("评级".equals(itemText)) {
                                            switch (value.length()) {
                                                case 0:
                                                    ratingImage.setImageResource(R.drawable.product_rating_0);
                                                    break;
                                                case 1:
                                                    ratingImage.setImageResource(R.drawable.product_rating_1);
                                                    break;
                                                case 2:
                                                    ratingImage.setImageResource(R.drawable.product_rating_2);
                                                    break;
                                                case 3:
                                                    ratingImage.setImageResource(R.drawable.product_rating_3);
                                                    break;
                                                case 4:
                                                    ratingImage.setImageResource(R.drawable.product_rating_4);
                                                    break;
                                                case 5:
                                                    ratingImage.setImageResource(R.drawable.product_rating_5);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                            if (JinFuUtils.isNullOrEmpty(value)) {
                                                cellText.setText("--");
                                            } else {
                                                cellText.setText(value);
                                            }
                                        }
                                        break;
                                    // Signed value: "2.5" turns red, "0" or "0.00" black, and
                                    // "-1.3" green. Text that fails Float.parseFloat is shown in
                                    // black, and a null or empty value shows "--".
                                    case 1:
                                        if (JinFuUtils.isNullOrEmpty(value)) {
                                            cellText.setText("--");
                                        } else {
                                            try {
                                                float f = Float.parseFloat(value);
                                                if (f > 0) {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_brighter_red));
                                                } else if (f == 0) {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                                } else {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_green));
                                                }
                                            } catch (NumberFormatException ex) {//可能不是数字，那么颜色就设置成黑色
                                                cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                            }
                                            cellText.setText(value);
                                        }
                                        break;
                                }
                            } else if ("4".equals(productType)) {//信托
                                // Trust cells use trustTitles with the same two floatType rules as
                                // funds but no rating image; this catch takes any Exception.
                                switch (trustTitles.get(j).floatType) {
                                    case 0:
                                        cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                        if (JinFuUtils.isNullOrEmpty(value)) {
                                            cellText.setText("--");
                                        } else {
                                            cellText.setText(value);
                                        }
                                        break;
                                    case 1:
                                        if (JinFuUtils.isNullOrEmpty(value)) {
                                            cellText.setText("--");
                                        } else {
                                            try {
                                                float f = Float.parseFloat(value);
                                                if (f > 0) {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_brighter_red));
                                                } else if (f == 0) {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                                } else {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_green));
                                                }
                                            } catch (Exception ex) {
                                                cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                            }
                                            cellText.setText(value);
                                        }
                                        break;
                                }
                            } else if ("3".equals(productType)) {//券商
                                // Brokerage cells follow the fund rules for floatType 0 and 1,
                                // minus the rating image, read from fundTitles.
                                switch (fundTitles.get(j).floatType) {
                                    case 0:
                                        cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                        if (JinFuUtils.isNullOrEmpty(value)) {
                                            cellText.setText("--");
                                        } else {
                                            cellText.setText(value);
                                        }
                                        break;
                                    case 1:
                                        if (JinFuUtils.isNullOrEmpty(value)) {
                                            cellText.setText("--");
                                        } else {
                                            try {
                                                float f = Float.parseFloat(value);
                                                if (f > 0) {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_brighter_red));
                                                } else if (f == 0) {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                                } else {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_green));
                                                }
                                            } catch (NumberFormatException ex) {//可能不是数字，那么颜色就设置成黑色
                                                cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                            }
                                            cellText.setText(value);
                                        }
                                        break;
                                }
                            } else if ("5".equals(productType)) {//阳光私募
                                // Private-sun cells use privateSunTitles with the same two
                                // floatType rules.
                                switch (privateSunTitles.get(j).floatType) {
                                    case 0:
                                        cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                        if (JinFuUtils.isNullOrEmpty(value)) {
                                            cellText.setText("--");
                                        } else {
                                            cellText.setText(value);
                                        }
                                        break;
                                    case 1:
                                        if (JinFuUtils.isNullOrEmpty(value)) {
                                            cellText.setText("--");
                                        } else {
                                            try {
                                                float f = Float.parseFloat(value);
                                                if (f > 0) {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_brighter_red));
                                                } else if (f == 0) {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                                } else {
                                                    cellText.setTextColor(getResources().getColor(R.color.color_green));
                                                }
                                            } catch (Exception ex) {
                                                cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                                            }
                                            cellText.setText(value);
                                        }
                                        break;
                                }
                            } else {
                                // Insurance, and any other type, has no floatType list: every cell
                                // is black text, or "--" when empty.
                                if (JinFuUtils.isNullOrEmpty(value)) {
                                    cellText.setText("--");
                                } else {
                                    cellText.setText(value);
                                }
                                cellText.setTextColor(getResources().getColor(R.color.color_text_black));
                            }
                            // The cell styling after this point is applied to cellText even on a
                            // rating row, where that cellText is never shown; only the add calls
                            // below choose the right view.
                            cellText.setGravity(Gravity.CENTER);
                            // Cells fill the column width, and their 70dp height plus 2px margin
                            // matches the header rows.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, JinFuUtils.dpToPx(this, 70));
                            params.setMargins(0, 0, 0, 2);
                            // A lone product gets a 230dp column, and otherwise each column is
                            // 130dp; two products, for example, give two 130dp columns beside the
                            // 130dp header column.
                            if (productItems.size() == 1) {
                                columnLayoutParams = new LinearLayout.LayoutParams(JinFuUtils.dpToPx(this, 230), LinearLayout.LayoutParams.MATCH_PARENT);
                            } else {
                                columnLayoutParams = new LinearLayout.LayoutParams(JinFuUtils.dpToPx(this, 130), LinearLayout.LayoutParams.MATCH_PARENT);
                            }

                            if ("评级".equals(itemText)) {
                                ratingImage.setLayoutParams(params);
                            } else {
                                cellText.setLayoutParams(params);
                            }
                            // Line limit, text size and ellipsis go to cellText only; a rating
                            // image gets none of these.
                            cellText.setLines(2);
                            cellText.setTextSize(14);
                            cellText.setEllipsize(TextUtils.TruncateAt.END);
                            // Shading alternates by product index, not by row: columns 1 and 3 use
                            // color_bg_table0, and columns 2 and 4 use color_bg_table1.
                            if (i % 2 == 0) {
                                if ("评级".equals(itemText)) {
                                    ratingImage.setBackgroundResource(R.color.color_bg_table0);
                                    if (productItems.size() == 1) {
                                        // Rating images get 85px padding in a single 230dp column
                                        // and 50px in a 130dp column.
                                        ratingImage.setPadding(85, 85, 85, 85);
                                    } else {
                                        ratingImage.setPadding(50, 50, 50, 50);
                                    }
                                } else {
                                    cellText.setBackgroundResource(R.color.color_bg_table0);
                                }
                            } else {
                                if ("评级".equals(itemText)) {
                                    ratingImage.setBackgroundResource(R.color.color_bg_table1);
                                    if (productItems.size() == 1) {
                                        ratingImage.setPadding(85, 85, 85, 85);
                                    } else {
                                        ratingImage.setPadding(50, 50, 50, 50);
                                    }
                                } else {
                                    cellText.setBackgroundResource(R.color.color_bg_table1);
                                }
                            }
                            cellText.setPadding(30, 30, 30, 30);
                            // Attaches the cell to the column for product i; the fourth product
                            // and any after it all go into llList4.
                            if (i == 0) {
                                if ("评级".equals(itemText)) {
                                    llList1.addView(ratingImage);
                                } else {
                                    llList1.addView(cellText);
                                }
                            } else if (i == 1) {
                                if ("评级".equals(itemText)) {
                                    llList2.addView(ratingImage);
                                } else {
                                    llList2.addView(cellText);
                                }
                            } else if (i == 2) {
                                if ("评级".equals(itemText)) {
                                    llList3.addView(ratingImage);
                                } else {
                                    llList3.addView(cellText);
                                }
                            } else {
                                if ("评级".equals(itemText)) {
                                    llList4.addView(ratingImage);
                                } else {
                                    llList4.addView(cellText);
                                }
                            }
                        }
                        // Once all rows are added, the column is appended to columnLayouts in
                        // product order, given the width chosen above and made visible.
                        if (i == 0) {
                            columnLayouts.add(llList1);
                            llList1.setLayoutParams(columnLayoutParams);
                            llList1.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            columnLayouts.add(llList2);
                            llList2.setLayoutParams(columnLayoutParams);
                            llList2.setVisibility(View.VISIBLE);
                        } else if (i == 2) {
                            columnLayouts.add(llList3);
                            llList3.setLayoutParams(columnLayoutParams);
                            llList3.setVisibility(View.VISIBLE);
                        } else {
                            columnLayouts.add(llList4);
                            llList4.setLayoutParams(columnLayoutParams);
                            llList4.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailed(String apiName, String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (apiName) {
            case "GetProductDetailsApp":
                SnackBarManager.showShort(this, msg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right_btn:
                // Reuses the intent that started this screen and retargets it with setClass, so
                // its extras (productType, listSource and the rest) travel on to the compare
                // screen. An unknown type starts nothing and this screen stays open.
                intent = getIntent();
                switch (productType) {
                    case "8":
                        if (insuranceChanged) {
                            saveInsuranceCompareCache();
                        }
                        // Each case targets the matching compare activity and adds an extra whose
                        // key and value are the same marker string.
                        intent.setClass(this, InsuranceDataCompareActivity.class);
                        intent.putExtra("INSURECE_COMPARE_DETAIL", "INSURECE_COMPARE_DETAIL");
                        startActivity(intent);
                        finish();
                        break;
                    case "1":
                        if (fundChanged) {
                            saveFundCompareCache();
                        }
                        intent.setClass(this, FundsProductCompareActivity.class);
                        intent.putExtra("FUND_COMPARE_DETAIL", "FUND_COMPARE_DETAIL");
                        startActivity(intent);
                        finish();
                        break;
                    case "4":
                        if (trustChanged) {
                            saveTrustCompareCache();
                        }
                        intent.setClass(this, TrustDataCompareActivity.class);
                        intent.putExtra("TRUST_COMPARE_DETAIL", "TRUST_COMPARE_DETAIL");
                        startActivity(intent);
                        finish();
                        break;
                    case "3":
                        if (brokerageChanged) {
                            saveBrokerageCompareCache();
                        }
                        intent.setClass(this, BrokerageManagementCompareActivity.class);
                        intent.putExtra("BROKERAGE_COMPARE_DETAIL", "BROKERAGE_COMPARE_DETAIL");
                        startActivity(intent);
                        finish();
                        break;
                    case "5":
                        if (privateSunChanged) {
                            savePrivateSunCompareCache();
                        }
                        intent.setClass(this, PrivateSunDataCompareActivity.class);
                        intent.putExtra("PROATSUN_COMPARE_DETAIL", "PROATSUN_COMPARE_DETAIL");
                        startActivity(intent);
                        finish();
                        break;
                }
                break;
            // Back button: saves when the flag is set, then finishes; unlike the edit button, it
            // opens no other screen.
            case R.id.rl_back:
                switch (productType) {
                    case "8":
                        if (insuranceChanged) {
                            saveInsuranceCompareCache();
                        }
                        finish();
                        break;
                    case "1":
                        if (fundChanged) {
                            saveFundCompareCache();
                        }
                        finish();
                        break;
                    case "4":
                        if (trustChanged) {
                            saveTrustCompareCache();
                        }
                        finish();
                        break;
                    case "3":
                        if (brokerageChanged) {
                            saveBrokerageCompareCache();
                        }
                        finish();
                        break;
                    case "5":
                        if (privateSunChanged) {
                            savePrivateSunCompareCache();
                        }
                        finish();
                        break;
                }
                // Closes the screen for type codes outside the switch as well.
                finish();
                break;
            default:
                break;

        }
    }

    /*
     * 对比列表点击
     **/
    private void deleteCompareItem(LinearLayout layout, int position) {
        showDeleteConfirmDialog(layout, position);
    }

    /*
     * 删除对比项
     **/
    private void showDeleteConfirmDialog(final LinearLayout layout, final int position) {
        // The layout is set on the window after show(), replacing the dialog's own content with
        // view_dialog, so the confirm, cancel and content views are looked up through getWindow().
        deleteDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        deleteDialog.show();
        deleteDialog.getWindow().setContentView(R.layout.view_dialog);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog is 280dp wide, and its height wraps the content.
        deleteDialog.getWindow().setLayout(JinFuUtils.dpToPx(ProductDataCompareListActivity.this, 280), WindowManager.LayoutParams.WRAP_CONTENT);

        TextView confirmView = (TextView) deleteDialog.getWindow().findViewById(R.id.tv_dialog_confirm);
        TextView cancelView = (TextView) deleteDialog.getWindow().findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogContent = (TextView) deleteDialog.getWindow().findViewById(R.id.tv_dialog_content);
        tvDialogContent.setText("是否删除此产品？");
        tvDialogContent.setBackground(getResources().getDrawable(R.drawable.dialog_content_bg));

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each column number maps to a fixed data index. Long-pressing llList3 gives
                // position 3, so build*Remaining(2) records product 2, the type's count drops and
                // llList3 leaves columnLayouts. Indices never shift, because a deletion leaves
                // productItems and the detail lists unchanged.
                switch (position) {
                    case 1:
                        switch (productType) {
                            case "8":
                                buildInsuranceRemaining(0);
                                insuranceChanged = true;
                                insuranceCount--;
                                break;
                            case "1":
                                buildFundRemaining(0);
                                fundChanged = true;
                                fundCount--;
                                break;
                            case "4":
                                buildTrustRemaining(0);
                                trustChanged = true;
                                trustCount--;
                                break;
                            case "3":
                                buildBrokerageRemaining(0);
                                brokerageChanged = true;
                                brokerageCount--;
                                break;
                            case "5":
                                buildPrivateSunRemaining(0);
                                privateSunChanged = true;
                                privateSunCount--;
                                break;

                        }
                        // Dropping the column from columnLayouts here is what lets get(0) below
                        // find the surviving column.
                        columnLayouts.remove(llList1);
                        break;
                    case 2:
                        switch (productType) {
                            case "8":
                                insuranceChanged = true;
                                buildInsuranceRemaining(1);
                                insuranceCount--;
                                break;
                            case "1":
                                buildFundRemaining(1);
                                fundChanged = true;
                                fundCount--;
                                break;
                            case "4":
                                buildTrustRemaining(1);
                                trustChanged = true;
                                trustCount--;
                                break;
                            case "3":
                                buildBrokerageRemaining(1);
                                brokerageChanged = true;
                                brokerageCount--;
                                break;
                            case "5":
                                buildPrivateSunRemaining(1);
                                privateSunChanged = true;
                                privateSunCount--;
                                break;
                        }
                        columnLayouts.remove(llList2);
                        break;
                    case 3:
                        switch (productType) {
                            case "8":
                                insuranceChanged = true;
                                buildInsuranceRemaining(2);
                                insuranceCount--;
                                break;
                            case "1":
                                buildFundRemaining(2);
                                fundChanged = true;
                                fundCount--;
                                break;
                            case "4":
                                buildTrustRemaining(2);
                                trustChanged = true;
                                trustCount--;
                                break;
                            case "3":
                                buildBrokerageRemaining(2);
                                brokerageChanged = true;
                                brokerageCount--;
                                break;
                            case "5":
                                buildPrivateSunRemaining(2);
                                privateSunChanged = true;
                                privateSunCount--;
                                break;
                        }
                        columnLayouts.remove(llList3);
                        break;
                    case 4:
                        switch (productType) {
                            case "8":
                                insuranceChanged = true;
                                buildInsuranceRemaining(3);
                                insuranceCount--;
                                break;
                            case "1":
                                buildFundRemaining(3);
                                fundChanged = true;
                                fundCount--;
                                break;
                            case "4":
                                buildTrustRemaining(3);
                                trustChanged = true;
                                trustCount--;
                                break;
                            case "3":
                                buildBrokerageRemaining(3);
                                brokerageChanged = true;
                                brokerageCount--;
                                break;
                            case "5":
                                buildPrivateSunRemaining(3);
                                privateSunChanged = true;
                                privateSunCount--;
                                break;
                        }
                        columnLayouts.remove(llList4);
                        break;
                }

                // With one product left, columnLayouts.get(0) is its column and is widened to
                // 230dp; with none left, the empty state shows. For example, with two products,
                // deleting column 1 leaves count 1 and only llList2 in columnLayouts, which
                // becomes 230dp wide.
                switch (productType) {
                    case "8":
                        if (insuranceCount == 1) {
                            updateEmptyState(columnLayouts.get(0), insuranceCount);
                        } else if (insuranceCount == 0) {
                            updateEmptyState(llList1, insuranceCount);
                        }

                        break;
                    case "1":
                        if (fundCount == 1) {
                            // Only the most recently created rating image gets the larger padding.
                            if (ratingImage != null) {
                                ratingImage.setPadding(85, 85, 85, 85);
                            }
                            updateEmptyState(columnLayouts.get(0), fundCount);
                        } else if (fundCount == 0) {
                            updateEmptyState(llList1, fundCount);
                        }

                        break;
                    case "4":
                        if (trustCount == 1) {
                            updateEmptyState(columnLayouts.get(0), trustCount);
                        } else if (trustCount == 0) {
                            updateEmptyState(llList1, trustCount);
                        }

                        break;
                    case "3":
                        if (brokerageCount == 1) {
                            updateEmptyState(columnLayouts.get(0), brokerageCount);
                        } else if (brokerageCount == 0) {
                            updateEmptyState(llList1, brokerageCount);
                        }

                        break;
                    case "5":
                        if (privateSunCount == 1) {
                            updateEmptyState(columnLayouts.get(0), privateSunCount);
                        } else if (privateSunCount == 0) {
                            updateEmptyState(llList1, privateSunCount);
                        }

                        break;
                }

                // The deleted column is hidden rather than removed, so its cells stay in place but
                // take no space.
                layout.setVisibility(View.GONE);
                deleteDialog.dismiss();

            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching the lists, flags or counts.
                deleteDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (productType) {
                case "8":
                    if (insuranceChanged) {
                        saveInsuranceCompareCache();
                    }
                    finish();
                    break;
                case "1":
                    if (fundChanged) {
                        saveFundCompareCache();
                    }
                    finish();
                    break;
                case "4":
                    if (trustChanged) {
                        saveTrustCompareCache();
                    }
                    finish();
                    break;
                case "3":
                    if (brokerageChanged) {
                        saveBrokerageCompareCache();
                    }
                    finish();
                    break;
                case "5":
                    if (privateSunChanged) {
                        savePrivateSunCompareCache();
                    }
                    finish();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新对比列表
     *
     * @param linearLayout
     **/
    final void updateEmptyState(LinearLayout linearLayout, int count) {
        if (count == 1) {//对比项item剩余一项时，居中
            // This mutates the LayoutParams instance created last while building, which the
            // last-built column also holds, before applying it to linearLayout.
            columnLayoutParams.width = JinFuUtils.dpToPx(this, 230);
            linearLayout.setLayoutParams(columnLayoutParams);
            ivProductEmpty.setVisibility(View.GONE);
            tvEmptyInfo.setVisibility(View.GONE);
            llCompareListLeft.setVisibility(View.VISIBLE);

        } else if (count == 0) {//删除所有item时，显示空数据
            ivProductEmpty.setVisibility(View.VISIBLE);
            llCompareListLeft.setVisibility(View.GONE);
            tvEmptyInfo.setVisibility(View.VISIBLE);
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
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.ll_list1:
                deleteCompareItem(llList1, 1);
                break;
            case R.id.ll_list2:
                deleteCompareItem(llList2, 2);
                break;
            case R.id.ll_list3:
                deleteCompareItem(llList3, 3);
                break;
            case R.id.ll_list4:
                deleteCompareItem(llList4, 4);
                break;
            default:
                break;
        }
        return true;
    }

    /*
     * 保存阳光私募对比首页
     **/
    private void savePrivateSunCompareCache() {
        PrivateSunCompareListBean insureCompareItems;
        ArrayList<PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity> privateFoundBasicinfoListEntities;
        insureCompareItems = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.privateSunProductCompareKey), PrivateSunCompareListBean.class);
        privateFoundBasicinfoListEntities = insureCompareItems.datas;
        for (int i = 0; i < privateSunSelected.size(); i++) {
            for (int j = 0; j < privateFoundBasicinfoListEntities.size(); j++) {
                if (privateSunSelected.get(i).seCode.equals(privateFoundBasicinfoListEntities.get(j).seCode)) { //阳光私募对比剩余项
                    privateFoundBasicinfoListEntities.remove(j);
                }
            }
        }
        insureCompareItems.datas = privateFoundBasicinfoListEntities;
        JinFuPreference.putString(BaseContents.privateSunProductCompareKey, GsonUtils.toJson(insureCompareItems));
    }

    /*
     * 保存券商对比首页
     **/
    private void saveBrokerageCompareCache() {
        BrokerageCompareListBean insureCompareItems;
        ArrayList<BrokerageBean.DataEntity.FinanceListEntity> financeListEntities;
        // A listSource equal to financeTitleKey reads brokerageProductCompareKey, and anything
        // else, null included, reads brokerageProductCompareFinanceKey. The write below makes the
        // same choice, so the list goes back under the key it came from.
        if (BaseContents.financeTitleKey.equals(listSource)) {
            insureCompareItems = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.brokerageProductCompareKey), BrokerageCompareListBean.class);
        } else {
            insureCompareItems = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.brokerageProductCompareFinanceKey), BrokerageCompareListBean.class);
        }

        // The parsed bean's datas list is filtered in place, and that same bean is written back.
        financeListEntities = insureCompareItems.datas;
        for (int i = 0; i < brokerageSelected.size(); i++) {
            for (int j = 0; j < financeListEntities.size(); j++) {
                if (brokerageSelected.get(i).seCode.equals(financeListEntities.get(j).seCode)) { //券商对比剩余项
                    financeListEntities.remove(j);
                }
            }
        }
        insureCompareItems.datas = financeListEntities;
        if (BaseContents.financeTitleKey.equals(listSource)) {
            JinFuPreference.putString(BaseContents.brokerageProductCompareKey, GsonUtils.toJson(insureCompareItems));
        } else {
            JinFuPreference.putString(BaseContents.brokerageProductCompareFinanceKey, GsonUtils.toJson(insureCompareItems));
        }
    }

    /*
     * 保存保险对比首页
     **/
    private void saveInsuranceCompareCache() {
        InsuranceCompareListBean insureCompareItems;
        ArrayList<InsuranceDefaultList.DataEntity.InsBasicinfoListEntity> insBasicinfoListEntities;
        // Applies the same seCode filter to the stored insurance compare list, then writes the
        // parsed bean back under insuranceProductCompareKey.
        insureCompareItems = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.insuranceProductCompareKey), InsuranceCompareListBean.class);
        insBasicinfoListEntities = insureCompareItems.datas;
        for (int i = 0; i < insuranceSelected.size(); i++) {
            for (int j = 0; j < insBasicinfoListEntities.size(); j++) {
                if (insuranceSelected.get(i).seCode.equals(insBasicinfoListEntities.get(j).seCode)) { //保险对比剩余项
                    insBasicinfoListEntities.remove(j);
                }
            }
        }
        insureCompareItems.datas = insBasicinfoListEntities;
        JinFuPreference.putString(BaseContents.insuranceProductCompareKey, GsonUtils.toJson(insureCompareItems));
    }

    /*
     * 保存基金对比首页
     **/
    private void saveFundCompareCache() {
        // A fresh FundCompareListBean is written, carrying only the filtered datas list read from
        // storage.
        FundCompareListBean fundCompareItems = new FundCompareListBean();
        ArrayList<FundProductListBean.DataEntity.BasicinfoListEntity> fundListEntities;
        // listSource (fundTypeKey: the share or currency title kind) picks between the two fund
        // lists, and the same choice sets where the result is written.
        if (BaseContents.shareTitleKey.equals(listSource)) {
            fundListEntities = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.fundsProductCompareKey), FundCompareListBean.class).datas;
        } else {
            fundListEntities = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.fundsProductCompareCurrencyKey), FundCompareListBean.class).datas;
        }
        // Matching is by seCode alone, which is how the insurance-typed entries in fundSelected
        // are compared with the stored fund entries.
        for (int i = 0; i < fundSelected.size(); i++) {
            for (int j = 0; j < fundListEntities.size(); j++) {
                if (fundSelected.get(i).seCode.equals(fundListEntities.get(j).seCode)) { //基金剩余对比项
                    fundListEntities.remove(j);
                }
            }
        }
        fundCompareItems.datas = fundListEntities;
        if (BaseContents.shareTitleKey.equals(listSource)) {
            JinFuPreference.putString(BaseContents.fundsProductCompareKey, GsonUtils.toJson(fundCompareItems));
        } else {
            JinFuPreference.putString(BaseContents.fundsProductCompareCurrencyKey, GsonUtils.toJson(fundCompareItems));
        }
    }

    /*
     * 保存信托对比首页
     **/
    private void saveTrustCompareCache() {
        // Reads the stored trust list, filters it by the deleted products' seCode, and writes back
        // a new TrustCompareListBean holding only that list.
        TrustCompareListBean insureCompareItems = new TrustCompareListBean();
        ArrayList<TrustContentBean.DataEntity.TrustListEntity> trustCompareDetailListEntities;
        trustCompareDetailListEntities = GsonUtils.fromJson(JinFuPreference.readString(BaseContents.trustProductCompareKey), TrustCompareListBean.class).datas;
        for (int i = 0; i < trustSelected.size(); i++) {
            for (int j = 0; j < trustCompareDetailListEntities.size(); j++) {
                if (trustSelected.get(i).seCode.equals(trustCompareDetailListEntities.get(j).seCode)) { //信托剩余对比项
                    trustCompareDetailListEntities.remove(j);
                }
            }
        }
        insureCompareItems.datas = trustCompareDetailListEntities;
        JinFuPreference.putString(BaseContents.trustProductCompareKey, GsonUtils.toJson(insureCompareItems));
    }

    /*
     * 对比之后的保险
     **/
    final void buildInsuranceRemaining(int deletePosition) {
        // Recomputes the kept insurance products from all of productItems. The entry at
        // deletePosition is appended to insuranceSelected, and every other entry is copied with
        // its seCode, issCompName and fpName. Earlier deletions are not excluded, so the result
        // lists every product except the one just deleted.
        insuranceRemaining = new ArrayList<>();
        for (int i = 0; i < productItems.size(); i++) {
            InsuranceDefaultList.DataEntity.InsBasicinfoListEntity insuranceDefaultList = new InsuranceDefaultList.DataEntity.InsBasicinfoListEntity();
            if (i == deletePosition) {
                insuranceSelected.add(productItems.get(deletePosition));
            } else {
                insuranceCurrentItem = productItems.get(i);
                insuranceDefaultList.seCode = insuranceCurrentItem.seCode;
                insuranceDefaultList.issCompName = insuranceCurrentItem.issCompName;
                insuranceDefaultList.fpName = insuranceCurrentItem.fpName;
                insuranceRemaining.add(insuranceDefaultList);
            }
        }
    }

    /*
     * 对比之后的信托
     **/
    final void buildTrustRemaining(int deletePosition) {
        // Same split for trust, indexing trustDetails by productItems positions. Both come from
        // the same data array, so they must have the same length.
        trustRemainingDatas = new ArrayList<>();
        for (int i = 0; i < productItems.size(); i++) {
            TrustCompareDetailListBean.DataEntity trustContentBean = new TrustCompareDetailListBean.DataEntity();
            if (i == deletePosition) {
                trustSelected.add(trustDetails.get(deletePosition));
            } else {
                trustCurrentItem = trustDetails.get(i);
                trustContentBean.seCode = trustCurrentItem.seCode;
                trustRemainingDatas.add(trustContentBean);
            }
        }
    }

    /*
     * 对比之后的阳光私募
     **/
    private void buildPrivateSunRemaining(int deletePosition) {
        // Private-sun version: the deleted detail goes to privateSunSelected, and each kept one is
        // copied with its seCode stored in the trustCode field.
        privateSunRemaining = new ArrayList<>();
        for (int i = 0; i < productItems.size(); i++) {
            PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity privateFoundBasicInfoListEntity = new PrivateSunContentBean.DataEntity.privateFoundBasicinfoListEntity();
            if (i == deletePosition) {
                privateSunSelected.add(privateSunDetails.get(deletePosition));
            } else {
                privateSunCurrentItem = privateSunDetails.get(i);
                privateFoundBasicInfoListEntity.trustCode = privateSunCurrentItem.seCode;
                privateSunRemaining.add(privateFoundBasicInfoListEntity);
            }
        }
    }

    /*
     * 对比之后的基金
     **/
    final void buildFundRemaining(int deletePosition) {
        // Fund version: the deleted entry is taken from productItems and the kept ones from
        // fundDetails, with only seCode copied.
        fundRemaining = new ArrayList<>();
        for (int i = 0; i < productItems.size(); i++) {
            FundProductListBean.DataEntity.BasicinfoListEntity basicinfoListEntity = new FundProductListBean.DataEntity.BasicinfoListEntity();
            if (i == deletePosition) {
                fundSelected.add(productItems.get(deletePosition));
            } else {
                fundCurrentItem = fundDetails.get(i);
                basicinfoListEntity.seCode = fundCurrentItem.seCode;
                fundRemaining.add(basicinfoListEntity);
            }
        }
    }

    /*
     * 对比之后的券商
     **/
    private void buildBrokerageRemaining(int deletePosition) {
        // Brokerage version: the deleted detail goes to brokerageSelected, and the kept ones are
        // copied by seCode only.
        brokerageRemaining = new ArrayList<>();
        for (int i = 0; i < productItems.size(); i++) {
            BrokerageBean.DataEntity.FinanceListEntity basicinfoListEntity = new BrokerageBean.DataEntity.FinanceListEntity();
            if (i == deletePosition) {
                brokerageSelected.add(brokerageDetails.get(deletePosition));
            } else {
                brokerageCurrentItem = brokerageDetails.get(i);
                basicinfoListEntity.seCode = brokerageCurrentItem.seCode;
                brokerageRemaining.add(basicinfoListEntity);
            }
        }
    }

}
