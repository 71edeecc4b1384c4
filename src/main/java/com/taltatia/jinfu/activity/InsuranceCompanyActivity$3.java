package com.taltatia.jinfu.activity;

import android.view.View;

/**
 * Posted by showLetterHint. It hides the hint but keeps its layout space, using INVISIBLE.
 */
class InsuranceCompanyActivity$3 implements Runnable {
    final InsuranceCompanyActivity insuranceCompanyActivity;

    InsuranceCompanyActivity$3(InsuranceCompanyActivity insuranceCompanyActivity) {
        this.insuranceCompanyActivity = insuranceCompanyActivity;
    }

    @Override
    public void run() {
        insuranceCompanyActivity.letterHintView.setVisibility(View.INVISIBLE);
    }
}
