/*
 * Holds one viewpoint's detail: ids, type codes, title, content, image links, and who created and
 * last changed it, with times kept as text.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * 精华观点详情
 */
public class DetailIdeaBean {

	public int viewId;
	public int userId;
	public String title;
	public int viewType;
	public int productType;
	public String typeName;
	public String smallImage;
	public String linkPath;
	public String modifyName;
	public String modifyTime;
	public String createName;
	public String createTime;
	public boolean isDeleted;
	public String content;
	public ArrayList<String> images;

}
