// Stand-in for the ArcFace SDK (a device SDK no registry serves): one face found by FaceEngine.
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
    private final Rect rect;

    FaceInfo(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }
}
