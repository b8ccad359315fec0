/*
 * Static helpers for the backend. A test host and a production host are kept in the "net" MMKV
 * store. buildUrl joins a host with a server name and a function path. getParamsJson builds the
 * common parameters, and buildRequestData wraps them with the test flag. MMKV must be initialized
 * before the host methods run, and ActivityTracker must be set before getParamsJson reads the
 * device id.
 */
package com.syvetor.basis.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.basis.utils.MmkvHolder;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend addresses and the common request body.
 */
public class NetHelper {

    private static final String MMKV_ID = "net";
    private static final String KEY_HOST = "host";
    private static final String KEY_TEST_HOST = "test_host";

    /**
     * The backend host setting ("http://name:port"), one for the test and one for the production backend.
     */
    public static String getHost(boolean test) {
        // An unset host reads as the empty string, so buildUrl then yields a bare path such as
        // "/s/f".
        return hostStore().getString(test ? KEY_TEST_HOST : KEY_HOST, "");
    }

    public static void setHost(boolean test, String host) {
        hostStore().encode(test ? KEY_TEST_HOST : KEY_HOST, host);
    }

    /**
     * The store is looked up through MmkvHolder on every call rather than cached.
     */
    private static MMKV hostStore() {
        return MmkvHolder.getInstance().getMmkv(MMKV_ID);
    }

    /**
     * host/serverName/funPath, leaving out an empty part.
     */
    public static String buildUrl(String host, String funPath, String serverName, boolean test) {
        // Parts are appended as serverName, then funPath, which is not the parameter order. For
        // example, host "H", funPath "f" and serverName "s" give "H/s/f", and with an empty
        // serverName the result is "H/f".
        StringBuilder url = new StringBuilder(host);
        for (String part : new String[]{serverName, funPath}) {
            if (!TextUtils.isEmpty(part)) {
                url.append('/').append(part);
            }
        }
        return url.toString();
    }

    /**
     * The parameters that every request carries: the app's package and version and the device id.
     */
    public static JSONObject getParamsJson(Context context) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("packageName", context.getPackageName());
        try {
            // Asks the package manager for this app's own package, so the empty-string fallback
            // below covers only a failed lookup.
            params.put("versionName", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("versionName", "");
        }
        params.put("deviceId", DeviceInfo.getInstance().getDeviceId());
        return params;
    }

    /**
     * The result is {"data": data, "test": test}; data is nested as an object, not turned into a
     * string.
     */
    public static JSONObject buildRequestData(JSONObject data, boolean test) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("data", data);
        body.put("test", test);
        return body;
    }
}
