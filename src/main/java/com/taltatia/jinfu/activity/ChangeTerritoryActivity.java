/*
 * Lets the user pick their areas of expertise from a list fetched from the server and saves the
 * choice back to the user's card. onCreate reads the card from the intent extra, builds the list
 * and starts the list request, and onSucceed then fills the adapter and marks the card's current
 * domain keys. Taps toggle a key and its display name in two parallel lists. Saving sends the card
 * fields and, one second after success, returns the updated card to the caller and broadcasts it.
 * Leaving with a changed selection first asks for confirmation.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.TerritoryItemAdapter;
import com.taltatia.jinfu.bean.ListTerritoryItem;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanChangeTerritory;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The same activity receives both network callbacks, so onSucceed and onFailed switch on the
 * request code to tell the list load from the profile save.
 */
public class ChangeTerritoryActivity extends BaseActivity implements NetResultListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private BeanChangeTerritory territoryBean;//ListView
    /*逻辑*/
    private TerritoryItemAdapter territoryAdapter;//ListView的adapter
    private WaitProgressDialog progressDialog;//获取数据时显示的等待框
    /**
     * Created lazily on the first successful save and then reused; it stays on screen for about
     * one second before the screen closes.
     */
    WaitProgressDialog successDialog;
    private ListTerritoryItem territoryList;//数据
    /**
     * Holds domain keys, kept in step with selectedDomainNames by onItemClick: each toggle adds or
     * removes one key and its matching name together.
     */
    private List<String> selectedDomains;//已选择的领域
    /**
     * Snapshot of the keys the screen opened with, never changed afterwards, so
     * checkUnsavedAndExit can tell whether the selection was edited.
     */
    private List<String> originalDomains;
    private List<String> selectedDomainNames;//已选择的领域名称
    /**
     * The card passed in by the caller; saveTerritory writes the joined keys and names into it,
     * and it is sent back in the result and the broadcast.
     */
    MicroCardItem microCard;
    TwoButtonDialog confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_territory);
        initViews();
        loadTerritoryList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下键盘上返回按钮
            // super is not called for the back key, so the default back handling never runs and
            // leaving always goes through the unsaved-change check.
            checkUnsavedAndExit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void initViews(){/*错误层*/
        showErrorLayout();
        // With no extra, an empty card is used, so its domain fields are null and the lists below
        // start from the placeholder.
        microCard= (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        if(microCard==null){
            microCard=new MicroCardItem();
        }
        initTitleBar();
        titleBar.setMiddleText("擅长领域").setLeftIcon(R.mipmap.icon_back).setRightText("保存");
        territoryBean=new BeanChangeTerritory(this);
        territoryAdapter=new TerritoryItemAdapter(this);
        /*ListView设置*/
        territoryBean.listView.setOnItemClickListener(this);
        territoryBean.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        territoryBean.listView.setAdapter(territoryAdapter);
        // When the card has no domains, " , ".split(",") yields two single-space entries, so the
        // list is never empty; saveTerritory strips those " " entries before joining.
        selectedDomains = new ArrayList<String>(Arrays.asList(!TextUtils.isEmpty(microCard.goodAtdomain) ?
                microCard.goodAtdomain.split(",") : " , ".split(",")));
        // A separate list built the same way, so toggling selectedDomains never changes this
        // snapshot.
        originalDomains=new ArrayList<>(Arrays.asList(!TextUtils.isEmpty(microCard.goodAtdomain) ?
                microCard.goodAtdomain.split(",") : " , ".split(",")));
        selectedDomainNames = new ArrayList<>(Arrays.asList(!TextUtils.isEmpty(microCard.goodAtdomainName) ?
                microCard.goodAtdomainName.split(",") : " , ".split(",")));
    }

    @Override
    public void onSucceed(String code, String response) {
        if (progressDialog!= null)progressDialog.cancel();
        switch (code) {
            case "GetGoodAtdomainListByApp":
                territoryList = GsonUtils.fromJson(response, ListTerritoryItem.class);
                // An empty or unparsable response leaves the adapter as it was; the dialog was
                // already cancelled above.
                if (territoryList!= null && territoryList.data.size() > 0 ) {
                    territoryAdapter.setData(territoryList.data);
                    territoryAdapter.setSelectedKeys(selectedDomains);
                    territoryAdapter.notifyDataSetChanged();
                }
                break;
            case "AlterPFPS_User_FinancerInfoByApp":
                if (successDialog==null){
                    successDialog=new WaitProgressDialog(this,"修改成功",R.mipmap.icon_success);
                }
                successDialog.show();
                // TimerTask runs on a background thread, so it only posts a message; the handler
                // then closes the dialog and the activity on the thread the handler was created
                // on.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        finishHandler.sendEmptyMessage(0);
                    }
                }, 1000);
                break;
        }
    }
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity.
     */
    public Handler finishHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 关闭，返回，传值
                    if (successDialog!=null){
                        successDialog.cancel();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                    // The result is set before finish() so the caller receives the updated card
                    // through onActivityResult.
                    setResult(RESULT_OK, intent);
                    finish();
                    // The broadcast goes out after finish() is requested and carries the same
                    // updated card, for screens that are not waiting on a result.
                    broadcastChange();
                    break;
            }
        }
    };
    public void loadTerritoryList(){//请求领域数据
        /*进度条*/
        if (progressDialog==null){
            progressDialog=new WaitProgressDialog(this,"玩命加载中...", R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        NetRequest.request("GetGoodAtdomainListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }


    @Override
    public void onFailed(String code, String error) {
        if (progressDialog!= null)progressDialog.cancel();
        switch (code) {
            case "GetGoodAtdomainListByApp":
                SnackBarManager.showShort(this, error);
                // The error layout is shown only when the message matches the connection-error
                // string; any other failure shows the snackbar alone.
                if (getResources().getString(R.string.net_connection_error).equals(error)) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "AlterPFPS_User_FinancerInfoByApp":
                SnackBarManager.showShort(this,error);
                break;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_layout:
                checkUnsavedAndExit();
                break;
            case R.id.title_bar_right_layout:
                saveTerritory();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes straight into territoryList.data, so the adapter and this list
        // must hold the same items in the same order.
        if (selectedDomains.contains(this.territoryList.data.get(position).key)){
            selectedDomains.remove(this.territoryList.data.get(position).key);
            selectedDomainNames.remove(this.territoryList.data.get(position).value);
        }else {
            selectedDomains.add(this.territoryList.data.get(position).key);
            selectedDomainNames.add(this.territoryList.data.get(position).value);
        }
        territoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void reLoad(View view) {
        // Hides the error layout and repeats the same list request, which shows the progress
        // dialog again.
        errorLayout.setVisibility(View.GONE);
        loadTerritoryList();
    }
    private void alterUserInfo(String userId_,String userName_,String sex_,String headImage_,
                               String provinceId_,String cityId_,String workUnit_,
                               String personDuty_,String email_,String goodAtdomain_,
                               String jobCertificate_,String personTags_){
        // Because loadTerritoryList runs in onCreate, the dialog already exists by the time a save
        // starts and is shown as it was first created.
        if (progressDialog==null){
            progressDialog=new WaitProgressDialog(this,"修改中...",R.anim.waitprogress_dialog_anim);
        }
        progressDialog.show();
        RequestParams p = new RequestParams("jsonStr");
        p.put("userId", userId_);
        p.put("userName", userName_);
        p.put("sex", sex_);
        p.put("headImage", headImage_);
        p.put("provinceId", provinceId_);
        p.put("cityId", cityId_);
        p.put("workUnit", workUnit_);
        p.put("personDuty", personDuty_);
        p.put("email", email_);
        p.put("goodAtdomain", goodAtdomain_);
        p.put("jobCertificate", jobCertificate_);
        p.put("personTags", personTags_);
        NetRequest.request("AlterPFPS_User_FinancerInfoByApp", p, this, BaseContents.userCustomerServiceUrl);
    }
    final void saveTerritory() {
        // Matching items are collected first and removed afterwards, because removing from
        // selectedDomains inside the for-each loop would throw ConcurrentModificationException.
        List<String> removeList=new ArrayList<String>();
        for(String str:selectedDomains){
            if (" ".equals(str)){
                removeList.add(str);
            }
        }
        selectedDomains.removeAll(removeList);
        // Only the key list has its " " entries removed; the name list keeps whatever placeholders
        // it started with.
        microCard.goodAtdomain=JinFuUtils.joinWithComma(selectedDomains);
        microCard.goodAtdomainName=JinFuUtils.joinWithComma(selectedDomainNames);
        // If the joined names begin with a space, which can come from the placeholder entries, the
        // first four characters of the string are dropped.
        if (microCard.goodAtdomainName.startsWith(" ")){
            microCard.goodAtdomainName=microCard.goodAtdomainName.substring(4,microCard.goodAtdomainName.length());
        }
        // The user id comes from preferences rather than the card, and every card field goes
        // through nullToEmpty so that no parameter is null.
        alterUserInfo(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCard.userName),
                JinFuUtils.nullToEmpty(microCard.sex), JinFuUtils.nullToEmpty(microCard.headImage),
                JinFuUtils.nullToEmpty(microCard.provinceId), JinFuUtils.nullToEmpty(microCard.cityId),
                JinFuUtils.nullToEmpty(microCard.workUnit), JinFuUtils.nullToEmpty(microCard.personDuty),
                JinFuUtils.nullToEmpty(microCard.email), JinFuUtils.nullToEmpty(microCard.goodAtdomain),
                JinFuUtils.nullToEmpty(microCard.jobCertificate),JinFuUtils.nullToEmpty(microCard.personTags));
    }
    final void broadcastChange(){
        Intent intent =new Intent("broadcast.change_headimage");
        intent.putExtra("SEND_TO_MICROCARD_SETTING",microCard);
        sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkUnsavedAndExit(){
        // The lists are compared by their joined text, so the same keys in a different order count
        // as a change and bring up the dialog.
        if (!JinFuUtils.joinWithComma(originalDomains).equals(JinFuUtils.joinWithComma(selectedDomains))){
            try{
                if (confirmDialog==null){
                    // The dialog and its two listeners are built only once; later back presses
                    // just show the same instance.
                    confirmDialog= TwoButtonDialog.getInstance(this).setMessage("您确认保存当前所选数据？");
                    confirmDialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();
                            // Cancel discards the edits: it closes the dialog and the screen
                            // without sending anything.
                            finish();
                        }
                    });
                    confirmDialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                        @Override
                        public void onSave() {
                            saveTerritory();
                        }
                    });
                }
                confirmDialog.show();
            }catch (Exception e){
                finish();
                e.printStackTrace();
            }
        }else{
            finish();
        }
    }
}
