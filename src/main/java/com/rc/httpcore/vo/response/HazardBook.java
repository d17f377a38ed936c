/*
 * Plain public-field holder for one hazard record, with no behaviour.
 */
package com.rc.httpcore.vo.response;

/**
 * content is escaped HTML.
 */
public class HazardBook {
	public String id;
	public String code;
	public String name;
	public String pinYinChar;
	public String content;
	public String qrCodeUrl;
}
