package com.rc.httpcore.vo.response;

/**
 * Returned by apkVersion. version is the server's versionCode as a string.
 */
public class ApkInfoResp {
	public String version;
	public String apkFileUpload;
}
