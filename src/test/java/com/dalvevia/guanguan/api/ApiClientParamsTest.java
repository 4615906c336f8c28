/*
 * Checks the form ApiClient builds for each request by calling its private buildParams through
 * reflection and searching the string form of the resulting RequestParams. The same params map is
 * built once logged out and once after a login, to show which token and client fields the session
 * adds.
 */
package com.dalvevia.guanguan.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvevia.guanguan.util.UserSession;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** The form every request carries: the caller's nested params, the session's token and client, the device's fields. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientParamsTest {
    private static String form(Map<String, Object> params) throws Exception {
        // The lookup uses Map.class, which must match the declared parameter type of buildParams,
        // and setAccessible is needed because the method is private.
        Method build = ApiClient.class.getDeclaredMethod("buildParams", Map.class);
        build.setAccessible(true);
        RequestParams requestParams = (RequestParams) build.invoke(ApiClient.getInstance(), params);
        // The assertions search this string, so they depend on nested keys being rendered like
        // data[product_id]=3.
        return requestParams.toString();
    }

    /**
     * UserSession is a shared singleton, so logging out before and after each test keeps one
     * test's login from reaching another test.
     */
    @Before
    @After
    public void logout() {
        UserSession.getInstance().logout();
    }

    @Test
    public void nestedParamsAndSessionFieldsAreSentAsTheServerReadsThem() throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        data.put("product_id", 3);
        data.put("skipped", null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("token", "flow-token");

        String loggedOut = form(params);
        assertTrue(loggedOut, loggedOut.contains("data[product_id]=3"));
        assertFalse("null values are dropped", loggedOut.contains("skipped"));
        assertTrue("a flow token stays while logged out", loggedOut.contains("token=flow-token"));
        assertFalse(loggedOut, loggedOut.contains("client["));
        assertTrue(loggedOut, loggedOut.contains("deviceOS=android"));
        assertFalse("no position before a location fix", loggedOut.contains("latitude"));

        // After this login, login-token is sent as token and the client object's fields go out as
        // client[...] entries.
        UserSession.getInstance().updateUser(new JSONObject(
                "{\"token\":\"login-token\",\"client\":{\"client_id\":12,\"mobile\":\"13800000000\",\"username\":\"x\"}}"));
        String loggedIn = form(params);
        assertTrue(loggedIn, loggedIn.contains("token=login-token"));
        assertTrue(loggedIn, loggedIn.contains("client[client_id]=12"));
        assertTrue(loggedIn, loggedIn.contains("client[mobile]=13800000000"));
    }
}
