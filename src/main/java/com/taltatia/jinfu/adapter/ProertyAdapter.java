/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at a position to the pager
 * and returns that same view as the page key, which is why isViewFromObject compares by identity;
 * destroyItem removes the view again. A view can have only one parent, so a page must be removed
 * before it is added again.
 */
package com.taltatia.jinfu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ProertyAdapter extends PagerAdapter {
	
	private ArrayList<View> views;
	
	public ProertyAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		container.addView(views.get(position));
		
		return views.get(position);  
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}
}
