/*
 * Holds the result shared by signInCheck and signOutCheck: a state flag, message and tip lists,
 * and nested user and violation records.
 */
package com.rc.httpcore.vo.response;

import java.util.List;

public class SignInCheckResp {
	/**
	 * Because it is a primitive, state defaults to false when it is never set.
	 */
	public boolean state;
	public String code;
	public List<String> message;
	public List<String> tips;
	public String subId;
	public SingInUser singInUser;
	public SingInViolation singInViolation;

	public static class SingInViolation {
		public String violationContent;
		public String subjectName;
		public String createTime;
	}

	public static class SingInUser {
		public String nickName;
		public String userId;
		public String userName;
		public String avatar;
		public String expirationDate;
		public String type;
		public String deptId;
	}
}
