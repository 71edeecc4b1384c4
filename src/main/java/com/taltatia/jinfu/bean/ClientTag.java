/*
 * Pairs a tag's id with its message text.
 */
package com.taltatia.jinfu.bean;

public class ClientTag
{
	public String tagId;
	public String tagMsg;
}
