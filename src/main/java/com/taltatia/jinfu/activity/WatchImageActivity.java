/*
 * Shows one image in a zoomable view, loaded either from a content Uri or from a file under
 * FileUtils.imageDir, as the "isHaveUri" extra selects. Decoding runs on the main thread in
 * onCreate; when the EXIF rotation is nonzero, a worker thread rotates the bitmap under the
 * activity's monitor. Both paths end with a message to handler, which hides the progress bar and
 * shows the bitmap. The fields bitmap, loading and destroyed are shared by that thread and the
 * main thread. Confirming delete returns the "index" extra with RESULT_OK and closes the page.
 */
package com.taltatia.jinfu.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.utils.BitmapTool;
import com.taltatia.jinfu.utils.FileUtils;
import com.taltatia.jinfu.view.ZoomImageView;
import com.taltatia.jinfu.widget.ActionSheetDialog;
import com.taltatia.jinfu.widget.TitleBar;

import java.io.FileNotFoundException;

/**
 * 查看图片详情页
 */
public class WatchImageActivity extends BaseActivity implements
		View.OnClickListener {
	private Intent intent;
	Bitmap bitmap;
	ProgressBar progressBar;
	/** 旋转线程运行中为 true，此时返回键不关闭页面 */
	boolean loading = false;
	private int lastState = 0;
	/**
	 * Sent when no rotation is needed; handler treats any code other than 110 the same way.
	 */
	private int defaultMessage = 1;
	private RelativeLayout relativeLayout;
	private String type;
	/**
	 * Read from the intent and handed back unchanged in the delete result, so the caller knows
	 * which image to remove.
	 */
	int index;
	/**
	 * 1 selects the Uri branch; any other value, including the default 0 for a missing extra,
	 * reads from imageDir.
	 */
	private int hasUri;
	/** 页面销毁后为 true，旋转线程不再使用 bitmap */
	private boolean destroyed = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	ZoomImageView zoomImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.watch_image_detail);
		intent = this.getIntent();
		index = intent.getIntExtra("index", 0);
		hasUri = intent.getIntExtra("isHaveUri", 0);
		type = intent.getStringExtra("type");

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

		loadImage();
	}

	private void initViews() {
		// 获取标题控件对象
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		zoomImageView = (ZoomImageView) findViewById(R.id.zoomImageView);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	/** "预览"初始化控件 */
	private void loadImage() {

		initViews();

		// 给标题栏设置监听事件
		titleBar.setOnClickListener(this);
		// 设置标题栏的左右图标、中间文字内容以及背景
		titleBar.setLeftIcon(R.drawable.left_icon).setMiddleText("\u9884\u89c8")
				.setRightIcon(R.drawable.project_delete)
				.setAllBackgroundResource(R.color.text_gray)
				.setBackgroundAlpha(0.8f);
		// inSampleSize 2 halves each side, e.g. 4000x3000 decodes to 2000x1500; only the file
		// branch passes these options, so a Uri image decodes at full size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		if (hasUri == 1) {
			Uri uri = Uri.parse(intent.getStringExtra("uri"));
			// The rotation comes from the "imageName" extra only when uri is null; otherwise it
			// uses the path that getPathFromUri resolves.
			final int rotation = uri == null ? BitmapTool.getExifRotation(intent
					.getStringExtra("imageName")) : BitmapTool.getExifRotation(BitmapTool.getPathFromUri(this, uri));
			ContentResolver resolver = getContentResolver();
			try {
				Bitmap originalBitmap = BitmapFactory.decodeStream(resolver
						.openInputStream(uri));
				bitmap = originalBitmap;
				if (rotation != 0) {
						// Setting loading makes the back key ignored until handler clears it. The
						// rotation holds the same lock as onDestroy, so the bitmap cannot be
						// recycled mid-rotation. After destroy the thread returns without rotating
						// or posting a message.
						new Thread(){
							@Override
							public void run() {
								loading = true;
								synchronized (WatchImageActivity.this) {
									if (destroyed) {
										return;
									}
									bitmap = BitmapTool.rotateBitmap(bitmap, rotation);
								}
								handler.sendEmptyMessage(110);
							}
						}.start();
				}else{
					handler.sendEmptyMessage(defaultMessage);
				}
			} catch (FileNotFoundException e) {
				// No message is sent here, so the progress bar stays visible and the view stays
				// empty.
				Log.e("Exception", e.getMessage(), e);
			}
		} else {
			// The name is appended to imageDir with no separator inserted, and the same path is
			// decoded below.
			final int rotation = BitmapTool.getExifRotation(FileUtils.imageDir+intent
					.getStringExtra("imageName"));
			Bitmap bitmap1 = BitmapFactory.decodeFile(FileUtils.imageDir
					+ intent.getStringExtra("imageName"), options);
			bitmap = bitmap1;
			if (rotation != 0) {
				new Thread(){
					@Override
					public void run() {
						loading = true;
						synchronized (WatchImageActivity.this) {
							if (destroyed) {
								return;
							}
							bitmap = BitmapTool.rotateBitmap(bitmap, rotation);
						}
						handler.sendEmptyMessage(110);
					}
				}.start();
			}else{
				handler.sendEmptyMessage(defaultMessage);
			}
		}

	}

	/**
	 * 图片load完成之后回调事件
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built during construction on the main thread, so this runs there and
			// may touch views.
			progressBar.setVisibility(View.INVISIBLE);
			loading = false;
			if (110 == msg.what) {
				zoomImageView.setImageBitmap(bitmap);
			} else {
				zoomImageView.setImageBitmap(bitmap);
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_layout:
			finish();
			break;

		case R.id.title_bar_right_layout:
			// The first sheet item only shows the prompt, and its click does nothing; only the
			// second item returns a result.
			new ActionSheetDialog(this).builder().hideCancel()
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem("\u8981\u5220\u9664\u8fd9\u5f20\u7167\u7247\u5417\uff1f", ActionSheetDialog.SheetItemColor.Gray,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {

								}
							})
					.addSheetItem("\u5220\u9664", ActionSheetDialog.SheetItemColor.Black,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
										Intent intent=new Intent();
										intent.putExtra("index",index);
										setResult(RESULT_OK,intent);
										finish();
								}
							}).show();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns false; while loading it does not finish, so the page stays
		// open.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!loading) {
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same monitor as the rotation thread, so destroyed is set and the bitmap is recycled only
		// after any rotation in progress completes.
		synchronized (this) {
			destroyed = true;
			if (bitmap != null && !bitmap.isRecycled()) {

				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
