/*
 * Shows an insurance search screen with two stored histories, one of company searches and one of
 * product searches, and starts InsuranceActivity with the chosen term. onCreate inflates the
 * layout, binds the views and then calls setupSearchHistory, which reads both histories as JSON
 * from JinFuPreference into InsSearchRecordBean objects and shows them in lists. Typing fills a
 * panel that offers to search the text by company or by product. onClick then adds the term to the
 * matching history, dropping the oldest entry when five are already held, writes it back as JSON,
 * launches the result screen and finishes. Clicks are also reported as MobclickAgent events.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class InsSearchActivity extends BaseActivity implements View.OnClickListener{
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
	 * An adapter stays null when the matching stored history is empty, and that decides whether
	 * setupSearchHistory attaches item listeners.
	 */
	private InsSearchCompanyRecodAdapter companyAdapter;
	private InsSearchProductRecordAdapter productAdapter;
	/**
	 * These are in-memory copies of both histories; onClick edits their data lists and serialises
	 * the whole bean back to JinFuPreference.
	 */
	private InsSearchRecordBean productRecord;
	private InsSearchRecordBean companyRecord;
	/**
	 * It is reassigned for each list because a LinearLayoutManager cannot be attached to two
	 * RecyclerViews at once.
	 */
	private LinearLayoutManager layoutManager;
	
	ArrayList<String> searchKeywords = new ArrayList<>();

	/**
	 * Builds the history lists and wires up the listeners. It reads the bound view fields, so it
	 * must run after ButterKnife.bind.
	 */
	private void setupSearchHistory(){
		String companyStr=JinFuPreference.getInsSearchRecordCompany();
		String productStr=JinFuPreference.getInsSearchRecordProduct();
		// Together, the product and company blocks leave the clear row visible whenever either
		// string is non-empty. With no products but stored companies, for example, the product
		// branch leaves the row untouched and the company branch shows it.
		if(!TextUtils.isEmpty(productStr)){
			productRecord = GsonUtils.fromJson(productStr, InsSearchRecordBean.class);
			idRlSearchRecordProduct.setVisibility(View.VISIBLE);
			idRlSearchClear.setVisibility(View.VISIBLE);
			productAdapter=new InsSearchProductRecordAdapter(this, productRecord.data);
			layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
			idSearchInsRyclepro.setLayoutManager(layoutManager);
			idSearchInsRyclepro.setAdapter(productAdapter);
		}else{
			// A fresh bean replaces the missing history so onClick has a record object to work
			// with.
			productRecord = new InsSearchRecordBean();
			idRlSearchRecordProduct.setVisibility(View.GONE);
			if(TextUtils.isEmpty(companyStr)){//当公司和产品都为空时清除按钮隐藏
				idRlSearchClear.setVisibility(View.GONE);
			}
		}
		
		
		if(!TextUtils.isEmpty(companyStr)){
			companyRecord=GsonUtils.fromJson(companyStr, InsSearchRecordBean.class);
			companyAdapter=new InsSearchCompanyRecodAdapter(this, companyRecord.data);
			layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
			idSearchInsRyclecom.setLayoutManager(layoutManager);
			idSearchInsRyclecom.setAdapter(companyAdapter);
			idRlSearchRecordCompany.setVisibility(View.VISIBLE);
			idRlSearchClear.setVisibility(View.VISIBLE);
		}else{
			companyRecord=new InsSearchRecordBean();
			idRlSearchRecordCompany.setVisibility(View.GONE);
			if(TextUtils.isEmpty(productStr)){//当公司和产品都为空时清除按钮隐藏
				idRlSearchClear.setVisibility(View.GONE);
			}
		}
		
		if(companyAdapter!=null){
			companyAdapter.setOnItemClickListener(new InsSearchCompanyRecodAdapter.OnItemClickListener() {
				@Override
				public void onItemLongClick(View view, int postion) {
				}
				
				@Override
				public void onItemClick(String value) {
					// Company searches carry their term under INS_SEARCH_TYPE_VALUE and product
					// searches use INS_SEARCH_PRO_VALUE; both set INS_SEARCH_TYPE to say which one
					// applies.
					Intent intent=new Intent(InsSearchActivity.this,InsuranceActivity.class);
					intent.putExtra("INS_SEARCH_TYPE_VALUE",value);
					intent.putExtra("INS_SEARCH_TYPE","COMPANY");
					startActivity(intent);
					// finish() closes this screen, so going back from InsuranceActivity skips the
					// search page.
					finish();
				}
			});
		}
		if(productAdapter!=null){
			productAdapter.setOnItemClickListener(new InsSearchProductRecordAdapter.OnItemProClickListener() {
				@Override
				public void onItemLongClick(View view, int postion) {

				}

				@Override
				public void onItemClick(String value) {
					Intent intent=new Intent(InsSearchActivity.this,InsuranceActivity.class);
					intent.putExtra("INS_SEARCH_PRO_VALUE",value);
					intent.putExtra("INS_SEARCH_TYPE","PRODUCT");
					startActivity(intent);
					finish();
				}
			});
		}

		// The find panel starts hidden and is shown only by the text watcher below.
		idSearchFindRl.setVisibility(View.GONE);
		idIvClearNumber.setOnClickListener(this);
		idRlFindCompany.setOnClickListener(this);
		idRlFindProduct.setOnClickListener(this);
		idTvSearchClear.setOnClickListener(this);
		tvSearchRight.setOnClickListener(this);

		idEtInsSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The check uses the raw text but the label uses trimmed text. Typing "  abc "
				// shows “abc”, and spaces alone show the panel with empty quotes.
				if(!TextUtils.isEmpty(s)){
					StringBuilder sb=new StringBuilder();
					sb.append("“").append(idEtInsSearch.getText().toString().trim()).append("”");
					idTvFindCompanyValue.setText(sb.toString());
					idTvFindProValue.setText(sb.toString());
					idSearchFindRl.setVisibility(View.VISIBLE);
				}else{
					idSearchFindRl.setVisibility(View.GONE);
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.id_iv_clear_number:
				// Clearing the text triggers afterTextChanged, which hides the find panel again.
				idEtInsSearch.setText("");
				MobclickAgent.onEvent(this,"click_data_information_insure_Search_delect");
				break;
			case R.id.id_rl_find_company:
				MobclickAgent.onEvent(this,"click_data_information_insure_Search_by_company");
				//将搜索历史保存到本地缓存
				if(!TextUtils.isEmpty(idEtInsSearch.getText().toString().trim())){
					//记录已满5条且输入的内容不在集合里，移除最早的一条
					if(5==companyRecord.data.size()&&!companyRecord.data.contains(idEtInsSearch.getText().toString().trim())){
						// Worked case: history [a, b, c, d, e] with input f gives [b, c, d, e, f].
						// Input c matches neither branch and leaves the list as is, though the
						// history is still saved and the search still runs.
						companyRecord.data.remove(0);
						companyRecord.data.add(idEtInsSearch.getText().toString().trim());
					}else if(!companyRecord.data.contains(idEtInsSearch.getText().toString().trim())){//输入的内容不在集合里
						companyRecord.data.add(idEtInsSearch.getText().toString().trim());
					}
					// The whole bean is rewritten each time, and this string is what
					// setupSearchHistory parses on the next visit.
					JinFuPreference.setInsSearchRecordCompany(GsonUtils.toJson(companyRecord));
					Intent intent1=new Intent(InsSearchActivity.this,InsuranceActivity.class);
					intent1.putExtra("INS_SEARCH_TYPE_VALUE",idEtInsSearch.getText().toString().trim());
					intent1.putExtra("INS_SEARCH_TYPE","COMPANY");
					startActivity(intent1);
					finish();
				}
				break;
			case R.id.id_rl_find_product:
				MobclickAgent.onEvent(this,"click_data_information_insure_Search_by_product");
				if(!TextUtils.isEmpty(idEtInsSearch.getText().toString().trim())){
					// The same five-entry rule as for companies applies to the product history.
					if(5==productRecord.data.size()&&!productRecord.data.contains(idEtInsSearch.getText().toString().trim())){
						productRecord.data.remove(0);
						productRecord.data.add(idEtInsSearch.getText().toString().trim());
					}else if(!productRecord.data.contains(idEtInsSearch.getText().toString().trim())){
						productRecord.data.add(idEtInsSearch.getText().toString().trim());
					}
					JinFuPreference.setInsSearchRecordProduct(GsonUtils.toJson(productRecord));
					Intent intent2=new Intent(InsSearchActivity.this,InsuranceActivity.class);
					intent2.putExtra("INS_SEARCH_PRO_VALUE",idEtInsSearch.getText().toString().trim());
					intent2.putExtra("INS_SEARCH_TYPE","PRODUCT");
					startActivity(intent2);
					finish();
				}
				break;
			case R.id.tv_search_right:
				MobclickAgent.onEvent(this,"click_data_information_insure_Search_cancel");
				finish();
					break;
			case R.id.id_tv_search_clear:
				MobclickAgent.onEvent(this,"click_data_information_insure_Search_delect_history");
				// Empty strings make setupSearchHistory treat both histories as absent next time.
				JinFuPreference.setInsSearchRecordCompany("");
				JinFuPreference.setInsSearchRecordProduct("");
				// The in-memory lists are emptied too, so a later search on this screen starts a
				// fresh history instead of saving the cleared entries back.
				productRecord.data.clear();
				companyRecord.data.clear();
				idRlSearchRecordProduct.setVisibility(View.GONE);
				idRlSearchRecordCompany.setVisibility(View.GONE);
				idRlSearchClear.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before ButterKnife.bind finds its views, and binding must
		// come before setupSearchHistory, which uses those fields.
		setContentView(R.layout.activity_ins_search);
		ButterKnife.bind(this);
		setupSearchHistory();
	}
}
