// Stand-in for the ArcFace SDK (a device SDK no registry serves): a feature FaceEngine extracts (the
// stand-in's engine never starts, so it extracts none).
package com.arcsoft.face;

public class FaceFeature {
    private byte[] featureData;

    public byte[] getFeatureData() {
        return featureData;
    }
}
