package com.taltatia.jinfu.bean;

/**
 * Response wrapper: data holds the content string, and result holds the status as an int.
 */
public class ChatTechBean {
	/**
	 * data : {"content":"String"}
	 * errorMsg : String
	 * result : integer
	 */

	public DataEntity data;
	/**
	 * Typed Object, so callers must convert errorMsg to text themselves before showing it.
	 */
	public Object errorMsg;
	public int result;

	public static class DataEntity {
		/**
		 * content : String
		 */

		public String content;


	}
}
