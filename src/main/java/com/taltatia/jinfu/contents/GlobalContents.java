package com.taltatia.jinfu.contents;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class GlobalContents {
	
	public static final Map<String,View> viewCache1 = new HashMap<String,View>();
	public static final Map<String,View> viewCache2 = new HashMap<String,View>();
	public static final Map<String,View> viewCache3 = new HashMap<String,View>();
	public static final Map<String,View> viewCache4 = new HashMap<String,View>();
	public static final Map<String,View> viewCache5 = new HashMap<String,View>();
	public static final Map<String,View> viewCache6 = new HashMap<String,View>();
	public static final Map<String,View> viewCache7 = new HashMap<String,View>();
	public static final Map<String,View> viewCache8 = new HashMap<String,View>();
	public static final Map<String,View> viewCache9 = new HashMap<String,View>();
	public static final Map<String,View> viewCache10 = new HashMap<String,View>();
	public static final Map<String,View> viewCache11 = new HashMap<String,View>();
	public static final Map<String,View> viewCache12 = new HashMap<String,View>();
	
}
