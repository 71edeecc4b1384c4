package com.taltatia.jinfu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One holder type for both row kinds. Group views set only the group fields, and child views set
 * only the child fields.
 */
class InsuranceCompanyTypeAdapter$ViewHolder{
		TextView groupNameText;
		ImageView groupCheckIcon;
		TextView childNameText;
		ImageView childCheckIcon;
 }
