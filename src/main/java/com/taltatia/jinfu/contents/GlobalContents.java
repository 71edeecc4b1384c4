/*
 * Keeps app-wide maps from string keys to Android Views, one map per kind of on-screen row, so
 * rows built in one place can be found again by key elsewhere.
 */
package com.taltatia.jinfu.contents;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class GlobalContents {
	
	/**
	 * Each map is final and never replaced, but its entries can change; HashMap is unsynchronized
	 * and Views belong to the UI thread, so access belongs there, and a View stays reachable while
	 * its entry remains.
	 */
	public static final Map<String,View> clientRowViews = new HashMap<String,View>();
	public static final Map<String,View> loanRowViews = new HashMap<String,View>();
	public static final Map<String,View> visitDiaryRowViews = new HashMap<String,View>();
	public static final Map<String,View> familyMemberRowViews = new HashMap<String,View>();
	public static final Map<String,View> insuranceStatusRowViews = new HashMap<String,View>();
	public static final Map<String,View> financialTargetRowViews = new HashMap<String,View>();
	public static final Map<String,View> fundCompareRowViews = new HashMap<String,View>();
	public static final Map<String,View> insuranceCompareRowViews = new HashMap<String,View>();
	public static final Map<String,View> newsNoticeRowViews = new HashMap<String,View>();
	public static final Map<String,View> brokerageCompareRowViews = new HashMap<String,View>();
	public static final Map<String,View> trustCompareRowViews = new HashMap<String,View>();
	public static final Map<String,View> privateFundCompareRowViews = new HashMap<String,View>();
	
}
