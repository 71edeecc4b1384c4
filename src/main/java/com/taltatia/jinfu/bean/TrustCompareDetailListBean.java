/*
 * Response for a trust comparison detail request. It holds a result code, an error message typed
 * as Object so its shape is left open, and a list of per-product entries with terms, yields,
 * status and their display strings.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * 产品对比详情数据.
 *
 */

public class TrustCompareDetailListBean {

	public Object errorMsg;

	public int result;

	public ArrayList<DataEntity> data;

	public static class DataEntity {

		public String investCycle;

		public String mortRate;

		public String payInTWay;

		public String introBeginDate;

		public String introEndDate;

		public String trustName;

		public String investRange;

		public String appField; // 需要客户端查字典，然后替换

		/**
		 * Text counterpart of appField, in the same code-and-Str pairing as incomeType, isMort,
		 * status and trustType.
		 */
		public String appFieldStr;

		public String incomeType;

		public String statusStr;

		public String trustCode;

		public String trustCompName;

		public String seCode;

		public String incomeTypeStr;

		public String trustType; // 需要客户端查字典，然后替换

		public String partyName;

		public String isMortStr;

		public String isMort;

		public Object detailedUrl;

		public String minSubamt;

		public String exptIssSize;

		public String exptYieldMemo;

		public String exptYield;

		public long tmStamp;

		public String status;

		public String trustTypeStr;

	}
}
