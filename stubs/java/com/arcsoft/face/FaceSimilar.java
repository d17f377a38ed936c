// Stand-in for the ArcFace SDK (a device SDK no registry serves): a score FaceEngine computes.
package com.arcsoft.face;

public class FaceSimilar {
    float score;

    public float getScore() {
        return score;
    }
}
