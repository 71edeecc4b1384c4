/*
 * Groups WealthPropertyInfo entries into four lists by asset category; each list is null until it
 * is assigned.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class WealthPropertyTypes {
	public ArrayList<WealthPropertyInfo> unMovable;	//不可动资产
	public ArrayList<WealthPropertyInfo> movable;	// 可动资产
	public ArrayList<WealthPropertyInfo> finance; 	// 金融资产
	public ArrayList<WealthPropertyInfo> other;		// 其他资产
}
