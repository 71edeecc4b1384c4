/*
 * Shared constants and a little shared state for the app, all as public static fields: string keys
 * that label values passed between components or stored, full web page and web service addresses,
 * a few string values sent under those keys, and JSON holders for compare lists. Nothing here runs
 * logic. The only computed values are URLs joined from adminBaseUrl and aliases copied from other
 * fields, and both are fixed once when the class initializes. Because no field is final, any code
 * may reassign one, and every later reader sees the new value.
 */
package com.taltatia.jinfu.contents;

/**
 * Static fields initialize top to bottom the first time the class is used, so a field built from
 * another must be declared below it; a forward reference by simple name in an initializer does not
 * compile.
 */
public class BaseContents {

	/**
	 * Key literals are matched as exact strings, so editing one stops code from finding any value
	 * already stored or passed under the old text.
	 */
	public static String pushMsgSwitchKey = "push_msg_switch";
	public static String editProductKey = "editProduct";
	
	public static String imageTypeKey = "imageType";
	public static String indexKey = "index";
	public static String imageNameKey = "imageName";
	public static String isHaveUriKey = "isHaveUri";
	public static String uriKey = "uri";
	/**
	 * ITEM_IDEA_DETAIL and URL_ITEM_IDEA_DETAIL are distinct keys; a value put under one is not
	 * found under the other.
	 */
	public static String itemIdeaDetailKey = "ITEM_IDEA_DETAIL";
	public static String itemIdeaDetailUrlKey = "URL_ITEM_IDEA_DETAIL";
	public static String personalIdKey = "Personal_Id";
	public static String workRoomUsernameKey = "WORK_ROOM_USERNAME";
	public static String isPraisedWorkRoomKey = "ISPRAISED_WORK_ROOM";
	
	public static String productTypeNameKey = "productTypeName";
	
	public static String fundsProductCompareKey = "FUNDS_PRODUCT_COMPARE";
	public static String fundsProductCompareCurrencyKey = "FUNDS_PRODUCT_COMPARE_CURRENCY_AND_FINANCE";
	public static String fundTitleKey = "FundTitle";
	public static String insuranceProductCompareKey = "INSURANCE_PRODUCT_COMPARE";
	public static String brokerageProductCompareKey = "BROKERAGE_PRODUCT_COMPARE";
	public static String brokerageProductCompareFinanceKey = "BROKERAGE_PRODUCT_COMPARE_FINANCE";
	/**
	 * The literal is spelled CurrencyFinaceTitle; since matching is exact, correcting its spelling
	 * would change the key itself.
	 */
	public static String currencyFinanceTitleKey = "CurrencyFinaceTitle";
	public static String financeTitleKey = "financeTitle";
	/**
	 * The only field in this group with no initializer: it holds null until some code assigns it,
	 * so readers must expect null.
	 */
	public static String cachedValue;
	public static String trustProductCompareKey = "TRUST_PRODUCT_COMPARE";
	public static String privateSunProductCompareKey = "PRIVATE_SUN_PRODUCT_COMPARE";
	public static String dataSortKey = "DATASORT";
	public static String fundBeanKey = "FUNDBEAN";
	public static String fundTypeKey = "FUNDTYPE";
	public static String fundTypeStringKey = "FUNDTYPE_STRING";
	public static String currencyTitleKey = "CurrencyTitle";
	public static String shareTitleKey = "ShareTitle";
	public static String fundTypeValueKey = "FUNDTYPEVALUE";
	public static String fundTypeTextKey = "FUNDTYPETEXT";
	
	public static String productLibraryPopKey = "PRODUCTLIBRARYPOP";
	public static String productDetailInfoKey = "PRODUCT_DETAIL_INFO";
	public static String productChooseItemKey = "PRODUCT_CHOOSE_ITEM";
	public static String productTypeItemKey = "PRODUCT_TYPE_ITEM";
	
	/**
	 * Both are ordinary mutable booleans starting at false and true; any assignment changes what
	 * every later reader sees.
	 */
	public static boolean isFlagDisabled = false;
	public static boolean isFlagEnabled = true;
	
