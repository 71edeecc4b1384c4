package com.taltatia.jinfu.bean;

public class TokenBean {

	/**
	 * access_token : string
	 * expires : int
	 * error: string
	 * refresh_token : string
	 * token_type : string
	 */

	public String access_token;
	public int expires;
	/**
	 * Both expires and expires_in are kept; either may stay 0 if the response carries only the
	 * other.
	 */
	public int expires_in;
	public String error;
	/** The server's readable refusal text (OAuth error_description). */
	public String error_description;
	public String refresh_token;
	public String token_type;
}
