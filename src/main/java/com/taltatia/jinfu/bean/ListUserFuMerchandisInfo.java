/*
 * Serializable holder of a UserFuMerchandisItem list, which is serialized along with the bean.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ListUserFuMerchandisInfo extends BaseJavaBean implements Serializable{
    public ArrayList<UserFuMerchandisItem> data;
}
