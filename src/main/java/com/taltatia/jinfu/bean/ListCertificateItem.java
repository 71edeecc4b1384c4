/*
 * Adds a list of CertificateItem entries, data, to BaseJavaBean.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class ListCertificateItem extends BaseJavaBean {
    public ArrayList<CertificateItem> data;
}
