/*
 * Serializable shop item whose five fields are all strings, so price arrives as text and must be
 * parsed before any arithmetic.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * 福豆商城商品
 */
public class UserFuMerchandisItem extends BaseJavaBean implements Serializable {

	public String merchandisId;
	
	/**
	 * 名称
	 */
	public String name;
	
	/**
	 *  价格
	 */
	public String price;
	
	/**
	 * 详情地址
	 */
	public String detailUrl;
	
	/**
	 * 小图标
	 */
	public String smallImage;
}
