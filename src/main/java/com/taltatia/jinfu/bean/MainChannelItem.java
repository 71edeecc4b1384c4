/*
 * A channel entry with an id and a name. The three constructors set both, only the name, or
 * neither, and any field they do not set stays null.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

public class MainChannelItem extends BaseJavaBean implements Serializable {
    public String operationItemId;
    public String operationItemName;

    public MainChannelItem(String operationItemName) {
        this.operationItemName = operationItemName;
    }

    public MainChannelItem(String operationItemId, String operationItemName) {
        this.operationItemId = operationItemId;
        this.operationItemName = operationItemName;
    }

    public MainChannelItem() {
    }
}
