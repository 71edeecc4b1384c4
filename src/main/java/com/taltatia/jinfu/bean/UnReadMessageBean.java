/*
 * Response holding an integer data value, a result code and errorMsg. The first two are reachable
 * as public fields and through getters and setters, but errorMsg has no accessors.
 */
package com.taltatia.jinfu.bean;

public class UnReadMessageBean {

	public int data;
	public int result;
	public String errorMsg;
	
	public int getData() {
		return data;
	}
	public int getResult() {
		return result;
	}
	public void setData(int data) {
		this.data = data;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
	
}
