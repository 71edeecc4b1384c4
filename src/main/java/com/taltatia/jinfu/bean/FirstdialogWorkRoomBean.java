/*
 * Carries an int result, error text and a single int data value.
 */
package com.taltatia.jinfu.bean;

/**
 * 工作室弹框
 */
public class FirstdialogWorkRoomBean {

	public int result;
	public String errorMsg;
	public int data;

}
