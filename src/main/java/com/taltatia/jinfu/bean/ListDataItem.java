package com.taltatia.jinfu.bean;

public class ListDataItem {
    /**
     * Fields are strings; targetType may list several codes separated by a full-width comma.
     */
    public String tType;//目标编号（1、保本；2、百分比）	保本计划
    public String targetType;//多个（，分隔）	目标因素（1、教育金；2、养老；3、购房；4、购车；5、应急金）
    public String targetDes;//目标描述
    public String planPuy;//保费
    public String planLowPuy;//首期缴费
    public String level;//	保险类型（1、健康保险；2、理财计划；3、创富计划）保险描述
    public String castDes;//成本描述
    public String detialID;//详细内容	当其他值是0时为header
}
