/*
 * Carries a list of client summary rows with the result code and total count as text.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class ClientListData
{
	public ArrayList<ClientContacts> data;
	public String result;
	public String totalCount;
	
}
