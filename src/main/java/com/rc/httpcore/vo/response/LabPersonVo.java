/*
 * Holds one person row from the paged onlineUser response.
 */
package com.rc.httpcore.vo.response;

public class LabPersonVo {
	public String userName;
	public String nickName;
	public String avatar;
	public String createTime;
}
