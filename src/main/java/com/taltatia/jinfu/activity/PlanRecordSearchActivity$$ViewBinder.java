/*
 * Copies the activity's views into its fields and clears them again. bind asks the finder for each
 * required view by integer id within the given source and stores it in the target, cast to the
 * field's declared type. unbind sets the same nine fields back to null so the target stops
 * referencing those views. Each lookup passes a label naming its field, which identifies the field
 * if the view cannot be found.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class PlanRecordSearchActivity$$ViewBinder<T extends PlanRecordSearchActivity> implements ViewBinder<T> {
  /**
   * Views are looked up one after another in a fixed order, reusing the single local. A lookup
   * that fails stops binding at that field, so the fields after it stay unassigned.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131624224, "field 'diliverLineBelowTitleBar'");
    // The divider is stored as a plain View, so it needs no cast.
    target.diliverLineBelowTitleBar = view;
    view = finder.findRequiredView(source, 2131624227, "field 'etSelectAndSerachClient'");
    target.etSelectAndSerachClient = finder.castView(view, 2131624227, "field 'etSelectAndSerachClient'");
    view = finder.findRequiredView(source, 2131624226, "field 'tvSelectAndSerachClientCancel'");
    target.tvSelectAndSerachClientCancel = finder.castView(view, 2131624226, "field 'tvSelectAndSerachClientCancel'");
    view = finder.findRequiredView(source, 2131624225, "field 'rlSelectAndSerachClientTitle'");
    target.rlSelectAndSerachClientTitle = finder.castView(view, 2131624225, "field 'rlSelectAndSerachClientTitle'");
    view = finder.findRequiredView(source, 2131624228, "field 'lvNews'");
    target.lvNews = finder.castView(view, 2131624228, "field 'lvNews'");
    view = finder.findRequiredView(source, 2131624219, "field 'ivEmptySearchClient'");
    target.ivEmptySearchClient = finder.castView(view, 2131624219, "field 'ivEmptySearchClient'");
    view = finder.findRequiredView(source, 2131624218, "field 'relEmptySearchClient'");
    target.relEmptySearchClient = finder.castView(view, 2131624218, "field 'relEmptySearchClient'");
    view = finder.findRequiredView(source, 2131624223, "field 'rlSelectAndSearchClient'");
    target.rlSelectAndSearchClient = finder.castView(view, 2131624223, "field 'rlSelectAndSearchClient'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.diliverLineBelowTitleBar = null;
    target.etSelectAndSerachClient = null;
    target.tvSelectAndSerachClientCancel = null;
    target.rlSelectAndSerachClientTitle = null;
    target.lvNews = null;
    target.ivEmptySearchClient = null;
    target.relEmptySearchClient = null;
    target.rlSelectAndSearchClient = null;
  }
}
