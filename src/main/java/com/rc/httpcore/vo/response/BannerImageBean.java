/*
 * Plain holder for one banner entry's image URL.
 */
package com.rc.httpcore.vo.response;

public class BannerImageBean {
	public String imgUrl;
}
