/*
 * Collects a real name, an ID number and three ID photos (front, back, in hand) and sends them for
 * name certification. The inputs live in realName, personalId and photoPaths. Each edit goes out
 * to another activity, and onActivityResult writes the answer back before showInputs redraws every
 * field. The photo helpers are static and work only on the arrays passed in. submit checks the
 * inputs, and encodePhotos loads the photos asynchronously; the request is built only after the
 * last one is encoded. onSucceed passes the response to certified, which caches it and closes the
 * screen.
 */
package com.taltatia.jinfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.Base64;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.GsonUtils;
import com.taltatia.jinfu.utils.ImageLoader;
import com.taltatia.jinfu.utils.ImageSize;
import com.taltatia.jinfu.utils.JinFuUtils;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 实名认证 (opened by CertificationWebViewActivity with the card under SEND_TO_MICROCARD_SETTING).
 * The real name is typed in ChangeNameActivity (return-only mode), the ID number in
 * ChangePersonalIdActivity; each of the three photo slots picks one image in ImageLoaderActivity,
 * and a filled slot opens WatchImageActivity, whose delete empties it. Submitting posts
 * AddPFPS_User_NameCertificationByApp with the photos as Base64; the answer is the card (now
 * "审核中"), which is cached, broadcast and returned with RESULT_OK.
 */
