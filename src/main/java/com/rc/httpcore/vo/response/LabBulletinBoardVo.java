package com.rc.httpcore.vo.response;

/**
 * One sensor of the function board; also a warning entry. formatVal is the value with its unit.
 */
public class LabBulletinBoardVo {
	public String funNum;
	public String describe;
	public String val;
	public String unit;
	public String formatVal;

	/**
	 * Warning line, e.g. "温度：35℃ 异常".
	 */
	public String formatWaring() {
		String value = formatVal != null ? formatVal : (val == null ? "" : val) + (unit == null ? "" : unit);
		return (describe == null ? "" : describe + "：") + value + " 异常";
	}
}
