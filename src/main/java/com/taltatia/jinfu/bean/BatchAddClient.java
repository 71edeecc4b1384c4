/*
 * Holds one client's name and mobile phone number for batch import.
 */
package com.taltatia.jinfu.bean;

/**
 * 批量导入客户的实体，客户列表页面常用到
 * 
 */
public class BatchAddClient {
	 public String customerName;
	 public String mobilePhone;
}
