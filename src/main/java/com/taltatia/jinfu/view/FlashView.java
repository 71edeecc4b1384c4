/*
 * Banner of full-size image pages in a ViewPager, with a translucent bottom bar that holds a title
 * and a row of dots. setImageUris rebuilds the ImageView list and the dots, jumps to page 0 and
 * restarts cycling; setImageTitles only replaces the titles. showPage sets the title and repaints
 * the dots for an index. It runs on every page change and after each reset. A main-thread handler
 * moves one page forward every four seconds, but only while the view is attached and has more than
 * one image. Attaching starts the cycle and detaching stops it.
 */
package com.taltatia.jinfu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-cycling image banner. Images are loaded from URLs with Universal-Image-Loader; a bar at
 * the bottom shows the current title and one dot per image. A tap reports the image index.
 */
public class FlashView extends FrameLayout {

    public interface FlashViewListener {
        void onClick(int position);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long CYCLE_DELAY = 4000;

    private final ViewPager pager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout dotLayout;
    /**
     * images and the dot views match by index: image i has dot i and reports i when tapped.
     */
    private final List<ImageView> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlashViewListener listener;
    /**
     * Set only between attach and detach. It keeps startCycle from posting while the view is off
     * screen.
     */
    private boolean attached;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // Posts itself again only while there are two or more images; with zero or one image
            // the chain ends here.
            if (images.size() > 1) {
                // The modulo wraps from the last page to the first. With 3 images, page 2 goes to
                // page 0 with a smooth scroll back.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x55000000);
        bottomBar.setPadding(dp(10), 0, dp(10), 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setSingleLine(true);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(dotLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(28), Gravity.BOTTOM));
        // Hidden until setImageUris supplies at least one image.
        bottomBar.setVisibility(GONE);
    }

    public void setImageTitles(List<String> imageTitles) {
        titles.clear();
        if (imageTitles != null) {
            titles.addAll(imageTitles);
        }
        // Keeps the current page and refreshes only its title; pages without a title show an empty
        // one.
        showPage(pager.getCurrentItem());
    }

    public void setImageUris(List<String> imageUris) {
        // Drops the pending turn; startCycle at the end posts a new one with the full delay.
        handler.removeCallbacks(cycleTask);
        images.clear();
        dotLayout.removeAllViews();
        if (imageUris != null) {
            for (int i = 0; i < imageUris.size(); i++) {
                // A final copy for the click listener, so each image reports its own index rather
                // than the loop's last value.
                final int index = i;
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(index);
                        }
                    }
                });
                // If Universal-Image-Loader has not been initialised, no load is requested and the
                // page stays empty.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(imageUris.get(i), image);
                }
                images.add(image);
                View dot = new View(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
                dotParams.leftMargin = dp(5);
                dotLayout.addView(dot, dotParams);
            }
        }
        // The adapter answers POSITION_NONE, so this rebuilds every page from the new list.
        pager.getAdapter().notifyDataSetChanged();
        // false jumps to page 0 with no animation.
        pager.setCurrentItem(0, false);
        // The bar shows only when there is at least one image.
        bottomBar.setVisibility(images.isEmpty() ? GONE : VISIBLE);
        showPage(0);
        startCycle();
    }

    /** Gravity of the bottom bar's content (title and dots). */
    public void setDogGravity(int gravity) {
        bottomBar.setGravity(gravity);
    }

    public void setOnFlashViewListener(FlashViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    private void startCycle() {
        handler.removeCallbacks(cycleTask);
        // Posts nothing while detached or with fewer than two images. The task is removed first,
        // so repeated calls never stack up more than one pending turn.
        if (attached && images.size() > 1) {
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    private void showPage(int position) {
        // An index past the end of the titles shows empty text. For example, with 3 images and 2
        // titles, page 2 has no title.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Each dot gets a new oval drawable on every call: white for the current page and
            // translucent white for the others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dotLayout.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Converts dp to whole pixels, dropping any fraction. For example, dp(6) at density 2 is 12
     * px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = images.get(position);
            // A view can have only one parent. An image still attached from an earlier
            // instantiation is removed before it is added again.
            if (image.getParent() != null) {
                ((ViewGroup) image.getParent()).removeView(image);
            }
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the ImageView stays in images for reuse.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so the
            // pager never shows views from the old list.
            return POSITION_NONE;
        }
    }
}
