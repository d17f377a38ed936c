package com.rc.httpcore.vo.request;

/**
 * Body of auth/one/login.
 */
public class AccessTokenReq {
	public String username;
	public String password;
}