	public static String workRoomChatNumKey = "WORK_ROOM_CHAT_NUM";
	public static String chatProductDetailInfoKey = "CHAT_PRODUCT_DETAIL_INFO";
	
	/**
	 * These page addresses carry no query string and are complete as they stand, unlike later ones
	 * that end in an open parameter.
	 */
	public static String chfpCertUrl = "http://www.finplan.example/App_Wap/studio/studio_ChFPCert.html";
	public static String nameCertUrl = "http://www.finplan.example/App_Wap/studio/studio_nameCert.html";
	public static String regProtocolUrl = "http://www.finplan.example/App_Wap/regProtocol.html";
	
	public static String titleBeanKey = "TitleBean";
	public static String searchTypeKey = "SearchType";
	public static String funsCompareKey = "FunsCompare";
	public static String productTypeKey = "ProductType";
	public static String isCreateRecentlySearchBeanKey = "isCreateRecentlySearchBean";
	
	public static String insuranceProductAnalysisKey = "INSURANCE_PRODUCT_ANALYSIS";
	public static String privateSunProductAnalysisKey = "PRIVATE_SUN_PRODUCT_ANALYSIS";
	public static String productLibraryTypeKey = "PRODUCT_LIBRARY_TYPE";
	
	public static String studioProductUrl = "http://www.finplan.example/App_Wap/studio/studio_product.html";
	
	public static String studioPointDetailsUrl = "http://www.finplan.example/App_Wap/studio/studio_pointDetails.html";
	public static String studioProductDetailsUrl = "http://www.finplan.example/App_Wap/studio/studio_productDetails.html";
	public static String sharePointUrl = "http://www.finplan.example/App_Wap/studio/share_point.html";
	public static String originalUrl = "http://www.finplan.example/App_Wap/original/original.html";
	
	public static String studioUrl = "http://www.finplan.example/app_wap/studio_1.8/studio.html";
	/**
	 * Ends in userid= with no value, so it is only a prefix: appending an id of 42 gives a string
	 * ending in studioCard.html?userid=42.
	 */
	public static String studioCardUrl = "http://www.finplan.example/app_wap/studio_1.8/studioCard.html?userid=";
	
	public static String appIconUrl = "http://www.finplan.example/App/financeapp/release/Ios/financeapp.png";
	
	public static String statisticsDirectoryUrl = "http://www.finplan.example/app_wap/statistics_directory.html?userid=";
	// 我的-- 关于
	public static String aboutUrl = "http://www.finplan.example/App_Wap/about.html";
	// 我的-- 应用推荐
	public static String appUrl = "http://www.finplan.example/App_Wap/app.html?uid=";
	// 我的-- 意见反馈
	public static String feedbackUrl = "http://www.finplan.example/App_Wap/feedback.html?userid=";
	public static String replyUrl = "http://www.finplan.example/App_Wap/reply.html?userid=";
	/**
	 * replyUrl opens a userid parameter, but wapAlipayUrl opens uid, like appUrl above; the
	 * parameter names differ, so these prefixes are not interchangeable.
	 */
	public static String wapAlipayUrl = "http://www.finplan.example/WapAlipay/WapAlipays.aspx?uid=";
	
	/**
	 * Ends in a slash because the joined URLs below append paths with no leading slash; without
	 * it, signinUrl would run the host straight into WAP/signin.html with nothing between them.
	 */
	public static String adminBaseUrl = "http://admin.finplan.example/";
	public static String generateReportUrl = "http://www.finplan.example/GenerateReport.aspx";
	
	/**
	 * Joined once at class initialization to adminBaseUrl followed by WAP/signin.html?userId=;
	 * reassigning adminBaseUrl later leaves this value unchanged. The parameter here is userId,
	 * with a capital I.
	 */
	public static String signinUrl = adminBaseUrl + "WAP/signin.html?userId=";
	public static String userCustomerServiceUrl = "http://www.finplan.example/WebService/PFPS_UserAndCustomerService.asmx";
	public static String settingServiceUrl = "http://www.finplan.example/WebService/SettingService.asmx";
	public static String quickPlanServiceUrl = "http://www.finplan.example/WebService/PFPS_QuickPlan.asmx";
	public static String salesWebServiceUrl = "http://www.finplan.example/WebService/PFPS_SalesWebService.asmx";
	
