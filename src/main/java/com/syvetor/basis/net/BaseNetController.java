/*
 * Each controller builds its own Volley request queue from the given context. It reports the
 * subclass's getFunName as its server name.
 */
package com.syvetor.basis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Base of the backend request controllers: a Volley queue and the server name of the controller.
 */
public abstract class BaseNetController {

    protected Context context;
    protected RequestQueue requestQueue;

    public BaseNetController(Context context) {
        this.context = context;
        // Volley.newRequestQueue starts the queue at once, so every controller runs a separate
        // queue with its own threads.
        this.requestQueue = Volley.newRequestQueue(context);
    }

    protected abstract String getFunName();

    public String getServerName() {
        return getFunName();
    }
}
