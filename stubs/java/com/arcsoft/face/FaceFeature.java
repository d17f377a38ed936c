// Stand-in for the ArcFace SDK (a device SDK no registry serves): a feature FaceEngine extracts.
package com.arcsoft.face;

public class FaceFeature {
    byte[] featureData;

    public byte[] getFeatureData() {
        return featureData;
    }
}
