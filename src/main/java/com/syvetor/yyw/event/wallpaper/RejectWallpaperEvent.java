package com.syvetor.yyw.event.wallpaper;

/**
 * Posted when the user is pulled back from the wallpaper chooser.
 */
public class RejectWallpaperEvent {
}
