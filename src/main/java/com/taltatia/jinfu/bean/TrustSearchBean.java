/*
 * Response for a trust search, with a result code and a data block that holds page and total
 * counts and a product list. Unlike TrustContentBean, it has no error message field.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class TrustSearchBean {

	public DataEntity data;

	public int result;

	public static class DataEntity {

		public int pageCount;

		public ArrayList<ProductListEntity> productList;

		public int totalCount;

		/**
		 * Carries the same fields as a TrustContentBean trust entry minus duration, trustUrl and
		 * trustSName, with the same two selection flags, but it is not Serializable.
		 */
		public static class ProductListEntity {

			public String investCycle;
			public String mortRate;
			public String payInTWay;
			public String introBeginDate;
			public String introEndDate;
			public String trustName;
			public String investRange;
			public String appField;
			public String exptYield;
			public String trustCompName;
			public String trustType;
			public String isMort;
			public String minSubamt;
			public String exptIssSize;
			public String exptYieldMemo;
			public String incomeType;
			public String trustCode;
			public String status;
			public String seCode;
			public long tmStamp;
			public String appFieldStr;
			public String partyName;
			public String detailedUrl;
			public String statusStr;
			public String incomeTypeStr;
			public String isMortStr;
			public String trustTypeStr;
			public boolean isChoosedCompare;
			public boolean isChoosed;
		}
	}
}
