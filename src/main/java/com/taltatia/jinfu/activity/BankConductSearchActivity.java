/*
 * Bank search screen: shows the saved search history newest first, lets the user clear it, and on
 * the keyboard's search action stores the typed word and opens BankConductActivity with it.
 * History lives in two lists. searchRecord.data is kept oldest first and is written to
 * JinFuPreference as JSON, while searchHistory is a reversed copy that backs the list adapter.
 * Both a tapped history entry and a submitted search pass the word in the BANK_SEARCH_CONTENT
 * extra and then finish this screen.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsSearchProductRecordAdapter;
import com.taltatia.jinfu.bean.InsSearchRecordBean;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Function :  银行搜索
 */
public class BankConductSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, InsSearchProductRecordAdapter.OnItemProClickListener {
    @Bind(R.id.id_et_ins_search)
    EditText idEtInsSearch;
    @Bind(R.id.id_iv_clear_number)
    ImageView idIvClearNumber;
    @Bind(R.id.tv_search_right)
    TextView tvSearchRight;
    @Bind(R.id.id_tv_search_clear)
    TextView idTvSearchClear;
    @Bind(R.id.id_rl_search_clear)
    RelativeLayout idRlSearchClear;
    @Bind(R.id.id_search_bank_conduct)
    RecyclerView idSearchBankConduct;
    @Bind(R.id.id_bank_search_empty)
    LinearLayout idBankSearchEmpty;
    /**
     * Newest-first copy of the stored history, filled once in setupViews and handed to the
     * adapter; it is emptied when the history is cleared.
     */
    private ArrayList<String> searchHistory = new ArrayList<>();
    private InsSearchProductRecordAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Oldest-first record that is serialized to the preference; set in setupViews, either parsed
     * from the stored JSON or created new when nothing is stored.
     */
    private InsSearchRecordBean searchRecord;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity的标题
        setContentView(R.layout.activity_bank_conduct_search);
        // Binding must follow setContentView so the views exist, and setupViews relies on the
        // bound fields, so these three calls stay in this order.
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Handles three cases: no stored string hides both the clear row and the empty view and starts
     * a new bean; a stored list with entries shows the clear row and fills the list; a stored but
     * empty list shows the empty view.
     */
    private void setupViews() {
        idIvClearNumber.setOnClickListener(this);
        tvSearchRight.setOnClickListener(this);
        idTvSearchClear.setOnClickListener(this);
        idEtInsSearch.setOnEditorActionListener(this);

        String inProductRecord = JinFuPreference.getBankSearchRecord();
        if (!TextUtils.isEmpty(inProductRecord)) {
            searchRecord = GsonUtils.fromJson(inProductRecord, InsSearchRecordBean.class);
            if (0 != searchRecord.data.size()) {
                idRlSearchClear.setVisibility(View.VISIBLE);
                idBankSearchEmpty.setVisibility(View.GONE);
                //历史搜索记录
                for (int i = searchRecord.data.size() - 1; i >= 0; i--) {
                    // Walks from the last index down to 0, so stored [a, b, c] becomes [c, b, a]
                    // and the latest search is listed first.
                    searchHistory.add(searchRecord.data.get(i));
                }
                // The adapter and layout manager are created only in this branch; in the other two
                // cases adapter stays null and the list shows nothing.
                adapter = new InsSearchProductRecordAdapter(this, searchHistory);
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                adapter.setOnItemClickListener(this);
                idSearchBankConduct.setLayoutManager(layoutManager);
                idSearchBankConduct.setAdapter(adapter);
            } else {
                idRlSearchClear.setVisibility(View.GONE);
                idBankSearchEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            idRlSearchClear.setVisibility(View.GONE);
            idBankSearchEmpty.setVisibility(View.GONE);
            // With nothing stored, a new bean takes the place of parsed data, so onEditorAction
            // still has a record to append to and save.
            searchRecord = new InsSearchRecordBean();
        }
    }

    @Override
    public void onItemLongClick(View view, int postion) {

    }

    @Override
    public void onItemClick(String word) {
        MobclickAgent.onEvent(this, "click_dabf_search_history");
        intent = new Intent(this, BankConductActivity.class);
        intent.putExtra("BANK_SEARCH_CONTENT", word);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_clear_number://清除
                idEtInsSearch.setText("");
                break;
            case R.id.tv_search_right://取消
                MobclickAgent.onEvent(this, "click_dabf_searchbox_delect");
                // Cancel leaves without saving anything or starting another screen.
                finish();
                break;
            // Clears the view list, the preference and the in-memory bean together, so a search
            // later in this session does not write the old entries back. The adapter is
            // notified here.
            case R.id.id_tv_search_clear://清除历史搜索记录
                MobclickAgent.onEvent(this, "click_dabf_search_history_delect");
                searchHistory.clear();
                adapter.notifyDataSetChanged();
                JinFuPreference.setBankSearchRecord("");
                searchRecord.data.clear();
                // Hides both the clear row and the empty view, the same state setupViews shows
                // when nothing was ever saved.
                idRlSearchClear.setVisibility(View.GONE);
                idBankSearchEmpty.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            MobclickAgent.onEvent(this, "click_dabf_searchbox_confirm");
            if (!TextUtils.isEmpty(idEtInsSearch.getText().toString().trim())) {
                // Caps the history at 10. With entries e0..e9, searching x drops e0 at index 0 and
                // puts x at index 9, giving e1..e9, x.
                if (10 == searchRecord.data.size()) {
                    searchRecord.data.remove(0);
                    searchRecord.data.add(9, idEtInsSearch.getText().toString().trim());
                } else {
                    searchRecord.data.add(idEtInsSearch.getText().toString().trim());
                }
            }
            // Saved even when nothing was added, so the preference always matches the current
            // in-memory record.
            JinFuPreference.setBankSearchRecord(GsonUtils.toJson(searchRecord));
            intent = new Intent(this, BankConductActivity.class);
            intent.putExtra("BANK_SEARCH_CONTENT", idEtInsSearch.getText().toString().trim());
            startActivity(intent);
            finish();
            // Returning true consumes the action, so the editor does no default handling of it.
            return true;
        }
        return false;
    }
}
