package com.taltatia.jinfu.activity;

import android.view.View;

/**
 * Back icon handler. It returns the current selection the same way as the back key.
 */
class PreviewActivity$2 implements View.OnClickListener
{
    final PreviewActivity activity;
    PreviewActivity$2(PreviewActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        activity.finishWithResult();
    }
}
