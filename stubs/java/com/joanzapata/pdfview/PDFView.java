// Plain stand-in for the PDFView of android-pdfview (com.joanzapata.pdfview, not on Maven Central),
// written for this project: it shows one page at a time, rendered by android.graphics.pdf.PdfRenderer;
// a swipe turns the page. Only the calls the app makes are provided.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends ImageView {

    private static final String TAG = "PDFView";

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int pageCount;
    private int currentPage;
    private boolean swipeVertical;
    private boolean swipeEnabled = true;

    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                float v = swipeVertical ? vy : vx;
                showPage(v < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Zero-based index of the page shown. */
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && pageCount > 1 ? gestures.onTouchEvent(event) : super.onTouchEvent(event);
    }

    private void load(File file, int defaultPage) {
        recycle();
        pageCount = 0;
        currentPage = 0;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
        } catch (Throwable e) {
            Log.w(TAG, "PdfRenderer cannot open " + file, e);
            recycle();
        }
        if (pageCount == 0) {
            // No renderer here (e.g. on the JVM): count the page objects in the file instead.
            pageCount = countPages(file);
        }
        // defaultPage is one-based, as in android-pdfview.
        showPage(defaultPage - 1);
    }

    private void showPage(int index) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(index, pageCount - 1));
        if (renderer == null) return;
        try (PdfRenderer.Page page = renderer.openPage(currentPage)) {
            int width = getWidth() > 0 ? getWidth() : page.getWidth() * 2;
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            setImageBitmap(bitmap);
        } catch (Throwable e) {
            Log.w(TAG, "cannot render page " + currentPage, e);
        }
    }

    private static int countPages(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
            int count = 0;
            while (m.find()) count++;
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    private void recycle() {
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (Exception ignored) {
        }
        renderer = null;
        descriptor = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** No minimap is drawn by this stand-in. */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator swipeVertical(boolean vertical) {
            swipeVertical = vertical;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipeEnabled = enable;
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage);
        }
    }
}
