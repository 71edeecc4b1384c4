/*
 * Keeps one MicroCardItem as the screen's state. showCard copies it into the rows, and every
 * change replaces it through showSavedCard, which also caches it as JSON. Answers to both loading
 * and saving arrive at onSucceed, keyed by method name, and are parsed as a full card. Editors
 * started from the rows hand a card back through onActivityResult under one request code. Only a
 * save made from this screen also broadcasts the new card.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.NetUtil;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.view.CircularImage;
import com.taltatia.jinfu.widget.WaitProgressDialog;
import com.taltatia.jinfu.widget.WorkYearDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 微名片设置: the card hub. It shows the cached card (USER_DATA) at once and then the server's
 * (GetPFPS_User_FinancerInfoByApp). Each row opens its editor with the card under
 * SEND_TO_MICROCARD_SETTING; the editors save the whole card (the MICRO_SEND_TO_CHANGE_* flags ask
 * the editors that also have a return-only mode to save) and hand the updated card back, which is
 * shown and cached. The work years are picked here (WorkYearDialog) and saved by this screen.
 */
public class MicroBusinessCardSettingActivity extends BaseActivity implements View.OnClickListener,
        NetResultListener {
    /**
     * A single request code serves every row editor, so onActivityResult treats all their answers
     * alike.
     */
    static final int EDIT_CARD_REQUEST = 1;

    /**
     * Never null after onCreate, because a new empty card is used when the cache is missing or
     * unreadable.
     */
    MicroCardItem microCard;
    private CircularImage avatarImage;
    private TextView nameText, employerText, addressText, jobTitleText, workYearText, locationText,
            territoryText, certificateText, tagText, introduceText;
    private View workGroup, otherGroup;
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_business_card_setting);
        initViews();
        String cached = JinFuPreference.getUserData();
        // The cache goes through NetRequest.decodeResponse before parsing; a parse that yields
        // null leaves microCard null until the check below.
        if (!TextUtils.isEmpty(cached)) {
            microCard = GsonUtils.fromJson(NetRequest.decodeResponse(cached), MicroCardItem.class);
        }
        if (microCard == null) {
            microCard = new MicroCardItem();
        }
        // The cached card is drawn before loadCard, so the rows are filled while the request runs.
        showCard();
        loadCard();
    }

    private void initViews() {
        initTitleBar();
        titleBar.setMiddleText(getString(R.string.micro_card_title)).setLeftIcon(R.drawable.arrow_left_title);
        avatarImage = (CircularImage) findViewById(R.id.iv_micro_card_setting);
        nameText = (TextView) findViewById(R.id.tv_micro_name);
        employerText = (TextView) findViewById(R.id.tv_employer);
        addressText = (TextView) findViewById(R.id.tv_work_address_details);
        jobTitleText = (TextView) findViewById(R.id.tv_job_title);
        workYearText = (TextView) findViewById(R.id.tv_work_year);
        locationText = (TextView) findViewById(R.id.tv_micro_location);
        territoryText = (TextView) findViewById(R.id.tv_territory);
        certificateText = (TextView) findViewById(R.id.tv_micro_certificate);
        tagText = (TextView) findViewById(R.id.tv_personal_tag);
        introduceText = (TextView) findViewById(R.id.tv_introduce_myself_text);
        workGroup = findViewById(R.id.lin_work_information);
        otherGroup = findViewById(R.id.lin_other_information);
        // Every row and both section toggles share onClick; a new row needs its id here as well as
        // a case in onClick.
        int[] clickable = {R.id.rel_change_name, R.id.rel_change_employer, R.id.rel_work_address_details,
                R.id.rel_change_job_title, R.id.rel_work_year, R.id.rel_change_location, R.id.rel_change_territory,
                R.id.rel_change_certificate, R.id.rel_personal_tag, R.id.rel_introduce_myself,
                R.id.iv_close_work_information, R.id.iv_close_other_information};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** The card's fields into the rows; "未设置" for an empty one. */
    void showCard() {
        nameText.setText(orUnset(microCard.userName));
        employerText.setText(orUnset(microCard.workUnit));
        addressText.setText(orUnset(microCard.address));
        jobTitleText.setText(orUnset(microCard.personDuty));
        // Empty and "0" years both show as unset; otherwise "年" is appended, so "5" shows as 5年.
        workYearText.setText(TextUtils.isEmpty(microCard.workingYears) || "0".equals(microCard.workingYears)
                ? getString(R.string.micro_card_unset) : microCard.workingYears + "年");
        // Province and city are joined with a space and trimmed, so one missing name leaves the
        // other on its own, and two missing names give unset.
        String location = (JinFuUtils.nullToEmpty(microCard.provinceName) + " " + JinFuUtils.nullToEmpty(microCard.cityName)).trim();
        locationText.setText(orUnset(location));
        territoryText.setText(orUnset(microCard.goodAtdomainName));
        certificateText.setText(orUnset(microCard.jobCertificateName));
        tagText.setText(orUnset(microCard.personTags));
        introduceText.setText(orUnset(microCard.selfIntroduction));
        // Without a head image URL the default picture is set, so the avatar does not keep an
        // earlier card's picture.
        if (!TextUtils.isEmpty(microCard.headImage)) {
            ImageLoader.getInstance().displayImage(microCard.headImage, avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.selfimg_default);
        }
    }

    private String orUnset(String value) {
        return TextUtils.isEmpty(value) ? getString(R.string.micro_card_unset) : value;
    }

    /**
     * Called from onCreate; the answer comes to onSucceed as GetPFPS_User_FinancerInfoByApp.
     */
    public void loadCard() {
        RequestParams params = new RequestParams("jsonStr");
        // userId is sent as stored, and clientId as the result of NetUtil.decrypt on it.
        params.put("userId", JinFuPreference.getUserId());
        params.put("clientId", NetUtil.decrypt(JinFuPreference.getUserId()));
        NetRequest.request("GetPFPS_User_FinancerInfoByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    public void onClick(View v) {
        // Rows that open an editor break out of the switch to share the extra and the start below;
        // the other cases return early.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                return;
            case R.id.iv_close_work_information:
                // Each toggle flips its section between visible and gone.
                workGroup.setVisibility(workGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case R.id.iv_close_other_information:
                otherGroup.setVisibility(otherGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case R.id.rel_work_year:
                // The dialog only reports the choice; the listener changes the card and sends the
                // save.
                WorkYearDialog.getInstance(this).setOnSaveTimeListener(new WorkYearDialog.OnSaveTimeListener() {
                    @Override
                    public void onSaveTime(String forYears, String workYears) {
                        // The first value loses its "年", so "5年" becomes "5" and showCard adds the
                        // suffix back; the whole card is then saved.
                        microCard.workingYears = forYears.replace("年", "");
                        saveCard();
                    }
                }).show();
                return;
            case R.id.rel_change_name:
                intent.setClass(this, ChangeNameActivity.class).putExtra("MICRO_SEND_TO_CHANGE_NAME", 1);
                break;
            case R.id.rel_change_employer:
                intent.setClass(this, ChangeEmployerActivity.class).putExtra("MICRO_SEND_TO_CHANGE_EMPLOYER", 1);
                break;
            case R.id.rel_work_address_details:
                intent.setClass(this, ChangeWorkAddressDetailsActivity.class);
                break;
            case R.id.rel_change_job_title:
                intent.setClass(this, ChangeJobTitleActivity.class);
                break;
            case R.id.rel_change_location:
                intent.setClass(this, LocationSelectActivity.class).putExtra("MICRO_SEND_TO_CHANGE_AREA", 1);
                break;
            case R.id.rel_change_territory:
                intent.setClass(this, ChangeTerritoryActivity.class);
                break;
            case R.id.rel_change_certificate:
                intent.setClass(this, ChangeCertificateActivity.class);
                break;
            case R.id.rel_personal_tag:
                // PersonalTagActivity is told through whichtag which tags to edit.
                intent.setClass(this, PersonalTagActivity.class).putExtra("whichtag", "FOR_PERSONAL_TAG");
                break;
            case R.id.rel_introduce_myself:
                intent.setClass(this, ChangeIntroduceMyselfActivity.class);
                break;
            default:
                return;
        }
        // The editor receives the current card whole, and the card it returns replaces this one.
        intent.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
        startActivityForResult(intent, EDIT_CARD_REQUEST);
    }

    /** The whole card, as ChangeIntroduceMyselfActivity sends it. */
    private void saveCard() {
        // The progress dialog is made once and reused; onSucceed and onFailed cancel it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "修改中...", R.anim.frame);
        }
        progressDialog.show();
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        // Every field goes through nullToEmpty, so an unset field is sent as an empty string. The
        // ids provinceId, cityId, goodAtdomain and jobCertificate are sent, while the rows show
        // the matching names.
        params.put("userName", JinFuUtils.nullToEmpty(microCard.userName));
        params.put("sex", JinFuUtils.nullToEmpty(microCard.sex));
        params.put("headImage", JinFuUtils.nullToEmpty(microCard.headImage));
        params.put("provinceId", JinFuUtils.nullToEmpty(microCard.provinceId));
        params.put("cityId", JinFuUtils.nullToEmpty(microCard.cityId));
        params.put("workUnit", JinFuUtils.nullToEmpty(microCard.workUnit));
        params.put("personDuty", JinFuUtils.nullToEmpty(microCard.personDuty));
        params.put("email", JinFuUtils.nullToEmpty(microCard.email));
        params.put("goodAtdomain", JinFuUtils.nullToEmpty(microCard.goodAtdomain));
        params.put("jobCertificate", JinFuUtils.nullToEmpty(microCard.jobCertificate));
        params.put("personTags", JinFuUtils.nullToEmpty(microCard.personTags));
        params.put("idCardStatus", JinFuUtils.nullToEmpty(microCard.idCardStatus));
        params.put("certificateStatus", JinFuUtils.nullToEmpty(microCard.certificateStatus));
        params.put("certificateLevel", JinFuUtils.nullToEmpty(microCard.certificateLevel));
        params.put("address", JinFuUtils.nullToEmpty(microCard.address));
        params.put("selfIntroduction", JinFuUtils.nullToEmpty(microCard.selfIntroduction));
        params.put("workingYears", JinFuUtils.nullToEmpty(microCard.workingYears));
        params.put("praise", JinFuUtils.nullToEmpty(microCard.praise));
        // The answer returns to onSucceed as AlterPFPS_User_FinancerInfoByApp and is parsed there
        // as the saved card.
        NetRequest.request("AlterPFPS_User_FinancerInfoByApp", params, this, BaseContents.userCustomerServiceUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_CARD_REQUEST && resultCode == RESULT_OK && data != null) {
            // A cancel, a missing extra or a null card leaves the shown card as it is.
            MicroCardItem edited = (MicroCardItem) data.getSerializableExtra("SEND_TO_MICROCARD_SETTING");
            if (edited != null) {
                showSavedCard(edited);
            }
        }
    }

    private void showSavedCard(MicroCardItem card) {
        // The card replaces microCard and is cached as its GsonUtils JSON before the rows are
        // redrawn.
        microCard = card;
        JinFuPreference.setUserData(GsonUtils.toJson(card));
        showCard();
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Both answers are read as a whole card; an answer that yields no card only closes the
        // progress dialog.
        MicroCardItem card = GsonUtils.fromJson(NetRequest.decodeResponse(result), MicroCardItem.class);
        if (card == null) {
            return;
        }
        switch (method) {
            case "GetPFPS_User_FinancerInfoByApp":
                // The server's card overwrites both the rows and the cache.
                showSavedCard(card);
                break;
            case "AlterPFPS_User_FinancerInfoByApp":
                showSavedCard(card);
                // After a save, the card that replaced microCard goes out in the broadcast under
                // the same extra key the editors use.
                Intent changed = new Intent("broadcast.change_headimage");
                changed.putExtra("SEND_TO_MICROCARD_SETTING", microCard);
                sendBroadcast(changed);
                break;
        }
    }

    @Override
    public void onFailed(String method, String errorMsg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // A failed load and a failed save both only show the error, and the rows keep the card
        // they had.
        SnackBarManager.showShort(this, errorMsg);
    }
}
