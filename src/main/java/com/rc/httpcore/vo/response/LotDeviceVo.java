package com.rc.httpcore.vo.response;

/**
 * switchEnums is "ON" when on, "NO_ONLINE" when offline; state.code "3" means on;
 * triggerModes is "1" (plan), "2" (manual) or "3" (timed).
 */
public class LotDeviceVo {
	public String id;
	public String hardwareName;
	public String hardwareNUM;
	public String switchEnums;
	public String triggerModes;
	public State state;

	public static class State {
		public String code;
	}
}
