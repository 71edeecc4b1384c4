/*
 * Holds a phone contact's name, number, two sort keys and the int hasAdded marker.
 */
package com.taltatia.jinfu.bean;

public class ContactMember
{
	public String contactName;
	public String contactPhone;
	public String contactSortAll;
	public String contactSortKey;
	public int hasAdded;
}
