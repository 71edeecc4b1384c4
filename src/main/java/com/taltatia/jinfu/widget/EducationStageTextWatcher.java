package com.taltatia.jinfu.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/**
 * JinFuTextWatcher for the school-stage rows of JinFuSchoolStageLayout (no decimal limit).
 */
public class EducationStageTextWatcher extends JinFuTextWatcher {

    public EducationStageTextWatcher(Context context, EditText input, TextView unitView, String unit) {
        super(context, input, unitView, unit, false);
    }
}
