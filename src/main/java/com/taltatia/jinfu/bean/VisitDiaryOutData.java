/*
 * Holds a string result code and a list of VisitDiaryItem entries.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class VisitDiaryOutData {

	public String result;
	
	public ArrayList<VisitDiaryItem> data;
}