public class NameCertificationActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * Request codes for the two text editors and the photo viewer. They must stay outside 10 to
     * 12, which takePhotoResult reads as picker codes for the three slots.
     */
    static final int NAME_REQUEST = 1;
    static final int PERSONAL_ID_REQUEST = 2;
    static final int WATCH_REQUEST = 3;
    /** Picking for slot i uses PICK_REQUEST + i. */
    static final int PICK_REQUEST = 10;

    /**
     * Only userName is read from the incoming card, as the starting real name.
     */
    MicroCardItem microCard;
    private String realName = "";
    private String personalId = "";
    /**
     * One file path per photo slot: 0 is front, 1 is back and 2 is in hand, in the same order as
     * photoViews. Null marks an empty slot, and submit needs all three filled.
     */
    final String[] photoPaths = new String[3];
    private ImageView[] photoViews;
    private TextView nameText, personalIdText;
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_certification);
        microCard = (MicroCardItem) getIntent().getSerializableExtra("SEND_TO_MICROCARD_SETTING");
        // Without an incoming card an empty one is used, so the name starts unfilled.
        if (microCard == null) {
            microCard = new MicroCardItem();
        }
        initTitleBar();
        titleBar.setMiddleText(getString(R.string.name_cert_title)).setLeftIcon(R.drawable.arrow_left_title);
        nameText = (TextView) findViewById(R.id.tv_name_certification_name);
        personalIdText = (TextView) findViewById(R.id.tv_name_certification_personal_id);
        photoViews = new ImageView[]{(ImageView) findViewById(R.id.iv_name_certification_personal_id_pic_front),
                (ImageView) findViewById(R.id.iv_name_certification_personal_id_pic_back),
                (ImageView) findViewById(R.id.iv_name_certification_personal_id_pic_hand)};
        // The three input rows, the three photo rows and the submit button all go to onClick.
        int[] clickable = {R.id.rel_name_certification_name, R.id.rel_name_certification_personal_id,
                R.id.rel_name_certification_personal_id_pic_front, R.id.rel_name_certification_personal_id_pic_back,
                R.id.rel_name_certification_personal_id_pic_hand, R.id.bt_commit_name_certification};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        realName = JinFuUtils.nullToEmpty(microCard.userName);
        showInputs();
    }

    private void showInputs() {
        // An empty value shows the cert_unfilled text instead of a blank field.
        nameText.setText(TextUtils.isEmpty(realName) ? getString(R.string.cert_unfilled) : realName);
        personalIdText.setText(TextUtils.isEmpty(personalId) ? getString(R.string.cert_unfilled) : personalId);
        showPhotos(this, photoPaths, photoViews);
    }

    /** A picked photo as a thumbnail, the add picture for an empty slot. */
    static void showPhotos(Activity activity, String[] paths, ImageView[] views) {
        // Each path is matched to the view at the same index, so both arrays need the same length.
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] == null) {
                views[i].setTag(null);
                views[i].setImageResource(R.drawable.icon_addpic_focused);
            } else {
                ImageLoader.getInstance().loadImage(paths[i], views[i]);
            }
        }
    }

    /** An empty slot opens the picker for one image; a filled one shows the photo (delete empties it). */
    static void openPhoto(Activity activity, String[] paths, int slot) {
        Intent intent = new Intent();
        // The slot reaches the result in two ways. For picking it is folded into the request code,
        // PICK_REQUEST + slot, so the back photo uses 11. For viewing it travels in the "index"
        // extra, because every viewer result shares WATCH_REQUEST.
        if (paths[slot] == null) {
            intent.setClass(activity, ImageLoaderActivity.class).putExtra("mDefaultCount", 1);
            activity.startActivityForResult(intent, PICK_REQUEST + slot);
        } else {
            intent.setClass(activity, WatchImageActivity.class).putExtra("index", slot).putExtra("isHaveUri", 1)
                    .putExtra("uri", Uri.fromFile(new File(paths[slot])).toString());
            activity.startActivityForResult(intent, WATCH_REQUEST);
        }
    }

    /** Applies a picker or viewer result to the slots; false for other requests. */
    static boolean takePhotoResult(String[] paths, int requestCode, Intent data) {
        // Codes from PICK_REQUEST up to PICK_REQUEST + length - 1 are picker results; subtracting
        // PICK_REQUEST gives the slot, so 12 maps to slot 2.
        if (requestCode >= PICK_REQUEST && requestCode < PICK_REQUEST + paths.length) {
            ArrayList<String> picked = data.getStringArrayListExtra("mSelImg");
            // A missing or empty selection leaves the slot as it was; only the first picked image
            // is used.
            if (picked != null && !picked.isEmpty()) {
                paths[requestCode - PICK_REQUEST] = picked.get(0);
            }
            return true;
        }
        if (requestCode == WATCH_REQUEST) {
            // A viewer result clears the slot named by "index". Any index outside 0 to length - 1,
            // including the -1 default, changes nothing.
            int index = data.getIntExtra("index", -1);
            if (index >= 0 && index < paths.length) {
                paths[index] = null;
            }
            return true;
        }
        return false;
    }

    interface OnPhotosEncoded {
        void onEncoded(String[] base64);
    }

    /** Loads every photo at screen size and hands over their Base64 once the last one is in. */
    static void encodePhotos(Activity activity, final String[] paths, final OnPhotosEncoded listener) {
        // Each result is stored at its own slot, not in arrival order, because the loads can
        // finish in any order. left counts the loads still pending; it is a one-element array so
        // the anonymous callbacks can lower it.
        final String[] encoded = new String[paths.length];
        final int[] left = {paths.length};
        for (int i = 0; i < paths.length; i++) {
            final int slot = i;
            // Each load gets a throwaway ImageView and asks for the screen width and height, not
            // thumbnail size.
            ImageLoader.getInstance().loadImage(paths[i], new ImageView(activity),
                    new ImageSize(JinFuUtils.getScreenWidth(activity), JinFuUtils.getScreenHeight(activity)),
                    new ImageLoader.CallBack() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            encoded[slot] = Base64.encodeBitmap(bitmap);
                            // The listener fires once, from whichever callback brings left to 0.
                            // With three photos that is the third load to finish, whatever its
                            // slot.
                            if (--left[0] == 0) {
                                listener.onEncoded(encoded);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.rel_name_certification_name: {
                // The name editor gets a new card that holds only the current name, not microCard.
                // Its reply is read back from the same extra key in onActivityResult.
                MicroCardItem nameCard = new MicroCardItem();
                nameCard.userName = realName;
                startActivityForResult(new Intent(this, ChangeNameActivity.class)
                        .putExtra("SEND_TO_MICROCARD_SETTING", nameCard), NAME_REQUEST);
                break;
            }
            case R.id.rel_name_certification_personal_id:
                startActivityForResult(new Intent(this, ChangePersonalIdActivity.class)
                        .putExtra(BaseContents.personalIdKey, personalId), PERSONAL_ID_REQUEST);
                break;
            case R.id.rel_name_certification_personal_id_pic_front:
                openPhoto(this, photoPaths, 0);
                break;
            case R.id.rel_name_certification_personal_id_pic_back:
                openPhoto(this, photoPaths, 1);
                break;
            case R.id.rel_name_certification_personal_id_pic_hand:
                openPhoto(this, photoPaths, 2);
                break;
            case R.id.bt_commit_name_certification:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // The checks run in order: name, then ID number, then the photos. The first gap shows its
        // message and nothing is sent.
        if (TextUtils.isEmpty(realName)) {
            SnackBarManager.showShort(this, getString(R.string.name_cert_need_name));
            return;
        }
        if (TextUtils.isEmpty(personalId)) {
            SnackBarManager.showShort(this, getString(R.string.name_cert_need_personal_id));
            return;
        }
        for (String path : photoPaths) {
            if (path == null) {
                SnackBarManager.showShort(this, getString(R.string.name_cert_need_photos));
                return;
            }
        }
        // The dialog is created once and reused on later submits; both network callbacks cancel
        // it.
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "提交中...", R.anim.frame);
        }
        progressDialog.show();
        // The request goes out from the encoding callback, so nothing is sent until all three
        // photos are encoded.
        encodePhotos(this, photoPaths, new OnPhotosEncoded() {
            @Override
            public void onEncoded(String[] base64) {
                RequestParams params = new RequestParams("jsonStr");
                params.put("userId", JinFuPreference.getUserId());
                params.put("realName", realName);
                params.put("personalId", personalId);
                // The base64 entries follow photoPaths order: 0 front, 1 back, 2 in hand.
                params.put("frontImage", base64[0]);
                params.put("backImage", base64[1]);
                params.put("handImage", base64[2]);
                NetRequest.request("AddPFPS_User_NameCertificationByApp", params, NameCertificationActivity.this,
                        BaseContents.userCustomerServiceUrl);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves every input unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == NAME_REQUEST) {
            MicroCardItem nameCard = (MicroCardItem) data.getSerializableExtra("SEND_TO_MICROCARD_SETTING");
            if (nameCard != null) {
                realName = JinFuUtils.nullToEmpty(nameCard.userName);
            }
        } else if (requestCode == PERSONAL_ID_REQUEST) {
            personalId = JinFuUtils.nullToEmpty(data.getStringExtra(BaseContents.personalIdKey));
        } else {
            takePhotoResult(photoPaths, requestCode, data);
        }
        // The screen is redrawn after every accepted result, even when nothing changed.
        showInputs();
    }

    /** The submitted card: cached, broadcast to the card screens and returned to the caller. */
    static void certified(Activity activity, String result) {
        // The response goes through NetRequest.decodeResponse before it is parsed as a
        // MicroCardItem. If parsing gives null, the cache and broadcasts are skipped, but
        // setResult and finish still run with that card.
        MicroCardItem card = GsonUtils.fromJson(NetRequest.decodeResponse(result), MicroCardItem.class);
        if (card != null) {
            JinFuPreference.setUserData(GsonUtils.toJson(card));
            activity.sendBroadcast(new Intent("COMMIT_IDENTIFICATION"));
            // The second broadcast carries the card under the same extra key that the incoming
            // intent and the result use.
            activity.sendBroadcast(new Intent("broadcast.change_headimage").putExtra("SEND_TO_MICROCARD_SETTING", card));
        }
        activity.setResult(RESULT_OK, new Intent().putExtra("SEND_TO_MICROCARD_SETTING", card));
        activity.finish();
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Only the certification method shows the notice and closes the screen; any other success
        // just dismisses the dialog.
        if ("AddPFPS_User_NameCertificationByApp".equals(method)) {
            SnackBarManager.showShort(this, getString(R.string.cert_submitted));
            certified(this, result);
        }
    }

    @Override
    public void onFailed(String method, String errorMsg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // A failure shows the message it received and keeps every input, so the user can submit
        // again.
        SnackBarManager.showShort(this, errorMsg);
    }
}
