/*
 * Serializable region entry that pairs a key string with a value string.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * 地区信息
 */
public class TerritoryItem extends BaseJavaBean implements Serializable {

	public String key;

	/**
	 * 地区名称
	 */
	public String value;

}
