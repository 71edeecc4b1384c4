package com.taltatia.jinfu.api;

import com.taltatia.jinfu.bean.FundTitleBean;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.http.HttpMethods;
import com.taltatia.jinfu.http.HttpParamsMap;

import java.util.HashMap;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取产品数据
 */
public class ProductApi {

    /**
     * 获取产品列表
     *
     * @param subscriber
     */
    public static void getAllProducts(Subscriber<ResponseBody> subscriber) {
        // No filters are sent; the answer is the full list of bank names (GetBnakList).
        HashMap<String, Object> maps = new HttpParamsMap<>();
        Observable blogsObservable = HttpMethods.getInstance().getService().getBankList(maps);
        HttpMethods.getInstance().subscribe(blogsObservable, subscriber);
    }

    /**
     * 获取活动产品 下的产品列表
     *
     * @param subscriber
     * @param kindValue  产品种类 ID
     */
    public static void getProductDataByKind(Subscriber<ProductDataBean> subscriber, String kindValue) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        // The server reads the product kind under the key "kindValue"; getFundTitle and the detail
        // calls reuse this same key.
        maps.put("kindValue", kindValue);

        Observable commentObservable = HttpMethods.getInstance().getService().getProductType(maps);
        HttpMethods.getInstance().subscribe(commentObservable, subscriber);


    }


    /**
     * 搜索产品
     *
     * @param subscriber
     * @param productType
     * @param searchStr
     * @param pageIndex
     * @param pageSize
     */
    public static void searchProducts(Subscriber<ResponseBody> subscriber, String searchStr, String productType, String pageIndex, String pageSize) {
        // Paging values travel as strings, so the caller formats page index and size before the
        // call.
        HashMap<String, Object> maps = new HttpParamsMap<>();
        maps.put("searchStr", searchStr);
        maps.put("productType", productType);
        maps.put("pageIndex", pageIndex);
        maps.put("pageSize", pageSize);
        Observable blogsObservable = HttpMethods.getInstance().getService().searchProductList(maps);
        HttpMethods.getInstance().subscribe(blogsObservable, subscriber);
    }

    /**
     * 搜索 理财产品
     *
     * @param subscriber
     * @param pageIndex
     * @param pageSize
     * @param bigType
     * @param searchStr
     * @param sortField
     * @param smallType
     */
    public static void searchFinanceProducts(Subscriber<ResponseBody> subscriber, String pageIndex, String pageSize, String bigType, String searchStr, String sortField, String smallType) {
        // Finance, fund, bank, insurance and trust searches all call getProductList (GetProuctList); only the
        // set of keys sent tells them apart.
        HashMap<String, Object> maps = new HttpParamsMap<>();
        maps.put("pageIndex", pageIndex);
        maps.put("pageSize", pageSize);
        maps.put("bigType", bigType);
        maps.put("searchStr", searchStr);
        maps.put("sortField", sortField);
        maps.put("smallType", smallType);

        // The response comes back as a raw ResponseBody, so the subscriber parses it itself.
        Observable financeObservable = HttpMethods.getInstance().getService().getProductList(maps);
        HttpMethods.getInstance().subscribe(financeObservable, subscriber);
    }

    /**
     * 基金产品
     *
     * @param subscriber
     * @param pageIndex
     * @param pageSize
     * @param bigType
     * @param searchStr
     * @param sortField
     * @param financeStyle
     * @param fpsName
     */
    public static void getFundProducts(Subscriber<ResponseBody> subscriber, String pageIndex, String pageSize, String bigType, String searchStr, String sortField, String financeStyle, String fpsName) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        maps.put("pageIndex", pageIndex);
        maps.put("pageSize", pageSize);
        maps.put("bigType", bigType);
        maps.put("searchStr", searchStr);
        maps.put("sortField", sortField); // was accepted but never sent, so column sorts did nothing
        maps.put("financeStyle", financeStyle);
        maps.put("fpsName", fpsName);
        // Like the other finance searches, this goes through getProductList, so bigType and
        // the fund-only keys financeStyle and fpsName must select the fund results.
        Observable financeObservable = HttpMethods.getInstance().getService().getProductList(maps);
        HttpMethods.getInstance().subscribe(financeObservable, subscriber);
    }


    /**
     * 银行产品
     *
     * @param subscriber
     * @param pageIndex
     * @param pageSize
     * @param bigType
     * @param searchStr
     * @param sortField
     * @param issBankSName
     * @param entrustPeriod
     * @param entrustStartAmt
     * @param returnGetMode
     */
    public static void getBankProducts(Subscriber<ResponseBody> subscriber, String pageIndex, String pageSize, String bigType, String searchStr, String sortField, String issBankSName, String entrustPeriod, String entrustStartAmt, String returnGetMode) {
        // Unlike the other searches, pageSize is put last; key order makes no difference to a
        // HashMap.
        HashMap<String, Object> maps = new HttpParamsMap<>();
        maps.put("pageIndex", pageIndex);
        maps.put("bigType", bigType);
        maps.put("searchStr", searchStr);
        maps.put("sortField", sortField);
        maps.put("issBankSName", issBankSName);
        maps.put("entrustPeriod", entrustPeriod);
        maps.put("entrustStartAmt", entrustStartAmt);
        maps.put("returnGetMode", returnGetMode);
        maps.put("pageSize", pageSize);

        // The bank filters issBankSName, entrustPeriod, entrustStartAmt and returnGetMode ride on
        // the same shared finance endpoint.
        Observable financeObservable = HttpMethods.getInstance().getService().getProductList(maps);
        HttpMethods.getInstance().subscribe(financeObservable, subscriber);
    }


    /**
     * 保险产品
     */
    public static void getInsuranceProducts(Subscriber<ResponseBody> subscriber, String pageIndex, String pageSize, String bigType, String searchStr, String sortField, String smallType, String companyList, String companyName, String productName, String insureTypeList, String insureType, String insureAge, String insureStatus) {
        // Insurance searches send both list and single forms of company and insure type,
        // companyList with companyName and insureTypeList with insureType, as separate keys.
        HashMap<String, Object> maps = new HttpParamsMap<>();
        maps.put("pageIndex", pageIndex);
        maps.put("pageSize", pageSize);
        maps.put("bigType", bigType);
        maps.put("searchStr", searchStr);
        maps.put("sortField", sortField);
        maps.put("smallType", smallType);
        maps.put("companyList", companyList);
        maps.put("companyName", companyName);
        maps.put("productName", productName);
        maps.put("insureTypeList", insureTypeList);
        maps.put("insureType", insureType);
        maps.put("insureAge", insureAge);
        maps.put("insureStatus", insureStatus);


        Observable financeObservable = HttpMethods.getInstance().getService().getProductList(maps);
        HttpMethods.getInstance().subscribe(financeObservable, subscriber);
    }


    /**
     * 信托产品
     *
     * @param subscriber
     * @param pageIndex
     * @param pageSize
     * @param bigType
     * @param searchStr
     * @param sortField
     * @param smallType
     * @param incomeType
     * @param trustType
     * @param appField
     * @param exptYield
     * @param investCycle
     * @param minSubamt
     * @param compName
     * @param truststatus
     * @param companyList
     */
    public static void getTrustProducts(Subscriber<ResponseBody> subscriber, String pageIndex, String pageSize, String bigType, String searchStr, String sortField, String smallType, String incomeType, String trustType, String appField, String exptYield, String investCycle, String minSubamt, String compName, String truststatus, String companyList) {
        // Trust searches send the largest filter set on the shared endpoint; the key "truststatus"
        // is all lower case, unlike the camel-case keys around it.
        HashMap<String, Object> maps = new HttpParamsMap<>();
        maps.put("pageIndex", pageIndex);
        maps.put("pageSize", pageSize);
        maps.put("bigType", bigType);
        maps.put("searchStr", searchStr);
        maps.put("sortField", sortField);
        maps.put("smallType", smallType);
        maps.put("incomeType", incomeType);
        maps.put("trustType", trustType);
        maps.put("appField", appField);
        maps.put("exptYield", exptYield);
        maps.put("investCycle", investCycle);
        maps.put("minSubamt", minSubamt);
        maps.put("compName", compName);
        maps.put("truststatus", truststatus);
        maps.put("companyList", companyList);

        Observable financeObservable = HttpMethods.getInstance().getService().getProductList(maps);
        HttpMethods.getInstance().subscribe(financeObservable, subscriber);
    }


    /**
     * 获取产品种类
     *
     * @param subscriber
     */
    public static void getProductCategories(Subscriber<ResponseBody> subscriber) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        Observable commentObservable = HttpMethods.getInstance().getService().getInsureCompaniesInfo(maps);
        HttpMethods.getInstance().subscribe(commentObservable, subscriber);
    }

    /**
     * 获取基金头标题
     *
     * @param subscriber
     * @param includeSubType
     */
    public static void getFundTitle(Subscriber<FundTitleBean> subscriber, String includeSubType) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        // The includeSubType argument is sent under the key "kindValue", not under its own name.
        maps.put("kindValue", includeSubType);

        // This subscriber is typed as FundTitleBean, so the observable must already map the
        // response to that bean.
        Observable commentObservable = HttpMethods.getInstance().getService().getProductDictionaryInfo(maps);
        HttpMethods.getInstance().subscribe(commentObservable, subscriber);
    }


    /**
     * 获取首页的产品
     *
     * @param subscriber
     */
    public static void getHomeProducts(Subscriber<ResponseBody> subscriber) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        Observable commentObservable = HttpMethods.getInstance().getService().getTrustCompanyList(maps);
        HttpMethods.getInstance().subscribe(commentObservable, subscriber);
    }

    /**
     * 获取基金产品详情
     *
     * @param subscriber
     * @param kindValue  产品种类ID
     */
    public static void getProductDetailsByKind(Subscriber<ResponseBody> subscriber, String kindValue) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        maps.put("kindValue", kindValue);
        // Details by kind use a separate service call from getProductDataByKind, though both send
        // the same single key.
        Observable commentObservable = HttpMethods.getInstance().getService().getProductDictionaryRaw(maps);
        HttpMethods.getInstance().subscribe(commentObservable, subscriber);
    }

    /**
     * 获取产品信息的种类 ，并排布列表
     *
     * @param subscriber
     * @param kindValue
     */
    public static void getKindDetails(Subscriber<ResponseBody> subscriber, String kindValue) {
        HashMap<String, Object> maps = new HttpParamsMap<>();
        // A system dictionary with its sub-items (GetSysDictionaryAllByKindType), which reads the
        // kind under "kindType" as the NetRequest callers of that method send it.
        maps.put("kindType", kindValue);
        Observable productInfoObservable = HttpMethods.getInstance().getService().getSysDictionaryByKindType(maps);
        HttpMethods.getInstance().subscribe(productInfoObservable, subscriber);
    }

}
