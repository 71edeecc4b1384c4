/*
 * Holds an operation item's id, name and selection flag, with constructors for empty, name-only
 * and full creation.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * 频道item
 * 
 */
public class ChannelItem extends BaseJavaBean implements Serializable {
	public String operationItemId;
	public String operationItemName;
	/**
	 * 这个参数有些请求不同意义为 - 1时，是更新和获取可操作产品的，0是超管理员的，1是管理员的
	 */
	public String isSelect;

	public ChannelItem(){}
	/**
	 * Leaves the id and isSelect null.
	 */
	public ChannelItem(String name){
		operationItemName=name;
	}
	public ChannelItem(String id, String name, String select) {
		operationItemId = id;
		operationItemName = name;
		isSelect = select;
	}

}
