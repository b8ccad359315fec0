/*
 * Shrinks an activity's window so that nothing of it is seen or touched.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class BaseWindowHelper {

    /**
     * Makes a trampoline's window a transparent 1x1 pixel that takes no touch.
     */
    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        // The transparent background, top-start gravity and 1x1 size keep the window from covering
        // any content. FLAG_NOT_TOUCHABLE passes every touch to the windows beneath it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.START | Gravity.TOP);
        window.setLayout(1, 1);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