	/**
	 * Written as a full literal rather than joined from adminBaseUrl, so it does not follow an
	 * edit of adminBaseUrl's initial value.
	 */
	public static String integralServiceUrl = "http://admin.finplan.example/PFPSIntegralService.asmx";
	public static String exchangeRecordUrl = adminBaseUrl + "WAP/exchangerecord.html?userId=";
	public static String exchangeRulesUrl = adminBaseUrl + "WAP/exchangerules.html";
	
	public static String businessServiceUrl = adminBaseUrl + "PFPSBusinessService.asmx";
	public static String systemManagementServiceUrl = adminBaseUrl + "SystemManagementService.asmx";
	/**
	 * Holds the same value as systemManagementServiceUrl, the SystemManagementService.asmx
	 * endpoint under adminBaseUrl; the two are separate fields, so reassigning one leaves the
	 * other as it was.
	 */
	public static String adminSystemServiceUrl = adminBaseUrl + "SystemManagementService.asmx";
	
	public static String adminQuickPlanServiceUrl = "http://admin.finplan.example/AdminQuickPlanService.asmx";
	
	
	// 金融超市
	public static String financialUrl = "http://www.finplan.example/app_wap/financial_1.8/financial.html?userid=";
	// 支付
	public static String payUrl = "http://www.finplan.example/App_Wap/pay/pay.html";
	// 高级会员
	public static String vipUrl = "http://www.finplan.example/App_Wap/pay/VIP.html?userid=";
	/**
	 * myFuUrl, like vipUrl above, is a prefix ending in an open userid parameter.
	 */
	public static String myFuUrl = "http://www.finplan.example/App_Wap/exchange/myfu.html?userid=";
	// 规划
	public static String planUrl = "http://www.finplan.example/app_wap/plan/plan.html";
	// 活动列表
	public static String activityListUrl = "http://www.finplan.example/m/activity/list.html";

	public static double layoutRatio = 1.3;

	// Service URLs under the names some callers use; each is the URL of the same service above.
	public static String serviceUrl = userCustomerServiceUrl;
	/**
	 * Each alias copies the other field's value when the class initializes; a later assignment to
	 * userCustomerServiceUrl or any other source does not reach these aliases, and the reverse
	 * holds too.
	 */
	public static String customerServiceUrl = userCustomerServiceUrl;
	public static String BASE_URL = userCustomerServiceUrl;
	public static String REQUEST_URL = userCustomerServiceUrl;
	public static String FINANCER_SERVICE = userCustomerServiceUrl;
	/**
	 * SYSTEM_SERVICE_URL resolves to integralServiceUrl, the PFPSIntegralService endpoint, not to
	 * systemManagementServiceUrl; VIEW_SERVICE below is the one copied from
	 * systemManagementServiceUrl.
	 */
	public static String TASK_SERVICE = integralServiceUrl;
	public static String SYSTEM_SERVICE_URL = integralServiceUrl;
	public static String VIEW_SERVICE = systemManagementServiceUrl;
	public static String PRODUCT_SERVICE_URL = businessServiceUrl;
	/**
	 * Both copy adminQuickPlanServiceUrl, the AdminQuickPlanService.asmx endpoint on the admin
	 * host, not quickPlanServiceUrl, which is a different endpoint.
	 */
	public static String hejfQuickPlanServiceUrl = adminQuickPlanServiceUrl;
	public static String SERVER_URL = adminQuickPlanServiceUrl;

	// 资讯
	public static String INFORMATION_URL = "http://www.finplan.example/App_Wap/information/information.html";
	// 工作室分享
	public static String WORK_ROOM_SHARE_URL = "http://www.finplan.example/App_Wap/studio/share_studio.html";
	// 规划分享 (JinFuUtils.buildUrl)
	public static String sharePlanUrl = "http://www.finplan.example/app_wap/plan/share_plan.html";

