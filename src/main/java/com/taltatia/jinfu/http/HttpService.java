/*
 * Declares the backend endpoints as a Retrofit interface that HttpMethods turns into a proxy. Each
 * call returns a cold Observable that sends its request only when subscribed. Most calls POST
 * form-encoded fields from a map, and getUserInfo sends its map as GET query parameters. Calls
 * typed with a bean are decoded by the Gson converter. Calls typed with ResponseBody come back
 * raw, for subscribers that parse the result envelope themselves.
 */
package com.taltatia.jinfu.http;

import com.taltatia.jinfu.bean.FundTitleBean;
import com.taltatia.jinfu.bean.ProductDataBean;
import com.taltatia.jinfu.bean.TokenBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * getProductDictionaryInfo and getProductDictionaryRaw hit the same path; the first yields a
 * FundTitleBean, the second the unparsed body. Pick the return type that matches the subscriber:
 * FixProgressSubscriber and OnSucceesAndFaultSub cast to ResponseBody, while ProgressSubscriber
 * accepts either.
 */
public interface HttpService {

    /**
     * 获取token值
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<TokenBean> getToken(@FieldMap Map<String, Object> params);

    /**
     * 首页基金查询
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("apiproxy/product/GetProductType")
    Observable<ProductDataBean> getProductType(@FieldMap Map<String, Object> params);

    /**
     * 理财 查询条件 筛选 --搜索
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("apiproxy/product/GetSearchProductList")
    Observable<ResponseBody> searchProductList(@FieldMap Map<String, Object> params);

    /**
     * 基金首页标题
     */
    @FormUrlEncoded
    @POST("apiproxy/product/GetProductDictionaryInfo")
    Observable<FundTitleBean> getProductDictionaryInfo(@FieldMap Map<String, Object> params);

    /**
     * 基金首页标题
     */
    @FormUrlEncoded
    @POST("apiproxy/product/GetProductDictionaryInfo")
    Observable<ResponseBody> getProductDictionaryRaw(@FieldMap Map<String, Object> params);

    /**
     * 项目首页
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("apiproxy/product/GetProuctList")
    Observable<ResponseBody> getProductList(@FieldMap Map<String, Object> params);

    /**
     * 获取银行列表
     */
    @FormUrlEncoded
    @POST("apiproxy/product/GetBnakList")
    Observable<ResponseBody> getBankList(@FieldMap Map<String, Object> params);

    /**
     * 获取保险公司
     */
    @FormUrlEncoded
    @POST("apiproxy/product/GetInsureCompaniesInfoAll")
    Observable<ResponseBody> getInsureCompaniesInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取文字常量
     */
    @FormUrlEncoded
    @POST("apiproxy/product/GetSysDictionaryAllByKindType")
    Observable<ResponseBody> getSysDictionaryByKindType(@FieldMap Map<String, Object> params);

    /**
     * 获取信托公司
     */
    @FormUrlEncoded
    @POST("apiproxy/product/GetTrustCompanyList")
    Observable<ResponseBody> getTrustCompanyList(@FieldMap Map<String, Object> params);


    /**
     * 获取个人信息
     */
    @GET("apiproxy/User/GetUserInfo")
    Observable<ResponseBody> getUserInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取轮播图
     */
    @FormUrlEncoded
    @POST("apiproxy/News/GetPlayImgAndArticle")
    Observable<ResponseBody> getPlayImgAndArticle(@FieldMap Map<String, Object> params);

    /**
     * 获取理财师名片（当前登录用户，按令牌识别）
     */
    @FormUrlEncoded
    @POST("apiproxy/User/GetFinancerInfo")
    Observable<ResponseBody> getFinancerInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取客户端配置（当前登录用户的名片，按令牌识别）
     */
    @FormUrlEncoded
    @POST("apiproxy/User/GetClientConfig")
    Observable<ResponseBody> getClientConfig(@FieldMap Map<String, Object> params);
}
