/*
 * A Volley JSON request that is always sent as POST. If setEncrypt(true) is called before the
 * queue reads the body, getBody returns the JSON bytes Base64-encoded.
 */
package com.syvetor.basis.net;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A POST of a JSON body to the backend; an encrypted request sends the body Base64-encoded.
 */
public class NetRequest extends JsonObjectRequest {

    private boolean encrypt;

    public NetRequest(String url, JSONObject body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        super(Method.POST, url, body, listener, errorListener);
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    @Override
    public byte[] getBody() {
        // super.getBody gives the JSON text as bytes, or null when there is no body, which is
        // returned unchanged. NO_WRAP keeps the encoded body on a single line without newline
        // characters.
        byte[] body = super.getBody();
        return encrypt && body != null ? Base64.encode(body, Base64.NO_WRAP) : body;
    }
}
