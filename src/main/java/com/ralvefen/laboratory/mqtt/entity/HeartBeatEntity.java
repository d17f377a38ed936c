package com.ralvefen.laboratory.mqtt.entity;

/**
 * Published on bg/heart; time is the epoch in seconds.
 */
public class HeartBeatEntity {
	public String type;
	public String macno;
	public int time;
}
