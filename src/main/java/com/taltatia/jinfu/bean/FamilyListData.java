/*
 * Groups a customer's record, a spouse record and a list of other family members, all sharing one
 * item type.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class FamilyListData
{
	public ArrayList<FamilyInformationItem> familyData;
	public FamilyInformationItem spouseData;
	public FamilyInformationItem customerData;
}
