/*
 * Groups a client's plans by kind into separate lists of PlansItem, plus a result code and a list
 * of ListDataItem entries.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class FinancialTargetData {

	public ArrayList<PlansItem> carPlans;
	public ArrayList<PlansItem> educatePlans;
	public ArrayList<PlansItem> freePlans;
	public ArrayList<PlansItem> housePlans;
	public ArrayList<PlansItem> pensionPlans;
	public ArrayList<PlansItem> supportPlans;
	public ArrayList<PlansItem> wealthPlans;
	public String result;
	public ArrayList<ListDataItem> listData;
	/**
	 * Prints the car, education, free, house, pension, support and wealth plans and the result;
	 * each list prints through its items' own toString.
	 */
	@Override
	public String toString() {
		return "FinancialTargetData [carPlans=" + carPlans
				+ ", educatePlans=" + educatePlans + ", freePlans=" + freePlans
				+ ", housePlans=" + housePlans + ", pensionPlans="
				+ pensionPlans + ", supportPlans=" + supportPlans
				+ ", wealthPlans=" + wealthPlans + ", result=" + result + "]";
	}
	public ArrayList<PlansItem> tourPlans;
}
