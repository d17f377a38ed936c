// Stand-in for the ArcFace SDK (a device SDK no registry serves): FaceEngine.process's verdict.
// The stand-in's engine never starts, so it gives none.
package com.arcsoft.face;

public class LivenessInfo {
    public static final int NOT_ALIVE = 0;
    public static final int ALIVE = 1;
    public static final int FACE_NUM_MORE_THAN_ONE = -1;

    private int liveness;

    public int getLiveness() {
        return liveness;
    }
}
