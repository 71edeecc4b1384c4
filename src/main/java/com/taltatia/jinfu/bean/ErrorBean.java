package com.taltatia.jinfu.bean;

/**
 * Maps only errorMsg, so an error response can be read whatever shape data takes.
 */
public class ErrorBean {

	/**
	 * {'errorMsg' : 'String', 'data' : ''}
	 */
	public String errorMsg;

}
