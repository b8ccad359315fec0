package com.airbnb.lottie;

/**
 * Renderer stand-in for a lottie load result: the loaded value, or null when loading failed.
 */
public class LottieResult<V> {

    private final V value;

    LottieResult(V value) {
        this.value = value;
    }

    public V IlIiI() {
        return value;
    }
}
