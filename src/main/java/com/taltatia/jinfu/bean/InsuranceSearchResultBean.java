/*
 * Holds one page of an insurance product search: a result code plus a DataEntity that carries the
 * page count, the total count and the list of ProductListEntity rows. Every getter and setter only
 * reads or writes the public field of the same name, so code that sets a field directly and code
 * that uses the accessor see the same value. Nothing here checks, parses or derives a value.
 * Codes, amounts, ranges and fees stay as the text they were given, and any unset field stays
 * null.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;
import java.util.List;

public class InsuranceSearchResultBean {


    /**
     * data : {"pageCount":0,"productList":[{"caseDesign":"测试","detailedUrl":"http://www.baidu.com","fType":"7","fTypeStr":"两全保险","fpName":" 百万医疗险","fpStatus":"1","fpStatusStr":"在售","guaranteeIry":"测试","insuranceAmount":"20-30","insuranceDuration":"1-5年","insuranceType":"人寿保险","insureAge":"1岁-65岁","liabilityExemption":"测试","observePeriod":"测试","paymentMemo":"测试","paymentType":"5","paymentTypeStr":"一次性支付","receiveType":"0","seCode":"F00064","subInsuranceType":"","subTypeCode":"F00064","subTypeCodeStr":"医疗保险","tmStamp":1463277551000,"typeCode":"T00022","typeCodeStr":"健康保险","isChoosed":false,"fee":"40.00","insuredLiability":"有共担额","issCompName":"","gracePeriod":"测试","investPRange":"测试"},{"caseDesign":"保费：年缴20000元，20年缴特点：根据您最终确定的保单状况为准.","detailedUrl":"http://www.tabobao.com","fType":"7","fTypeStr":"两全保险","fpName":" 百万医疗险","fpStatus":"1","fpStatusStr":"在售","guaranteeIry":"测试","insuranceAmount":"25-40","insuranceDuration":"3-5年","insuranceType":"人寿保险","insureAge":"1岁-65岁","liabilityExemption":"测试","observePeriod":"测试","paymentMemo":"测试","paymentType":"1","paymentTypeStr":"年交","receiveType":"0","seCode":"F00064","subInsuranceType":"","subTypeCode":"F00067","subTypeCodeStr":"意外险","tmStamp":1463277538000,"typeCode":"T00020","typeCodeStr":"其他险种","isChoosed":false,"fee":"50.00","insuredLiability":"等待期","issCompName":"","gracePeriod":"测试","investPRange":"测试"}],"totalCount":202}
     * result : 0
     */

    public DataEntity data;
    /**
     * Plain int, so it reads 0 when never assigned; code that tests it cannot tell an unset result
     * from a stored 0.
     */
    public int result;

    /**
     * Replaces the whole page envelope; the previous DataEntity is dropped from this bean, not
     * merged.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns the field as is, so it is null until setData runs or data is assigned; check for
     * null before reaching into the page.
     */
    public DataEntity getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    /**
     * Page envelope for the product list. pageCount and totalCount are stored independently, and
     * nothing recomputes one from the other or from the list size, so the sample above has
     * pageCount 0 while totalCount is 202.
     */
    public static class DataEntity {
        /**
         * pageCount : 0
         * productList : [{"caseDesign":"测试","detailedUrl":"http://www.baidu.com",
         * "fType":"7","fTypeStr":"两全保险","fpName":" 百万医疗险","fpStatus":"1",
         * "fpStatusStr":"在售","guaranteeIry":"测试","insuranceAmount":"20-30",
         * "insuranceDuration":"1-5年","insuranceType":"人寿保险","insureAge":"1岁-65岁",
         * "liabilityExemption":"测试","observePeriod":"测试","paymentMemo":"测试",
         * "paymentType":"5","paymentTypeStr":"一次性支付","receiveType":"0",
         * "seCode":"F00064","subInsuranceType":"","subTypeCode":"F00064",
         * "subTypeCodeStr":"医疗保险","tmStamp":1463277551000,"typeCode":"T00022",
         * "typeCodeStr":"健康保险","isChoosed":false,"fee":"40.00",
         * "insuredLiability":"有共担额","issCompName":"","gracePeriod":"测试","investPRange":"测试"}
         * totalCount : 202
         */

        public int pageCount;
        /**
         * Declared as ArrayList, so setProductList needs an ArrayList, while getProductList hands
         * the same object back typed only as List.
         */
        public ArrayList<ProductListEntity> productList;
        public int totalCount;

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes the caller makes to that
         * list show through this bean.
         */
        public void setProductList(ArrayList<ProductListEntity> productList) {
            this.productList = productList;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        /**
         * Returns the stored list itself typed as List, so adding or removing through it changes
         * this bean. A caller holding only this List must cast it to ArrayList before passing it
         * back to setProductList.
         */
        public List<ProductListEntity> getProductList() {
            return productList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * One product row. Many text fields come in pairs of a code and its display label, such as
         * fType with fTypeStr and paymentType with paymentTypeStr; the class keeps no link between
         * them, so setting a code never updates its label. isChoosed, liabilityExemption,
         * issCompName and investPRange have no accessors and are reached only through the fields;
         * isChoosed starts false.
         */
        public static class ProductListEntity {
            /**
             * caseDesign : 测试
             * detailedUrl : http://www.baidu.com
             * fType : 7
             * fTypeStr : 两全保险
             * fpName :  百万医疗险
             * fpStatus : 1
             * fpStatusStr : 在售
             * guaranteeIry : 测试
             * insuranceAmount : 20-30
             * insuranceDuration : 1-5年
             * insuranceType : 人寿保险
             * insureAge : 1岁-65岁
             * liabilityExemption : 测试
             * observePeriod : 测试
             * paymentMemo : 测试
             * paymentType : 5
             * paymentTypeStr : 一次性支付
             * receiveType : 0
             * seCode : F00064
             * subInsuranceType :
             * subTypeCode : F00064
             * subTypeCodeStr : 医疗保险
             * tmStamp : 1463277551000
             * typeCode : T00022
             * typeCodeStr : 健康保险
             * isChoosed : false
             * fee : 40.00
             * insuredLiability : 有共担额
             * issCompName :
             * gracePeriod : 测试
             * investPRange : 测试
             */
            public boolean isChoosed;
            public String caseDesign;
            public String detailedUrl;
            /**
             * Code string whose readable form sits in fTypeStr; compare codes with equals, since
             * two equal strings need not be the same object.
             */
            public String fType;
            public String fTypeStr;
            public String fpName;
            public String fpStatus;
            public String fpStatusStr;
            public String guaranteeIry;
            /**
             * Range held as one string, for example "20-30"; nothing splits it, so a caller
             * needing the bounds must split on the dash and parse each side itself. The same holds
             * for insuranceDuration and insureAge, whose samples also carry extra characters after
             * the numbers that must be removed before parsing.
             */
            public String insuranceAmount;
            public String insuranceDuration;
            /**
             * Has a getter and setter but no entry in the sample record above, so whether it is
             * filled depends on the incoming data, not on this class.
             */
            public String insuranceProfit;
            public String insuranceType;
            public String insureAge;
            public String liabilityExemption;
            public String observePeriod;
            public String paymentMemo;
            public String paymentType;
            public String paymentTypeStr;
            public String receiveType;
            public String seCode;
            public String subInsuranceType;
            public String subTypeCode;
            public String subTypeCodeStr;
            /**
             * Uses long rather than int because values like the sample 1463277551000 exceed the
             * int maximum of 2147483647; narrowing it to int would wrap to a wrong value.
             */
            public long tmStamp;
            public String typeCode;
            public String typeCodeStr;
            /**
             * Amount kept as text such as "40.00". Parse it, for example with BigDecimal, before
             * any arithmetic or comparison, because string order ranks "100.00" below "40.00".
             */
            public String fee;
            public String insuredLiability;
            public String issCompName;
            public String gracePeriod;
            public String investPRange;

            public void setCaseDesign(String caseDesign) {
                this.caseDesign = caseDesign;
            }

            public void setDetailedUrl(String detailedUrl) {
                this.detailedUrl = detailedUrl;
            }

            public void setFType(String fType) {
                this.fType = fType;
            }

            public void setFTypeStr(String fTypeStr) {
                this.fTypeStr = fTypeStr;
            }

            public void setFpName(String fpName) {
                this.fpName = fpName;
            }

            public void setFpStatus(String fpStatus) {
                this.fpStatus = fpStatus;
            }

            public void setFpStatusStr(String fpStatusStr) {
                this.fpStatusStr = fpStatusStr;
            }

            public void setGuaranteeIry(String guaranteeIry) {
                this.guaranteeIry = guaranteeIry;
            }

            public void setInsuranceAmount(String insuranceAmount) {
                this.insuranceAmount = insuranceAmount;
            }

            public void setInsuranceDuration(String insuranceDuration) {
                this.insuranceDuration = insuranceDuration;
            }

            public void setInsuranceProfit(String insuranceProfit) {
                this.insuranceProfit = insuranceProfit;
            }


            public void setInsuranceType(String insuranceType) {
                this.insuranceType = insuranceType;
            }

            public void setInsureAge(String insureAge) {
                this.insureAge = insureAge;
            }

            public void setObservePeriod(String observePeriod) {
                this.observePeriod = observePeriod;
            }

            public void setPaymentMemo(String paymentMemo) {
                this.paymentMemo = paymentMemo;
            }

            public void setPaymentType(String paymentType) {
                this.paymentType = paymentType;
            }

            public void setPaymentTypeStr(String paymentTypeStr) {
                this.paymentTypeStr = paymentTypeStr;
            }

            public void setReceiveType(String receiveType) {
                this.receiveType = receiveType;
            }

            public void setSeCode(String seCode) {
                this.seCode = seCode;
            }

            public void setSubInsuranceType(String subInsuranceType) {
                this.subInsuranceType = subInsuranceType;
            }

            public void setSubTypeCode(String subTypeCode) {
                this.subTypeCode = subTypeCode;
            }

            public void setSubTypeCodeStr(String subTypeCodeStr) {
                this.subTypeCodeStr = subTypeCodeStr;
            }

            public void setTmStamp(long tmStamp) {
                this.tmStamp = tmStamp;
            }

            public void setTypeCode(String typeCode) {
                this.typeCode = typeCode;
            }

            public void setTypeCodeStr(String typeCodeStr) {
                this.typeCodeStr = typeCodeStr;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public void setInsuredLiability(String insuredLiability) {
                this.insuredLiability = insuredLiability;
            }

            public void setGracePeriod(String gracePeriod) {
                this.gracePeriod = gracePeriod;
            }

            public String getCaseDesign() {
                return caseDesign;
            }

            /**
             * Returns the address text unchecked; it is not validated or resolved here.
             */
            public String getDetailedUrl() {
                return detailedUrl;
            }

            public String getFType() {
                return fType;
            }

            public String getFTypeStr() {
                return fTypeStr;
            }

            public String getFpName() {
                return fpName;
            }

            public String getFpStatus() {
                return fpStatus;
            }

            public String getFpStatusStr() {
                return fpStatusStr;
            }

            public String getGuaranteeIry() {
                return guaranteeIry;
            }

            public String getInsuranceAmount() {
                return insuranceAmount;
            }

            public String getInsuranceDuration() {
                return insuranceDuration;
            }

            public String getInsuranceProfit() {
                return insuranceProfit;
            }

            public String getInsuranceType() {
                return insuranceType;
            }

            public String getInsureAge() {
                return insureAge;
            }

            public String getObservePeriod() {
                return observePeriod;
            }

            public String getPaymentMemo() {
                return paymentMemo;
            }

            public String getPaymentType() {
                return paymentType;
            }

            public String getPaymentTypeStr() {
                return paymentTypeStr;
            }

            public String getReceiveType() {
                return receiveType;
            }

            public String getSeCode() {
                return seCode;
            }

            public String getSubInsuranceType() {
                return subInsuranceType;
            }

            public String getSubTypeCode() {
                return subTypeCode;
            }

            public String getSubTypeCodeStr() {
                return subTypeCodeStr;
            }

            /**
             * Returns the raw long with no conversion; any formatting for display happens in the
             * caller.
             */
            public long getTmStamp() {
                return tmStamp;
            }

            public String getTypeCode() {
                return typeCode;
            }

            public String getTypeCodeStr() {
                return typeCodeStr;
            }

            /**
             * Returns the unparsed text, or null if it was never set.
             */
            public String getFee() {
                return fee;
            }

            public String getInsuredLiability() {
                return insuredLiability;
            }

            public String getGracePeriod() {
                return gracePeriod;
            }
        }
    }
}
