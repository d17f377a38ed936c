// Stand-in for the ArcFace SDK (a device SDK no registry serves): the result code the app reads.
package com.arcsoft.face;

public class ErrorInfo {
    public static final int MOK = 0;
}
