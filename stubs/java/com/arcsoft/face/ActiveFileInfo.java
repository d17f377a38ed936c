// Stand-in for the ArcFace SDK (a device SDK no registry serves). The stand-in has no activation
// file, so FaceEngine.getActiveFileInfo never fills these.
package com.arcsoft.face;

public class ActiveFileInfo {
    public String appId, sdkKey, platform, sdkType, sdkVersion, fileVersion, startTime, endTime;
}
