/*
 * Holds one family member's details as Serializable text, with locations given only as province
 * and city ids, and links to a customer and a user by id.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

public class FamilyDetail implements Serializable{
	public String memberName;
	public String sex;
	public String relation;
	public String birthday;
	public String mobilePhone;
	public String professionType;
	public String sbProvinceId;
	public String sbCityId;
	public String dwellProvinceId;
	public String dwellCityId;
	public String hkProvinceId;
	public String hkCityId;
	public String sbType;
	public String eduBackground;
	public String remark;
	public String customerId;
	public String userId;
	public String age;
}
