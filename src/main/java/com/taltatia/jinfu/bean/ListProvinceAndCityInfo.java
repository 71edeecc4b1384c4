/*
 * Serializable holder of a ProvinceInfo list; serializing it writes each list element too.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ListProvinceAndCityInfo extends BaseJavaBean implements Serializable {
    public ArrayList<ProvinceInfo> data;
}
