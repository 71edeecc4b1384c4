/*
 * Models a paged brokerage product list response. BrokerageBean holds the result code and a
 * DataEntity. DataEntity holds the page count, the total count and financeList. Each
 * FinanceListEntity describes one product through its yields, net values, dates and display
 * strings. Every field is public and some also have plain getters and setters, so both paths reach
 * the same storage with no checks and no copying. Only FinanceListEntity implements Serializable.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrokerageBean {
	// result : 0
	// data : {"totalCount":1,"pageCount":1,"financeList":[{"seCode":"ECY006","fpsName":
	// "财富成长系列2016051成2期P","psName":"一号趋势成长","cfType":3,"cfTypeStr":"公募","style": 2,
	// "styleStr":"混合型","riskLevelStr":"高风险","sevenDayYield":
	// "-18.4428%","exptannualYield":"-17.1204%","manacompName": "成金一号趋势成长基金经理有限责任公司",
	// "foundDate":"2015-11-17","endDate":"2016-07-18","openperiod": "63天","milliongain": "-13.9091",
	// "riskLevel":3,"shyfp":"1"}]}
	public int result;
	/**
	 * Stays null until it is assigned, since it has no initializer, so check it before reading
	 * counts or the list.
	 */
	public DataEntity data;

	/**
	 * Returns the field itself rather than a copy, so changes made through the returned object
	 * show up in this bean.
	 */
	public DataEntity getData() {
		return data;
	}

	/**
	 * An absent result reads as 0, the same as the sample value, so the two cannot be told apart.
	 */
	public int getResult() {
		return result;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * A static nested class, so it can be created without an enclosing BrokerageBean.
	 */
	public static class DataEntity {
		// totalCount : 1
		// pageCount : 1
		// financeList : [{"seCode":"ECY006","fpsName":
		// "财富成长系列2016051成2期P","psName":"一号趋势成长","cfType":3,"cfTypeStr":"公募","style":
		// 2,"styleStr":"混合型","riskLevelStr":"高风险","sevenDayYield":
		// "-18.4428%","exptannualYield":"-17.1204%","manacompName": "成金一号趋势成长基金经理有限责任公司",
		// "foundDate":"2015-11-17","endDate":"2016-07-18","openperiod": "63天","milliongain": "-13.9091",
		// "navgrtd":"-17.12","tunitnav":"8.619","zht":"1","duration":"0","riskLevel":3,
		// "riskLevelStr":"高风险","shyfp":"1"}]
		public int pageCount;
		public int totalCount;
		public ArrayList<FinanceListEntity> financeList;

		/**
		 * Returns the same list object, so adding or removing items through it changes this
		 * DataEntity.
		 */
		public ArrayList<FinanceListEntity> getFinanceList() {
			return financeList;
		}

		public int getPageCount() {
			return pageCount;
		}

		public int getTotalCount() {
			return totalCount;
		}

		/**
		 * Stores the caller's list by reference, so later changes the caller makes to that list
		 * appear here.
		 */
		public void setFinanceList(ArrayList<FinanceListEntity> financeList) {
			this.financeList = financeList;
		}

		/**
		 * Neither count setter checks its value against the other, so negative or inconsistent
		 * counts are kept as given.
		 */
		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		/**
		 * Implements Serializable while its enclosing classes do not, so entries can be serialized
		 * one by one. All of its fields are String or boolean.
		 */
		public static class FinanceListEntity implements Serializable {
			public String partamtMin;
			/**
			 * cfType, riskLevel and style appear as numbers in the sample JSON above but are held
			 * as Strings here, so compare them as text, for example "3".
			 */
			public String cfType;
			public String investRange;
			public String styleStr;
			public String riskLevelStr;
			/**
			 * The yield fields keep the percent sign in their text, for example "-18.4428%", so
			 * strip it before parsing a number.
			 */
			public String sevenDayYield;
			public String exptannualYield;
			public String manacompName;
			public String foundDate;
			public String endDate;
			public String tunitnav;
			public String milliongain;
			public String psName;
			public String targetSizeMin;
			/**
			 * Holds several values in one string. In the samples they are comma-separated, so
			 * split the string before use.
			 */
			public String navgrlist;
			public String navgrtd;
			public String tunitaccnav;
			public String navgrl1y;
			public String navgrl3m;
			public String navgrl6m;
			public String navgrlm;
			public String seCode;
			public String fpsName;
			public String cfTypeStr;
			/**
			 * duration, riskLevelMemo, detailedUrl, brokerageType, shyfp, targetSizeMin and isAdd
			 * have no getter or setter, so they are reached only through the public fields.
			 */
			public String duration;
			public String riskLevel;
			public String riskLevelMemo;
			public String financeUrl;
			public String detailedUrl;
			public String brokerageType;
			public String shyfp;
			/**
			 * A primitive boolean, so it starts false. It does not appear in the sample JSON.
			 */
			public boolean isAdd;
			/**
			 * The sample value "63天" shows that openperiod can carry text after its digits, so do
			 * not parse it directly as an integer.
			 */
			public String openperiod;
			public String style;
			public String zht;

			/**
			 * Each getter and setter below only reads or writes its matching field, with no
			 * conversion, validation or null handling.
			 */
			public String getCfType() {
				return cfType;
			}

			public String getCfTypeStr() {
				return cfTypeStr;
			}

			public String getEndDate() {
				return endDate;
			}

			public String getExptannualYield() {
				return exptannualYield;
			}

			public String getFinanceUrl() {
				return financeUrl;
			}

			public String getFoundDate() {
				return foundDate;
			}

			public String getFpsName() {
				return fpsName;
			}

			public String getInvestRange() {
				return investRange;
			}

			public String getManacompName() {
				return manacompName;
			}

			public String getMilliongain() {
				return milliongain;
			}

			public String getNavgrl1y() {
				return navgrl1y;
			}

			public String getNavgrl3m() {
				return navgrl3m;
			}

			public String getNavgrl6m() {
				return navgrl6m;
			}

			public String getNavgrlist() {
				return navgrlist;
			}

			public String getNavgrlm() {
				return navgrlm;
			}

			public String getNavgrtd() {
				return navgrtd;
			}

			public String getOpenperiod() {
				return openperiod;
			}

			public String getPartamtMin() {
				return partamtMin;
			}

			public String getPsName() {
				return psName;
			}

			public String getRiskLevel() {
				return riskLevel;
			}

			public String getRiskLevelStr() {
				return riskLevelStr;
			}

			public String getSeCode() {
				return seCode;
			}

			public String getSevenDayYield() {
				return sevenDayYield;
			}

			public String getStyle() {
				return style;
			}

			public String getStyleStr() {
				return styleStr;
			}

			public String getTunitaccnav() {
				return tunitaccnav;
			}

			public String getTunitnav() {
				return tunitnav;
			}

			public String getZht() {
				return zht;
			}

			public void setCfType(String cfType) {
				this.cfType = cfType;
			}

			public void setCfTypeStr(String cfTypeStr) {
				this.cfTypeStr = cfTypeStr;
			}

			public void setEndDate(String endDate) {
				this.endDate = endDate;
			}

			public void setExptannualYield(String exptannualYield) {
				this.exptannualYield = exptannualYield;
			}

			public void setFinanceUrl(String financeUrl) {
				this.financeUrl = financeUrl;
			}

			public void setFoundDate(String foundDate) {
				this.foundDate = foundDate;
			}

			public void setFpsName(String fpsName) {
				this.fpsName = fpsName;
			}

			public void setInvestRange(String investRange) {
				this.investRange = investRange;
			}

			public void setManacompName(String manacompName) {
				this.manacompName = manacompName;
			}

			public void setMilliongain(String milliongain) {
				this.milliongain = milliongain;
			}

			public void setNavgrl1y(String navgrl1y) {
				this.navgrl1y = navgrl1y;
			}

			public void setNavgrl3m(String navgrl3m) {
				this.navgrl3m = navgrl3m;
			}

			public void setNavgrl6m(String navgrl6m) {
				this.navgrl6m = navgrl6m;
			}

			public void setNavgrlist(String navgrlist) {
				this.navgrlist = navgrlist;
			}

			public void setNavgrlm(String navgrlm) {
				this.navgrlm = navgrlm;
			}

			public void setNavgrtd(String navgrtd) {
				this.navgrtd = navgrtd;
			}

			public void setOpenperiod(String openperiod) {
				this.openperiod = openperiod;
			}

			public void setPartamtMin(String partamtMin) {
				this.partamtMin = partamtMin;
			}

			public void setPsName(String psName) {
				this.psName = psName;
			}

			public void setRiskLevel(String riskLevel) {
				this.riskLevel = riskLevel;
			}

			public void setRiskLevelStr(String riskLevelStr) {
				this.riskLevelStr = riskLevelStr;
			}

			public void setSeCode(String seCode) {
				this.seCode = seCode;
			}

			public void setSevenDayYield(String sevenDayYield) {
				this.sevenDayYield = sevenDayYield;
			}

			public void setStyle(String style) {
				this.style = style;
			}

			public void setStyleStr(String styleStr) {
				this.styleStr = styleStr;
			}

			public void setTunitaccnav(String tunitaccnav) {
				this.tunitaccnav = tunitaccnav;
			}

			public void setTunitnav(String tunitnav) {
				this.tunitnav = tunitnav;
			}

			public void setZht(String zht) {
				this.zht = zht;
			}

		}
	}
}
