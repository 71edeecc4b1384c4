/*
 * Holds a result string plus a list of insurance entries, each giving a type code, type, child
 * type and name.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllInsuranceItem  extends BaseJavaBean implements Serializable{
	public String result;

	public ArrayList<AllInsurance> data;

   public class AllInsurance implements Serializable{
	   public String insureTypeCode;
	   public String insureType;
	   public String insureChildType;
	   public String insureName;
   }
}
