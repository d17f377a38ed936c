package com.ralvefen.laboratory.mqtt.entity;

/**
 * Payload of lab/apkup: version is the versionCode as a string, apkUploadFile the APK's URL.
 */
public class UpdateEntity {
	public Data data;

	public static class Data {
		public String version;
		public String apkUploadFile;
	}
}
