/*
 * Lets the user enter a new client or edit an existing one, then sends the form to the customer
 * service. onCreate reads an optional ClientInformation extra and fills the form from it. It then
 * asks for the user's tag list, and the tag response rebuilds the selectable labels from
 * selectedTagIds; a CHANGETAG broadcast asks for the list again. save checks the form and posts an
 * add or an alter request, chosen by whether clientInfo is null. onSucceed tells the tag response
 * and the save responses apart by method name, and the receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.taltatia.jinfu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientInformation;
import com.taltatia.jinfu.bean.ClientTag;
import com.taltatia.jinfu.bean.ClientTagsOutData;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanAddClientLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.GenderSelectorDialogBuilder;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 新增客户 / 编辑客户: name, mobile, gender, age, tags and remark. Started by ClientActivity (new)
 * and ClientDetailActivity (edit, ClientInformation under "clientInformation"). A new client is
 * announced with the ADD_CLIENT broadcast. "完善信息" saves and goes on to ClientInformationActivity;
 * the tag links open the client-tag editor (PersonalTagActivity, FOR_CLIENT_TAG), whose CHANGETAG
 * broadcast reloads the tags here.
 */
public class AddClientActivity extends BaseActivity implements View.OnClickListener, NetResultListener {

    private BeanAddClientLayout layout;
    private WaitProgressDialog progressDialog;
    /** Null when adding a new client. */
    private ClientInformation clientInfo;
    /**
     * Gender code sent to the server: "1" is shown as 男 and "0" as 女. A new client starts as "1".
     */
    private String sex = "1";
    /** Selected tag ids, in the order chosen. */
    private final Set<String> selectedTagIds = new LinkedHashSet<>();
    /**
     * Tags from the latest tag-list response. Each load replaces the list rather than adding to
     * it, and a response with no data leaves it empty.
     */
    private ArrayList<ClientTag> clientTags = new ArrayList<>();
    /** Go on to ClientInformationActivity after the save. */
    private boolean improveAfterSave;

