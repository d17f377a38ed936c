package com.rc.httpcore.vo.request;

/**
 * Page number and size are sent as strings.
 */
public class OnLineUserReq {
	public String subId;
	public String pageNum;
	public String pageSize;
}
