/*
 * Holds a single key and value pair as strings.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

public class CertificateItem  extends BaseJavaBean implements Serializable{
	public String key;
	public String value;
}
