/*
 * Collects a certificate number and a single photo, then posts them in one request. The number
 * comes back from a child editor activity, and the photo is taken and stored through
 * NameCertificationActivity's static helpers. Those helpers and this class share photoPaths and
 * photoViews. onActivityResult tells the number apart from the photo by request code and then
 * redraws both. Submitting checks both inputs, encodes the photo, sends the request from the
 * encode callback, and passes the raw success answer to NameCertificationActivity.certified.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

/**
 * ChFP认证 (opened by CertificationWebViewActivity like NameCertificationActivity): the 16-digit
 * certificate number typed in ChangeCertificateNumActivity and one photo of the certificate.
 * Submitting posts AddPFPS_User_ChFPCertificationByApp; the answer card (ChFP "审核中") is cached,
 * broadcast and returned with RESULT_OK.
 */
public class ChfpCertificationActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * Marks the number editor's result. onActivityResult treats every other request code as a
     * photo result.
     */
    static final int CARD_NUMBER_REQUEST = 1;

    MicroCardItem microCard;
    /**
     * An empty string means not filled in. It never becomes null, because a missing extra is
     * turned back into "".
     */
    private String cardNumber = "";
    /**
     * One slot, where null means no photo yet. The NameCertificationActivity helpers take this
     * array itself and fill slot 0.
     */
    final String[] photoPaths = new String[1];
    private ImageView[] photoViews;
    private TextView cardNumberText;
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chfp_certification);
        microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        if (microCard == null) {
            microCard = new MicroCardItem();
        }
        initTitleBar();
        titleBar.setMiddleText(getString(R.string.chfp_cert_title)).setLeftIcon(R.drawable.arrow_left_title);
        cardNumberText = (TextView) findViewById(R.id.tv_card_number_chfp);
        // Lines up index for index with photoPaths, so showPhotos draws slot 0 into this view.
        photoViews = new ImageView[]{(ImageView) findViewById(R.id.iv_card_photo_chfp)};
        findViewById(R.id.rl_card_number).setOnClickListener(this);
        findViewById(R.id.iv_card_photo_chfp).setOnClickListener(this);
        findViewById(R.id.bt_commit_chfp).setOnClickListener(this);
        // Draws the unfilled state at once, because nothing has been entered yet.
        showInputs();
    }

    private void showInputs() {
        cardNumberText.setText(TextUtils.isEmpty(cardNumber) ? getString(R.string.cert_unfilled) : cardNumber);
        NameCertificationActivity.showPhotos(this, photoPaths, photoViews);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.rl_card_number:
                // ChangeCertificateNumActivity takes and returns the number as a String under this key
                startActivityForResult(new Intent(this, ChangeCertificateNumActivity.class)
                        .putExtra("SEND_TO_MICROCARD_SETTING", cardNumber), CARD_NUMBER_REQUEST);
                break;
            case R.id.iv_card_photo_chfp:
                NameCertificationActivity.openPhoto(this, photoPaths, 0);
                break;
            case R.id.bt_commit_chfp:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // The number is checked first, so a screen missing both inputs reports only the number.
        if (TextUtils.isEmpty(cardNumber)) {
            SnackBarManager.showShort(this, getString(R.string.chfp_cert_need_number));
            return;
        }
        if (photoPaths[0] == null) {
            SnackBarManager.showShort(this, getString(R.string.chfp_cert_need_photo));
            return;
        }
        // Created once and reused on later submits.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "提交中...", R.anim.frame);
        }
        progressDialog.show();
        NameCertificationActivity.encodePhotos(this, photoPaths, new NameCertificationActivity.OnPhotosEncoded() {
            @Override
            public void onEncoded(String[] base64) {
                RequestParams params = new RequestParams("jsonStr");
                params.put("userId", JinFuPreference.getUserId());
                params.put("certificateNum", cardNumber);
                params.put("cardImage", base64[0]);
                NetRequest.request("AddPFPS_User_ChFPCertificationByApp", params, ChfpCertificationActivity.this,
                        BaseContents.userCustomerServiceUrl);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child or a missing Intent leaves both inputs as they were, without a redraw.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CARD_NUMBER_REQUEST) {
            cardNumber = data.getStringExtra("SEND_TO_MICROCARD_SETTING");
            if (cardNumber == null) {
                cardNumber = "";
            }
        } else {
            // Any result that is not the number goes to the photo helper, which matches it against
            // the request code used by openPhoto.
            NameCertificationActivity.takePhotoResult(photoPaths, requestCode, data);
        }
        showInputs();
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if ("AddPFPS_User_ChFPCertificationByApp".equals(method)) {
            SnackBarManager.showShort(this, getString(R.string.cert_submitted));
            // The raw answer string is passed on as it came.
            NameCertificationActivity.certified(this, result);
        }
    }

    @Override
    public void onFailed(String method, String errorMsg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Every failure is shown with the server's message, whatever the method.
        SnackBarManager.showShort(this, errorMsg);
    }
}
