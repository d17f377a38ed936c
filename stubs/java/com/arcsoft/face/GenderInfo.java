// Stand-in for the ArcFace SDK (a device SDK no registry serves): the stand-in tells no gender.
package com.arcsoft.face;

public class GenderInfo {
    public static final int UNKNOWN = -1;
}
