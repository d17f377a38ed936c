/*
 * Holds the laboratory details returned by laboratoryInfo, with nested types for entry-check items
 * and safety info. All fields are public and stay null when the response omits them.
 */
package com.rc.httpcore.vo.response;

import java.util.List;

public class LaboratoryVo {
    public String subId;
    public String deptName;
    public String subName;
    public String subClass;
    public String dangerLevel;
    public String dangerColor;
    public String dangerName;
    public String adminName;
    public String adminPhone;
    public String adminUserDesc;
    public String safeUserName;
    public String safeUserPhone;
    public String safeUserDesc;
    public String rectangleLogo;
    public String videoCover;
    public String address;
    public String online;
    public String signMap;
    public SubSafeInfo subSafeInfo;
    /**
     * outCheck holds plain strings, while inCheck below holds name and code pairs.
     */
    public List<String> outCheck;
    public List<InCheckItem> inCheck;
    public String qrCodeUrl;
    public String operationGuide;

    /**
     * Pairs a display name with a code for one entry-check item.
     */
    public static class InCheckItem {
        public String name;
        public String code;
    }

    /**
     * Groups the safety lists and a QR code string under subSafeInfo.
     */
    public static class SubSafeInfo {
        public List<String> safeSigns;
        public List<String> outfire;
        public List<String> riskMeasure;
        public List<String> hazardCategory;
        public String qrCode;
    }
}
