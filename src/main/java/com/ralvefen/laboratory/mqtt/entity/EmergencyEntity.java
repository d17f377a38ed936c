package com.ralvefen.laboratory.mqtt.entity;

/**
 * Payload of lab/news. type 1: context is a text to speak; type 2: context is an audio URL.
 */
public class EmergencyEntity {
	public Data data;

	public static class Data {
		public String context;
		public int type;
	}
}
