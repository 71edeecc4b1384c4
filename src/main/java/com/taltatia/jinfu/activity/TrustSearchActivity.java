/*
 * Lets the user type a term and search by company or by product, and keeps a short history of past
 * terms for each kind. setupViews reads the two stored histories as JSON from JinFuPreference,
 * fills one RecyclerView for each history that is not empty, and shows the clear row when either
 * history exists. Typing shows the find rows with the quoted term. Tapping one of them adds the
 * term to that kind's history, saves it and opens TrustDefaultActivity with the term and a type,
 * then finishes. companyRecord and productRecord hold the in-memory histories that onClick edits
 * and writes back.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsSearchCompanyRecodAdapter;
import com.taltatia.jinfu.adapter.InsSearchProductRecordAdapter;
import com.taltatia.jinfu.bean.InsSearchRecordBean;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TrustSearchActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.id_et_ins_search)
    EditText idEtInsSearch;
    @Bind(R.id.id_iv_clear_number)
    ImageView idIvClearNumber;
    @Bind(R.id.tv_search_right)
    TextView tvSearchRight;
    @Bind(R.id.id_search_ll)
    LinearLayout idSearchLl;
    @Bind(R.id.id_tv_find_company)
    TextView idTvFindCompany;
    @Bind(R.id.id_rl_find_company)
    RelativeLayout idRlFindCompany;
    @Bind(R.id.id_search_line)
    View idSearchLine;
    @Bind(R.id.id_tv_find_pro)
    TextView idTvFindPro;
    @Bind(R.id.id_search_find_rl)
    RelativeLayout idSearchFindRl;
    @Bind(R.id.id_tv_search_clear)
    TextView idTvSearchClear;
    @Bind(R.id.id_rl_search_clear)
    RelativeLayout idRlSearchClear;
    @Bind(R.id.id_search_ins_ryclecom)
    RecyclerView idSearchInsRyclecom;
    @Bind(R.id.id_search_ins_ryclepro)
    RecyclerView idSearchInsRyclepro;
    @Bind(R.id.id_rl_search_record_company)
    RelativeLayout idRlSearchRecordCompany;
    @Bind(R.id.id_rl_search_record_product)
    RelativeLayout idRlSearchRecordProduct;
    @Bind(R.id.id_tv_find_company_value)
    TextView idTvFindCompanyValue;
    @Bind(R.id.id_tv_find_pro_value)
    TextView idTvFindProValue;
    @Bind(R.id.id_rl_find_product)
    RelativeLayout idRlFindProduct;
    /**
     * Only created when a stored company history exists and null otherwise, which is why its
     * listener is set under a null check.
     */
    private InsSearchCompanyRecodAdapter companyAdapter;
    /**
     * Reassigned for each list, so each RecyclerView gets its own instance and the field ends up
     * holding the last one created.
     */
    private LinearLayoutManager layoutManager;
    private InsSearchProductRecordAdapter productAdapter;
    ArrayList<String> searchHistory = new ArrayList<>();
    /**
     * In-memory company history, parsed from the stored JSON or newly created when nothing is
     * stored, then edited and saved back by onClick.
     */
    private InsSearchRecordBean companyRecord;
    private InsSearchRecordBean productRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trust_search);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // The clear row is hidden only when both stored strings are empty, so each branch checks
        // the other string before hiding it. Example: with no company history but a product
        // history, the product branch shows the row and the company branch leaves it visible.
        String searchRecordCompany = JinFuPreference.getTrustSearchRecordCompany();
        String searchRecordProduct = JinFuPreference.getTrustSearchRecordProduct();
        if (!TextUtils.isEmpty(searchRecordProduct)) {
            productRecord = GsonUtils.fromJson(searchRecordProduct, InsSearchRecordBean.class);
            idRlSearchRecordProduct.setVisibility(View.VISIBLE);
            idRlSearchClear.setVisibility(View.VISIBLE);
            productAdapter = new InsSearchProductRecordAdapter(TrustSearchActivity.this, productRecord.data);
            layoutManager = new LinearLayoutManager(TrustSearchActivity.this, LinearLayoutManager.VERTICAL, false);
            idSearchInsRyclepro.setLayoutManager(layoutManager);
            idSearchInsRyclepro.setAdapter(productAdapter);
        } else {
            productRecord = new InsSearchRecordBean();
            idRlSearchRecordProduct.setVisibility(View.GONE);
            if (TextUtils.isEmpty(searchRecordCompany)) {
                idRlSearchClear.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(searchRecordCompany)) {
            companyRecord = GsonUtils.fromJson(searchRecordCompany, InsSearchRecordBean.class);
            companyAdapter = new InsSearchCompanyRecodAdapter(TrustSearchActivity.this, companyRecord.data);
            layoutManager = new LinearLayoutManager(TrustSearchActivity.this, LinearLayoutManager.VERTICAL, false);
            idSearchInsRyclecom.setLayoutManager(layoutManager);
            idSearchInsRyclecom.setAdapter(companyAdapter);
            idRlSearchRecordCompany.setVisibility(View.VISIBLE);
            idRlSearchClear.setVisibility(View.VISIBLE);
        } else {
            companyRecord = new InsSearchRecordBean();
            idRlSearchRecordCompany.setVisibility(View.GONE);
            if (TextUtils.isEmpty(searchRecordProduct)) {
                idRlSearchClear.setVisibility(View.GONE);
            }
        }
        // Tapping a saved company term opens the results at once with that term and type COMPANY;
        // the term is not added to the history again.
        if (companyAdapter != null) {
            companyAdapter.setOnItemClickListener(new InsSearchCompanyRecodAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String text) {
                    Intent companyIntent = new Intent(TrustSearchActivity.this, TrustDefaultActivity.class);
                    companyIntent.putExtra("TRUST_SEARCH_TYPE_VALUE", text);
                    companyIntent.putExtra("TRUST_SEARCH_TYPE", "COMPANY");
                    startActivity(companyIntent);
                    finish();
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        }
        if (productAdapter != null) {
            productAdapter.setOnItemClickListener(new InsSearchProductRecordAdapter.OnItemProClickListener() {
                @Override
                public void onItemClick(String text) {
                    Intent productIntent = new Intent(TrustSearchActivity.this, TrustDefaultActivity.class);
                    // Product terms use a different extra key than company terms, and
                    // TRUST_SEARCH_TYPE tells the two kinds apart.
                    productIntent.putExtra("TRUST_SEARCH_PRO_VALUE", text);
                    productIntent.putExtra("TRUST_SEARCH_TYPE", "PRODUCT");
                    startActivity(productIntent);
                    finish();
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        }
        // The find rows start hidden until the text watcher sees input.
        idSearchFindRl.setVisibility(View.GONE);
        idIvClearNumber.setOnClickListener(this);
        idRlFindCompany.setOnClickListener(this);
        idRlFindProduct.setOnClickListener(this);
        idTvSearchClear.setOnClickListener(this);
        tvSearchRight.setOnClickListener(this);
        idEtInsSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only the state after an edit matters, so this and onTextChanged do nothing.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed text, trimmed and wrapped in quotes, is shown on both the company and
                // product rows, for example “abc”. Checks the untrimmed text, so input of only
                // spaces still shows the rows, with an empty quoted value.
                if (!TextUtils.isEmpty(s)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("“").append(idEtInsSearch.getText().toString().trim()).append("”");
                    idTvFindCompanyValue.setText(sb.toString());
                    idTvFindProValue.setText(sb.toString());
                    idSearchFindRl.setVisibility(View.VISIBLE);
                } else {
                    idSearchFindRl.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the box triggers afterTextChanged with empty text, which hides the find
            // rows.
            case R.id.id_iv_clear_number:
                MobclickAgent.onEvent(TrustSearchActivity.this, "Data_information_trust_Search_delect");
                idEtInsSearch.setText("");
                break;
            case R.id.id_rl_find_company:
                MobclickAgent.onEvent(TrustSearchActivity.this, "Data_information_trust_Search_by_company");
                // Blank or all-space input only records the analytics event. The history holds
                // five terms at most because the oldest is dropped when the size is exactly five:
                // [a,b,c,d,e] plus f becomes [b,c,d,e,f]. Duplicates are kept, so searching a
                // twice stores a twice.
                if (!TextUtils.isEmpty(idEtInsSearch.getText().toString().trim())) {
                    if (5 == companyRecord.data.size()) {
                        companyRecord.data.remove(0);
                        companyRecord.data.add(idEtInsSearch.getText().toString().trim());
                    } else {
                        companyRecord.data.add(idEtInsSearch.getText().toString().trim());
                    }
                    // The history is saved as JSON before leaving, so the next setupViews lists
                    // the new term.
                    JinFuPreference.setTrustSearchRecordCompany(GsonUtils.toJson(companyRecord));
                    Intent companyIntent = new Intent(TrustSearchActivity.this, TrustDefaultActivity.class);
                    companyIntent.putExtra("TRUST_SEARCH_TYPE_VALUE", idEtInsSearch.getText().toString().trim());
                    companyIntent.putExtra("TRUST_SEARCH_TYPE", "COMPANY");
                    startActivity(companyIntent);
                    finish();
                }
                break;
            case R.id.id_rl_find_product:
                MobclickAgent.onEvent(TrustSearchActivity.this, "Data_information_trust_Search_by_product");
                // Same steps as the company search, applied to productRecord and the product
                // preference, with the same limit of five terms.
                if (!TextUtils.isEmpty(idEtInsSearch.getText().toString().trim())) {
                    if (5 == productRecord.data.size()) {
                        productRecord.data.remove(0);
                        productRecord.data.add(idEtInsSearch.getText().toString().trim());
                    } else {
                        productRecord.data.add(idEtInsSearch.getText().toString().trim());
                    }
                    JinFuPreference.setTrustSearchRecordProduct(GsonUtils.toJson(productRecord));
                    Intent productInent = new Intent(TrustSearchActivity.this, TrustDefaultActivity.class);
                    productInent.putExtra("TRUST_SEARCH_PRO_VALUE", idEtInsSearch.getText().toString().trim());
                    productInent.putExtra("TRUST_SEARCH_TYPE", "PRODUCT");
                    startActivity(productInent);
                    finish();
                }
                break;
            case R.id.id_tv_search_clear:
                MobclickAgent.onEvent(TrustSearchActivity.this, "Data_information_trust_Search_delect_history");
                // Empty strings make the next setupViews treat both histories as absent. The
                // in-memory lists are cleared too, so a search made after this starts a fresh
                // history instead of saving the old terms back.
                JinFuPreference.setTrustSearchRecordCompany("");
                JinFuPreference.setTrustSearchRecordProduct("");
                productRecord.data.clear();
                companyRecord.data.clear();
                idRlSearchRecordProduct.setVisibility(View.GONE);
                idRlSearchRecordCompany.setVisibility(View.GONE);
                idRlSearchClear.setVisibility(View.GONE);
                break;
            case R.id.tv_search_right:
                // Cancel closes the screen without searching or changing the history.
                MobclickAgent.onEvent(TrustSearchActivity.this, "Data_information_trust_Search_cancel");
                finish();
                break;
        }
    }
}
