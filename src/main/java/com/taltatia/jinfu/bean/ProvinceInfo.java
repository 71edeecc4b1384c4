/*
 * A province's id, name and city list. It extends BaseJavaBean and is declared Serializable so it
 * can be put in an Intent.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities.
 */
public class ProvinceInfo extends BaseJavaBean implements Serializable {

    public String provinceId;

    public String provinceName;

    public ArrayList<CityInfoItem> cityList;
}
