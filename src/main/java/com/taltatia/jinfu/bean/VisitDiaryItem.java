/*
 * Visit entry with date and time in separate strings, plus content, customer and visit ids, and
 * alert text.
 */
package com.taltatia.jinfu.bean;

/**
 * desc :回访日志实体类信息
 */

public class VisitDiaryItem {

	public String subscribeContent;

	public String subscribeDate;
	public String subscribeTime;
	public String customerId;
	public String subscribeVisitId;
	/** 提醒事项 (VisitDiaryDetailActivity). */
	public String subscribeAlert;
}
