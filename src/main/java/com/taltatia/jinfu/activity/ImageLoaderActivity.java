/*
 * Builds a list of picture paths from the media store and gives it to an ImageAdapter on a grid,
 * together with the selection list, then keeps the title bar's count in step with that selection.
 * Previews started from a picture and from the camera tile both come back under one request code.
 * onActivityResult copies the preview's selection into selectedImages and ends the pick when the
 * preview says so. maxCount is read once in onCreate and caps both the adapter and the camera
 * tile.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.adapter.ImageAdapter;
import com.taltatia.jinfu.utils.FileUtils;
import com.taltatia.jinfu.utils.ToastManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片: the phone's pictures (MediaStore, newest first) in a grid behind a camera tile. Ticks
 * choose up to "mDefaultCount"; tapping a picture previews them all in PreviewActivity (its finish
 * button ends the pick), the camera tile takes a photo and previews it. The title bar's right text
 * returns the chosen paths under "mSelImg", the key the callers read.
 */
public class ImageLoaderActivity extends BaseActivity implements View.OnClickListener,
        ImageAdapter.OnImageSelectListener, ImageAdapter.OnImageClickListener, ImageAdapter.OnCameraClicktListener {
    /**
     * A camera result leads straight into a preview, and that preview's result is then handled
     * like any other.
     */
    static final int PREVIEW_REQUEST = 1;
    static final int CAMERA_REQUEST = 2;

    private int maxCount;
    ArrayList<String> images;
    final ArrayList<String> selectedImages = new ArrayList<>();
    private ImageAdapter adapter;
    private String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_loader);
        // A missing, zero or negative count becomes 1; for example, an extra of 0 allows a single
        // picture.
        maxCount = Math.max(1, getIntent().getIntExtra("mDefaultCount", 1));
        initTitleBar();
        titleBar.setLeftIcon(R.drawable.arrow_left_title).setMiddleText(getString(R.string.image_loader_title));
        images = loadImages();
        adapter = new ImageAdapter(this, images, maxCount);
        adapter.setSelectedImages(selectedImages);
        adapter.setOnImageSelectListener(this);
        adapter.setOnImageClickListener(this);
        adapter.setOnCameraClickListener(this);
        ((GridView) findViewById(R.id.gv_image)).setAdapter(adapter);
        showSelectedCount();
    }

    /** Paths of the pictures that still exist, newest first. */
    private ArrayList<String> loadImages() {
        ArrayList<String> paths = new ArrayList<>();
        // Only the DATA column is asked for, and rows come in descending DATE_MODIFIED order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows with no path, with a file that no longer exists, or repeating a path
                    // already kept are skipped, so each existing file appears once.
                    if (path != null && new File(path).exists() && !paths.contains(path)) {
                        paths.add(path);
                    }
                }
            } finally {
                // Closed in finally, so a failure while reading still releases the cursor; a null
                // cursor just gives an empty list.
                cursor.close();
            }
        }
        return paths;
    }

    private void showSelectedCount() {
        // With nothing chosen the plain done text shows; otherwise the formatted text gets the
        // count and the cap, for example 2 and 9.
        titleBar.setRightText(selectedImages.isEmpty() ? getString(R.string.image_loader_done)
                : getString(R.string.image_loader_done_count, selectedImages.size(), maxCount));
    }

    @Override
    public void onImageSelect(ArrayList<String> selectedImgs) {
        showSelectedCount();
    }

    @Override
    public void onImageClick(ArrayList<String> allImgs, String clickImg) {
        startActivityForResult(new Intent(this, PreviewActivity.class).putExtra("lImgs", allImgs)
                .putExtra("mSelImg", selectedImages).putExtra("mDefaultCount", maxCount).putExtra("path", clickImg),
                PREVIEW_REQUEST);
    }

    @Override
    public void onCameraClick() {
        // A full selection refuses the camera, because the shot would be one picture too many.
        if (selectedImages.size() >= maxCount) {
            ToastManager.showToastSafely("图片数量已到达上限");
            return;
        }
        File dir = new File(FileUtils.imageDir);
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // cameraPath keeps the file that was asked for, because onActivityResult reads the photo
        // from this field and not from the returned intent.
        cameraPath = photo.getAbsolutePath();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)),
                CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST) {
            // The shot counts only if the camera reported success and the file exists; a cancel
            // leaves the selection untouched.
            if (resultCode == RESULT_OK && cameraPath != null && new File(cameraPath).exists()) {
                ArrayList<String> shot = new ArrayList<>();
                shot.add(cameraPath);
                // The preview shows just the new shot but receives the earlier selection plus the
                // shot; for example, two chosen pictures become three.
                ArrayList<String> withShot = new ArrayList<>(selectedImages);
                withShot.add(cameraPath);
                startActivityForResult(new Intent(this, PreviewActivity.class).putExtra("lImgs", shot)
                        .putExtra("mSelImg", withShot).putExtra("mDefaultCount", maxCount).putExtra("path", cameraPath)
                        .putExtra("cameara", true), PREVIEW_REQUEST);
            }
        } else if (requestCode == PREVIEW_REQUEST && data != null) {
            ArrayList<String> chosen = data.getStringArrayListExtra("mSelImg");
            if (chosen != null) {
                // The list is refilled in place and never replaced, so it stays the object given
                // to setSelectedImages in onCreate; a result without the list keeps the old
                // selection.
                selectedImages.clear();
                selectedImages.addAll(chosen);
                adapter.notifyDataSetChanged();
                showSelectedCount();
            }
            // Either flag from the preview ends the pick with the selection just copied.
            if (data.getBooleanExtra("commit", false) || data.getBooleanExtra("isCamera", false)) {
                returnSelection();
            }
        }
    }

    private void returnSelection() {
        // An empty selection is also returned with RESULT_OK.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("mSelImg", selectedImages));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                finish();
                break;
            case R.id.title_bar_right_layout:
                returnSelection();
                break;
            default:
                break;
        }
    }
}
