/*
 * Sends step-count reports to the server as encrypted requests through one shared network
 * controller. uploadStep takes the common parameters and stamps both them and an inner step object
 * with the same current time. It also embeds a JSON snapshot of a StepRecord and signs the step
 * object when a user is logged in. uploadStepOnly sends the common parameters alone. Both methods
 * add the request to the queue and return a handle to it, and results reach the given listeners.
 */
package com.syvetor.yyw.charge;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.net.BaseNetController;
import com.syvetor.basis.net.NetHelper;
import com.syvetor.basis.net.NetRequest;
import com.syvetor.basis.net.RequestHandle;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.EnvUtils;
import com.syvetor.basis.utils.SignUtils;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.charge.step.StepRecord;

import org.json.JSONObject;

/**
 * 计步上报
 *
 */
public class StepReporter extends BaseNetController {
    /**
     * The context is read from ActivityTracker only once, when this class is first loaded.
     */
    private static final StepReporter instance = new StepReporter();

    protected StepReporter() {
        super(ActivityTracker.getContext());
    }

    public static StepReporter getInstance() {
        return instance;
    }

    /**
     * 上报步数
     *
     * @param currentStep 当前步数
     * @param totalStep   总步数
     */
    public RequestHandle uploadStep(long currentStep, long totalStep, Response.Listener<JSONObject> success, Response.ErrorListener error) throws Exception {
        String url = NetHelper.buildUrl(NetHelper.getHost(EnvUtils.isTestEnv()), StringDecoder.decode(new byte[]{}, new byte[]{}), getServerName(), EnvUtils.isTestEnv());

        JSONObject jsonObject = NetHelper.getParamsJson(context);

        //加入上报时间
        long time = System.currentTimeMillis();
        // This single time value is reused in the step object, in the record and as signature
        // input below.
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), time);

        JSONObject stepInfo = new JSONObject();

        StepRecord record = new StepRecord();
        record.currentStep = currentStep;
        record.totalStep = totalStep;
        record.uploadStepTime = time;

        stepInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), currentStep);
        stepInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), time);
        stepInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), JSON.toJSONString(record));
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stepInfo);

        UserInfo userInfo = ComponentManager.Companion.getInstance().getAccountProvider().getUserInfo();
        if (userInfo != null) {
            // The signature covers the exact current string of stepInfo, keyed with the access
            // token and the time, so stepInfo must not change after this line. When there is no
            // user info, the request goes out without a signature field.
            String sign = SignUtils.sign(stepInfo.toString(), userInfo.accessToken, String.valueOf(time));
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sign);
        }

        NetRequest request = new NetRequest(url, NetHelper.buildRequestData(jsonObject, EnvUtils.isTestEnv()), success, error);
        request.setEncrypt(true);
        requestQueue.add(request);
        // The request runs asynchronously, so this handle is returned before either listener
        // fires.
        return RequestHandle.wrap(request);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 只携带公共参数的请求
     */
    public RequestHandle uploadStepOnly(Response.Listener<JSONObject> success, Response.ErrorListener error) throws Exception {
        String url = NetHelper.buildUrl(NetHelper.getHost(EnvUtils.isTestEnv()), StringDecoder.decode(new byte[]{}, new byte[]{}), getServerName(), EnvUtils.isTestEnv());

        JSONObject jsonObject = NetHelper.getParamsJson(context);

        NetRequest request = new NetRequest(url, NetHelper.buildRequestData(jsonObject, EnvUtils.isTestEnv()), success, error);
        request.setEncrypt(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }
}
