/*
 * Adds nothing to the parent: the rows, the ticks and who owns the choice stay the same, and only
 * the entries passed in are ages.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;

import com.taltatia.jinfu.bean.InsuranceStatesBean;

import java.util.List;

/**
 * Insured-age picker list; the rows and the single choice work as in InsuranceProductStateAdapter.
 */
public class InsuranceAgeAdapter extends InsuranceProductStateAdapter {

    public InsuranceAgeAdapter(Context context, List<InsuranceStatesBean.DataEntity> ages) {
        super(context, ages);
    }
}
