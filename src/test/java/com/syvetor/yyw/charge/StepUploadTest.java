/*
 * Checks the step and red pocket network calls against a local BackendServer. Each test points
 * NetHelper at the server's host, calls StepReporter or RedPocketManager, and waits for the
 * asynchronous listener. It then inspects what the server received or answered. The signed-in user
 * and the device id are global state that the requests read, so both are reset around each test.
 */
package com.syvetor.yyw.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.syvetor.TestSupport;
import com.syvetor.backend.BackendServer;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.net.NetHelper;
import com.syvetor.basis.utils.EnvUtils;
import com.syvetor.yyw.charge.step.StepRecord;
import com.syvetor.yyw.manger.RedPocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepUploadTest {

    private BackendServer server;
    /**
     * Collects whatever either listener passes, answers and errors alike, so tests can wait for it
     * to become non-empty.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server = new BackendServer();
        NetHelper.setHost(EnvUtils.isTestEnv(), server.getHost());
        // Cleared so that a user left by another test does not sign the request.
        ComponentManager.INSTANCE.userInfo = null;
        // A fixed ANDROID_ID keeps the device id that requests send predictable, so a test can
        // assert it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-0");
    }

    @After
    public void stop() {
        server.stop();
        ComponentManager.INSTANCE.userInfo = null;
    }

    private JSONObject upload() throws Exception {
        // Both listeners add to answers, so an error instead of an answer would fail at the
        // JSONObject cast below.
        StepReporter.getInstance().uploadStep(10, 100, answers::add, answers::add);
        TestSupport.waitFor(() -> !answers.isEmpty());
        JSONObject answer = (JSONObject) answers.remove(0);
        // The server's answer states whether the body arrived encoded and echoes the received
        // body, whose data object the tests examine.
        assertTrue(answer.getBoolean("encoded"));
        return answer.getJSONObject("received").getJSONObject("data");
    }

    @Test
    public void uploadPostsTheStepsEncodedAndTheAnswerReachesTheListener() throws Exception {
        JSONObject data = upload();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), data.getString("packageName"));
        // The step record arrives as a JSON string nested inside data and is parsed back into
        // StepRecord.
        StepRecord record = JSON.parseObject(data.getJSONObject("").getString(""), StepRecord.class);
        assertEquals(10, record.currentStep);
        assertEquals(100, record.totalStep);
        // Exactly one request must have reached the server.
        assertEquals(1, server.getReceived().size());
    }

    @Test
    public void aSignedInUserSignsTheUpload() throws Exception {
        UserInfo user = new UserInfo();
        user.accessToken = "token";
        ComponentManager.INSTANCE.userInfo = user;
        // With an access token set, the upload must carry a 32-character lowercase hex value.
        assertTrue(upload().getString("").matches("[0-9a-f]{32}"));
    }

    @Test
    public void uploadOnlyPostsTheCommonParams() throws Exception {
        StepReporter.getInstance().uploadStepOnly(answers::add, answers::add);
        TestSupport.waitFor(() -> !answers.isEmpty());
        JSONObject data = server.getReceived().get(0).body.getJSONObject("data");
        // Exactly three fields are sent, one of them the device id taken from the ANDROID_ID set
        // in setup.
        assertEquals(3, data.length());
        assertEquals("device-0", data.getString("deviceId"));
    }

    @Test
    public void withNoServerTheErrorListenerIsCalled() throws Exception {
        // Stopping the server first makes both calls fail. Here the error listener adds a marker
        // string, so the result can be told apart from an answer.
        server.stop();
        List<Boolean> results = new ArrayList<>();
        StepReporter.getInstance().uploadStep(1, 1, answers::add, error -> answers.add("error"));
        RedPocketManager.getInstance().requestAction("open", "device", results::add);
        TestSupport.waitFor(() -> !answers.isEmpty() && !results.isEmpty());
        assertEquals(List.of("error"), answers);
        // RedPocketManager reports failure as false through the same callback it uses for success.
        assertEquals(List.of(false), results);
    }

    @Test
    public void redPocketActionPostsBothAndCallsBackTrue() throws Exception {
        List<Boolean> results = new ArrayList<>();
        RedPocketManager.getInstance().requestAction("open", "device-1", results::add);
        TestSupport.waitFor(() -> !results.isEmpty());
        // The action and the device id passed in must both appear in the posted data.
        assertEquals(List.of(true), results);
        JSONObject data = server.getReceived().get(0).body.getJSONObject("data");
        assertEquals("open", data.getString("action"));
        assertEquals("device-1", data.getString("deviceId"));
    }
}
