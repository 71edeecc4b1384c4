package com.taltatia.jinfu.adapter;

import android.view.View;

import com.taltatia.jinfu.bean.InsuranceDefaultList$DataEntity$InsBasicinfoListEntity;

/**
 * Forwards check-icon taps to toggleSelection with the entity and holder captured when the row was
 * bound.
 */
class InsuranceDataCompareAdapter$1 implements View.OnClickListener {
  final InsuranceDataCompareAdapter adapter;
  
  final InsuranceDefaultList$DataEntity$InsBasicinfoListEntity entity;
  
  final ViewHolder holder;
  
  InsuranceDataCompareAdapter$1(final InsuranceDataCompareAdapter param1, final InsuranceDefaultList$DataEntity$InsBasicinfoListEntity param2, final ViewHolder param3) {
    super();
    this.adapter = param1;
    this.entity = param2;
    this.holder = param3;
  }
  
  @Override
  public void onClick(final View v) {
    this.adapter.toggleSelection(this.entity, this.holder);
  }
}
