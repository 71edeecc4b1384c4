/*
 * Wraps one client model report with the response's result code.
 */
package com.taltatia.jinfu.bean;

public class ClientModelReportOutData
{
	public ClientModelReport data;
	public String result;
}
