package com.taltatia.jinfu.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Mirrors the input into both "search by" rows and shows them only while the text is not empty.
 */
class TrustSearchActivity$3 implements TextWatcher{
  final TrustSearchActivity activity;

    TrustSearchActivity$3(TrustSearchActivity activity)
{
  this.activity = activity;
}

  public void afterTextChanged(Editable editable)
  {
    // Checks the untrimmed text, so input of only spaces still shows the rows, with an empty
    // quoted value.
    if (!TextUtils.isEmpty(editable))
    {
      StringBuilder builder = new StringBuilder();
      builder.append("“").append(this.activity.idEtInsSearch.getText().toString().trim()).append("”");
      this.activity.idTvFindCompanyValue.setText(builder.toString());
      this.activity.idTvFindProValue.setText(builder.toString());
      this.activity.idSearchFindRl.setVisibility(View.VISIBLE);
    }
    else
    {
      this.activity.idSearchFindRl.setVisibility(View.GONE);
    }
  }

  /**
   * Only the state after an edit matters, so the other two callbacks do nothing.
   */
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
