package com.taltatia.jinfu.fragment;

import com.taltatia.jinfu.widget.NewPlanDialog$OnSaveTimeListener;

/**
 * Writes the chosen school-years value, including its "年" suffix, into the fragment's text; the
 * tag is ignored.
 */
class AddEduExperienceFragment$2 implements NewPlanDialog$OnSaveTimeListener {
    final AddEduExperienceFragment fragment;

    AddEduExperienceFragment$2(AddEduExperienceFragment param1) {
        this.fragment = param1;
    }

    @Override
    public void onSaveTime(String currentTime, String tag) {
        this.fragment.yearsText.setText(currentTime);
    }
}
