/*
 * Shows a swipeable full-screen preview of the paths passed under "lImgs", opening on the one
 * named by "path", and lets the user tick images into the list passed under "mSelImg", capped at
 * "mDefaultCount". onCreate reads the extras, initViews wires the bars and buttons, and
 * setupViewPager attaches the adapter. After that, page changes and checkbox changes both work
 * through currentFragment, whose "ARG_PARAM1" argument names the path on screen. The selection
 * list is shared by the checkbox handler, the commit button and finishWithResult. A short tap on
 * the pager toggles full screen by sliding both bars out of view.
 */
package com.taltatia.jinfu.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.fragment.ImageDetailFragment;
import com.taltatia.jinfu.utils.ToastManager;
import com.taltatia.jinfu.view.ViewPagerFixed;

import java.util.ArrayList;

/**
 * Full-screen preview over imagePaths. The user can tick each image up to maxCount, and the chosen
 * paths come back in the result as "mSelImg", the key they came in under (was "mSelImgs",
 * which no reader takes).
 */
public class PreviewActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,CompoundButton.OnCheckedChangeListener ,
        ViewPagerFixed.OnShortClickListener{
    private ImagePagerAdapter pagerAdapter;
    private TextView pageIndicator;
    /**
     * True when the "cameara" extra is set; the bottom bar is then hidden and checkBox is never
     * looked up, so it stays null.
     */
    private boolean cameraMode;
    /**
     * Fragment made by the adapter for the current position; only its "ARG_PARAM1" argument is
     * read, to learn which path is on screen.
     */
    private ImageDetailFragment currentFragment;
    private Button commitButton;
    private int currentPosition = 0;
    ArrayList<String>imagePaths;
    private RelativeLayout topBar,bottomBar;
    private ViewPagerFixed viewPager;
    ArrayList<String>selectedImages;
    /**
     * Cap on selections; falls back to -1 when the extra is absent, and then size() < -1 never
     * holds, so every tick is refused.
     */
    private int maxCount;
    private CheckBox checkBox;
    /**
     * 全屏状态
     */
    public boolean isFullScreen;
    /**
     * 底部栏在屏幕上的位置
     */
    private int[] previewLocation;
    /**
     * Path of the image opened first; used to set currentPosition and the first checkbox state.
     */
    private String path;

    /**
     * 设置 viewpager 适配器及监听
     */
    private void setupViewPager()
    {
        // 初始化 图片预览适配器
        pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(),
                imagePaths.size());

        // 加载图片适配器
        viewPager.setAdapter(pagerAdapter);
        // 设置 当前选中 图片 的位置
        viewPager.setCurrentItem(currentPosition);
        //注册全屏事件
        viewPager.setOnShortClickListener(this);
        //滑动监听
        viewPager.setOnPageChangeListener(this);
        //初始化页面为ImageDetailFragment
        currentFragment = (ImageDetailFragment) pagerAdapter.getItem(currentPosition);
        // Setting the box here fires onCheckedChanged without changing the list: true is set only
        // when the path is already listed, so nothing is added, and false only when it is absent,
        // so remove drops nothing.
        if(checkBox!=null) {
            //根据当前图片是否已选中设置勾选状态
            if (this.selectedImages.contains(path))
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);
        }
        // Screen position of the bottom bar, read once here; onShortClick uses its first value as
        // the resting offset for the bar's slide.
        previewLocation=new int[2];
        bottomBar.getLocationOnScreen(previewLocation);
    }

    /**
     * 初始化 布局控件
     */
    private void initViews() {
        topBar=(RelativeLayout)findViewById(R.id.top_bar);
        topBar.setAlpha(0.7f);
        viewPager = (ViewPagerFixed)findViewById(R.id.viewpager);
        pageIndicator = (TextView) findViewById(R.id.pagetitle);
        // The counter is one-based: currentPosition 2 with 5 images shows "3/5".
        pageIndicator.setText("" + (currentPosition + 1) + "/" + imagePaths.size());

        commitButton = (Button) findViewById(R.id.finish_button);
        commitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Commit only acts with at least one image chosen, and unlike the back path it
                // also sets "commit" to true, so the two results differ by that flag.
                if (selectedImages != null && selectedImages.size() > 0)
                {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("mSelImg", selectedImages);
                    intent.putExtra("commit", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        commitButton.setBackgroundResource(R.drawable.btn_bg);

        bottomBar=(RelativeLayout)findViewById(R.id.bottom_bar);
        // In camera mode checkBox is never assigned, which is why the other handlers test it for
        // null.
        if (cameraMode) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            checkBox = (CheckBox) findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(this);
            bottomBar.setAlpha(0.7f);
        }
        // Called once here so the label and enabled state match the list passed in, before any
        // tick.
        updateCommitButton();
        findViewById(R.id.imgBtnBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishWithResult();
            }
        });
    }
    /**
     * 更新提交按钮的状态
     */
    private void updateCommitButton()
    {
        // With 2 chosen and maxCount 9 the label reads "完成(2/9)"; an empty or null list disables
        // the button.
        if (selectedImages != null && selectedImages.size() > 0)
        {
            commitButton.setEnabled(true);
            commitButton.setText("完成" + "(" + selectedImages.size() + "/" + maxCount + ")");
        } else{
            commitButton.setText("完成");
            commitButton.setEnabled(false);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int positon) {
        // getItem builds a new fragment rather than returning the one on screen, but its arguments
        // still carry this page's path.
        currentFragment = (ImageDetailFragment) pagerAdapter.getItem(positon);

        String path=currentFragment.getArguments().getString("ARG_PARAM1");
        // Syncing the box to the new page also goes through onCheckedChanged, which by then reads
        // the new currentFragment and so leaves the list unchanged.
        if(checkBox!=null) {
            if (selectedImages.contains(path))
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);
        }
        // The counter comes from indexOf, so a path listed twice shows its first index; a path
        // first at index 4 of 10 gives "5/10".
        pageIndicator.setText((imagePaths.indexOf(path) + 1) + "/" + imagePaths.size());
    }

    /**
     * Used by the back button and the hardware back key; it always returns RESULT_OK with the
     * current list, so ticks made here are kept without committing, and "isCamera" is added only
     * in camera mode.
     */
    public void finishWithResult()
    {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("mSelImg", selectedImages);
        if (cameraMode) {
            intent.putExtra("isCamera", true);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // The path comes from currentFragment, so onPageSelected must already have moved it to the
        // new page.
        String path=currentFragment.getArguments().getString("ARG_PARAM1");
        //选中按钮
        if (arg1) {
            //不包含当前图片
            if (!selectedImages.contains(path)) {
                //判断 选中的图片（预览）是否小于 最大值
                if (selectedImages.size() < maxCount) {
                    selectedImages.add(path);
                } else {
                    ToastManager.showToastSafely("图片数量已到达上限");
                    checkBox.setChecked(false);
                }
            }
        } else {
            selectedImages.remove(path);
        }
        updateCommitButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        Intent intent=getIntent();
        imagePaths=intent.getStringArrayListExtra("lImgs");
        selectedImages = intent.getStringArrayListExtra("mSelImg");
        maxCount = intent.getIntExtra("mDefaultCount", -1);

        path=intent.getStringExtra("path");

        // path is expected to be one of the "lImgs" entries; indexOf gives -1 otherwise.
        currentPosition=imagePaths.indexOf(path);
        cameraMode = intent.getBooleanExtra("cameara", false);
        // initViews must run first, since setupViewPager uses viewPager, checkBox and bottomBar as
        // looked up there.
        initViews();
        setupViewPager();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean keyState;
        // Back is handled here and false returned, so super's default back handling is skipped in
        // favour of finishWithResult.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishWithResult();
            keyState = false;
        } else{
            keyState = super.onKeyDown(keyCode, event);
        }
        return keyState;
    }

    @Override
    public void onShortClick(View v) {
        // Leaving full screen: both bars slide back over 500 ms while the fullscreen and no-limits
        // window flags are cleared.
        if(isFullScreen){

            ObjectAnimator.ofFloat(topBar,"translationY",new float[]{-topBar.getHeight(),0}).setDuration(500).start();
            ObjectAnimator.ofFloat(bottomBar,"translationY",new float[]{previewLocation[0]+bottomBar.getHeight(),previewLocation[0]}).setDuration(500).start();
            WindowManager.LayoutParams lp=getWindow().getAttributes();
            lp.flags&=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            isFullScreen=false;
        }
        else{
            // Entering full screen: flags are set first, then the top bar slides up by its own
            // height and the bottom bar down by its height from previewLocation[0].
            WindowManager.LayoutParams lp=getWindow().getAttributes();
            lp.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ObjectAnimator.ofFloat(topBar,"translationY",new float[]{0,-topBar.getHeight()}).setDuration(500).start();
            ObjectAnimator.ofFloat(bottomBar,"translationY",new float[]{previewLocation[0],previewLocation[0]+bottomBar.getHeight()}).setDuration(500).start();
            isFullScreen=true;
        }
    }

    /**
     * Static, so it reaches the path list only through the activity passed in.
     */
    public static class ImagePagerAdapter extends FragmentStatePagerAdapter
    {
        final PreviewActivity activity;
        /**
         * Fixed at construction from imagePaths.size(); later changes to the list do not change
         * the page count.
         */
        private int count;

        public ImagePagerAdapter(PreviewActivity activity, FragmentManager fm, int count)
        {
            super(fm);
            this.activity = activity;
            this.count = count;
        }

        @Override
        public Fragment getItem(int position)
        {
            // A fresh fragment is built on each call, given just the path at this position.
            return ImageDetailFragment.newInstance(activity.imagePaths.get(position));
        }

        @Override
        public int getCount()
        {
            return count;
        }
    }
}
