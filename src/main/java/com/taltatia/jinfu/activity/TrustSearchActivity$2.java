package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.view.View;

import com.taltatia.jinfu.adapter.InsSearchProductRecordAdapter;

/**
 * Opens product results for a tapped history term; product searches use the TRUST_SEARCH_PRO_VALUE
 * key, not the company key.
 */
class TrustSearchActivity$2 implements InsSearchProductRecordAdapter.OnItemProClickListener{
  final TrustSearchActivity activity;

    TrustSearchActivity$2(TrustSearchActivity activity)
{
  this.activity = activity;
}

  public void onItemClick(String text)
  {
    Intent intent = new Intent(this.activity, TrustDefaultActivity.class);
    intent.putExtra("TRUST_SEARCH_PRO_VALUE", text);
    intent.putExtra("TRUST_SEARCH_TYPE", "PRODUCT");
    this.activity.startActivity(intent);
    this.activity.finish();
  }

  /**
   * Long presses are ignored.
   */
  public void onItemLongClick(View view, int position)
  {
  }
}
