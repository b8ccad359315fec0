/*
 * Sends one action report per call to the redpocket backend through the request queue inherited
 * from BaseNetController. It turns the outcome into a true or false callback.
 */
package com.syvetor.yyw.manger;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.net.BaseNetController;
import com.syvetor.basis.net.NetHelper;
import com.syvetor.basis.net.NetRequest;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.EnvUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the backend of a red pocket action of this device.
 */
public class RedPocketManager extends BaseNetController {

    private static final RedPocketManager instance = new RedPocketManager();

    /**
     * The context is taken from ActivityTracker only once, when the class first loads and builds
     * its single instance.
     */
    private RedPocketManager() {
        super(ActivityTracker.getContext());
    }

    public static RedPocketManager getInstance() {
        return instance;
    }

    @Override
    protected String getFunName() {
        return "redpocket";
    }

    /**
     * Calls back true when the backend answered, false on an error.
     */
    public void requestAction(String action, String deviceId, Callback<Boolean> callback) {
        try {
            // The test-environment flag picks both the host and the URL form, and it is passed
            // again when the request body is encoded.
            String url = NetHelper.buildUrl(NetHelper.getHost(EnvUtils.isTestEnv()), "action", getServerName(), EnvUtils.isTestEnv());
            JSONObject params = NetHelper.getParamsJson(context);
            params.put("action", action);
            params.put("deviceId", deviceId);
            requestQueue.add(new NetRequest(url, NetHelper.buildRequestData(params, EnvUtils.isTestEnv()),
                    response -> callback.onResult(true), error -> callback.onResult(false)));
        } catch (JSONException e) {
            // A failure while adding the JSON fields answers false at once, without sending
            // anything.
            callback.onResult(false);
        }
    }
}
