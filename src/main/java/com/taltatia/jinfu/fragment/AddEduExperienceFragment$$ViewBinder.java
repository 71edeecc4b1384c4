/*
 * Binds the fragment's add-button field to the view found in the source by its resource id, as a
 * required view that ButterKnife reports as missing if absent, and clears that field again on
 * unbind.
 */
package com.taltatia.jinfu.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class AddEduExperienceFragment$$ViewBinder<T extends AddEduExperienceFragment> implements ViewBinder<T> {

    public AddEduExperienceFragment$$ViewBinder() {
    }

    @Override
    public void bind(Finder finder, T target, Object source) {
        target.tvEduExperienceAdd = (TextView)finder.castView((View)finder.findRequiredView(source, 2131625013, "field \'tvEduExperienceAdd\'"), 2131625013, "field \'tvEduExperienceAdd\'");
    }

    @Override
    public void unbind(T target) {
        // Clears the field so the fragment holds no view after its view is destroyed.
        target.tvEduExperienceAdd = null;
    }
}
