package com.taltatia.jinfu.adapter;

import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.bean.InsuranceDefaultList$DataEntity$InsBasicinfoListEntity;

class InsuranceCompareListAdapter$1 implements View.OnClickListener {
  final InsuranceCompareListAdapter adapter;
  final InsuranceDefaultList$DataEntity$InsBasicinfoListEntity entity;
  
  InsuranceCompareListAdapter$1(final InsuranceCompareListAdapter param1, final InsuranceDefaultList$DataEntity$InsBasicinfoListEntity param2) {
    super();
    this.adapter = param1;
    this.entity = param2;
  }
  
  @Override
  public void onClick(final View arg3) {
    // Delete is reported only when a listener is set and fpName is non-empty. The action passed is
    // always "delete".
    if (this.adapter.deleteListener != null && !TextUtils.isEmpty(this.entity.fpName)) {
      this.adapter.deleteListener.onDelete(this.entity, "delete");
    }
  }
}
