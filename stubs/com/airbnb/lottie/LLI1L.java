package com.airbnb.lottie;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Renderer stand-in for the lottie composition factory: reads a composition from the app's assets.
 */
public class LLI1L {

    /** Loads the composition in assets/fileName at once; its value is null when the asset is missing. */
    public static LottieResult<l1LI11ll> llLII1IL(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new LottieResult<>(new l1LI11ll(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return new LottieResult<>(null);
        }
    }
}
