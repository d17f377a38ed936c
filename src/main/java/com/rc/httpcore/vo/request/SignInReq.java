package com.rc.httpcore.vo.request;

/**
 * data is the face feature; Gson writes it as a number array. Null data means no face was given.
 */
public class SignInReq {
	public byte[] data;
}
