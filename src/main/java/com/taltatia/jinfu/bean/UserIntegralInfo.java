/*
 * Serializable record of a user's points and invite figures; every field, totals and counts
 * included, is a string, so sums need parsing first.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * 用户积分信息
 */
public class UserIntegralInfo extends BaseJavaBean implements Serializable {

	public String userId;
	
	/**
	 * 总积分
	 */
	public String totalIntegral;
	
	/**
	 *  推荐码
	 */
	public String recommendCode;
	
	/**
	 *  任务价格
	 */
	public String taskPrice;
	
	/**
	 * 邀请人数
	 */
	public String inviteCount;
	
	/**
	 * 邀请获得积分
	 */
	public String inviteIntegral;
	
}
