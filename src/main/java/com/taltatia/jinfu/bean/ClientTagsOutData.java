/*
 * Carries a list of client tags with the response's result code.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class ClientTagsOutData
{
	public ArrayList<ClientTag> data;
	public String result;
}
