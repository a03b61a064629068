/*
 * Checks which requests the login interceptor lets through, how page parameters reach the
 * handlers, and what the handlers answer when input is missing or empty, all through AppTestBase's
 * helpers.
 */
package com.zenvavik.relax.web;

import static com.zenvavik.relax.web.RelaxControllerTest.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.zenvavik.relax.AppTestBase;

import org.junit.Test;

/**
 * The interceptors' rules and the error answers of the handlers.
 */
public class WebInterceptorTest extends AppTestBase {

    @Test
    public void loginIsRequiredUnlessSkipped() {
        Resp denied = get("/relax/module/list");
        assertEquals(401, denied.code);
        assertEquals("请先登录", denied.json().get("msg").getAsString());
        // A token the server never issued is refused, just as no token is.
        token = "unknown";
        assertEquals(401, get("/relax/module/list").code);
        token = null;
        // The login check skips export-json.
        assertEquals(200, get("/relax/mr/export-json").code);
        login();
        data(get("/relax/module/list"));
    }

    @Test
    public void pageParametersAreFilledFromPlainParameters() {
        login();
        data(post("/relax/module/add", "{\"name\":\"a\",\"sort\":1}"));
        data(post("/relax/module/add", "{\"name\":\"b\",\"sort\":2}"));
        // With two modules, page 2 of size 1 holds one record.
        assertEquals(1, data(get("/relax/module/page?current=2&size=1")).getAsJsonObject()
                .getAsJsonArray("records").size());
        assertEquals(1, data(get("/relax/module/page?name=b&current=1")).getAsJsonObject().get("total").getAsInt());
        // Page settings can also arrive as a single URL-encoded JSON parameter named query.
        assertEquals(2, data(get("/relax/module/page?query=%7B%22current%22%3A1%2C%22size%22%3A10%7D"))
                .getAsJsonObject().get("total").getAsInt());
        // no parameters at all: the first page of 10
        assertEquals(2, data(get("/relax/module/page")).getAsJsonObject().get("total").getAsInt());
        // The report page lists logins, and this test made one.
        JsonArray logins = data(get("/relax/report/page")).getAsJsonObject().getAsJsonArray("records");
        assertEquals(1, logins.size());
        assertEquals("管理员", logins.get(0).getAsJsonObject().get("userName").getAsString());
    }

    @Test
    public void handlersAnswerErrors() {
        login();
        // Without the required moduleId the answer is 400 and names the parameter.
        Resp missing = get("/relax/module/resourceList");
        assertEquals(400, missing.code);
        assertTrue(missing.body, missing.body.contains("moduleId"));
        Resp empty = post("/relax/mr/batch-bind", "{\"moduleId\":\"1\",\"resourceIds\":[]}");
        assertEquals(500, empty.code);
        assertTrue(empty.body, empty.body.contains("resourceIds"));
        // The rejected batch-bind must leave no binding behind.
        assertEquals(0, data(get("/relax/mr/list")).getAsJsonArray().size());
    }
}
