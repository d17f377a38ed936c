package com.ralvefen.laboratory.mqtt.entity;

import com.rc.httpcore.vo.response.LabBulletinBoardVo;

import java.util.List;

/**
 * Payload of lab/function/data: the current values of the function board's sensors.
 */
public class BulletinBoardEntity {
	public Data data;

	public static class Data {
		public List<LabBulletinBoardVo> functionStatuses;
	}
}
