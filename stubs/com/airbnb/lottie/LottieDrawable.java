package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Renderer stand-in for the lottie drawable (the animation renderer is not rebuilt here): a drawable
 * driven by a ValueAnimator that paints one plain solid shape in its bounds.
 */
public class LottieDrawable extends Drawable {

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private l1LI11ll composition;
    private boolean mergePaths;

    public LottieDrawable() {
        paint.setColor(0xFF00897B);
        animator.setDuration(1000);
    }

    /** Enables merge paths (kept as a flag: the shape has no paths). */
    public void LLl1lILI(boolean enable) {
        mergePaths = enable;
    }

    /** Sets the composition; true when it changed. */
    public boolean iLiilI1li(l1LI11ll composition) {
        if (this.composition == composition) {
            return false;
        }
        this.composition = composition;
        invalidateSelf();
        return true;
    }

    /** Repeat count of the animation, -1 for ever. */
    public void L1Lil1L(int count) {
        animator.setRepeatCount(count);
    }

    public void IlILIii1I1Ii(ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void start() {
        animator.start();
    }

    /** Cancels the animation. */
    public void Llii1IiI() {
        animator.cancel();
    }

    /** Clears the composition. */
    public void L1LIi1I1() {
        composition = null;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