    /**
     * Reloads the tags when the tag editor broadcasts a change, so tags added or deleted there
     * appear here without reopening this screen.
     */
    private final BroadcastReceiver changeTagReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadTags();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client);
        // Null for a new client. This value decides the title, whether the fields are filled in,
        // and which save request is sent.
        clientInfo = (ClientInformation) getIntent().getSerializableExtra("clientInformation");
        initViews();
        // Registered for the whole life of the activity so it still receives changes made in the
        // tag editor, which opens on top of this screen.
        registerReceiver(changeTagReceiver, new IntentFilter("CHANGETAG"));
        loadTags();
    }

    private void initViews() {
        layout = new BeanAddClientLayout(this);
        titleBar = layout.titleBar;
        titleBar.setOnClickListener(this);
        titleBar.setLeftIcon(R.drawable.icon_back).setMiddleText(clientInfo == null ? "新增客户" : "编辑客户");
        layout.textView5.setOnClickListener(this);
        layout.textView9.setOnClickListener(this);
        layout.textView11.setOnClickListener(this);
        layout.button1.setOnClickListener(this);
        layout.button2.setOnClickListener(this);
        // The mobile-format error stays hidden until save finds a bad number.
        layout.textView3.setVisibility(View.GONE);
        if (clientInfo != null) {
            layout.editText1.setText(clientInfo.customerName);
            layout.editText2.setText(clientInfo.mobilePhone);
            layout.editText3.setText(clientInfo.age);
            layout.editText4.setText(clientInfo.remark);
            // Any value other than "0", null included, is treated as "1".
            sex = "0".equals(clientInfo.sex) ? "0" : "1";
            if (!TextUtils.isEmpty(clientInfo.tagIds)) {
                // tagIds is a comma list. For example, "3, 7,,9" yields 3, 7 and 9 in that order:
                // blank pieces are dropped, the rest are trimmed, and the set ignores repeats.
                for (String id : clientInfo.tagIds.split(",")) {
                    if (!TextUtils.isEmpty(id.trim())) selectedTagIds.add(id.trim());
                }
            }
        }
        layout.textView5.setText("1".equals(sex) ? "男" : "女");
    }

    private void loadTags() {
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        // The reply arrives in onSucceed under this same method name, whether it was sent from
        // onCreate or from the receiver.
        NetRequest.request("GetPFPS_Customer_TagListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    /** One selectable label per tag; selected ones are highlighted. */
    private void showTags() {
        // Old labels are cleared first so that a reload after CHANGETAG does not show each tag
        // twice.
        layout.flowLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        Set<String> known = new LinkedHashSet<>();
        for (final ClientTag tag : clientTags) {
            known.add(tag.tagId);
            final TextView label = (TextView) inflater.inflate(R.layout.flow_layout_tv_my, layout.flowLayout, false);
            label.setText(tag.tagMsg);
            // The highlight is read from selectedTagIds, so choices made before a reload stay
            // marked.
            markTag(label, selectedTagIds.contains(tag.tagId));
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles the tag in or out of the set and restyles only this label,
                    // without rebuilding the list.
                    boolean select = !selectedTagIds.contains(tag.tagId);
                    if (select) {
                        selectedTagIds.add(tag.tagId);
                    } else {
                        selectedTagIds.remove(tag.tagId);
                    }
                    markTag(label, select);
                }
            });
            layout.flowLayout.addView(label);
        }
        // tags deleted meanwhile are no longer offered
        selectedTagIds.retainAll(known);
        // The no-tags hint in textView10 shows only when the user has no tags at all.
        layout.textView10.setVisibility(clientTags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the selected state, background and text colour together, so a label never shows a mix
     * of the two looks.
     */
    private void markTag(TextView label, boolean selected) {
        label.setSelected(selected);
        label.setBackgroundResource(selected ? R.drawable.searched_label_corner : R.drawable.labebk);
        label.setTextColor(getResources().getColor(selected ? R.color.tabSelected : R.color.regularColor));
    }

    /**
     * Checks the fields in the order name, mobile, age and stops at the first failure. Nothing is
     * sent and the dialog is not shown until every check passes.
     */
    private void save(boolean improve) {
        String name = layout.editText1.getText().toString().trim();
        String mobile = layout.editText2.getText().toString().trim();
        String age = layout.editText3.getText().toString().trim();
        // Hides any earlier mobile error before checking again.
        layout.textView3.setVisibility(View.GONE);
        if (TextUtils.isEmpty(name)) {
            SnackBarManager.showShort(this, "请输入姓名");
            return;
        }
        // Mobile is optional. If given, it must be 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine
        // more digits. For example, 13812345678 passes, while 12812345678 or a 10-digit number
        // fails. The error appears inline in textView3 rather than in a snackbar.
        if (!TextUtils.isEmpty(mobile) && !Pattern.matches("^1[34578][0-9]{9}$", mobile)) {
            layout.textView3.setText("手机号格式不正确");
            layout.textView3.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(age)) {
            SnackBarManager.showShort(this, "请输入年龄");
            return;
        }
        // Ages above 100 and exactly 0 are refused, so 35 passes and 101 does not.
        if (Integer.parseInt(age) > 100 || Integer.parseInt(age) == 0) {
            SnackBarManager.showShort(this, "年龄不合法，请输入0-100");
            return;
        }
        // Kept for onSucceed, which uses it to decide whether to open ClientInformationActivity
        // after the save.
        improveAfterSave = improve;
        // The dialog is created once and reused for later saves. Both onSucceed and onFailed
        // cancel it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "保存中...", R.anim.waitdialog_frame);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("customerName", name);
        params.put("mobilePhone", mobile);
        params.put("sex", sex);
        params.put("age", age);
        // Tags are sent as a comma list in the order they were chosen. For example, picking 7 and
        // then 3 sends "7,3"; with nothing chosen the list is empty.
        params.put("tags", TextUtils.join(",", selectedTagIds));
        params.put("remark", layout.editText4.getText().toString().trim());
        if (clientInfo == null) {
            NetRequest.request("AddPFPS_Customer_InfoByApp", params, this, BaseContents.userCustomerServiceUrl);
        } else {
            // the fields this screen does not edit are sent back as loaded, as ClientInformationActivity does
            params.put("customerId", clientInfo.customerId);
            params.put("birthday", clientInfo.birthday);
            params.put("dwellProvinceId", clientInfo.dwellProvinceId);
            params.put("dwellCityId", clientInfo.dwellCityId);
            params.put("sbProvinceId", clientInfo.sbProvinceId);
            params.put("sbCityId", clientInfo.sbCityId);
            params.put("eduBackground", clientInfo.eduBackground);
            params.put("professionType", clientInfo.professionType);
            params.put("hkProvinceId", clientInfo.hkProvinceId);
            params.put("hkCityId", clientInfo.hkCityId);
            params.put("sbType", clientInfo.sbType);
            params.put("email", clientInfo.email);
            params.put("isMarry", clientInfo.isMarry);
            NetRequest.request("AlterPFPS_Customer_InfoByApp", params, this, BaseContents.userCustomerServiceUrl);
        }
    }

    @Override
    public void onSucceed(String method, String result) {
        // The dialog is null if only the tag list has been requested, because only save creates
        // it.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        switch (method) {
            case "GetPFPS_Customer_TagListByApp":
                ClientTagsOutData tags = GsonUtils.fromJson(result, ClientTagsOutData.class);
                // A missing or unreadable response gives an empty list, which shows the no-tags
                // hint.
                clientTags = tags != null && tags.data != null ? tags.data : new ArrayList<ClientTag>();
                showTags();
                break;
            case "AddPFPS_Customer_InfoByApp":
            case "AlterPFPS_Customer_InfoByApp":
                // For an edit the id is already known. For a new client it is read from the
                // response's customerId field, and it stays empty if the response is not JSON.
                String customerId = clientInfo != null ? clientInfo.customerId : "";
                if (clientInfo == null) {
                    MobclickAgent.onEvent(this, "click_add_customer");
                    try {
                        customerId = new JSONObject(result).optString("customerId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sent after both add and edit, so screens that listen for ADD_CLIENT can refresh.
                sendBroadcast(new Intent("ADD_CLIENT"));
                if (improveAfterSave) {
                    Intent intent = new Intent(this, ClientInformationActivity.class);
                    intent.putExtra("customerId", customerId);
                    startActivity(intent);
                }
                // The screen closes after every successful save, whether or not
                // ClientInformationActivity was opened.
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
        // Any failed request, the tag list included, shows the server's message.
        SnackBarManager.showShort(this, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.addclient_tv5: // 性别
                GenderSelectorDialogBuilder genderDialog = GenderSelectorDialogBuilder.getInstance((Context) this);
                genderDialog.setOnSaveSelectedGenderListener(new GenderSelectorDialogBuilder.OnSaveSelectedGenderListener() {
                    @Override
                    public void onGenderSelected(String gender, View view) {
                        layout.textView5.setText(gender);
                        // Any gender text other than 女 maps to "1".
                        sex = "女".equals(gender) ? "0" : "1";
                    }
                });
                genderDialog.show();
                break;
            // Both links open the same client-tag editor. Changes made there come back through the
            // CHANGETAG receiver.
            case R.id.addclient_tv9: // 管理标签
            case R.id.addclient_tv11: // 创建标签
                Intent intent = new Intent(this, PersonalTagActivity.class);
                intent.putExtra("whichtag", "FOR_CLIENT_TAG");
                startActivity(intent);
                break;
            case R.id.addclient_button1: // 完善信息
                save(true);
                break;
            case R.id.addclient_button2: // 保存
                save(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(changeTagReceiver);
    }
}
