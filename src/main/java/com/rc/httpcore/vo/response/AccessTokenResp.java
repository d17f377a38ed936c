/*
 * Holds the login token data that authOneLogin returns in its data wrapper.
 */
package com.rc.httpcore.vo.response;

public class AccessTokenResp {	    	
	public int returnTime;
	public String access_token;
	public String expires_in;
	public String user_id;
	public String username;
}
