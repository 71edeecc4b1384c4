package com.taltatia.jinfu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taltatia.jinfu.fragment.ImageDetailFragment;

/**
 * Supplies one ImageDetailFragment per entry of the activity's imagePaths.
 */
public class PreviewActivity$ImagePagerAdapter extends FragmentStatePagerAdapter
{
    final PreviewActivity activity;
    private int count;

    public PreviewActivity$ImagePagerAdapter(PreviewActivity activity, FragmentManager fm, int count)
    {
        super(fm);
        this.activity = activity;
        // count is fixed here. It must equal imagePaths.size(), or getItem indexes past the list.
        this.count = count;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Builds a new fragment on each call, with the image path as its argument.
        return ImageDetailFragment.newInstance(activity.imagePaths.get(position));
    }

    @Override
    public int getCount()
    {
        return count;
    }
}
