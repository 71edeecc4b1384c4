/*
 * Serializable holder of a UserFuTaskItem list, which is serialized along with the bean.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ListUserFuTaskInfo extends BaseJavaBean implements Serializable {
    public ArrayList<UserFuTaskItem> data;
}
