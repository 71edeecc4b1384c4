/*
 * Models a paged product search response. BrokerageSearchBean carries the result, an error message
 * and a DataEntity. DataEntity carries the total and page counts plus productList. Each
 * ProductListEntity describes one product through its yields, net values, dates, risk and display
 * text. Fields are public and some also have plain getters and setters that neither check nor copy
 * values. No class here implements Serializable.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;
import java.util.List;

public class BrokerageSearchBean {
	// result : 0
	// data : {"totalCount":1,"pageCount":1,"productList":[{"seCode":"ECY006","fpsName":
	// "财富成长系列2016051成2期P","psName":"一号趋势成长基","riskLevel":3,"cfType":3,"cfTypeStr":"公募","sevenDayYield":
	// "-18.4428%","exptannualYield":"-17.1204%","manacompName": "成金财富基金管理有限公司",
	// "riskLevelStr":"高风险","duration":"63天","fpsn":"1","milliongain": "-13.9091"}]}
	public int result;
	/**
	 * Stays null until it is assigned, so check it before reading the counts or the list.
	 */
	public DataEntity data;
	/**
	 * Typed as String, while several other response beans here use Object for errorMsg. It has no
	 * getter or setter.
	 */
	public String errorMsg;

	public DataEntity getData() {
		return data;
	}

	public int getResult() {
		return result;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public static class DataEntity {
		// totalCount : 1
		// pageCount : 1
		// productList : [{"seCode":"ECY006","fpsName":
		// "财富成长系列2016051成2期P","psName":"一号趋势成长基","riskLevel":3,"cfType":3,"cfTypeStr":"公募","sevenDayYield":
		// "-18.4428%","exptannualYield":"-17.1204%","manacompName": "成金财富基金管理有限公司",
		// "riskLevelStr":"高风险","duration":"63天","fpsn":"1","milliongain": "-13.9091"}]
		public int totalCount;
		public int pageCount;
		public ArrayList<ProductListEntity> productList;

		public int getPageCount() {
			return pageCount;
		}

		/**
		 * Declared to return List while the field and its setter use ArrayList. The returned
		 * object is the field itself, so edits through it change this bean.
		 */
		public List<ProductListEntity> getProductList() {
			return productList;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		/**
		 * Keeps the caller's list by reference, not as a copy.
		 */
		public void setProductList(ArrayList<ProductListEntity> productList) {
			this.productList = productList;
		}

		/**
		 * Neither count setter checks its value against the other, so inconsistent or negative
		 * counts are kept as given.
		 */
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		/**
		 * A static nested class that is not Serializable. It shares most field names with
		 * BrokerageBean's FinanceListEntity, but the two types are unrelated, so converting one
		 * into the other means copying field by field.
		 */
		public static class ProductListEntity {
			/**
			 * cfType : 3 cfTypeStr : 公开 duration : 366 endDate : 2016-07-22 exptannualYield :
			 * 16.8361% foundDate : 2015-07-24 fpsName : A成长企业债券P
			 * manacompName : 中国国际基金管理有限公司 milliongain : 16.8361 navgrl1y : 16.8361 navgrl3m
			 * : 16.8361 navgrl6m : 16.8361 navgrlist : 1.144,1.155 ,1.170,1.207 ,1.168
			 * navgrlm : 16.8361 navgrtd : 16.84 openperiod : 0 partamtMin : 10000.0000
			 * psName : A成长企业债券P riskLevel : 3 riskLevelStr : riskLevelStr seCode :
			 * 000371 sevenDayYield : null style : 2 styleStr : 混合型 targetSizeMin : 0.00
			 * tunitaccnav : 1.757 tunitnav : 1.144 zht : 1
			 */
			public String cfType;
			public String cfTypeStr;
			/**
			 * detailedUrl, fpsn and isAdd have no getter or setter and are reached only through
			 * the public fields.
			 */
			public String detailedUrl;
			/**
			 * duration shows up both as "63天" and as "366" in the samples, so it may or may not
			 * carry text after the digits.
			 */
			public String duration;
			public String endDate;
			/**
			 * Keeps the percent sign in its text, for example "16.8361%", so strip it before
			 * parsing.
			 */
			public String exptannualYield;
			public String financeUrl;
			public String foundDate;
			public String fpsName;
			public String fpsn;
			public String manacompName;
			public String milliongain;
			public String navgrl1y;
			public String navgrl3m;
			public String navgrl6m;
			/**
			 * In the sample, "1.144,1.155 ,1.170,1.207 ,1.168" has stray spaces, so split it on
			 * commas and trim each piece before parsing the five values.
			 */
			public String navgrlist;
			public String navgrlm;
			public String navgrtd;
			public String openperiod;
			public String partamtMin;
			public String psName;
			public String riskLevel;
			public String riskLevelStr;
			public String seCode;
			/**
			 * Can be null, as in the sample where sevenDayYield : null, so check it before
			 * parsing.
			 */
			public String sevenDayYield;
			public String style;
			public String styleStr;
			/**
			 * Decimal text such as "0.00" or "700.00", not an integer.
			 */
			public String targetSizeMin;
			public String tunitaccnav;
			public String tunitnav;
			public String zht;
			public String shyfp;
			/**
			 * A primitive boolean, so it starts false until it is set directly.
			 */
			public boolean isAdd;
			public String investRange;
			public String riskLevelMemo;
			public String tzje;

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

			public String getDuration() {
				return duration;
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

			public String getRiskLevelMemo() {
				return riskLevelMemo;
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

			public String getShyfp() {
				return shyfp;
			}

			public String getStyle() {
				return style;
			}

			public String getStyleStr() {
				return styleStr;
			}

			public String getTargetSizeMin() {
				return targetSizeMin;
			}

			public String getTunitaccnav() {
				return tunitaccnav;
			}

			public String getTunitnav() {
				return tunitnav;
			}

			public String getTzje() {
				return tzje;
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

			public void setDuration(String duration) {
				this.duration = duration;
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

			public void setRiskLevelMemo(String riskLevelMemo) {
				this.riskLevelMemo = riskLevelMemo;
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

			public void setShyfp(String shyfp) {
				this.shyfp = shyfp;
			}

			public void setStyle(String style) {
				this.style = style;
			}

			public void setStyleStr(String styleStr) {
				this.styleStr = styleStr;
			}

			public void setTargetSizeMin(String targetSizeMin) {
				this.targetSizeMin = targetSizeMin;
			}

			public void setTunitaccnav(String tunitaccnav) {
				this.tunitaccnav = tunitaccnav;
			}

			public void setTunitnav(String tunitnav) {
				this.tunitnav = tunitnav;
			}

			public void setTzje(String tzje) {
				this.tzje = tzje;
			}

			public void setZht(String zht) {
				this.zht = zht;
			}
		}
	}
}
