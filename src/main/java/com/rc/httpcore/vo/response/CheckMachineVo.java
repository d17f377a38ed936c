package com.rc.httpcore.vo.response;

import java.util.List;

/**
 * One inspection record with its detail rows.
 */
public class CheckMachineVo {
	public String createTime;
	public String jcRyxm;
	public List<Detail> detailList;

	/**
	 * The rows read as details; not a JSON key of its own.
	 */
	public List<Detail> getDetails() {
		return detailList;
	}

	public static class Detail {
		public String yhMs;
		public String optionCode;
		public String zgjzTime;
	}
}
