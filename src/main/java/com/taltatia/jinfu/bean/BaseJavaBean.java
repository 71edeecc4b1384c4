package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * Common superclass of the plain data beans. It has no members; it is Serializable so a subclass
 * can be put into an Intent or a Bundle as a whole.
 */
public class BaseJavaBean implements Serializable {
}
