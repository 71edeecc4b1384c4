/*
 * Collects a title, text and up to MAX_IMAGES picture paths and publishes them through InsertView.
 * The grid shows the paths in imagePaths followed by an add cell. Tapping the add cell opens the
 * picker for the remaining slots, and tapping a picture opens the preview screen. Their results
 * append to or replace imagePaths in onActivityResult. publish validates the input, encodes any
 * pictures, and hands everything to send. onSucceed closes the screen with RESULT_OK.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;
import com.taltatia.jinfu.net.NetResultListener;
import com.taltatia.jinfu.net.RequestParams;
import com.taltatia.jinfu.utils.ImageLoader;
import com.taltatia.jinfu.utils.SnackBarManager;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.widget.WaitProgressDialog;

import java.util.ArrayList;

/**
 * 发布观点 (WorkRoomActivity's publish button): a title, the text and up to three pictures, picked
 * in ImageLoaderActivity and previewed or removed in PreViewDelActivity as in PublishActivity.
 * Publishing posts InsertView with the pictures as comma-joined Base64; WorkRoomActivity reloads
 * its list when it shows again.
 */
public class PublishIdeaActivity extends BaseActivity implements View.OnClickListener, NetResultListener {
    /**
     * Request codes that let onActivityResult tell an add from a preview edit.
     */
    static final int PICK_REQUEST = 110;
    static final int PREVIEW_REQUEST = 111;
    static final int MAX_IMAGES = 3;

    private EditText titleInput, contentInput;
    /**
     * Local file paths in grid order; replaced wholesale after a preview, so it is not final.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    private ImageAdapter adapter;
    private WaitProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_idea);
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.arrow_left_title).setMiddleText(getString(R.string.publish_idea_title))
                .setRightText(getString(R.string.publish_idea_send));
        titleInput = (EditText) findViewById(R.id.et_idea_title);
        contentInput = (EditText) findViewById(R.id.et_idea_content);
        GridView grid = (GridView) findViewById(R.id.gv_idea_image);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell is always the slot right after the last picture, and the adapter
                // only shows it while there is room.
                if (position == imagePaths.size()) {
                    startActivityForResult(new Intent(PublishIdeaActivity.this, ImageLoaderActivity.class)
                            .putExtra("mDefaultCount", MAX_IMAGES - imagePaths.size()), PICK_REQUEST);
                } else {
                    // The whole list and the tapped index are passed so the preview can remove
                    // entries and hand back what is left.
                    startActivityForResult(new Intent(PublishIdeaActivity.this, PreViewDelActivity.class)
                            .putExtra("position", position).putExtra("lImgs", imagePaths), PREVIEW_REQUEST);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or preview, or a result without the list, leaves the pictures
        // unchanged.
        if (resultCode != RESULT_OK || data == null || data.getStringArrayListExtra("mSelImg") == null) {
            return;
        }
        if (requestCode == PICK_REQUEST) {
            // New picks are appended after existing ones; the picker was limited to the free
            // slots.
            imagePaths.addAll(data.getStringArrayListExtra("mSelImg"));
        } else if (requestCode == PREVIEW_REQUEST) {
            // The preview returns the surviving paths, which become the new list.
            imagePaths = data.getStringArrayListExtra("mSelImg");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                publish();
                break;
            default:
                break;
        }
    }

    private void publish() {
        final String title = titleInput.getText().toString().trim();
        final String content = contentInput.getText().toString().trim();
        // Publishing is refused only when all three parts are empty; any one of them is enough.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && imagePaths.isEmpty()) {
            SnackBarManager.showShort(this, getString(R.string.publish_idea_empty));
            return;
        }
        if (progressDialog == null) {
            progressDialog = new WaitProgressDialog(this, "发布中...", R.anim.frame);
        }
        // Shown before encoding, so it covers the encoding as well as the request, and the
        // callbacks cancel it.
        progressDialog.show();
        if (imagePaths.isEmpty()) {
            // With no pictures the images field is sent as an empty string.
            send(title, content, "");
            return;
        }
        // Paths are encoded in list order and joined with commas in the callback, so the server
        // receives them in grid order.
        NameCertificationActivity.encodePhotos(this, imagePaths.toArray(new String[0]),
                new NameCertificationActivity.OnPhotosEncoded() {
                    @Override
                    public void onEncoded(String[] base64) {
                        send(title, content, TextUtils.join(",", base64));
                    }
                });
    }

    private void send(String title, String content, String images) {
        RequestParams params = new RequestParams("jsonStr");
        params.put("userId", JinFuPreference.getUserId());
        params.put("title", title);
        params.put("content", content);
        params.put("images", images);
        NetRequest.request("InsertView", params, this, BaseContents.VIEW_SERVICE);
    }

    @Override
    public void onSucceed(String method, String result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        ToastManager.showToastSafely(getString(R.string.publish_idea_done));
        // RESULT_OK tells the caller that a new item was published.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailed(String method, String errorMsg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        SnackBarManager.showShort(this, errorMsg);
    }

    /** The pictures, then an add cell while fewer than MAX_IMAGES. */
    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One cell per picture plus the add cell, capped at MAX_IMAGES: 0 pictures give 1
            // cell, 2 give 3, and 3 give 3 with no add cell.
            return Math.min(imagePaths.size() + 1, MAX_IMAGES);
        }

        @Override
        public Object getItem(int position) {
            return position < imagePaths.size() ? imagePaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(PublishIdeaActivity.this, R.layout.item_img, null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
            if (position < imagePaths.size()) {
                ImageLoader.getInstance().loadImage(imagePaths.get(position), image);
            } else {
                // A recycled cell may have shown a picture, so its tag is cleared before the add
                // icon replaces the image.
                image.setTag(null);
                image.setImageResource(R.drawable.icon_addpic_focused);
            }
            return convertView;
        }
    }
}
