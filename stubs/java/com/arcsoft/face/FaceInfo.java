// Stand-in for the ArcFace SDK (a device SDK no registry serves): a face FaceEngine finds. The
// stand-in's engine never starts, so it finds none.
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
    private Rect rect;

    public Rect getRect() {
        return rect;
    }
}
