/*
 * Outer envelope: a result string that wraps the chart-and-detail payload.
 */
package com.taltatia.jinfu.bean;

/**
 * 外层字段
 * 
 */
public class AssetsChartOutData {
	public String result;
	public AssetsChartAndDetailData data;
}
