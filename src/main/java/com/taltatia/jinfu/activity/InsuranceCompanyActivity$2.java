package com.taltatia.jinfu.activity;

import com.taltatia.jinfu.view.QuickIndexBar;

class InsuranceCompanyActivity$2 implements QuickIndexBar.OnTouchLetterListener {
    final InsuranceCompanyActivity insuranceCompanyActivity;

    InsuranceCompanyActivity$2(InsuranceCompanyActivity insuranceCompanyActivity) {
        this.insuranceCompanyActivity = insuranceCompanyActivity;
    }

    /**
     * Scrolls to the first company whose pinyinKey starts with the touched letter. If none
     * matches, the list stays put but the hint still shows. This assumes every pinyinKey is
     * non-empty.
     */
    @Override
    public void onTouchLetter(String letter) {
        for (int i = 0; i < insuranceCompanyActivity.companyBeans.size(); i++) {
            if (("" + insuranceCompanyActivity.companyBeans.get(i).pinyinKey.charAt(0)).equals(letter)) {
                insuranceCompanyActivity.listView.setSelection(i);//快速索引框选中其中一个字母，就将其放于listview的最顶端
                break;
            }
        }
        insuranceCompanyActivity.showLetterHint(letter);
    }
}
