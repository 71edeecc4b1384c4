package com.taltatia.jinfu.activity;

import android.content.Intent;
import android.view.View;

/**
 * Finish button handler. It does nothing while nothing is selected; otherwise it returns the
 * selection and, unlike finishWithResult, adds commit=true.
 */
class PreviewActivity$1 implements View.OnClickListener
{
    final PreviewActivity activity;
    PreviewActivity$1(PreviewActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        if (activity.selectedImages != null && activity.selectedImages.size() > 0)
        {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("mSelImgs",activity.selectedImages);
            intent.putExtra("commit", true);
            // -1 is RESULT_OK.
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
}
