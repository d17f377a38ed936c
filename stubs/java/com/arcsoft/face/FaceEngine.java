// Stand-in for the ArcFace SDK's engine, a device SDK with native libraries that no registry
// serves. Its online activation is a licence check and always refuses. The engine works on the
// NV21 frames it is given, with plain luminance statistics:
// - detectFaces: the pixels that differ by more than FOREGROUND from the frame's border (the
//   background) make the face; their bounding box is the face rect, if it is at least
//   max(16, longer side / detectFaceScaleVal) wide and high. A blank frame holds no face.
// - process / getLiveness: ALIVE when the centre of the face (its middle half) shows features,
//   i.e. its 8x8 grid of mean luminances has a standard deviation of at least 8; a flat patch is
//   NOT_ALIVE.
// - extractFaceFeature: that 8x8 grid, scaled to 0..255, as 64 bytes (row by row).
// - compareFaceFeature: the correlation of two such grids, below 0 taken as 0.
package com.arcsoft.face;

import android.content.Context;
import android.graphics.Rect;

import com.arcsoft.face.enums.CompareModel;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.util.ArrayList;
import java.util.List;

public class FaceEngine {
    public static final int ASF_FACE_DETECT = 1;
    public static final int ASF_FACE_RECOGNITION = 1 << 2;
    public static final int ASF_LIVENESS = 1 << 7;
    /** The value of android.graphics.ImageFormat.NV21. */
    public static final int CP_PAF_NV21 = 17;

    private static final int INVALID_PARAM = 2;
    private static final int BAD_STATE = 5;
    private static final int NOT_INITIALIZED = 86018;
    private static final int NOT_PROCESSED = 86019;
    private static final int INVALID_IMAGE = 86021;
    private static final int NOT_ACTIVATED = 90115;
    private static final int NO_ACTIVE_FILE = 90138;
    private static final int FOREGROUND = 40;
    private static final int GRID = 8;

    /** The mask given to init, or -1 while the engine is not initialised. */
    private int mask = -1;
    private int scale;
    private List<LivenessInfo> livenessList;

    /** The stand-in holds no licence: activation is always refused. */
    public static int activeOnline(Context context, String appId, String sdkKey) {
        return NOT_ACTIVATED;
    }

    public static int getActiveFileInfo(Context context, ActiveFileInfo activeFileInfo) {
        return NO_ACTIVE_FILE;
    }

    public static String getRuntimeABI() {
        return System.getProperty("os.arch");
    }

    public synchronized int init(Context context, DetectMode detectMode, DetectFaceOrientPriority orientPriority,
                                 int detectFaceScaleVal, int detectFaceMaxNum, int combinedMask) {
        if (context == null || detectMode == null || orientPriority == null
                || detectFaceScaleVal < 2 || detectFaceScaleVal > 32 || detectFaceMaxNum < 1) {
            return INVALID_PARAM;
        }
        mask = combinedMask;
        scale = detectFaceScaleVal;
        return ErrorInfo.MOK;
    }

    public synchronized int unInit() {
        if (mask < 0) return BAD_STATE;
        mask = -1;
        livenessList = null;
        return ErrorInfo.MOK;
    }

