/*
 * Holds one client's full profile as plain text fields and is Serializable, so the whole object
 * can be written and restored by Java serialization.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

public class ClientInformation implements Serializable
{
	public String age;
	public String assetStatus;
	public String birthday;
	public String childrenStatus;
	public String customerId;
	public String customerName;
	/**
	 * The dwell, hk and sb locations each keep a name beside its id, for both city and province.
	 */
	public String dwellCity;
	public String dwellCityId;
	public String dwellProvince;
	public String dwellProvinceId;
	/**
	 * eduBackground and sbType each have a companion field with a Text suffix.
	 */
	public String eduBackground;
	public String eduBackgroundText;
	public String email;
	public String hkCity;
	public String hkCityId;
	public String hkProvince;
	public String hkProvinceId;
	public String isMarry;
	public String isModel;
	public String isProperty;
	public String mobilePhone;
	public String profession;
	public String professionType;
	public String remark;
	public String sbCity;
	public String sbCityId;
	public String sbProvince;
	public String sbProvinceId;
	public String sbType;
	public String sbTypeText;
	public String sex;
	public String tags;
	public String tagIds;

}
