/*
 * Serializable holder of a single UserIntegralInfo object in data, not a list.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

public class ListUserIntegralInfo extends BaseJavaBean implements Serializable {
  public UserIntegralInfo data;
}
