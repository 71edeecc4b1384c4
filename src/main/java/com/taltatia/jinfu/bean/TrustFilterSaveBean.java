/*
 * Keeps one list of string values per filter dimension, such as product state, term, yield and
 * trust type. Every list is created empty, so a new instance holds no selections.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;
import java.util.List;

public class TrustFilterSaveBean {

	//上一次选中的结果
	public List<String> trustSaveList = new ArrayList<String>();
	public List<String> proStateList = new ArrayList<String>();
	public List<String> investStartList = new ArrayList<String>();
	public List<String> investTermList = new ArrayList<String>();
	public List<String> yeildList = new ArrayList<String>();
	public List<String> moneyDirList= new ArrayList<String>();
	public List<String> trustTypeList = new ArrayList<String>();
	public List<String> incomeTypeList = new ArrayList<String>();
}
