package com.rc.httpcore.vo.response;

import java.io.Serializable;

/**
 * Serializable, as it is passed in an Intent. content is the PDF URL.
 */
public class SafeBook implements Serializable {
	public String id;
	public String name;
	public String content;
	public String qrCodeUrl;
}
