package com.ralvefen.laboratory;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * The shadowed camera, remembering the camera the app opened so that a picture can be its next
 * frames; a picture taken is the last picture shown, as a JPEG.
 */
@Implements(Camera.class)
public class CameraFeed extends ShadowCamera {
    private static Camera opened;
    private static BufferedImage last;

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }

    /** Gives the opened camera the picture, scaled to its preview size, as one NV21 preview frame. */
    public static void show(File picture) throws IOException {
        if (opened == null) throw new IllegalStateException("no camera is open");
        BufferedImage img = ImageIO.read(picture);
        last = img;
        Camera.Size size = opened.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x * img.getWidth() / w, y * img.getHeight() / h);
                int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
                nv21[y * w + x] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
            }
        }
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        ((ShadowCamera) Shadow.extract(opened)).invokePreviewCallback(nv21);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            BufferedImage rgb = new BufferedImage(last.getWidth(), last.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.getGraphics().drawImage(last, 0, 0, null);
            ImageIO.write(rgb, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (shutter != null) shutter.onShutter();
        if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), opened);
    }
}
