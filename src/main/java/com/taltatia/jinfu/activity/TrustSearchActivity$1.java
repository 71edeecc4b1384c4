package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.view.View;

import com.taltatia.jinfu.adapter.InsSearchCompanyRecodAdapter;

/**
 * Opens company results for a tapped history term and closes the search screen; the term is not
 * re-added to history.
 */
class TrustSearchActivity$1 implements InsSearchCompanyRecodAdapter.OnItemClickListener{
  final TrustSearchActivity activity;

TrustSearchActivity$1(TrustSearchActivity activity)
{
  this.activity = activity;
}

  public void onItemClick(String text)
  {
    Intent intent = new Intent(this.activity, TrustDefaultActivity.class);
    intent.putExtra("TRUST_SEARCH_TYPE_VALUE", text);
    intent.putExtra("TRUST_SEARCH_TYPE", "COMPANY");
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
