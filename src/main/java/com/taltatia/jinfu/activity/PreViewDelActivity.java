/*
 * Full-screen image pager that receives image URLs in lImgs with a starting position and lets the
 * user flip through and delete images. pageViews holds one inflated page per URL in the same order
 * as imageUrls, and MyAdapter reads both lists by index, so the two must change together. Deleting
 * removes the current entry and rebuilds the pages. Leaving by the back key or the back icon goes
 * through finishWithResult, which returns the remaining URLs only if any were deleted. A short tap
 * toggles full-screen mode and slides the title bar out or back in.
 */
package com.taltatia.jinfu.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.utils.ImageLoader;
import com.taltatia.jinfu.view.ViewPagerFixed;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PreViewDelActivity extends BaseActivity implements ViewPagerFixed.OnShortClickListener {
    @Bind(R.id.vpImg)
    ViewPagerFixed vpImg;
    @Bind(R.id.btnBack)
    ImageView btnBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.btDelte)
    Button btDelte;
    @Bind(R.id.titleBar)
    RelativeLayout titleBar;
    /**
     * List size at launch, compared in finishWithResult to detect deletions.
     */
    private int totalCount;
    ArrayList<String> imageUrls;
    MyAdapter pagerAdapter;

    ArrayList<View> pageViews = new ArrayList<>();

    public boolean fullScreen;
    /**
     * Index of the page on screen: taken from the extras, then updated by onPageSelected and used
     * by the delete button.
     */
    int position;

    private void initViewPager() {
        for (int i = 0; i < imageUrls.size(); i++) {
            View imgView = View.inflate(this, R.layout.item_viewpager_image_photoview, null);
            pageViews.add(imgView);
        }
        pagerAdapter = new MyAdapter(this);
        vpImg.setAdapter(pagerAdapter);
        vpImg.setCurrentItem(position);
        vpImg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int p) {
                // The title is 1-based: page 0 of 5 shows "1/5".
                tvTitle.setText(p + 1 + "/" + pageViews.size());
                position = p;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        vpImg.setOnShortClickListener(this);
    }

    private void setupTitleBar() {
        btDelte.setBackgroundResource(R.drawable.btn_del_selector);
        btDelte.setText(null);
        btDelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is removed first. If only one page existed, the list is now empty and
                // finishWithResult returns it, since size 0 differs from totalCount. Otherwise the
                // matching page view goes too; deleting position 0 of 3 shows "1/2".
                imageUrls.remove(position);
                if (pageViews.size() == 1) {
                    finishWithResult();
                } else {
                    pageViews.remove(position);
                    tvTitle.setText(position + 1 + "/" + pageViews.size());
                    // Because MyAdapter reports POSITION_NONE, this rebuilds every page so views
                    // and URLs line up again.
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
        // the back icon had no listener; it leaves like the back key
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        titleBar.setAlpha(0.7f);
        tvTitle.setText(position + 1 + "/" + imageUrls.size());
    }

    public void finishWithResult() {
        // Example: opened with 4 images and one deleted gives 3 ≠ 4, so the remaining list goes
        // back as mSelImg with RESULT_OK. With no deletions no result is set, and the caller gets
        // the default RESULT_CANCELED.
        if (totalCount != imageUrls.size()) {
            Intent i = new Intent();
            i.putStringArrayListExtra("mSelImg", imageUrls);
            setResult(RESULT_OK, i);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previews_del);
        ButterKnife.bind(this);
        Intent i = getIntent();
        // imageUrls and position must be read before setupTitleBar and initViewPager, which both
        // use them.
        imageUrls = i.getStringArrayListExtra("lImgs");
        totalCount = imageUrls.size();
        position = i.getIntExtra("position", -1);
        setupTitleBar();
        initViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShortClick(View v) {
        ObjectAnimator animator;
        if (fullScreen) {
            // Leaving full screen slides the bar from one bar-height above back into place and
            // clears both window flags. Entering sets the flags, then slides the bar up by its
            // height, over 500 ms in each direction.
            animator = ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight(), 0);
            animator.setDuration(500).start();
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            fullScreen = false;
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            animator = ObjectAnimator.ofFloat(titleBar, "translationY", 0, -titleBar.getHeight());
            animator.setDuration(500).start();
            fullScreen = true;
        }
    }

    static class MyAdapter extends PagerAdapter{
        final PreViewDelActivity activity;

        MyAdapter(PreViewDelActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so notifyDataSetChanged destroys and recreates
            // them all and a deleted page disappears.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the prebuilt view at that index and loads its URL into the PhotoView each
            // time the page is created.
            View view = activity.pageViews.get(position);
            PhotoView iv = (PhotoView) view.findViewById(R.id.pvImages);
            ImageLoader.getInstance().display(activity.imageUrls.get(position), iv);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public int getCount() {
            return activity.pageViews.size();
        }
    }

}
