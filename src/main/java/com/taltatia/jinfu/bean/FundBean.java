/*
 * Holds fund column titles and rows of values, each value paired with an int floatType. The nested
 * classes are non-static inner classes, so each instance needs an enclosing one.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FundBean implements Serializable {

	public ArrayList<FundTitle> fundtitles;
	public ArrayList<FundItem> fundItems;

	public class FundItem implements Serializable {
		public ArrayList<ChildItem> values;
		public class ChildItem implements Serializable
		{
			public String value;
			public int floatType;
		}
	}

	public class FundTitle implements Serializable {
		public boolean isAdd = false;
		public String fundName;
		public String fSymbol;
	}
}
