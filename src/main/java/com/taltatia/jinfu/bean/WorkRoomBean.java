/*
 * Named item with an integer id; the static constants supply id values from 50 to 53, with 0 for
 * EMPTY_PLANNING.
 */
package com.taltatia.jinfu.bean;

public class WorkRoomBean {
	public static final int WORK_ROOM_PREVIEW = 50;
	public static final int MY_DIEAD = 51;
	public static final int MY_PRODUCT = 52;
	public static final int PLANNING_TOOL = 53;
	public static final int EMPTY_PLANNING = 0;

	public String itemName;
	public int itemId;

	/**
	 * The itemType argument is stored in itemId.
	 */
	public WorkRoomBean(String itemName, int itemType, boolean isTop,
			int msgNum, int sortNum) {
		super();
		this.itemName = itemName;
		this.itemId = itemType;
	}

}
