package com.taltatia.jinfu.bean;

/**
 * id is a String even though the comment calls it an int. isSelected starts false.
 */
public class WealthPropertyInfo {
    // id : int 资产对应的字典id
    public String id;
    // inheritType : string 资产说明
    public String inheritType;
    // remark : string 资产元素
    public String remark;
    // isSelected : 是否已被用户选中
    public boolean isSelected = false;
}
