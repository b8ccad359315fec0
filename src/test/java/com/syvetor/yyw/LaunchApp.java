/*
 * Builds a picture of the launch screen in three steps. The activity named by the launcher intent
 * is set up, the wallpaper preview inside it draws one frame into a BitmapSurfaceHolder sized to
 * the view, and that frame is then painted over the decor view's own rendering. The last step is
 * needed because surface contents are not part of what a view hierarchy draws.
 */
package com.syvetor.yyw;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.syvetor.wallpager.BitmapSurfaceHolder;
import com.syvetor.wallpager.ReviewSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a phone does: App (started by Robolectric as the system starts it),
 * then the launcher's intent; the main screen, with the wallpaper preview's surface, goes to
 * target/main-screen.png. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is read from the launch intent, so the test follows whichever activity the
        // manifest marks as the launcher.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        // the window system's part: the preview's surface is created and shown where its view stands
        ReviewSurfaceView preview = (ReviewSurfaceView) ((ViewGroup) activity.findViewById(R.id.fl_container)).getChildAt(0);
        // Sized from the laid-out view so that the frame exactly covers the spot it is pasted
        // onto.
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(preview.getWidth(), preview.getHeight(), 1);
        preview.attachHolder(surface);
        preview.surfaceCreated(surface);
        // Fails the test if no frame is posted within 10 s.
        assertTrue(surface.awaitFrame(10000));

        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        int[] at = new int[2];
        // The view's window coordinates give the offset at which the surface frame is drawn over
        // the decor's rendering.
        preview.getLocationInWindow(at);
        canvas.drawBitmap(surface.bitmap, at[0], at[1], null);
        // The path is relative to the working directory, and FileOutputStream fails if no target
        // directory exists there.
        File out = new File("target/main-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality argument has no effect for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Main screen written to " + out.getAbsolutePath());
    }
}