	// Intent, bundle and preference keys
	public static String BROKERAGE_SOURCE_KEY = "BROKERAGE_SOURCE_KEY";
	/**
	 * Each key's value equals its own field name, so a string seen in passed or stored data leads
	 * straight back to the field that produced it.
	 */
	public static String FUND_SOURCE_KEY = "FUND_SOURCE_KEY";
	public static String PRODUCT_ITEM_KEY = "PRODUCT_ITEM_KEY";
	public static String PRODUCT_TYPE_KEY = "PRODUCT_TYPE_KEY";
	public static String PRODUCT_URL_KEY = "PRODUCT_URL_KEY";
	public static String BROKERAGE_TYPE = "BROKERAGE_TYPE";
	public static String FUND_TYPE = "FUND_TYPE";
	public static String PRODUCT_DATA = "PRODUCT_DATA";
	public static String PRODUCT_ENTITY = "PRODUCT_ENTITY";
	public static String PRODUCT_TYPE = "PRODUCT_TYPE";
	public static String PRODUCT_TYPE_NAME = "PRODUCT_TYPE_NAME";
	public static String HAS_INIT_RECENT_SEARCH = "HAS_INIT_RECENT_SEARCH";
	/**
	 * DETAIL_URL, DETAIL_URL_KEY and detailUrlKey are three distinct strings, as are the
	 * PRODUCT_BEAN and PRODUCT_TYPE variants; data put under one is not found under another.
	 */
	public static String DETAIL_URL = "DETAIL_URL";
	public static String DETAIL_URL_KEY = "DETAIL_URL_KEY";
	public static String PRODUCT_URL = "PRODUCT_URL";
	public static String PRODUCT_BEAN = "PRODUCT_BEAN";
	public static String PRODUCT_BEAN_KEY = "PRODUCT_BEAN_KEY";
	public static String PRODUCT_CHOOSE_ITEM_KEY = "PRODUCT_CHOOSE_ITEM_KEY";
	public static String compareCodesKey = "compareCodesKey";
	public static String compareTypeKey = "compareTypeKey";
	public static String detailBeanKey = "detailBeanKey";
	public static String detailTypeKey = "detailTypeKey";
	public static String detailUrlKey = "detailUrlKey";
	public static String fundTitleBeanKey = "fundTitleBeanKey";
	public static String fundProductCompareKey = "fundProductCompareKey";
	public static String fundProductCompareTypeKey = "fundProductCompareTypeKey";
	public static String isPraisedKey = "isPraisedKey";
	public static String itemIdeaUrlKey = "itemIdeaUrlKey";
	public static String userNameKey = "userNameKey";
	public static String fundDetailedUrl = "fundDetailedUrl";
	public static String fundsubid = "fundsubid";
	public static String subid = "subid";
	public static String codes = "codes";
	public static String productType = "productType";
	public static String riskLevel = "riskLevel";
	public static String compareSource = "compareSource";
	public static String fundRelatedDataBean = "fundRelatedDataBean";

	// Values sent under the keys above
	public static String BROKERAGE_SOURCE_MAIN = "BROKERAGE_SOURCE_MAIN";
	/**
	 * Each value likewise equals its field name; fromFinancing is lower case, unlike the rest of
	 * this group.
	 */
	public static String FUND_SOURCE_MAIN = "FUND_SOURCE_MAIN";
	public static String BROKERAGE_TYPE_MONEY = "BROKERAGE_TYPE_MONEY";
	public static String BROKERAGE_TYPE_NORMAL = "BROKERAGE_TYPE_NORMAL";
	public static String FUND_TYPE_MONEY = "FUND_TYPE_MONEY";
	public static String FUND_TYPE_NORMAL = "FUND_TYPE_NORMAL";
	public static String fromFinancing = "fromFinancing";

	// Compare lists kept in memory as JSON; null until first saved
	public static String brokerageCompareJson;
	/**
	 * These live only in static memory, not in preferences, so they are lost when the process ends
	 * and start again as null.
	 */
	public static String otherBrokerageCompareJson;
	public static String fundCompareJson;
	public static String otherFundCompareJson;
	public static String insuranceCompareJson;
	public static String privateSunCompareJson;
	public static String trustCompareJson;
	/**
	 * Despite List in their names, both fields hold a single String and start as null.
	 */
	public static String fundFinancingCompareList;
	public static String fundProductCompareList;
}
