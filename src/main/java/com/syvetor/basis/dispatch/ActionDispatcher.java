/*
 * Singleton that parses an action string as a JSON object and uses ARouter to navigate to the path
 * found under the object's first key.
 */
package com.syvetor.basis.dispatch;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens the page that an action names: the action is a JSON object whose entry holds the route.
 */
public class ActionDispatcher {

    private static final ActionDispatcher instance = new ActionDispatcher();

    public static ActionDispatcher getInstance() {
        return instance;
    }

    public void dispatch(String json) {
        try {
            JSONObject action = new JSONObject(json);
            // Only the first key the iterator yields is used, and JSONObject does not promise any
            // key order, so an action should carry a single entry; an empty object does nothing.
            Iterator<String> keys = action.keys();
            if (keys.hasNext()) {
                ARouter.getInstance().build(action.getString(keys.next())).navigation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
