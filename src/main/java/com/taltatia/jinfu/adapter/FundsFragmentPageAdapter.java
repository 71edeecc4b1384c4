/*
 * Feeds a fixed list of fragments and their tab titles to a ViewPager. Being a
 * FragmentStatePagerAdapter, it lets off-screen pages be destroyed and have their state restored
 * later.
 */
package com.taltatia.jinfu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金页面viewpage的adapter
 */
public class FundsFragmentPageAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public FundsFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default answer is POSITION_UNCHANGED, so notifyDataSetChanged never rebuilds
        // existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the same preset instances; titles must be at least as long as fragments, or
        // getPageTitle throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
