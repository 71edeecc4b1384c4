/*
 * Copies the fragment's views out of an inflated layout into its fields, and later clears them.
 * bind looks up each of thirteen ids in source through the finder and casts each result to its
 * field's type. unbind sets the same thirteen fields to null. The two calls are paired for each
 * view lifecycle, so the fragment does not keep references to a layout that has been torn down.
 */
package com.taltatia.jinfu.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltatia.jinfu.view.CircularImage;

public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes a lookup and then a cast, and both steps carry the field's description. With
   * ButterKnife's finder, a missing view or a view of the wrong type ends binding with an
   * exception whose message names that field. Fields assigned before the failing one stay
   * assigned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131626089, "field 'ivAvatarUsercenter'");
    target.ivAvatarUsercenter = finder.castView(view, 2131626089, "field 'ivAvatarUsercenter'");
    view = finder.findRequiredView(source, 2131626090, "field 'tvUsernameUsercenter'");
    target.tvUsernameUsercenter = finder.castView(view, 2131626090, "field 'tvUsernameUsercenter'");
    view = finder.findRequiredView(source, 2131626091, "field 'ivNameCertificationUsercenter'");
    target.ivNameCertificationUsercenter = finder.castView(view, 2131626091, "field 'ivNameCertificationUsercenter'");
    view = finder.findRequiredView(source, 2131626092, "field 'ivChfpCertificationUsercenter'");
    target.ivChfpCertificationUsercenter = finder.castView(view, 2131626092, "field 'ivChfpCertificationUsercenter'");
    view = finder.findRequiredView(source, 2131626088, "field 'relUsercenter'");
    target.relUsercenter = finder.castView(view, 2131626088, "field 'relUsercenter'");
    view = finder.findRequiredView(source, 2131626094, "field 'tvVip'");
    target.tvVip = finder.castView(view, 2131626094, "field 'tvVip'");
    view = finder.findRequiredView(source, 2131626093, "field 'relMoreFunciton'");
    target.relMoreFunciton = finder.castView(view, 2131626093, "field 'relMoreFunciton'");
    view = finder.findRequiredView(source, 2131626095, "field 'relDataStatistics'");
    target.relDataStatistics = finder.castView(view, 2131626095, "field 'relDataStatistics'");
    view = finder.findRequiredView(source, 2131626098, "field 'ivUsercenterActivity'");
    target.ivUsercenterActivity = finder.castView(view, 2131626098, "field 'ivUsercenterActivity'");
    view = finder.findRequiredView(source, 2131626096, "field 'relUsercenterActivity'");
    target.relUsercenterActivity = finder.castView(view, 2131626096, "field 'relUsercenterActivity'");
    view = finder.findRequiredView(source, 2131626099, "field 'relFeedback'");
    target.relFeedback = finder.castView(view, 2131626099, "field 'relFeedback'");
    view = finder.findRequiredView(source, 2131626100, "field 'relSetting'");
    target.relSetting = finder.castView(view, 2131626100, "field 'relSetting'");
    view = finder.findRequiredView(source, 2131626087, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, 2131626087, "field 'swipeContainer'");
  }

  /**
   * Drops every reference that bind set, one for one, so the views can be released along with
   * their layout. Any of these fields read after this call is null.
   */
  @Override public void unbind(T target) {
    target.ivAvatarUsercenter = null;
    target.tvUsernameUsercenter = null;
    target.ivNameCertificationUsercenter = null;
    target.ivChfpCertificationUsercenter = null;
    target.relUsercenter = null;
    target.tvVip = null;
    target.relMoreFunciton = null;
    target.relDataStatistics = null;
    target.ivUsercenterActivity = null;
    target.relUsercenterActivity = null;
    target.relFeedback = null;
    target.relSetting = null;
    target.swipeContainer = null;
  }
}
