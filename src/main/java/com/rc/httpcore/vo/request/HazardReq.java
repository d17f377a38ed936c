package com.rc.httpcore.vo.request;

/**
 * subId goes into the path, pageNum and pageSize into the query.
 */
public class HazardReq {
	public String subId;
	public int pageNum;
	public int pageSize;
}
