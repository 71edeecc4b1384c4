/*
 * Connects the six annotated view fields of PrivateCompareListActivity to the views in its layout,
 * and clears them again. bind looks up each id in the given source and casts the view to the
 * field's type. unbind sets the same fields to null so the activity stops holding those views. A
 * binding annotation added to the activity needs a matching line in both methods.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.view.SwipePullRefreshListView;
import com.taltatia.jinfu.widget.TitleBar;

public class PrivateCompareListActivity$$ViewBinder<T extends PrivateCompareListActivity> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        // findRequiredView throws an error naming the field when the id is missing from the
        // source. castView does the same when the view's type does not match. A layout change
        // therefore shows up here at bind time rather than later as a null field.
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        // The field is typed as a plain View, so it needs only the lookup and no cast.
        target.privateCompareView = (View) finder.findRequiredView(source, R.id.privateCompareView, "field 'privateCompareView'");
        target.lvPrivateCompareList = (SwipePullRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.lvPrivateCompareList, "field 'lvPrivateCompareList'"), R.id.lvPrivateCompareList, "field 'lvPrivateCompareList'");
        target.ivEmptyPrivateCompare = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivEmptyPrivateCompare, "field 'ivEmptyPrivateCompare'"), R.id.ivEmptyPrivateCompare, "field 'ivEmptyPrivateCompare'");
        target.relEmptyPrivateCompare = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relEmptyPrivateCompare, "field 'relEmptyPrivateCompare'"), R.id.relEmptyPrivateCompare, "field 'relEmptyPrivateCompare'");
        target.tvAnalysisCompare = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvAnalysisCompare, "field 'tvAnalysisCompare'"), R.id.tvAnalysisCompare, "field 'tvAnalysisCompare'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.privateCompareView = null;
        target.lvPrivateCompareList = null;
        target.ivEmptyPrivateCompare = null;
        target.relEmptyPrivateCompare = null;
        target.tvAnalysisCompare = null;
    }
}
