/*
 * Wraps a Volley request behind a static factory, so callers holding the handle can only cancel
 * it.
 */
package com.syvetor.basis.net;

import com.android.volley.Request;

/**
 * A sent request, for its caller to cancel.
 */
public class RequestHandle {

    private final Request<?> request;

    private RequestHandle(Request<?> request) {
        this.request = request;
    }

    public static RequestHandle wrap(Request<?> request) {
        return new RequestHandle(request);
    }

    public void cancel() {
        // A cancelled Volley request does not deliver its response to the listeners.
        request.cancel();
    }
}
