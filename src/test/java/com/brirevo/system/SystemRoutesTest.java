/*
 * Drives the app's system HTTP routes through the inherited helpers, which keep the last login's
 * token between calls, so each test's order of login, logout and re-login decides which requests
 * are authorized. The tests cover failed and successful logins and the records they leave,
 * per-user visibility of those records, the sn route that puts a code into MainActivity's dialog,
 * department create-update-delete, the settings routes and the database export. Assertions read
 * the reply's success, msg and data fields.
 */
package com.brirevo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.config.AppConfig;
import com.common.config.SystemConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvavik.relax.AppTestBase;
import com.zenvavik.relax.R;
import com.zenvavik.relax.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The system routes over HTTP against the running app.
 */
public class SystemRoutesTest extends AppTestBase {

    /**
     * Posts the credentials without storing the returned token, unlike login; the values go into
     * the JSON text unescaped, so they must not contain quotes.
     */
    private JsonObject loginJson(String account, String password) {
        return post("/system/auth/login", "{\"account\":\"" + account + "\",\"password\":\"" + password + "\"}").json();
    }

    private JsonArray reportList() {
        return get("/relax/report/list").json().getAsJsonArray("data");
    }

    @Test
    public void loginLogoutAndRecord() {
        // A failed login leaves no record: the page total checked below counts only the two
        // successful logins.
        JsonObject wrong = loginJson("admin", "bad");
        assertFalse(wrong.get("success").getAsBoolean());
        assertEquals("账号或密码错误", wrong.get("msg").getAsString());

        assertNotNull(login());
        assertTrue(get("/system/auth/logout").json().get("success").getAsBoolean());
        // the token stopped working
        assertEquals(401, get("/relax/report/list").code);

        // login overwrites the token field, which still holds the token the server stopped
        // accepting.
        login();
        // the current login is left out of the list: the first one remains, with its logout time
        JsonArray list = reportList();
        assertEquals(1, list.size());
        JsonObject record = list.get(0).getAsJsonObject();
        assertEquals("管理员", record.get("userName").getAsString());
        assertTrue(record.has("logoutTime") && !record.get("logoutTime").isJsonNull());
        // both logins came from this device, so the page of local records has both
        assertEquals(2, get("/relax/report/page?current=1&size=10").json()
                .getAsJsonObject("data").get("total").getAsLong());
    }

    @Test
    public void addedUserSeesOwnRecords() {
        login();
        // Under admin's token the first page record is admin's current login; its id is kept to
        // show later that tom cannot fetch it.
        long admin = get("/relax/report/page").json().getAsJsonObject("data").getAsJsonArray("records")
                .get(0).getAsJsonObject().get("id").getAsLong();
        assertTrue(post("/system/user/add", "{\"account\":\"tom\",\"password\":\"abc\",\"name\":\"汤姆\",\"admin\":0}")
                .json().get("success").getAsBoolean());
        JsonObject data = loginJson("tom", "abc").getAsJsonObject("data");
        // loginJson keeps no token, so tom's is stored by hand; the logout below then ends tom's
        // session, not admin's.
        token = data.get("token").getAsString();
        long tom = data.get("userId").getAsLong();
        assertEquals("汤姆", data.get("userName").getAsString());
        get("/system/auth/logout");
        login("tom", "abc");
        // admin's login and tom's current one are left out
        JsonArray list = reportList();
        assertEquals(1, list.size());
        assertEquals(tom, list.get(0).getAsJsonObject().get("userId").getAsLong());
        // admin's record is neither paged nor shown to tom
        assertEquals(2, get("/relax/report/page").json().getAsJsonObject("data").get("total").getAsLong());
        assertTrue(get("/relax/report/getById?id=" + list.get(0).getAsJsonObject().get("id")).json().get("success").getAsBoolean());
        assertFalse(get("/relax/report/getById?id=" + admin).json().get("success").getAsBoolean());
    }

    @Test
    public void snFromPcFillsCodeDialog() throws Exception {
        // With no handler set in AppConfig, the sn route is expected to refuse the code.
        AppConfig.getInstance().setHandler(null);
        assertFalse(get("/system/local/sn?sn=PC-1").json().get("success").getAsBoolean());

        // The second sn call is expected to succeed once MainActivity is set up and the tap has
        // opened its code dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // not authorized: a tap opens the code dialog
        activity.findViewById(R.id.content_layout).performClick();
        assertTrue(get("/system/local/sn?sn=PC-2").json().get("success").getAsBoolean());
        // Runs the work queued on the main looper, so the dialog holds the code before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the code is in the dialog's field, shown again for another check
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("PC-2", findEditText(dialog.getWindow().getDecorView()).getText().toString());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null; for views that
     * are not ViewGroups the loop condition fails at once.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void deptCrudRound() {
        login();
        assertTrue(post("/system/dept/add", "{\"name\":\"研发部\",\"parentId\":0}").json().get("success").getAsBoolean());
        // The name is URL-encoded as UTF-8 because the query carries non-ASCII text.
        JsonArray records = get("/system/dept/page?current=1&size=10&name=" + URLEncoder.encode("研发部", StandardCharsets.UTF_8))
                .json().getAsJsonObject("data").getAsJsonArray("records");
        assertEquals(1, records.size());
        long id = records.get(0).getAsJsonObject().get("id").getAsLong();
        // Only id and name are sent; the result is read from the unpaged list, whose first entry
        // is the only department.
        post("/system/dept/update", "{\"id\":" + id + ",\"name\":\"测试部\"}");
        JsonArray list = get("/system/dept/list").json().getAsJsonArray("data");
        assertEquals("测试部", list.get(0).getAsJsonObject().get("name").getAsString());
        // The ids travel in the query and the body is null, so send writes no body and sets no
        // Content-Type.
        assertTrue(post("/system/dept/delete?ids=" + id, null).json().get("success").getAsBoolean());
        assertEquals(0, get("/system/dept/list").json().getAsJsonArray("data").size());
    }

    @Test
    public void configUpdateAndList() {
        login();
        post("/system/config/update", "{\"key\":\"try_sec\",\"value\":\"60\"}");
        assertEquals("60", get("/system/config/list").json().getAsJsonObject("data").get("try_sec").getAsString());
        // the authorization is not a setting: refused, nothing stored
        Object tenant = SystemConfig.getSystemTenantId();
        assertFalse(post("/system/config/update", "{\"key\":\"tenant_id\",\"value\":\"T9\"}")
                .json().get("success").getAsBoolean());
        assertEquals(tenant, SystemConfig.getSystemTenantId());
    }

    @Test
    public void exportIsSqliteFile() {
        login();
        Resp resp = get("/system/db/export");
        assertEquals(200, resp.code);
        // The binary body was decoded as UTF-8, but the ASCII SQLite header survives as its
        // prefix; the header lookup works in any casing because of the map built in send.
        assertTrue(resp.body.startsWith("SQLite format 3\0"));
        assertTrue(resp.headers.get("Content-Disposition").get(0).startsWith("attachment"));
    }
}
