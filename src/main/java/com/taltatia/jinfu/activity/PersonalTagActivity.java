/*
 * Lets the user manage one of two tag sets, chosen by the "whichtag" extra read in onCreate: the
 * client tag list kept on the server, or the personal tags stored in the MicroCardItem passed in.
 * init builds the page and loads tags, either by a GetPFPS_Customer_TagListByApp request or by
 * splitting the card's comma-joined personTags, and refreshTagViews turns tagMsgs into TextViews
 * in a flow layout. The add button and a confirmed long-press delete change tagMsgs and the flow
 * layout at once, then send a request. Client tags go one at a time through add and delete calls,
 * while personal tags rewrite the whole profile through alterFinancerInfo. onSucceed and onFailed
 * route each reply by method name and keep tagMsgs, clientTags and the views in step.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ClientTag;
import com.taltatia.jinfu.bean.ClientTagsOutData;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.mbean.BeanPersonalTagLayout;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.TwoButtonDialog;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//标签管理
public class PersonalTagActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener,NetResultListener {


    /**
     * Wraps the inflated page. init creates it, so every handler below relies on init having run
     * from onCreate.
     */
    BeanPersonalTagLayout layout;// 标签管理页面
    /**
     * Holds the split of microCardItem.personTags in personal mode, so "a,b" becomes two entries.
     * It stays empty in client mode.
     */
    private String[] personTagArray = new String[]{};
    /**
     * Tag texts in the order shown. Add, delete and the duplicate check all work on this list, and
     * in personal mode it is the source of the saved personTags string.
     */
    List<String> tagMsgs = new ArrayList<>();
    /**
     * Server tag records in client mode. Deletion reads the id at the index where the text matched
     * in tagMsgs, so the two lists are read as parallel by position.
     */
    ArrayList<ClientTag> clientTags = new ArrayList<>();
    /**
     * Id of the client tag chosen for deletion. The long-press save handler sets it just before
     * calling deleteTag.
     */
    String tagId = "";
    /**
     * Confirm dialog for deleting a tag. It is null when no dialog is pending.
     */
    TwoButtonDialog dialog;
    /**
     * The tag view the current dialog was built for, compared by identity in onLongClick.
     */
    private View dialogView;
    private TextView tagView = null;
    /**
     * Last view added from the add button. onFailed removes it from the flow layout when a client
     * tag add fails.
     */
    private TextView newTagView = null;
    // 两个标签，一个客户标签，一个理财师的个人标签
    String tagType;
    /**
     * Created in init and used to inflate each tag view.
     */
    private LayoutInflater inflater;
    /**
     * Created lazily by whichever request method runs first and then shared by all of them, so its
     * message is the text it was first built with.
     */
    private WaitProgressDialog waitDialog;
    /**
     * Profile card passed in by the caller. onCreate falls back to an empty card, so personal-mode
     * code always has an object to read.
     */
    MicroCardItem microCardItem;
    private Intent intent;
    /**
     * Text of the client tag whose add request is in flight. onSucceed pairs it with the returned
     * id, and onFailed removes it from tagMsgs.
     */
    private String pendingTagMsg;

    // 修改个人标签
    final void alterFinancerInfo(String userId, String userName, String sex, String headImage, String provinceId, String cityId, String workUnit, String personDuty, String email, String goodAtdomain, String jobCertificate, String personTags) {
        // The request carries every profile field, not only the tags, so callers pass the card's
        // current values through nullToEmpty and change only personTags. The reply comes back to
        // onSucceed or onFailed under the method name used below.
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(this, "修改中...", R.anim.frame);
        }
        waitDialog.show();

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

    private void showClientTagLayout() {
        titleBar.setMiddleText("标签").setLeftIcon(R.drawable.navigationbar_back_selector);
        layout.textView.setText(getString(R.string.client_tag));
        layout.textView2.setText(getString(R.string.tag_do_not_exceed_5));

        // Client mode shows editText2 and hides editText. onClick reads from the same box, so the
        // two choices must stay matched.
        layout.editText2.setVisibility(View.VISIBLE);
        layout.editText.setVisibility(View.GONE);
    }

    private void showPersonalTagLayout() {
        titleBar.setMiddleText("个人标签").setLeftIcon(R.drawable.navigationbar_back_selector);
        layout.textView.setText(getString(R.string.personal_tag));
        layout.textView2.setText(getString(R.string.tag_do_not_exceed_3));

        layout.editText2.setVisibility(View.GONE);
        layout.editText.setVisibility(View.VISIBLE);
    }

    // 发送广播给微名片界面
    private void sendHeadImageChangedBroadcast() {
        // Sends the updated card to any receiver registered for this action. It is called after a
        // successful profile update, so other screens get the new tags.
        Intent intent = new Intent("broadcast.change_headimage");
        intent.putExtra("SEND_TO_MICROCARD_SETTING", microCardItem);
        sendBroadcast(intent);
    }

    public void init() {
        // initTitleBar runs first because the show*Layout methods below write to titleBar.
        initTitleBar();
        layout = new BeanPersonalTagLayout(this);
        layout.button.setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        // The mode decides the data source. Client tags come from the server and are drawn when
        // the reply lands in onSucceed, while personal tags are drawn at once from the card.
        if ("FOR_CLIENT_TAG".equals(tagType)) {
            showClientTagLayout();
            loadClientTags();
        } else if ("FOR_PERSONAL_TAG".equals(tagType)) {
            showPersonalTagLayout();
            // A null or empty personTags leaves tagMsgs empty, so refreshTagViews hides the list.
            // For example, "a,b,c" yields three tags.
            if (!TextUtils.isEmpty(microCardItem.personTags)) {
                personTagArray = microCardItem.personTags.split(",");
                tagMsgs = new ArrayList<>(Arrays.asList(personTagArray));
            }
            refreshTagViews();
        }

        // 客户标签编辑框
        layout.editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.contains(",")) {
                    // A comma is the separator in the joined personTags string, so it is stripped
                    // from input, and typing "ab," leaves "ab". The watcher removes itself before
                    // setText, because setText would otherwise call afterTextChanged again. The
                    // cursor is then moved back to the end.
                    layout.editText2.removeTextChangedListener(this);
                    layout.editText2.setText(layout.editText2.getText().toString().replace(",", ""));
                    layout.editText2.setSelection(layout.editText2.getText().toString().length());
                    layout.editText2.addTextChangedListener(this);
                }
            }
        });

        // 个人标签编辑框
        layout.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.contains(",")) {
                    // Same comma stripping for the personal box. Without it, a tag such as "a,b"
                    // would be saved as one entry but read back by init as two.
                    layout.editText.removeTextChangedListener(this);
                    layout.editText.setText(layout.editText.getText().toString().replace(",", ""));
                    layout.editText.setSelection(layout.editText.getText().toString().length());
                    layout.editText.addTextChangedListener(this);
                }
            }
        });
    }

    // 添加客户标记
    public void addTag(String tagMsg) {
        // Only sends the request. onClick has already put the text in tagMsgs and the view in the
        // layout, and onSucceed or onFailed completes the add.
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.frame);
        }
        waitDialog.show();

        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("tagMsg", tagMsg);
        NetRequest.request("AddPFPS_Customer_TagByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onSucceed(String method, String json) {
        // The wait dialog closes on every reply, whatever the method.
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        switch (method) {
            // 得到客户标签
            case "GetPFPS_Customer_TagListByApp":
                ClientTagsOutData outData = GsonUtils.fromJson(json, ClientTagsOutData.class);
                // A null result or an empty data list hides the label and the flow layout instead
                // of drawing tags.
                if (outData != null && outData.data.size() > 0) {
                    // The server list replaces clientTags, and tagMsgs is rebuilt from it in the
                    // same order. This keeps the two lists aligned for deletion.
                    clientTags = outData.data;
                    tagMsgs.clear();
                    for (int i = 0; i < outData.data.size(); i++) {
                        tagMsgs.add(outData.data.get(i).tagMsg);
                    }
                    // 显示标签
                    refreshTagViews();
                } else {
                    layout.textView3.setVisibility(View.INVISIBLE);
                    layout.flowLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case "AddPFPS_Customer_TagByApp":
                try {
                    JSONObject obt = new JSONObject(json);
                    // JSONObject.get throws JSONException when the reply has no tagId. That
                    // exception is only printed, so in that case no record is added to clientTags.
                    String tagId = (String) obt.get("tagId");
                    ClientTag clientTag = new ClientTag();
                    clientTag.tagId = tagId;
                    clientTag.tagMsg = pendingTagMsg;
                    clientTags.add(clientTag);
                    if ("FOR_CLIENT_TAG".equals(tagType)) {
                        // CHANGETAG tells other screens that the client tag set changed.
                        sendBroadcast(new Intent("CHANGETAG"));
                    }
                    MobclickAgent.onEvent(this, "click_add_pag");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "DeletePFPS_Customer_TagByApp":
                // Delete has already updated the lists and views locally, so success only
                // broadcasts.
                if ("FOR_CLIENT_TAG".equals(tagType)) {
                    sendBroadcast(new Intent("CHANGETAG"));
                }
                break;
            case "AlterPFPS_User_FinancerInfoByApp":
                // The updated card goes back to the caller as the activity result and is also
                // broadcast.
                Intent intent = new Intent();
                intent.putExtra("SEND_TO_MICROCARD_SETTING", microCardItem);
                setResult(Activity.RESULT_OK, intent);
                sendHeadImageChangedBroadcast();
                break;
        }
    }

    public void loadClientTags() {
        if (waitDialog == null) {
            waitDialog = new WaitProgressDialog(this, "玩命加载中...", R.anim.frame);
        }
        waitDialog.show();
        // The reply is handled in onSucceed under GetPFPS_Customer_TagListByApp.
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        NetRequest.request("GetPFPS_Customer_TagListByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onFailed(String method, String errorMsg) {
        // Only a failed profile update shows a message. A failed client tag add takes the tag back
        // off the screen, and every failure closes the wait dialog.
        if (waitDialog != null) {
            waitDialog.cancel();
        }
        switch (method) {
            case "AlterPFPS_User_FinancerInfoByApp":
                SnackBarManager.showShort(this, errorMsg);
                break;
            case "AddPFPS_Customer_TagByApp":
                // remove(Object) drops only the first entry equal to pendingTagMsg, and newTagView
                // is the view added for it.
                tagMsgs.remove(pendingTagMsg);
                layout.flowLayout.removeView(newTagView);
                break;
        }
    }


    public void refreshTagViews() {
        // 显示标签
        for (int i = 0; i < tagMsgs.size(); i++) {
            if ("FOR_CLIENT_TAG".equals(tagType)) {
                tagView = (TextView) inflater.inflate(R.layout.layout_textview, layout.flowLayout, false);
            } else if ("FOR_PERSONAL_TAG".equals(tagType)) {
                tagView = (TextView) inflater.inflate(R.layout.layout_personal_tag, layout.flowLayout, false);
            }
            // Only spaces are stripped before the emptiness test. A tag of "  " gets no view, but
            // a tag of only tabs is still drawn.
            if (!TextUtils.isEmpty(tagMsgs.get(i).replaceAll(" ", ""))) {
                tagView.setText(tagMsgs.get(i));
                tagView.setOnLongClickListener(this);
                layout.flowLayout.addView(tagView);
                tagView.setOnLongClickListener(this);
            }
        }
        // Visibility follows tagMsgs, not the child count. A list made only of blank tags
        // therefore still shows an empty flow layout.
        if (tagMsgs == null || tagMsgs.size() == 0) {
            layout.textView3.setVisibility(View.GONE);
            layout.flowLayout.setVisibility(View.GONE);
        } else {
            layout.textView3.setVisibility(View.VISIBLE);
            layout.flowLayout.setVisibility(View.VISIBLE);
        }
    }

    // 删除客户标签
    public void deleteTag(String tagId) {
        // Sends only the id and shows no wait dialog. onFailed has no case for this method, so a
        // tag removed locally stays removed if the request fails.
        RequestParams params = new RequestParams("jsonStr");
        params.put("tagId", tagId);
        NetRequest.request("DeletePFPS_Customer_TagByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_tag:
                EditText editText = null;
                int tagCount = 0;
                // The limits are 25 client tags and 3 personal tags, checked against the flow
                // layout's child count. For example, with 3 personal tags drawn, the next add
                // reaches the "can't add more" branch.
                if ("FOR_CLIENT_TAG".equals(tagType)) {
                    editText = layout.editText2;
                    tagCount = 25;
                } else if ("FOR_PERSONAL_TAG".equals(tagType)) {
                    editText = layout.editText;
                    tagCount = 3;
                }
                // Input is trimmed before the empty and duplicate checks, so " a " is stored as
                // "a".
                final String str = editText.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    SnackBarManager.showShort(this, "亲~请输入标签名称");
                } else if (!TextUtils.isEmpty(str) && layout.flowLayout.getChildCount() < tagCount) {
                    boolean isEquals = false;
                    // 遍历已有标签，判断输入的值是否重复
                    for (int i = 0; i < tagMsgs.size(); i++) {
                        if (str.equals(tagMsgs.get(i))) {
                            isEquals = true;
                            break;
                        }
                    }
                    // 传进来的值与已有的值不相同
                    if (!isEquals) {
                        MobclickAgent.onEvent(PersonalTagActivity.this, "studio_edit_Label_add");
                        if ("FOR_CLIENT_TAG".equals(tagType)) {
                            newTagView = (TextView) inflater.inflate(R.layout.layout_textview, layout.flowLayout, false);
                        } else if ("FOR_PERSONAL_TAG".equals(tagType)) {
                            newTagView = (TextView) inflater.inflate(R.layout.layout_personal_tag, layout.flowLayout, false);
                        }
                        // The list and the view change before any request is sent, so the tag
                        // appears at once. Only client mode has an undo for this, in onFailed.
                        tagMsgs.add(str);
                        newTagView.setText(str);
                        layout.flowLayout.addView(newTagView);
                        newTagView.setOnLongClickListener(this);
                        editText.setText("");
                        layout.textView3.setVisibility(View.VISIBLE);
                        layout.flowLayout.setVisibility(View.VISIBLE);
                        if ("FOR_CLIENT_TAG".equals(tagType)) {
                            // 添加客户标签
                            addTag(str);
                            pendingTagMsg = str;
                        } else if ("FOR_PERSONAL_TAG".equals(tagType)) {
                            // 添加个人标签
                            microCardItem.personTags = JinFuUtils.joinWithComma(tagMsgs);
                            alterFinancerInfo(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCardItem.userName), JinFuUtils.nullToEmpty(microCardItem.sex), JinFuUtils.nullToEmpty(microCardItem.headImage), JinFuUtils.nullToEmpty(microCardItem.provinceId), JinFuUtils.nullToEmpty(microCardItem.cityId), JinFuUtils.nullToEmpty(microCardItem.workUnit), JinFuUtils.nullToEmpty(microCardItem.personDuty), JinFuUtils.nullToEmpty(microCardItem.email), JinFuUtils.nullToEmpty(microCardItem.goodAtdomain), JinFuUtils.nullToEmpty(microCardItem.jobCertificate), JinFuUtils.nullToEmpty(microCardItem.personTags));
                        }
                    } else {
                        SnackBarManager.showShort(this, "该标签已存在");
                    }
                } else if (layout.flowLayout.getChildCount() >= tagCount) {
                    SnackBarManager.showShort(this, "亲~不能再添啦");
                }
                break;
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                // The right title button acts only in personal mode. It drops entries that are
                // exactly one space, so ["a", " ", "b"] becomes ["a", "b"], and then saves the
                // list.
                if ("FOR_PERSONAL_TAG".equals(tagType)) {

                    ArrayList<String> temp = new ArrayList<>();
                    for (String s : tagMsgs) {
                        if (" ".equals(s)) {
                            temp.add(s);
                        }
                    }
                    tagMsgs.removeAll(temp);
                    // 修改个人标签
                    microCardItem.personTags = JinFuUtils.joinWithComma(tagMsgs);
                    alterFinancerInfo(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCardItem.userName), JinFuUtils.nullToEmpty(microCardItem.sex), JinFuUtils.nullToEmpty(microCardItem.headImage), JinFuUtils.nullToEmpty(microCardItem.provinceId), JinFuUtils.nullToEmpty(microCardItem.cityId), JinFuUtils.nullToEmpty(microCardItem.workUnit), JinFuUtils.nullToEmpty(microCardItem.personDuty), JinFuUtils.nullToEmpty(microCardItem.email), JinFuUtils.nullToEmpty(microCardItem.goodAtdomain), JinFuUtils.nullToEmpty(microCardItem.jobCertificate), JinFuUtils.nullToEmpty(microCardItem.personTags));
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // The "whichtag" extra sets the mode, and every later branch tests the same two values.
        tagType = intent.getStringExtra("whichtag");
        if ("FOR_CLIENT_TAG".equals(tagType)) {
            setContentView(R.layout.layout_base);
        } else if ("FOR_PERSONAL_TAG".equals(tagType)) {
            setContentView(R.layout.layout_personal_tag_base);
        }
        // The fallback to an empty card means personal-mode code never reads fields of a null
        // card.
        microCardItem = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        if (microCardItem == null) {
            microCardItem = new MicroCardItem();
        }
        init();
    }

    @Override
    public boolean onLongClick(final View view) {

        // Only one confirm dialog exists at a time. Each button sets it back to null, and a long
        // press on a different view also builds a new dialog bound to the view that was pressed.
        if (dialog == null || dialogView != view) {
            dialogView = view;
            // The message quotes the text of the pressed tag.
            dialog = TwoButtonDialog.getInstance(this).setMessage("您确定要删除\"" + ((TextView) view).getText().toString() + "\"?");
            dialog.setOnCancelClickListener(new TwoButtonDialog.OnCancelClickListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                    dialog = null;
                }
            });
            dialog.setOnSaveClickListener(new TwoButtonDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    MobclickAgent.onEvent(PersonalTagActivity.this, "studio_edit_Label_delete");
                    // The view's text is the key used to find the tag in tagMsgs, so the match
                    // finds the first entry with equal text.
                    String textViewStr = ((TextView) view).getText().toString();
                    layout.flowLayout.removeView(view);
                    if ("FOR_CLIENT_TAG".equals(tagType)) {
                        // When clientTags is empty, nothing is sent and tagMsgs keeps the text;
                        // only the view leaves the screen.
                        if (clientTags != null && clientTags.size() > 0) {
                            for (int i = 0; i < tagMsgs.size(); i++) {
                                if (textViewStr.equals(tagMsgs.get(i))) {
                                    tagMsgs.remove(i);
                                    // The id comes from the same index in clientTags, which relies
                                    // on the two lists being in step.
                                    tagId = clientTags.get(i).tagId;
                                    clientTags.remove(i);
                                    break;
                                }
                            }
                            deleteTag(tagId);
                        }
                    } else if ("FOR_PERSONAL_TAG".equals(tagType)) {
                        for (int i = 0; i < tagMsgs.size(); i++) {
                            if (textViewStr.equals(tagMsgs.get(i))) {
                                tagMsgs.remove(i);
                                break;
                            }
                        }
                        // 修改个人标签
                        microCardItem.personTags = JinFuUtils.joinWithComma(tagMsgs);
                        alterFinancerInfo(JinFuPreference.getUserId(), JinFuUtils.nullToEmpty(microCardItem.userName), JinFuUtils.nullToEmpty(microCardItem.sex), JinFuUtils.nullToEmpty(microCardItem.headImage), JinFuUtils.nullToEmpty(microCardItem.provinceId), JinFuUtils.nullToEmpty(microCardItem.cityId), JinFuUtils.nullToEmpty(microCardItem.workUnit), JinFuUtils.nullToEmpty(microCardItem.personDuty), JinFuUtils.nullToEmpty(microCardItem.email), JinFuUtils.nullToEmpty(microCardItem.goodAtdomain), JinFuUtils.nullToEmpty(microCardItem.jobCertificate), JinFuUtils.nullToEmpty(microCardItem.personTags));
                    }
                    dialog.dismiss();
                    dialog = null;
                    // Here, unlike refreshTagViews, visibility follows the flow layout's child
                    // count after the removal.
                    if (layout.flowLayout.getChildCount() == 0) {
                        layout.textView3.setVisibility(View.GONE);
                        layout.flowLayout.setVisibility(View.GONE);
                    } else {
                        layout.textView3.setVisibility(View.VISIBLE);
                        layout.flowLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        dialog.show();
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
