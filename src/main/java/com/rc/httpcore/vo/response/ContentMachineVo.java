/*
 * Plain holder for one message record: creator, time and text.
 */
package com.rc.httpcore.vo.response;

public class ContentMachineVo {
	public String createBy;
	public String createTime;
	public String contentMsg;
}
