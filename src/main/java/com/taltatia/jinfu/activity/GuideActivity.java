/*
 * Shows a swipeable run of plain coloured pages, with a row of dots marking the current one, and
 * two buttons that end it. The number of dots and the pager's page count both come from
 * PAGE_COLORS, so they stay in step. A button press opens the main screen with registration or
 * login above it, and closes the guide.
 */
package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.contents.JinFuPreference;

/**
 * The guide shown on a first run or after a new version: a few pages, then register or log in.
 * Either button opens the main screen with the chosen screen on top of it.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] PAGE_COLORS = {0xFF3F7FBF, 0xFF3FA07F, 0xFFBF8F3F};

    private LinearLayout dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Marked as soon as the guide opens, so it counts as seen even if the user leaves before
        // pressing a button.
        JinFuPreference.putBoolean("GUIDE", true);
        dots = (LinearLayout) findViewById(R.id.id_ll);
        for (int i = 0; i < PAGE_COLORS.length; i++) {
            View dot = new View(this);
            // Each dot is a 24 by 24 pixel view with 8 pixels of margin on every side; only
            // markDot ever sets its colour.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(24, 24);
            lp.setMargins(8, 8, 8, 8);
            dots.addView(dot, lp);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
        // The listener is not called for the page shown first, so dot 0 is lit by hand.
        markDot(0);
        findViewById(R.id.bt_go_regist).setOnClickListener(this);
        findViewById(R.id.bt_go_login).setOnClickListener(this);
    }

    /**
     * Lights the dot at position white and greys all the others; a position past the last dot
     * leaves every dot grey.
     */
    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        Class<? extends BaseActivity> next = v.getId() == R.id.bt_go_regist ? RegisterByMobileActivity.class : LoginActivity.class;
        // Both intents start together, so MainActivity sits under the chosen screen and back from
        // it lands on the main screen; finish keeps the guide out of that stack.
        startActivities(new Intent[]{new Intent(this, MainActivity.class), new Intent(this, next)});
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGE_COLORS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the whole test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(GuideActivity.this);
            page.setId(R.id.iv_bg);
            page.setBackgroundColor(PAGE_COLORS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
