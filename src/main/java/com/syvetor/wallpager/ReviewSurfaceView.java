/*
 * Draws each wallpaper frame into a surface: the background bitmap from ReviewWallpaperHelper,
 * then a looping Lottie animation near the bottom centre, then a WallpaperOverlay on top.
 * surfaceCreated starts a RefreshThread and posts refreshFrame to it, which draws one frame and
 * then starts the Lottie drawable. Each update of that animation posts drawFrame back to the same
 * thread, so frames are drawn off the main thread at the animation's rate. drawFrame and
 * surfaceDestroyed lock on the view, so teardown cannot interleave with a draw.
 */
package com.syvetor.wallpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.step.R;
import com.syvetor.step.utils.DimensionUtils;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.wallpager.overlay.WallpaperOverlay;

public class ReviewSurfaceView extends SurfaceView
        implements SurfaceHolder.Callback {

    private static final int horizontalOffset = DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_10);
    private static final int verticalOffset = DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_180);

    private Bitmap background;
    private final int screenWidth = ScreenUtils.getScreenWidth();
    private final int centerX = screenWidth / 2;
    private final int screenHeight = ScreenUtils.getScreenHeight();

    private RefreshThread refreshThread;
    private SurfaceHolder holder;
    private boolean surfaceReady;
    private boolean visible;
    private WallpaperOverlay overlay;
    private LottieDrawable lottieDrawable;

    public ReviewSurfaceView(Context context) {
        this(context, null);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The background is also fetched again on every frame, so this only primes the field.
        background = ReviewWallpaperHelper.getInstance().getReviewBitmap();
        holder = super.getHolder();
        holder.addCallback(this);
    }

    private void onAnimationFrame(ValueAnimator animation) {
        // The field is copied to a local first because surfaceDestroyed may set it to null between
        // the check and the post.
        RefreshThread thread = refreshThread;
        if (thread != null) {
            thread.post(() -> drawFrame());
        }
    }

    private void drawBackground(Canvas canvas) {
        // getReviewBitmap returns the cached bitmap once loaded, so this is cheap after the first
        // frame.
        background = ReviewWallpaperHelper.getInstance().getReviewBitmap();
        canvas.drawBitmap(background, 0, 0, null);
    }

    private void drawLottie(Canvas canvas) {
        if (lottieDrawable != null) {
            canvas.save();
            // Centres the drawable horizontally and shifts it by horizontalOffset; for example, a
            // 1080 px screen, a 600 px wide drawable and an offset of 30 give left = 540 - 300 +
            // 30 = 270.
            int left = centerX - lottieDrawable.getBounds().width() / 2 + horizontalOffset;
            // Places the drawable's bottom edge verticalOffset pixels above the bottom of the
            // screen.
            int top = screenHeight - (lottieDrawable.getBounds().height() + verticalOffset);
            canvas.translate(left, top);
            lottieDrawable.draw(canvas);
            canvas.restore();
        }
    }

    private void refreshFrame() {
        // The first frame is drawn before the animation exists, so it shows only the background
        // and overlay.
        drawFrame();
        startLottieAnimation();
    }

    private void drawFrame() {
        synchronized (this) {
            if (!visible) return;
            SurfaceHolder holder = this.holder;
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; drawing is then
                // skipped for this tick.
                if ((canvas = holder.lockCanvas()) != null) {
                    drawBackground(canvas);
                    drawLottie(canvas);
                    drawOverlay(canvas);
                }
            } catch (Exception e) {
                StringDecoder.decode(
                        new byte[]{}, new byte[]{});
            } finally {
                // Unlocking sits in finally so that a failed draw still releases the canvas lock.
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private void startLottieAnimation() {
        // Runs on the refresh thread, so the animator it starts delivers its updates on that
        // thread's looper.
        lottieDrawable = new LottieDrawable();
        lottieDrawable.enableMergePathsForKitKatAndAbove(true);
        // The composition is loaded synchronously from an asset on the refresh thread, not on the
        // main thread.
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(
                getContext(),
                StringDecoder.decode(
                        new byte[]{}, new byte[]{})).getValue();
        lottieDrawable.setComposition(composition);
        // Repeating forever keeps update callbacks, and so redraws, coming for as long as the
        // surface lives.
        lottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
        lottieDrawable.setBounds(0, 0, DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_192),
                DimensionUtils.getDimensionPixelSize(R.dimen.gz_dp_284));
        // Every animation tick schedules a full redraw through the refresh thread.
        lottieDrawable.addAnimatorUpdateListener(animation -> onAnimationFrame(animation));
        lottieDrawable.start();
    }

    private void drawOverlay(Canvas canvas) {
        if (overlay == null) {
            overlay = new WallpaperOverlay(getContext());
        }
        overlay.draw(canvas);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public SurfaceHolder getHolder() {
        // Once attachHolder has run, callers get the engine's holder rather than the view's own.
        return holder != null ? holder : super.getHolder();
    }

    public void attachHolder(SurfaceHolder customSurfaceHolder) {
        this.holder = customSurfaceHolder;
        this.holder.addCallback(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // If a thread already exists, its queued work and animator are dropped and its looper is
        // quit before a replacement starts.
        if (refreshThread != null) {
            refreshThread.release();
            refreshThread.quitSafely();
            refreshThread = null;
        }
        // No refresh task is given, so the thread never runs its own animator; redraws come only
        // from Lottie updates.
        refreshThread = new RefreshThread(null);
        refreshThread.start();
        refreshThread.post(() -> refreshFrame());
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        synchronized (this) {
            if (refreshThread != null) {
                // quitSafely lets any message already due run, but nothing posted later will run.
                refreshThread.quitSafely();
                refreshThread = null;
            }
            if (lottieDrawable != null) {
                // Cancelling stops the update callbacks that would otherwise keep posting to the
                // now-quit thread.
                lottieDrawable.cancelAnimation();
                lottieDrawable.clearComposition();
                lottieDrawable = null;
            }
        }
    }

    /**
     * Runs posted work on its own looper; with a refresh task it keeps re-posting
     * that task on every tick of an endlessly repeating animator.
     */
    public static class RefreshThread extends HandlerThread implements ValueAnimator.AnimatorUpdateListener {

        /**
         * When null, scheduleAnimator returns at once and the thread only runs work passed to
         * post.
         */
        private final Runnable refreshTask;
        private Handler handler;
        private ValueAnimator animator;

        public RefreshThread(Runnable refreshRunnable) {
            super(StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            refreshTask = refreshRunnable;
        }

        private void scheduleAnimator() {
            // The animator is created only once per thread, on the first posted task.
            if (refreshTask == null || animator != null) return;
            // The values are not used; the endlessly repeating animator only supplies a steady
            // stream of update callbacks.
            animator = ValueAnimator.ofInt(0, 1);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
            animator.start();
        }

        private void runAndSchedule(Runnable runnable) {
            runnable.run();
            scheduleAnimator();
        }

        public void release() {
            if (handler != null) {
                // Passing null removes every pending callback and message on this handler.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        public void post(Runnable runnable) {
            // The handler is made lazily on this thread's looper; getLooper waits for the thread
            // to start, so start must come first.
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            // Drops any task still queued, so at most one task is pending and a slow draw cannot
            // build up a backlog.
            handler.removeCallbacksAndMessages(null);
            handler.post(() -> runAndSchedule(runnable));
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            post(refreshTask);
        }

        @Override
        public synchronized void start() {
            super.start();
        }
    }
}
