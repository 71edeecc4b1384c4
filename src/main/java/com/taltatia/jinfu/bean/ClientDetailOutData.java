/*
 * Wraps one client's full details with the response's result code as text.
 */
package com.taltatia.jinfu.bean;

public class ClientDetailOutData
{
	public ClientInformation data;
	public String result;
}
