/*
 * Holds one family member's profile as Serializable text fields, tied to a customer by customerId
 * and identified itself by memberId.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

public class FamilyInformationItem implements Serializable
{
	public String age;
	public String assetStatus;
	public String birthday;
	public String customerId;
	public String customerName;
	/**
	 * The dwell, hk and sb locations each keep a name beside its id, for both city and province.
	 */
	public String dwellCity;
	public String dwellCityId;
	public String dwellProvince;
	public String dwellProvinceId;
	public String eduBackground;
	public String eduBackgroundText;
	public String email;
	public String hkCity;
	public String hkCityId;
	public String hkProvince;
	public String hkProvinceId;
	public String isMarry;
	public String memberId;
	public String memberName;
	public String mobilePhone;
	public String profession;
	public String professionType;
	public String relation;
	public String remark;
	public String sbCity;
	public String sbCityId;
	public String sbProvince;
	public String sbProvinceId;
	public String sbType;
	public String sbTypeText;
	public String sex;

}
