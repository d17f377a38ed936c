package com.rc.httpcore.vo.response;

/**
 * content is escaped HTML.
 */
public class LabHazardVo {
	public String id;
	public String code;
	public String chName;
	public String content;
	public String qrCodeUrl;
}
