/*
 * Gives tests a SurfaceHolder whose canvases all draw into one ARGB_8888 bitmap of a fixed size. A
 * latch counts posted frames: drawing code locks and posts canvases on its own thread while the
 * test blocks in awaitFrame. Callbacks, the Surface and sizing or format requests are ignored.
 */
package com.syvetor.wallpager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test stand-in for a window surface: what is drawn on it lands in a bitmap. Once the awaited
 * frames are posted it hands out no more canvases, so later frames cannot repaint the bitmap
 * while a test reads it.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {

    public final Bitmap bitmap;
    /**
     * Starts at the number of frames to await and drops by one for each non-null post; lockCanvas
     * reads it to decide whether to hand out a canvas.
     */
    private final CountDownLatch posted;

    public BitmapSurfaceHolder(int width, int height, int frames) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        posted = new CountDownLatch(frames);
    }

    /** Waits for the given number of posted frames. */
    public boolean awaitFrame(long millis) throws InterruptedException {
        // Returns false if the count has not reached zero within millis, which lets a test assert
        // that nothing was drawn.
        return posted.await(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * At zero, callers get null and must skip drawing. With frames set to 1, the first posted
     * frame is the only one the bitmap ever holds.
     */
    @Override public Canvas lockCanvas() { return posted.getCount() == 0 ? null : new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    /**
     * A null canvas from a refused lock is not counted as a frame.
     */
    @Override public void unlockCanvasAndPost(Canvas canvas) { if (canvas != null) posted.countDown(); }
    /**
     * Reports the bitmap's size, so code that sizes its drawing from the frame fills exactly the
     * bitmap.
     */
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public Surface getSurface() { return null; }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
}
