/*
 * Holds one client list row as text; its item action codes equal ClientContacts' 11 and 22.
 */
package com.taltatia.jinfu.bean;

public class ClientItem
{

	public String age;
	public String clientId;
	public String clientName;
	public String familyType;
	public String firstWord;
	public String money;
	public static final int ITEM_CLICK = 11;
	public static final int ITEM_DELETE = 22;

}