    public synchronized int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        int code = check(data, width, height, format, ASF_FACE_DETECT);
        if (code != ErrorInfo.MOK) return code;
        if (faceInfoList == null) return INVALID_PARAM;
        faceInfoList.clear();
        Rect face = findFace(data, width, height);
        if (face != null) faceInfoList.add(new FaceInfo(face));
        return ErrorInfo.MOK;
    }

    public synchronized int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        int code = check(data, width, height, format, combinedMask);
        if (code != ErrorInfo.MOK) return code;
        if (faceInfoList == null || (combinedMask & ASF_LIVENESS) == 0) return INVALID_PARAM;
        livenessList = new ArrayList<>();
        for (FaceInfo face : faceInfoList) {
            int liveness = faceInfoList.size() > 1 ? LivenessInfo.FACE_NUM_MORE_THAN_ONE
                    : deviation(grid(data, width, height, face.getRect())) >= 8 ? LivenessInfo.ALIVE : LivenessInfo.NOT_ALIVE;
            livenessList.add(new LivenessInfo(liveness));
        }
        return ErrorInfo.MOK;
    }

    public synchronized int getLiveness(List<LivenessInfo> livenessInfoList) {
        if (mask < 0) return BAD_STATE;
        if (livenessList == null) return NOT_PROCESSED;
        if (livenessInfoList == null) return INVALID_PARAM;
        livenessInfoList.addAll(livenessList);
        return ErrorInfo.MOK;
    }

    public synchronized int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        int code = check(data, width, height, format, ASF_FACE_RECOGNITION);
        if (code != ErrorInfo.MOK) return code;
        if (faceInfo == null || feature == null) return INVALID_PARAM;
        double[] cells = grid(data, width, height, faceInfo.getRect());
        double min = 255, max = 0;
        for (double c : cells) {
            min = Math.min(min, c);
            max = Math.max(max, c);
        }
        byte[] featureData = new byte[cells.length];
        for (int i = 0; i < cells.length; i++) {
            featureData[i] = (byte) (max > min ? Math.round((cells[i] - min) * 255 / (max - min)) : 0);
        }
        feature.featureData = featureData;
        return ErrorInfo.MOK;
    }

    public synchronized int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, CompareModel compareModel, FaceSimilar faceSimilar) {
        if (mask < 0) return BAD_STATE;
        if ((mask & ASF_FACE_RECOGNITION) == 0) return NOT_INITIALIZED;
        if (feature1 == null || feature2 == null || faceSimilar == null || compareModel == null
                || feature1.featureData == null || feature2.featureData == null
                || feature1.featureData.length != feature2.featureData.length) {
            return INVALID_PARAM;
        }
        byte[] a = feature1.featureData, b = feature2.featureData;
        double meanA = 0, meanB = 0;
        for (int i = 0; i < a.length; i++) {
            meanA += (a[i] & 0xFF) / (double) a.length;
            meanB += (b[i] & 0xFF) / (double) b.length;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            double da = (a[i] & 0xFF) - meanA, db = (b[i] & 0xFF) - meanB;
            ab += da * db;
            aa += da * da;
            bb += db * db;
        }
        faceSimilar.score = aa == 0 || bb == 0 ? 0f : (float) Math.max(0, ab / Math.sqrt(aa * bb));
        return ErrorInfo.MOK;
    }

    private int check(byte[] data, int width, int height, int format, int needed) {
        if (mask < 0) return BAD_STATE;
        if ((mask & needed) != needed) return NOT_INITIALIZED;
        if (data == null || format != CP_PAF_NV21 || width <= 0 || height <= 0 || width % 4 != 0
                || height % 2 != 0 || data.length < width * height * 3 / 2) {
            return INVALID_IMAGE;
        }
        return ErrorInfo.MOK;
    }

    private static int luma(byte[] data, int width, int x, int y) {
        return data[y * width + x] & 0xFF;
    }

    private Rect findFace(byte[] data, int width, int height) {
        long sum = 0;
        for (int x = 0; x < width; x++) sum += luma(data, width, x, 0) + luma(data, width, x, height - 1);
        for (int y = 0; y < height; y++) sum += luma(data, width, 0, y) + luma(data, width, width - 1, y);
        int background = (int) (sum / (2L * (width + height)));
        int left = width, top = height, right = 0, bottom = 0;
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                if (Math.abs(luma(data, width, x, y) - background) > FOREGROUND) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        int minFace = Math.max(16, Math.max(width, height) / scale);
        return right - left >= minFace && bottom - top >= minFace ? new Rect(left, top, right, bottom) : null;
    }

    /** Mean luminance of the GRID x GRID cells of the middle half of the face rect. */
    private static double[] grid(byte[] data, int width, int height, Rect face) {
        int left = Math.max(0, face.left + face.width() / 4), right = Math.min(width, face.right - face.width() / 4);
        int top = Math.max(0, face.top + face.height() / 4), bottom = Math.min(height, face.bottom - face.height() / 4);
        int w = Math.max(right - left, GRID), h = Math.max(bottom - top, GRID);
        double[] cells = new double[GRID * GRID];
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                int x0 = left + w * j / GRID, x1 = Math.min(width, left + w * (j + 1) / GRID);
                int y0 = top + h * i / GRID, y1 = Math.min(height, top + h * (i + 1) / GRID);
                long sum = 0;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) sum += luma(data, width, x, y);
                }
                cells[i * GRID + j] = x1 > x0 && y1 > y0 ? sum / (double) ((x1 - x0) * (y1 - y0)) : 0;
            }
        }
        return cells;
    }

    private static double deviation(double[] cells) {
        double mean = 0, variance = 0;
        for (double c : cells) mean += c / cells.length;
        for (double c : cells) variance += (c - mean) * (c - mean) / cells.length;
        return Math.sqrt(variance);
    }
}
