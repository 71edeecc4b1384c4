/*
 * Binds the views of an AccountManagerActivity into its fields and clears them again. bind looks
 * up each view by resource id in the given source through the ButterKnife Finder, casts it to the
 * field's declared type and stores it. unbind nulls the same ten fields. bind must run after the
 * activity's content view is set, because every lookup searches that view hierarchy.
 */
package com.taltatia.jinfu.activity;

import android.view.View;

import butterknife.ButterKnife;

public class AccountManagerActivity$$ViewBinder<T extends com.taltatia.jinfu.activity.AccountManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field in the error that is raised when no view has this id, so a
    // missing required view stops binding instead of leaving the field null.
    view = finder.findRequiredView(source, 2131624039, "field 'titleBar'");
    // castView casts to the type inferred from the assigned field, here the TitleBar. A view of
    // another type fails at this point rather than later.
    target.titleBar = finder.castView(view, 2131624039, "field 'titleBar'");
    view = finder.findRequiredView(source, 2131624061, "field 'tvAccountManagerMobile'");
    target.tvAccountManagerMobile = finder.castView(view, 2131624061, "field 'tvAccountManagerMobile'");
    view = finder.findRequiredView(source, 2131624060, "field 'relAccountManagerChangeMobileAgain'");
    target.relAccountManagerChangeMobileAgain = finder.castView(view, 2131624060, "field 'relAccountManagerChangeMobileAgain'");
    view = finder.findRequiredView(source, 2131624056, "field 'relAccountManagerWookroomSetting'");
    target.relAccountManagerWookroomSetting = finder.castView(view, 2131624056, "field 'relAccountManagerWookroomSetting'");
    view = finder.findRequiredView(source, 2131624064, "field 'tvAccountManagerEmail'");
    target.tvAccountManagerEmail = finder.castView(view, 2131624064, "field 'tvAccountManagerEmail'");
    view = finder.findRequiredView(source, 2131624063, "field 'relAccountManagerChangeEmailAgain'");
    target.relAccountManagerChangeEmailAgain = finder.castView(view, 2131624063, "field 'relAccountManagerChangeEmailAgain'");
    view = finder.findRequiredView(source, 2131624062, "field 'relAccountManagerChangePassword'");
    target.relAccountManagerChangePassword = finder.castView(view, 2131624062, "field 'relAccountManagerChangePassword'");
    view = finder.findRequiredView(source, 2131624066, "field 'tvInviteCode'");
    target.tvInviteCode = finder.castView(view, 2131624066, "field 'tvInviteCode'");
    view = finder.findRequiredView(source, 2131624065, "field 'relAccountManagerMyInviter'");
    target.relAccountManagerMyInviter = finder.castView(view, 2131624065, "field 'relAccountManagerMyInviter'");
    view = finder.findRequiredView(source, 2131624059, "field 'relAccountManagerQRCode'");
    target.relAccountManagerQRCode = finder.castView(view, 2131624059, "field 'relAccountManagerQRCode'");
  }

  /**
   * Clears every field that bind set, in the same order, so the target keeps no reference to the
   * views once unbound.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.tvAccountManagerMobile = null;
    target.relAccountManagerChangeMobileAgain = null;
    target.relAccountManagerWookroomSetting = null;
    target.tvAccountManagerEmail = null;
    target.relAccountManagerChangeEmailAgain = null;
    target.relAccountManagerChangePassword = null;
    target.tvInviteCode = null;
    target.relAccountManagerMyInviter = null;
    target.relAccountManagerQRCode = null;
  }
}
