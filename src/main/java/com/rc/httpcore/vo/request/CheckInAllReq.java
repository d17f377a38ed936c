package com.rc.httpcore.vo.request;

import java.io.File;

/**
 * Sent as multipart parts "id", "subId" and "file", not as JSON.
 */
public class CheckInAllReq {
	public String id;
	public String subId;
	public File file;
}
