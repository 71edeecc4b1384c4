/*
 * The constructor derives pinyinKey from name once, and compareTo orders by that key, so
 * Collections.sort on a list of these groups rows by initial.
 */
package com.taltatia.jinfu.bean;

import com.taltatia.jinfu.utils.CharacterParser;

import java.util.Locale;

/**
 * One row of the company pickers (insurance, bank, trust, private fund). The list is sorted by
 * pinyinKey and grouped by its first letter, which matches the upper-case letters of the index
 * bar.
 */
public class InsuranceCompanyBean implements Comparable<InsuranceCompanyBean> {

    public String name;

    /** Pinyin initials of name, upper case, e.g. "PAYH" for "平安银行". */
    public String pinyinKey;

    public boolean isChoosed;

    public InsuranceCompanyBean(String name) {
        this.name = name;
        // Locale.US keeps the upper-casing the same whatever the device language.
        this.pinyinKey = CharacterParser.getInstance().convert(name).toUpperCase(Locale.US);
    }

    @Override
    public int compareTo(InsuranceCompanyBean another) {
        // Case-sensitive String order; since both keys are upper case, "A..." sorts before "B...".
        return pinyinKey.compareTo(another.pinyinKey);
    }
}
