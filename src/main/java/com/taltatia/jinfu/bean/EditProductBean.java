/*
 * Holds a product being edited: id, image URLs, name, type and introduction, as Serializable text
 * fields.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

public class EditProductBean implements Serializable {


	public String productId;
	public  String[] imagesUrl;
	public String pName;
	public String pType;
public String pTypeValue;
public String pIntroduce;

}
