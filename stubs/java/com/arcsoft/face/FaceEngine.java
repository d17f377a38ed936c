// Stand-in for the ArcFace SDK's engine, a device SDK with native libraries that no registry
// serves. Its online activation is a licence check and always refuses; like the SDK's, the engine
// will not initialise while it is not activated, so it never starts and each call on it is refused.
package com.arcsoft.face;

import android.content.Context;

import com.arcsoft.face.enums.CompareModel;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.util.List;

public class FaceEngine {
    public static final int ASF_FACE_DETECT = 1;
    public static final int ASF_FACE_RECOGNITION = 1 << 2;
    public static final int ASF_LIVENESS = 1 << 7;
    /** The value of android.graphics.ImageFormat.NV21. */
    public static final int CP_PAF_NV21 = 17;

    private static final int BAD_STATE = 5;
    private static final int NOT_ACTIVATED = 90115;
    private static final int NO_ACTIVE_FILE = 90138;

    /** The stand-in holds no licence: activation is always refused. */
    public static int activeOnline(Context context, String appId, String sdkKey) {
        return NOT_ACTIVATED;
    }

    public static int getActiveFileInfo(Context context, ActiveFileInfo activeFileInfo) {
        return NO_ACTIVE_FILE;
    }

    public static String getRuntimeABI() {
        return System.getProperty("os.arch");
    }

    /** No activation has succeeded (none can), so the engine refuses to start. */
    public int init(Context context, DetectMode detectMode, DetectFaceOrientPriority orientPriority,
                    int detectFaceScaleVal, int detectFaceMaxNum, int combinedMask) {
        return NOT_ACTIVATED;
    }

    public int unInit() {
        return BAD_STATE;
    }

    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        return BAD_STATE;
    }

    public int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        return BAD_STATE;
    }

    public int getLiveness(List<LivenessInfo> livenessInfoList) {
        return BAD_STATE;
    }

    public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        return BAD_STATE;
    }

    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, CompareModel compareModel, FaceSimilar faceSimilar) {
        return BAD_STATE;
    }
}
