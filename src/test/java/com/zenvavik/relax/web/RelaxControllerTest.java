/*
 * Calls the /relax routes through AppTestBase's request helpers and reads each Result envelope
 * with data(), which requires HTTP 200 and success true before it returns the data element. Tests
 * that need media write a small file tree under the app's files dir and scan it. They then look up
 * resources and modules by name to get their ids, so no id is assumed. Routes that need a session
 * are called after login(), while the scan runs before it.
 */
package com.zenvavik.relax.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.brirevo.ble.cache.VitalCacheUtil;
import com.common.component.ServiceUtil;
import com.common.config.SystemConfig;
import com.common.consts.VitalEnum;
import com.db.modules.body.entity.VitalSign;
import com.db.modules.body.service.IVitalSignService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvavik.relax.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The /relax routes over HTTP, one test per controller.
 */
public class RelaxControllerTest extends AppTestBase {

    /** music/calm/sea.mp3 (3000 bytes "0123456789…"), video/film.mp4 and notes.txt, scanned. */
    private void scanMedia() throws IOException {
        File media = new File(RuntimeEnvironment.getApplication().getFilesDir(), "media");
        // Byte i is the digit i % 10, so bytes 10 to 19 read 0123456789, which the range request
        // in resources relies on; the folders give the resource its category and level.
        write(new File(media, "music/calm/sea.mp3"), 3000);
        write(new File(media, "video/film.mp4"), 10);
        // resources expects only two entries, so the scan is not meant to pick up this file.
        write(new File(media, "notes.txt"), 10);
        // A file: URI of this folder, so the scan reads these local files.
        SystemConfig.updateConfig("resource_uri", Uri.fromFile(media).toString());
        data(get("/relax/resource/scan"));
    }

    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < size; i++) {
                out.write('0' + i % 10);
            }
        }
    }

    /** the data of a successful Result */
    static JsonElement data(Resp resp) {
        assertEquals(resp.toString(), 200, resp.code);
        assertTrue(resp.toString(), resp.json().get("success").getAsBoolean());
        return resp.json().get("data");
    }

    /**
     * Fetches the whole list on every call and returns the first entry whose name matches, failing
     * the test if none does.
     */
    private JsonObject resource(String name) {
        for (JsonElement e : data(get("/relax/resource/list")).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no resource " + name);
    }

    /**
     * The id is found by name in the module list afterwards because the add's data is not used;
     * names are unique within each test, so the first match is the new module.
     */
    private long addModule(String name) {
        data(post("/relax/module/add", "{\"name\":\"" + name + "\",\"sort\":1}"));
        for (JsonElement e : data(get("/relax/module/list")).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject().get("id").getAsLong();
            }
        }
        throw new AssertionError("no module " + name);
    }

    @Test
    public void modules() {
        login();
        long id = addModule("breath");
        // Renames the module, so the page filtered by name=sleep must find exactly this one.
        data(post("/relax/module/update", "{\"id\":" + id + ",\"name\":\"sleep\"}"));
        JsonObject page = data(get("/relax/module/page?current=1&size=10&name=sleep")).getAsJsonObject();
        assertEquals(1, page.get("total").getAsInt());
        assertEquals(id, page.getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsLong());
        data(post("/relax/module/remove?ids=" + id, "{}"));
        assertEquals(0, data(get("/relax/module/list")).getAsJsonArray().size());
        // delete on an id that was already removed must still succeed.
        data(post("/relax/module/delete?ids=" + id, "{}"));
    }

    @Test
    public void bindings() throws IOException {
        scanMedia();
        login();
        long module = addModule("music");
        long sea = resource("sea").get("id").getAsLong();
        long film = resource("film").get("id").getAsLong();
        // moduleId is sent as a JSON string while resourceIds are numbers, and the route accepts
        // both.
        data(post("/relax/mr/batch-bind", "{\"moduleId\":\"" + module + "\",\"resourceIds\":[" + sea + "," + film + "]}"));
        assertEquals(2, data(get("/relax/mr/list")).getAsJsonArray().size());
        assertEquals(2, data(get("/relax/mr/json")).getAsJsonArray().size());
        JsonArray listed = data(get("/relax/module/resourceList?moduleId=" + module)).getAsJsonArray();
        // Bindings come back in the order given, sea then film, and resource-list-key returns the
        // resource ids as strings in that order.
        assertEquals("sea", listed.get(0).getAsJsonObject().get("resourceName").getAsString());
        assertEquals("[\"" + sea + "\",\"" + film + "\"]",
                data(get("/relax/module/resource-list-key?moduleId=" + module)).toString());
        assertEquals(2, data(get("/relax/mr/page?moduleId=" + module + "&current=1&size=10"))
                .getAsJsonObject().get("total").getAsInt());
        long mr = listed.get(1).getAsJsonObject().get("id").getAsLong();
        data(post("/relax/mr/update", "{\"id\":" + mr + ",\"sort\":9}"));
        // A second binding of sea, so after mr is deleted the module still holds bindings for
        // clear-bind to remove.
        data(post("/relax/mr/add", "{\"moduleId\":" + module + ",\"resourceId\":" + sea + ",\"sort\":3}"));
        // With no token, export-json must still answer 200; login() then restores the session for
        // the remaining calls.
        token = null;
        Resp export = get("/relax/mr/export-json");
        assertEquals(200, export.code);
        assertTrue(export.body, export.body.contains("\"name\":\"film\""));
        login();
        data(post("/relax/mr/delete?ids=" + mr, "{}"));
        data(get("/relax/mr/clear-bind?moduleId=" + module));
        assertEquals(0, data(get("/relax/module/resourceList?moduleId=" + module)).getAsJsonArray().size());
    }

    @Test
    public void resources() throws IOException {
        scanMedia();
        // A second scan of the same files must not add entries, since the list below still holds
        // two.
        data(get("/relax/resource/scan"));
        login();
        assertEquals(2, data(get("/relax/resource/list")).getAsJsonArray().size());
        JsonObject sea = resource("sea");
        // Category and level come from the folders under media: music/calm gives music and calm,
        // and film.mp4 sits directly in video, so it gets no level. The type follows the .mp3
        // extension.
        assertEquals("music", sea.get("category").getAsString());
        assertEquals("calm", sea.get("level").getAsString());
        assertEquals("audio/mpeg", sea.get("type").getAsString());
        assertTrue(resource("film").get("level") == null);

        // The range bytes=10-19 is inclusive, so 10 bytes come back with 206 and a Content-Range
        // of first-last/total.
        Resp part = send("GET", "/relax/resource/id/" + sea.get("id").getAsLong(), null, "Range", "bytes=10-19");
        assertEquals(part.toString(), 206, part.code);
        assertEquals("0123456789", part.body);
        assertEquals("bytes 10-19/3000", part.headers.get("Content-Range").get(0));
        // The same file, reached by its url field instead of its id, comes back whole;
        // body.length() equals the byte count only because the content is ASCII.
        Resp whole = get("/relax/resource/url/" + sea.get("url").getAsString());
        assertEquals(200, whole.code);
        assertEquals(3000, whole.body.length());
        assertEquals("bytes", whole.headers.get("Accept-Ranges").get(0));
        assertTrue(whole.headers.get("Content-Type").get(0).startsWith("audio/mpeg"));

        assertEquals(2, data(get("/relax/resource/listShort")).getAsJsonArray().size());
        // Short groups are keyed by category and music groups by level, with the resource name as
        // the label.
        assertEquals(1, data(get("/relax/resource/listShortGroup")).getAsJsonObject().getAsJsonArray("video").size());
        assertEquals("sea", data(get("/relax/resource/musicShortGroup")).getAsJsonObject()
                .getAsJsonArray("calm").get(0).getAsJsonObject().get("label").getAsString());
        assertEquals(1, data(get("/relax/resource/musicGroup")).getAsJsonObject().getAsJsonArray("calm").size());
        assertEquals(2, data(get("/relax/resource/page?current=1&size=1")).getAsJsonObject().get("total").getAsInt());
        assertTrue(get("/relax/resource/exportJson").body.contains("\"name\":\"film\""));

        // This resource is added by hand and has no scanned file behind it, so serving it by id is
        // expected to answer 500.
        data(post("/relax/resource/add", "{\"name\":\"gone\",\"url\":\"Z29uZQ\",\"category\":\"music\"}"));
        long gone = resource("gone").get("id").getAsLong();
        data(post("/relax/resource/update", "{\"id\":" + gone + ",\"name\":\"lost\"}"));
        assertEquals(500, get("/relax/resource/id/" + resource("lost").get("id").getAsLong()).code);
        data(post("/relax/resource/remove?ids=" + gone, "{}"));
        data(post("/relax/resource/delete?ids=" + gone, "{}"));
        data(get("/relax/resource/clear"));
        assertEquals(0, data(get("/relax/resource/list")).getAsJsonArray().size());
    }

    @Test
    public void usage() throws IOException {
        scanMedia();
        login();
        long module = addModule("walk");
        long sea = resource("sea").get("id").getAsLong();
        long id = data(post("/relax/usage/add", "{\"moduleId\":" + module + ",\"resourceId\":" + sea + "}")).getAsLong();
        assertEquals(1, data(get("/relax/usage/my-list?current=1&size=10")).getAsJsonObject().get("total").getAsInt());
        assertEquals(1, data(get("/relax/usage/page?moduleId=" + module + "&current=1")).getAsJsonObject().get("total").getAsInt());
        assertEquals(1, data(get("/relax/usage/list")).getAsJsonArray().size());
        data(post("/relax/usage/remove?ids=" + id, "{}"));
        assertEquals(0, data(get("/relax/usage/list")).getAsJsonArray().size());
        data(post("/relax/usage/delete?ids=" + id, "{}"));
    }

    @Test
    public void reports() {
        login();
        IVitalSignService vitals = ServiceUtil.getService(IVitalSignService.class);
        // Three heart readings give count 3, average (60+70+80)/3 = 70, min 60 and max 80.
        for (double value : new double[]{60, 70, 80}) {
            VitalSign sign = new VitalSign();
            sign.setType(VitalEnum.HEART.getType());
            sign.setValue(value);
            sign.setRecordTime(new Date());
            vitals.insert(sign);
        }
        // After logging out and back in, the report list holds one entry while the report page
        // counts two.
        data(get("/system/auth/logout"));
        login();
        JsonArray list = data(get("/relax/report/list")).getAsJsonArray();
        assertEquals(1, list.size());
        long id = list.get(0).getAsJsonObject().get("id").getAsLong();
        // num=2 gives two points although three readings were stored.
        JsonObject report = data(get("/relax/report/getById?id=" + id + "&num=2")).getAsJsonObject();
        assertTrue(report.has("logoutTime"));
        JsonObject heart = report.getAsJsonArray("vitalList").get(0).getAsJsonObject();
        assertEquals(3, heart.get("count").getAsInt());
        assertEquals(70, heart.get("avg").getAsDouble(), 0.001);
        assertEquals(60, heart.get("min").getAsDouble(), 0.001);
        assertEquals(80, heart.get("max").getAsDouble(), 0.001);
        assertEquals(2, heart.getAsJsonArray("points").size());
        assertEquals(2, data(get("/relax/report/page?current=1&size=10")).getAsJsonObject().get("total").getAsInt());
        // An unknown id answers with success false, so data() cannot be used here.
        assertEquals(false, get("/relax/report/getById?id=999").json().get("success").getAsBoolean());
    }

    @Test
    public void page() {
        login();
        long parent = addModule("parent");
        // child names parent as its parentId and must appear in its children; the three page
        // routes must return the same node.
        data(post("/relax/module/add", "{\"name\":\"child\",\"parentId\":" + parent + "}"));
        JsonObject top = data(get("/relax/page/relax/modules")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("child", top.getAsJsonArray("children").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(top, data(get("/relax/page/modules")).getAsJsonArray().get(0));
        assertEquals(top, data(get("/relax/page/getModuleInfo?moduleId=" + parent)));
        assertEquals(0, data(get("/relax/page/resource-list?moduleId=" + parent)).getAsJsonArray().size());
    }

    @Test
    public void player() throws IOException {
        scanMedia();
        login();
        long sea = resource("sea").get("id").getAsLong();
        data(get("/relax/player/id/" + sea));
        // Runs whatever these calls posted to the main thread before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        data(get("/relax/player/pause/" + sea));
        data(get("/relax/player/resume/" + sea));
        data(get("/relax/player/stop/" + sea));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, get("/relax/player/id/999").code);
    }

    @Test
    public void vital() {
        login();
        // Caches a temperature of 36.5; the last value listed for that type must be this one.
        VitalCacheUtil.updateCache(VitalEnum.TEMP.getType(), 36.5, "1963");
        for (JsonElement e : data(get("/relax/vital/list?num=10")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsInt() == VitalEnum.TEMP.getType()) {
                JsonArray values = e.getAsJsonObject().getAsJsonArray("values");
                assertEquals(36.5, values.get(values.size() - 1).getAsJsonObject().get("value").getAsDouble(), 0.001);
                return;
            }
        }
        throw new AssertionError("no temperature");
    }
}
