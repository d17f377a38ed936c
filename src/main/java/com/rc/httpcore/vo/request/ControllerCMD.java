package com.rc.httpcore.vo.request;

/**
 * id and command ("open"/"close") become path segments; num is kept for reference only.
 */
public class ControllerCMD {
	public String id;
	public String num;
	public String command;
}
