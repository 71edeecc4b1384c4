/*
 * Pages through a fixed list of views in which each page object is the view itself. A view is
 * added to the container when its page is instantiated and removed when the page is destroyed.
 */
package com.taltatia.jinfu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {
    private List<? extends View> views;

    public BasePagerAdapter(List<? extends View> views) {
        this.views = views;
    }
    @Override
    public int getItemPosition(Object object) {
        // Returns the view's current index, so pages that moved in the list are placed at their
        // new index after notifyDataSetChanged.
        return views.indexOf(object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because instantiateItem returns the page view itself as the key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserting at child index 0 keeps paging independent of the container's child order.
        container.addView(views.get(position),0);
        return views.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found at position in the list rather than the passed key object. The
        // two coincide while the list is unchanged.
        container.removeView(views.get(position));

    }
}
