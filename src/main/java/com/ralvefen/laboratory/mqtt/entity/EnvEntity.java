package com.ralvefen.laboratory.mqtt.entity;

/**
 * Payload of lab/upconfig: the new server, sign-in-check and MQTT settings.
 */
public class EnvEntity {
	public Data data;

	public static class Data {
		public String baseUrl;
		public String signinBaseUrl;
		public String mqttUrl;
		public String mqttName;
		public String mqttPwd;
	}
}
