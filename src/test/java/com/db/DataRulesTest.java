/*
 * Exercises the data routes under /relax over HTTP after logging in as the default user. data
 * unwraps a successful reply and fails the test otherwise; add creates a row and then finds its id
 * by name in the entity's list, so names must be unique within a test.
 */
package com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvavik.relax.AppTestBase;

import org.junit.Test;

/**
 * The data layer's rules over HTTP: binding append/replace, page counts of a search, logical and
 * physical delete, parent modules, the usage window of a report, NONULL checks.
 */
public class DataRulesTest extends AppTestBase {

    /**
     * Fails with the status and body as its message unless the reply is 200 with success true,
     * then returns the data element, which is null when the reply has none.
     */
    private JsonElement data(Resp resp) {
        assertEquals(resp.toString(), 200, resp.code);
        assertTrue(resp.toString(), resp.json().get("success").getAsBoolean());
        return resp.json().get("data");
    }

    /** adds the entity, returns the id of the row named name in the list */
    private long add(String route, String name, String extra) {
        // extra is pasted after the name property, so it must be empty or start with a comma:
        // ",\"parentId\":5" gives {"name":"c1","parentId":5}.
        data(post("/relax/" + route + "/add", "{\"name\":\"" + name + "\"" + extra + "}"));
        for (JsonElement e : data(get("/relax/" + route + "/list")).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject().get("id").getAsLong();
            }
        }
        throw new AssertionError("no " + name);
    }

    private String bind(long module, String ids, boolean append) {
        // moduleId is sent as a JSON string and ids as a raw comma-separated list; the raw body is
        // returned unchecked.
        return post("/relax/mr/batch-bind", "{\"moduleId\":\"" + module + "\",\"resourceIds\":[" + ids + "],\"append\":" + append + "}").body;
    }

    @Test
    public void batchBindAppendsOrReplaces() {
        login();
        long module = add("module", "m", "");
        long a = add("resource", "a", ",\"url\":\"YQ\"");
        long b = add("resource", "b", ",\"url\":\"Yg\"");
        long c = add("resource", "c", ",\"url\":\"Yw\"");
        String keys = "/relax/module/resource-list-key?moduleId=" + module;
        bind(module, a + "," + b, false);
        // Replacing with a,b and then appending b,c yields a,b,c: the shared b is not doubled, and
        // the ids come back as strings.
        bind(module, b + "," + c, true);
        assertEquals("[\"" + a + "\",\"" + b + "\",\"" + c + "\"]", data(get(keys)).toString());
        bind(module, String.valueOf(c), false);
        assertEquals("[\"" + c + "\"]", data(get(keys)).toString());

        // Both malformed requests are refused with a message, and the unchanged binding checked
        // afterwards shows that neither wrote anything.
        assertTrue(post("/relax/mr/batch-bind", "{\"moduleId\":\" \",\"resourceIds\":[" + a + "]}").body.contains("moduleId不能为空"));
        assertTrue(post("/relax/mr/batch-bind", "{\"moduleId\":\"" + module + "\"}").body.contains("resourceIds不能为空"));
        assertEquals("[\"" + c + "\"]", data(get(keys)).toString());
    }

    @Test
    public void pageCountsAndDeletes() {
        login();
        long parent = add("module", "p", "");
        long first = add("module", "c0", ",\"parentId\":" + parent);
        for (int i = 1; i < 7; i++) {
            add("module", "c" + i, ",\"parentId\":" + parent);
        }
        String search = "/relax/module/page?parentId=" + parent;
        // Seven children paged by five: pages is 7/5 rounded up to 2, and page 2 holds the
        // remaining 7 - 5 = 2 records.
        JsonObject page = data(get(search + "&current=2&size=5")).getAsJsonObject();
        assertEquals(7, page.get("total").getAsInt());
        assertEquals(2, page.get("pages").getAsInt());
        assertEquals(2, page.getAsJsonArray("records").size());

        data(post("/relax/module/remove?ids=" + first, "{}"));
        assertEquals(6, data(get(search + "&current=1")).getAsJsonObject().get("total").getAsInt());
        // The list held eight modules, p and c0 to c6; after the logical remove it shows 7, so
        // removed rows drop out of the list, yet isDeleted=1 still finds c0.
        assertEquals(7, data(get("/relax/module/list")).getAsJsonArray().size());
        JsonObject removed = data(get(search + "&isDeleted=1&current=1")).getAsJsonObject();
        assertEquals(first, removed.getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsLong());

        // The physical delete takes the row out, so even the deleted-only search counts 0.
        data(post("/relax/module/delete?ids=" + first, "{}"));
        assertEquals(0, data(get(search + "&isDeleted=1&current=1")).getAsJsonObject().get("total").getAsInt());
    }

    @Test
    public void usageParentsAndReportWindow() throws InterruptedException {
        login();
        long parent = add("module", "p", "");
        long child = add("module", "c", ",\"parentId\":" + parent);
        data(post("/relax/usage/add", "{\"moduleId\":" + child + "}"));
        data(post("/relax/usage/add", "{\"moduleId\":" + parent + "}"));
        JsonArray usage = data(get("/relax/usage/list")).getAsJsonArray();
        // The child's usage comes first and carries its parent as pmId; the parent has none, so
        // its row has no pmId field.
        assertEquals(parent, usage.get(0).getAsJsonObject().get("pmId").getAsLong());
        assertTrue(usage.get(1).getAsJsonObject().get("pmId") == null);

        data(get("/system/auth/logout"));
        // The pause puts the next login strictly after the earlier record's logout, so the two
        // sessions cannot share a millisecond.
        Thread.sleep(20);
        login();
        data(post("/relax/usage/add", "{\"moduleId\":" + child + "}"));
        data(post("/relax/module/update", "{\"id\":" + child + ",\"name\":\"renamed\"}"));

        // report/list leaves out the current login, so its first entry is the earlier session; of
        // the three usages, only the two made then fall in its window, and the child's shows the
        // name given later.
        long record = data(get("/relax/report/list")).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsLong();
        JsonArray window = data(get("/relax/report/getById?id=" + record + "&num=10")).getAsJsonObject().getAsJsonArray("usageList");
        assertEquals(2, window.size());
        assertEquals("renamed", window.get(0).getAsJsonObject().get("moduleName").getAsString());
    }
}
