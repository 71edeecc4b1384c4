package com.taltatia.jinfu.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the limit dialog when its OK button is pressed.
 */
class InsuranceDataCompareAdapter$2 implements View.OnClickListener {
  final InsuranceDataCompareAdapter adapter;
  
  final AlertDialog dialog;
  
  InsuranceDataCompareAdapter$2(final InsuranceDataCompareAdapter param1, final AlertDialog param2) {
    super();
    this.adapter = param1;
    this.dialog = param2;
  }
  
  @Override
  public void onClick(final View paramView) {
    this.dialog.dismiss();
  }
}
