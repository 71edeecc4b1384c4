package com.taltatia.jinfu.adapter;

import com.taltatia.jinfu.bean.InsuranceDefaultList$DataEntity$InsBasicinfoListEntity;

/**
 * Receives the entity of the row whose delete button was pressed, with the action string.
 */
public interface InsuranceCompareListAdapter$OnDeleteClickListener {
  void onDelete(InsuranceDefaultList$DataEntity$InsBasicinfoListEntity entity, String action);
}
