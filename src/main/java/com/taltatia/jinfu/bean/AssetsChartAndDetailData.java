/*
 * Pairs the computed chart figures with the entered income, expense and asset details.
 */
package com.taltatia.jinfu.bean;

public class AssetsChartAndDetailData {
	public AssetsChartInformation chart;
	public AddAssetsSendBean detail;
}
