// Stand-in for the ArcFace SDK (a device SDK no registry serves): a score FaceEngine computes (the
// stand-in's engine never starts, so it computes none).
package com.arcsoft.face;

public class FaceSimilar {
    private float score;

    public float getScore() {
        return score;
    }
}
