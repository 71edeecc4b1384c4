/*
 * Carries family member summaries with a result code.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class FamilyMemberListData {
	public ArrayList<FamilyMemberItem> data;
	public String result;

	/**
	 * Declared as a non-static inner class, so each item belongs to an enclosing
	 * FamilyMemberListData instance.
	 */
	public class FamilyMemberItem {
		public String age;
		public String birthday;
		public String memberId;
		public String memberName;
		public String relation;
		public String remark;
	}

}
