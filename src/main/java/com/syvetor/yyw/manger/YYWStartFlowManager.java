/*
 * Brings the main page forward, then posts RejectWallpaperEvent on the default EventBus so that
 * subscribers learn of the rejection. The single instance is reached through Companion.
 */
package com.syvetor.yyw.manger;

import com.syvetor.yyw.event.wallpaper.RejectWallpaperEvent;
import com.syvetor.yyw.utils.AppLauncher;

import org.greenrobot.eventbus.EventBus;

public class YYWStartFlowManager {

    private static final YYWStartFlowManager instance = new YYWStartFlowManager();
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public YYWStartFlowManager getInstance() {
            return instance;
        }
    }

    /**
     * Pulls the user back from the wallpaper chooser: the main page comes to the front and the
     * request learns that the wallpaper was rejected. No splash ad is shown here (ad stand-in),
     * whatever showSplashOnMain says.
     */
    public void startDragBackFlow(boolean showSplashOnMain) {
        // Clear-top without animation reuses an open main page instead of stacking a new one.
        AppLauncher.Companion.launchHome(true, false);
        EventBus.getDefault().post(new RejectWallpaperEvent());
    }
}
