package com.rc.httpcore.vo.request;

/**
 * data is the face feature; Gson writes it as a number array.
 */
public class FaceCompareReq {
	public byte[] data;
	public String userId;
}
