package com.taltatia.jinfu.activity;

import com.taltatia.jinfu.interfaces.SubscriberOnNextListener;

/**
 * Passes the company JSON from FixProgressSubscriber to onCompaniesLoaded. It holds the activity
 * until the request ends.
 */
class InsuranceCompanyActivity$1 implements SubscriberOnNextListener<String> {
    final InsuranceCompanyActivity insuranceCompanyActivity;

    InsuranceCompanyActivity$1(InsuranceCompanyActivity insuranceCompanyActivity) {
        this.insuranceCompanyActivity = insuranceCompanyActivity;
    }


    @Override
    public void onNext(String json) {
        insuranceCompanyActivity.onCompaniesLoaded(json);
    }
}
