package com.taltatia.jinfu.bean;

import java.io.Serializable;

/**
 * taskTag and status are numeric codes held as Strings, so compare them as text, such as "1", not
 * as ints.
 */
public class UserFuTaskItem extends BaseJavaBean implements Serializable {

	/**
	 * 任务id
	 */
	public String taskId;

	/**
	 * 任务名称
	 */
	public String taskName;
	/**
	 * 任务标签
	 *  0：成长任务  1：每日任务
	 */
	public String taskTag;
	/**
	 * 获得福豆数
	 */
	public String integral;
	/**
	 * 备注
	 */
	public String remark;
	/**
	 * 设置状态：1.已开启，0.关闭
	 */
	public String status;

}
