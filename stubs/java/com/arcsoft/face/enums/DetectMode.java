// Stand-in for the ArcFace SDK (a device SDK no registry serves): only the constant the app uses.
package com.arcsoft.face.enums;

public enum DetectMode {
    ASF_DETECT_MODE_IMAGE
}
