package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * Most values, counts included, are strings; only isVip and isPraised are typed.
 */
public class MicroCardItem extends BaseJavaBean implements Serializable {
    public String accId;//用户ID
    public String accToken;//用户Token
    public String userName;//用户名
    public String certificateLevel;//专业认证等级
    public String personDuty;//个人职务
    public String workUnit;//个人所在公司
    public String goodAtdomain;//擅长行业
    public String goodAtdomainName;//擅长行业名称
    public String workingYears;//从业年限
    public String jobCertificate;//职业资格证
    public String jobCertificateName;//职业资格证name
    public String certificateStatus;//专业认证状态
    public String idCardStatus;//身份认证状态
    public String headImage;//头像url
    public String sex;//性别	（0 = 女   1 = 男）
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String mobilePhone;//手机号
    public String email;//邮箱
    public boolean isVip;//是否vip
    public String personTags;//个人标签
    public String selfIntroduction;//个人简介
    public String qrCodeUrl;//二维码url
    public String address;//地址
    public String praise;//点赞数
    /**
     * isPraised is an int flag, not a boolean.
     */
    public int isPraised;//个人是否点赞
    public String shareUrl;//分享链接
    public String shareImageUrl;//分享图片路
    public String shareTitle;//标题
    public String shareDesc;//描述
    public String userId;

}
