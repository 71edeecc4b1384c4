package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * 个人此生界面（教育理财）的人生阶段（数据概览）的返回的响应
 */
public class EducationStageList {
	/* 请求的响应码 */public String result;
	/* 返回List*/public ArrayList<EducationStage> data;
}
