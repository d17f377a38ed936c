package com.rc.httpcore.vo.response;

/**
 * result "0" means success; url is the audio to play.
 */
public class SpeakInfo {
	public String result;
	public String url;
}
