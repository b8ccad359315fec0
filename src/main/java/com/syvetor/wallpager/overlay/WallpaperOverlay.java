/*
 * Paints today's step count in white, centered across the canvas, with its baseline at one third
 * of the height.
 */
package com.syvetor.wallpager.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syvetor.step.step.StepCounterService;

/**
 * Draws today's step count over the wallpaper.
 */
public class WallpaperOverlay {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WallpaperOverlay(Context context) {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 48 is scaled by the screen density, so a density of 2.0 gives 96 px text.
        paint.setTextSize(48 * context.getResources().getDisplayMetrics().density);
    }

    public void draw(Canvas canvas) {
        // The first draw may create the step service and register its sensor. x is the text center
        // because of Align.CENTER, and y is the text baseline.
        canvas.drawText(String.valueOf(StepCounterService.holder.getService().getTodayStep()), canvas.getWidth() / 2f, canvas.getHeight() / 3f, paint);
    }
}
