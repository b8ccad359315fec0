package com.airbnb.lottie;

/**
 * Renderer stand-in for a lottie composition: the animation's JSON as loaded.
 */
public class l1LI11ll {

    final String json;

    l1LI11ll(String json) {
        this.json = json;
    }
}
