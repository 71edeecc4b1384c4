/*
 * Lets the user pick insurance types from a two-level list of groups and their children, which
 * onStart fetches through ProductApi and applyCompanyTypeData parses and binds. onCreate first
 * gathers names chosen on an earlier visit from the intent into initialTypeNames, and
 * applyCompanyTypeData uses them to re-tick whole groups or single children. The group and child
 * click handlers keep each entity's isGroupChoose and isChoose flags in step with chosenGroups
 * (wholly chosen groups) and chosenChildrenByGroup (single children), both keyed by list position.
 * Two buttons end the screen: btn_year_ok returns the one child at selectedGroupIndex and
 * selectedChildIndex, and id_right_title_ok returns every chosen group and child as InsFilterBean
 * objects.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.InsuranceCompanyTypeAdapter;
import com.taltatia.jinfu.api.ProductApi;
import com.taltatia.jinfu.bean.InsFilterBean;
import com.taltatia.jinfu.bean.InsFilterBeanList;
import com.taltatia.jinfu.bean.InsuraceCompanyTypeBean;
import com.taltatia.jinfu.bean.InsuraceCompanyTypeBean.DataEntity;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.http.FixProgressSubscriber;
import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuLog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class InsuranceCompanyTypeActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    @Bind(R.id.lv_insurance_time)
    ExpandableListView lvInsuranceTime;
    @Bind(R.id.btn_year_ok)
    Button btnYearOk;
    @Bind(R.id.id_iv_ins_type_filter)
    TextView idIvInsTypeFilter;
    @Bind(R.id.id_right_title_ok)
    TextView idRightTitleOk;
    private WaitProgressDialog progressDialog;
    private InsuraceCompanyTypeBean companyTypeBean;
    @Bind(R.id.id_ins_type_filter_alpha)
    View idInsTypeFilterAlpha;
    /**
     * Replaced by the parsed response in applyCompanyTypeData, so positions used as map keys below
     * index into the response's own list.
     */
    ArrayList<DataEntity> groupList = new ArrayList();
    InsuranceCompanyTypeAdapter companyTypeAdapter;
    private DataEntity currentGroup;
    private int selectedChildIndex = -1;
    /**
     * Together with selectedChildIndex, -2 and -1 mean no single child is picked; onClick tests
     * both before it reads groupList with them.
     */
    private int selectedGroupIndex = -2;
    private ArrayList<DataEntity.SubDictionaryListEntity> currentChildren = new ArrayList<>();
    HashMap<Integer, DataEntity> chosenGroups = new HashMap<>();
    /**
     * Scratch map filled while building a per-group entry; the map stored in chosenChildrenByGroup
     * can be this same instance.
     */
    HashMap<Integer, DataEntity.SubDictionaryListEntity> chosenChildren = new HashMap<>();
    /**
     * For each group position, the singly chosen children keyed by child position; a group's entry
     * is removed whenever the group becomes wholly chosen.
     */
    HashMap<Integer, HashMap<Integer, DataEntity.SubDictionaryListEntity>> chosenChildrenByGroup = new HashMap<>();
    //已选类型名称，用于还原选中状态
    private ArrayList<String> initialTypeNames = new ArrayList<>();
    /**
     * Sent back under INS_CHOOSE_VALUE; stays null unless at least one name was collected on
     * confirm.
     */
    private ArrayList<String> chosenTypeNames;

    /**
     * Asks for the dictionary of kind "ProductInsureType"; the response string reaches
     * applyCompanyTypeData through the onNext of the listener handed to FixProgressSubscriber.
     */
    private void requestCompanyTypes() {
        SubscriberOnNextListener<String> subscriberOnNextListener =
                new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        applyCompanyTypeData(s);
                    }
                };
        ProductApi.getKindDetails(new FixProgressSubscriber(subscriberOnNextListener, this), "ProductInsureType");

    }

    /**
     * Parses and caches the response, marks the child named by the "ChooseInsureType" extra,
     * re-applies initialTypeNames, then binds, expands and wires the list.
     */
    private void applyCompanyTypeData(String s) {
        companyTypeBean = GsonUtils.fromJson(s, InsuraceCompanyTypeBean.class);
        groupList = companyTypeBean.data;
        //保存所有数据
        JinFuPreference.setNewInsTypeBean(GsonUtils.toJson(companyTypeBean));
        String allType = getIntent().getStringExtra("ChooseInsureType");

        // No break is taken, so when several children share the extra's text the last one wins;
        // matches at group 0 child 2 and group 3 child 1 leave the indices at 3 and 1.
        if (!TextUtils.isEmpty(allType)) {

            for (int i = 0; i < groupList.size(); i++) {
                currentGroup = groupList.get(i);
                currentChildren = currentGroup.subDictionaryList;
                for (int j = 0; j < currentGroup.subDictionaryList.size(); j++) {
                    if (allType.equals(currentChildren.get(j).itemText)) {
                        currentChildren.get(j).isChoose = true;
                        selectedChildIndex = j;
                        selectedGroupIndex = i;
                    }
                }
            }
        }

        companyTypeAdapter = new InsuranceCompanyTypeAdapter(InsuranceCompanyTypeActivity.this, groupList);
        // First pass: a group whose kindText is among the earlier choices counts as wholly chosen,
        // so every child is ticked and the group enters chosenGroups.
        for (int i = 0; i < groupList.size(); i++) {
            //如果父条目为已选
            if (initialTypeNames.contains(groupList.get(i).kindText)) {
                groupList.get(i).isGroupChoose = true;
                chosenGroups.put(i, groupList.get(i));
                for (int k = 0; k < groupList.get(i).subDictionaryList.size(); k++) {
                    groupList.get(i).subDictionaryList.get(k).isChoose = true;
                }
            }
        }
        // Second pass skips wholly chosen groups and ticks each child whose itemText is among the
        // earlier choices, recording it in chosenChildrenByGroup under its group.
        for (int i = 0; i < groupList.size(); i++) {
            if (!groupList.get(i).isGroupChoose) {
                for (int j = 0; j < (groupList.get(i).subDictionaryList).size(); j++) {
                    if (initialTypeNames.contains(groupList.get(i).subDictionaryList.get(j).itemText)) {
                        groupList.get(i).subDictionaryList.get(j).isChoose = true;

                        if (chosenChildrenByGroup.containsKey(i)) {
                            chosenChildrenByGroup.get(i).put(j, groupList.get(i).subDictionaryList.get(j));
                        } else {
                            chosenChildren = new HashMap<>();
                            chosenChildren.put(j, groupList.get(i).subDictionaryList.get(j));
                        }
                        chosenChildrenByGroup.put(i, chosenChildren);
                    }
                }
            }
        }
        lvInsuranceTime.setAdapter(companyTypeAdapter);
        // The matched group, if any, is scrolled into view; with no match nothing is selected.
        if (selectedGroupIndex >= 0) {
            lvInsuranceTime.setSelectedGroup(selectedGroupIndex);
        }
        // Every group is expanded up front, so all children show without tapping a group.
        for (int i = 0; i < groupList.size(); i++) {
            lvInsuranceTime.expandGroup(i);
        }
        // A group tap toggles the whole group; returning true marks the click as handled, so the
        // list does not collapse or expand the group itself.
        lvInsuranceTime.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //已选父条目点击
                if (groupList.get(groupPosition).isGroupChoose) {
                    groupList.get(groupPosition).isGroupChoose = false;
                    // Read by onChildClick on the next child tap in this group, which unticks that
                    // child and clears the flag before toggling.
                    groupList.get(groupPosition).isGroupChildChoose = true;
                    chosenGroups.remove(groupPosition);
                    //取消该父条目下所有子条目的选中
                    for (int i = 0; i < groupList.get(groupPosition).subDictionaryList.size(); i++) {
                        groupList.get(groupPosition).subDictionaryList.get(i).isChoose = false;
                    }
                } else {
                    //将该父条目下的子条目全部选中
                    for (int i = 0; i < groupList.get(groupPosition).subDictionaryList.size(); i++) {
                        groupList.get(groupPosition).subDictionaryList.get(i).isChoose = true;
                    }
                    groupList.get(groupPosition).isGroupChoose = true;
                    groupList.get(groupPosition).isGroupChildChoose = false;
                    chosenGroups.put(groupPosition, groupList.get(groupPosition));
                    // A wholly chosen group is tracked only in chosenGroups, so any per-child
                    // entry for it is dropped.
                    chosenChildrenByGroup.remove(groupPosition);
                }
                companyTypeAdapter.notifyDataSetChanged();
                return true;
            }
        });

    }

    /**
     * Needs the views bound by ButterKnife, so onCreate calls it after ButterKnife.bind.
     */
    private void setListeners() {
        btnYearOk.setOnClickListener(this);
        idIvInsTypeFilter.setOnClickListener(this);
        idRightTitleOk.setOnClickListener(this);
        idInsTypeFilterAlpha.setOnClickListener(this);
        // Removes the default group arrow and the dividers between rows.
        lvInsuranceTime.setGroupIndicator(null);
        lvInsuranceTime.setDivider(null);

        lvInsuranceTime.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped position is recorded first; a deselection below puts both indices
                // back to the sentinels.
                selectedGroupIndex = groupPosition;
                selectedChildIndex = childPosition;
                //已选子条目
                if (groupList.get(groupPosition).isGroupChildChoose) {
                    groupList.get(groupPosition).subDictionaryList.get(childPosition).isChoose = false;
                    groupList.get(groupPosition).isGroupChildChoose = false;
                }
                if (groupList.get(groupPosition).subDictionaryList.get(childPosition).isChoose) {
                    //本次点击的是已选中的条目
                    groupList.get(groupPosition).subDictionaryList.get(childPosition).isChoose = false;
                    selectedGroupIndex = -2;
                    selectedChildIndex = -1;
                    // The try covers a group with no entry, where get returns null; the catch lets
                    // the handler carry on.
                    try {
                        if (chosenChildrenByGroup.get(groupPosition).size() == 1) {
                            chosenChildrenByGroup.remove(groupPosition);
                        } else {
                            chosenChildrenByGroup.get(groupPosition).remove(childPosition);
                        }
                    } catch (Exception e) {

                    }

                    //判断已选父条目的选中状态
                    if (groupList.get(groupPosition).isGroupChoose) {
                        //更新已选子条目的内容
                        chosenChildren = new HashMap<>();
                        for (int i = 0; i < groupList.get(groupPosition).subDictionaryList.size(); i++) {
                            if (groupList.get(groupPosition).subDictionaryList.get(i).isChoose) {
                                chosenChildren.put(i, groupList.get(groupPosition).subDictionaryList.get(i));
                            }
                        }
                        chosenChildrenByGroup.put(groupPosition, chosenChildren);
                    }
                    // Any deselection leaves the group not wholly chosen; when it was, the
                    // still-ticked children were copied in above, so for three children with child
                    // 1 tapped the entry becomes {0, 2}.
                    groupList.get(groupPosition).isGroupChoose = false;
                    chosenGroups.remove(groupPosition);
                } else {
                    //本次点击的是未选中的条目
                    groupList.get(groupPosition).subDictionaryList.get(childPosition).isChoose = true;

                    // Ticking adds the child to its group's existing entry, or starts a new entry
                    // holding just this child.
                    if (chosenChildrenByGroup.containsKey(groupPosition)) {
                        chosenChildrenByGroup.get(groupPosition).put(childPosition, groupList.get(groupPosition).subDictionaryList.get(childPosition));
                    } else {
                        chosenChildren = new HashMap<>();
                        chosenChildren.put(childPosition, groupList.get(groupPosition).subDictionaryList.get(childPosition));
                        chosenChildrenByGroup.put(groupPosition, chosenChildren);
                    }
                }

                // Counts ticked children; at the last index, if all are ticked the group is
                // promoted to wholly chosen, e.g. with 3 children and 2 ticked, ticking the third
                // gives 3 at i = 2 and the group enters chosenGroups.
                int statisticsCount = 0;
                for (int i = 0; i < groupList.get(groupPosition).subDictionaryList.size(); i++) {
                    if (groupList.get(groupPosition).subDictionaryList.get(i).isChoose) {
                        statisticsCount++;
                    }
                    if (i == groupList.get(groupPosition).subDictionaryList.size() - 1 &&
                            statisticsCount == groupList.get(groupPosition).subDictionaryList.size()) {
                        groupList.get(groupPosition).isGroupChoose = true;
                        chosenGroups.put(groupPosition, groupList.get(groupPosition));
                        chosenChildrenByGroup.remove(groupPosition);

                    }
                }
                companyTypeAdapter.notifyDataSetChanged();
                // Returning false leaves the child click not marked as handled.
                return false;
            }
        });
    }


    /**
     * Closes the dialog if one is set and logs the result for "GetSysDictionaryAllByKindType";
     * other task types only close the dialog.
     */
    @Override
    public void onSucceed(String taskType, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (taskType) {
            case "GetSysDictionaryAllByKindType":
                JinFuLog.log("GetSysDictionaryAllByKindType", result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String taskType, String errorMsg) {
        // A failure only closes the dialog when one is set; nothing is retried.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the back view and the overlay log the same analytics event and close the screen
            // without setting a result.
            case R.id.id_iv_ins_type_filter:
                MobclickAgent.onEvent(InsuranceCompanyTypeActivity.this, "click_data_information_insure_screened_insure_style_back");
                finish();
                break;
            case R.id.id_ins_type_filter_alpha:
                MobclickAgent.onEvent(InsuranceCompanyTypeActivity.this, "click_data_information_insure_screened_insure_style_back");
                finish();
                break;
            // Returns the single child at the saved indices, or empty strings when no child is
            // picked, and saves the indices for later use.
            case R.id.btn_year_ok:
                Intent intent = new Intent(this, InsuranceFiltrateActivity.class);
                // Both sentinels must have changed, which happens after the
                // "ChooseInsureType" extra matched a child or a child was ticked.
                if (selectedChildIndex != -1 && selectedGroupIndex != -2) {
                    // Text and value are both read from the same child picked by the index pair.
                    intent.putExtra("insuranceChooseType", groupList.get(selectedGroupIndex).subDictionaryList.get(selectedChildIndex).itemText);
                    intent.putExtra("insuranceChooseTypeValue", groupList.get(selectedGroupIndex).subDictionaryList.get(selectedChildIndex).itemValue);
                } else {
                    intent.putExtra("insuranceChooseType", "");
                    intent.putExtra("insuranceChooseTypeValue", "");
                }
                // The sentinel values -2 and -1 are saved as they are when nothing was matched or tapped.
                JinFuPreference.putInt("INSURANCE_TYPE_NAME_GROUP", selectedGroupIndex);
                JinFuPreference.putInt("INSURANCE_TYPE_NAME_CHILD", selectedChildIndex);
                setResult(RESULT_OK, intent);
                MobclickAgent.onEvent(InsuranceCompanyTypeActivity.this, "Data_information_insure_screened_insure_style");
                finish();
                break;
            // Builds the multi-choice result: each wholly chosen group becomes one bean with its
            // kindText and kindValue, with the group "其他" sent as "综合保障", followed by the singly
            // chosen children.
            case R.id.id_right_title_ok:
                MobclickAgent.onEvent(InsuranceCompanyTypeActivity.this, "click_data_information_insure_screened_insure_style_confirm");
                StringBuilder itemNames = new StringBuilder();
                // Keeps insertion order, so group beans come before child beans in the list sent
                // back.
                LinkedHashSet<InsFilterBean> hashSets = new LinkedHashSet<>();
                ArrayList<InsFilterBean> strings = new ArrayList<>();
                Set<Integer> set = chosenGroups.keySet();
                HashSet<String> stringHashSet = new HashSet<String>();
                for (Integer integer : set) {
                    InsFilterBean insFilterBean = new InsFilterBean();
                    // Only the first group visited seeds stringHashSet; child texts are added to
                    // it as they are used, and a child whose text is already there is not added.
                    if (stringHashSet.size() == 0) {
                        stringHashSet.add(chosenGroups.get(integer).kindText);
                    }
                    if ("其他".equals(chosenGroups.get(integer).kindText)) {
                        insFilterBean.itemText = "综合保障";
                        insFilterBean.itemValue = chosenGroups.get(integer).kindValue;
                        hashSets.add(insFilterBean);
                    } else {
                        insFilterBean.itemText = chosenGroups.get(integer).kindText;
                        insFilterBean.itemValue = chosenGroups.get(integer).kindValue;
                        hashSets.add(insFilterBean);
                    }
                }

                if (chosenChildrenByGroup.size() != 0) {
                    for (Integer integer : chosenChildrenByGroup.keySet()) {
                        // The m loop walks the same keys once per entry; the stringHashSet check
                        // keeps the repeat passes from adding a bean twice.
                        for (int m = 0; m < chosenChildrenByGroup.get(integer).size(); m++) {
                            for (Integer integer1 : chosenChildrenByGroup.get(integer).keySet()) {
                                String itemText = chosenChildrenByGroup.get(integer).get(integer1).itemText;
                                String itemValue = chosenChildrenByGroup.get(integer).get(integer1).itemValue;
                                // Children with an empty text or value are left out of the result.
                                if (!TextUtils.isEmpty(itemValue) && !TextUtils.isEmpty(itemText) && !stringHashSet.contains(itemText)) {
                                    stringHashSet.add(itemText);
                                    InsFilterBean insFilterBean = new InsFilterBean();
                                    insFilterBean.itemText = itemText;
                                    insFilterBean.itemValue = itemValue;
                                    hashSets.add(insFilterBean);
                                }
                            }
                        }
                    }
                }
                // Each bean is copied into the list and its text appended after a comma, giving a
                // string such as ",A,B".
                for (InsFilterBean bean : hashSets) {
                    strings.add(bean);
                    itemNames.append(",").append(bean.itemText);
                }
                if (!TextUtils.isEmpty(itemNames.toString())) {
                    // substring(1) drops the leading comma, and names seen twice are kept once in
                    // first-seen order, so ",A,B,A" gives [A, B].
                    String[] split = itemNames.toString().substring(1, itemNames.toString().length()).split(",");
                    chosenTypeNames = new ArrayList<>();
                    for (String string : split) {
                        if (!chosenTypeNames.contains(string)) {
                            chosenTypeNames.add(string);
                        }
                    }
                }

                // The bean list travels as a Serializable in a Bundle under INS_CHOOSE_BEAN, and
                // the name list under INS_CHOOSE_VALUE.
                InsFilterBeanList insFilterBeanList = new InsFilterBeanList();
                insFilterBeanList.datas = strings;
                Intent outIntent = new Intent(this, InsuranceFilterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("INS_CHOOSE_BEAN",insFilterBeanList);
                outIntent.putExtra("INS_CHOOSE_BEAN_BUNDLE", bundle);
                outIntent.putExtra("INS_CHOOSE_VALUE", chosenTypeNames);
                setResult(RESULT_OK, outIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, and ButterKnife.bind must follow it
        // so the views exist to be bound.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_insurance_company_type);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ButterKnife.bind(this);

        // Earlier choices arrive both as beans in a bundle and as a plain list of names.
        Intent total = getIntent();
        Bundle totalBundle = total.getBundleExtra("CHOOSE_TYPE_INS");
        ArrayList<String> totalList = total.getStringArrayListExtra("COMPANY_TYPE_CHOOSET_LIST");

        // InsuranceFiltrateActivity sends neither (only "ChooseInsureType"), so both may be absent.
        InsFilterBeanList listFilterBeans = totalBundle == null ? null : (InsFilterBeanList) totalBundle.getSerializable("COMPANY_TYPE_BUNDLE");
        ArrayList<InsFilterBean> filterBeans = listFilterBeans == null ? new ArrayList<InsFilterBean>() : listFilterBeans.datas;
        if (totalList == null) {
            totalList = new ArrayList<>();
        }
        // Bean names go in first; a name from the plain list is added only when not already
        // present.
        for (int i = 0; i < filterBeans.size(); i++) {
            initialTypeNames.add(filterBeans.get(i).itemText);
        }
        for (int i = 0; i < totalList.size(); i++) {
            if (!initialTypeNames.contains(totalList.get(i))) {
                initialTypeNames.add(totalList.get(i));
            }
        }



        // Only the listeners are set here; the data request waits for onStart.
        setListeners();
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
    protected void onStart() {
        super.onStart();
        // The types are requested only while no data has been loaded, so returning to a
        // loaded screen does not fetch them again.
        if (companyTypeBean == null) {
            requestCompanyTypes();
        }
    }
}
