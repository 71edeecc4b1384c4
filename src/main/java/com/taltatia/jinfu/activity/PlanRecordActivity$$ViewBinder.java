/*
 * Fills the record-list activity's six view fields from their layout ids: the list, title bar,
 * search entry, empty-result panel, retry panel and retry button. Each lookup is required, so a
 * missing id stops binding with an exception naming the field, and unbind sets all six back to
 * null.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltatia.jinfu.R;

public class PlanRecordActivity$$ViewBinder<T extends PlanRecordActivity> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'lvNews'");
    target.lvNews = finder.castView(view, R.id.lv_news, "field 'lvNews'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    // The field and id names differ here: idLlClientSearch receives the view with id
    // il_client_search, which the activity uses as the search entry's click target.
    view = finder.findRequiredView(source, R.id.il_client_search, "field 'idLlClientSearch'");
    target.idLlClientSearch = finder.castView(view, R.id.il_client_search, "field 'idLlClientSearch'");
    view = finder.findRequiredView(source, R.id.rel_empty_search_client, "field 'relEmptySearchClient'");
    target.relEmptySearchClient = finder.castView(view, R.id.rel_empty_search_client, "field 'relEmptySearchClient'");
    view = finder.findRequiredView(source, R.id.rel_retry, "field 'relRetry'");
    target.relRetry = finder.castView(view, R.id.rel_retry, "field 'relRetry'");
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btnRetry'");
    target.btnRetry = finder.castView(view, R.id.btn_retry, "field 'btnRetry'");
  }

  @Override
  public void unbind(T target) {
    target.lvNews = null;
    target.titleBar = null;
    target.idLlClientSearch = null;
    target.relEmptySearchClient = null;
    target.relRetry = null;
    target.btnRetry = null;
  }
}
