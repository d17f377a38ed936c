// Stand-in for the ArcFace SDK (a device SDK no registry serves): the stand-in tells no age.
package com.arcsoft.face;

public class AgeInfo {
    public static final int UNKNOWN_AGE = 0;
}
