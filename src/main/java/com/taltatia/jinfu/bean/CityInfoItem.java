/*
 * Holds a city's id and name along with the id of its province.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

public class CityInfoItem extends BaseJavaBean implements Serializable{
	public String cityId;
	public String cityName;
	public String provinceId;
}
