/*
 * Wraps the family list data with the response's result code.
 */
package com.taltatia.jinfu.bean;

public class FamilyListOutData
{
	public FamilyListData data;
	public String result;
}
