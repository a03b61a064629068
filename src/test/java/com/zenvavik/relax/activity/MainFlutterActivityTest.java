/*
 * Drives MainFlutterActivity under Robolectric to check its Flutter channel answers, its update
 * check, the download and installer launch that follow, and the trial countdown toasts. A local
 * HttpServer serves whatever the files map holds, and serveVersion points the update_url setting
 * at it. Both must be in place before start() creates the activity. The update work runs on
 * threads named UpdateAppUtil, so every step that triggers it is followed by settle().
 */
package com.zenvavik.relax.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.config.AppConfig;
import com.common.config.SystemConfig;
import com.common.entity.AppInfo;
import com.common.uitls.JsonUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class MainFlutterActivityTest {
    /**
     * Request path to response body for the local server; it is read on each request, and a path
     * with no entry answers 404.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // "Txx" has no watch link
        SystemConfig.updateConfig("ble_mode", "Txx");
        // AppConfig is reached through getInstance and outlives each test, so trial mode is
        // switched off here and again in tearDown; only trialCountsDown turns it on.
        AppConfig.getInstance().setTryApp(false);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = files.get(ex.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body; otherwise the exact length is declared
            // before writing.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        AppConfig.getInstance().setTryApp(false);
    }

    private static MainFlutterActivity start() {
        // setup() takes the activity through create, start and resume, so whatever it does on
        // start, such as the update check, has begun when this returns.
        return Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
    }

    /** Waits for the update threads, then runs what they posted to the main thread. */
    private static void settle() throws InterruptedException {
        // Threads are found by name prefix; finished ones join at once, and the 10 s cap keeps a
        // stuck download from hanging the test.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("UpdateAppUtil")) {
                t.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that collects the text of every TextView; Button extends TextView, so
     * button labels are collected too.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /**
     * Returns the first TextView in depth-first order whose text matches, or null; a label that is
     * not found then fails with a NullPointerException at performClick.
     */
    private static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void serveVersion(int versionCode) {
        // The url points back at this server's /app.apk; base is set in setUp, so this works only
        // after setUp has run.
        files.put("/version.json", ("{\"versionCode\":" + versionCode + ",\"versionName\":\"V1.0.12\","
                + "\"description\":\"修复问题\",\"url\":\"" + base + "/app.apk\"}").getBytes(StandardCharsets.UTF_8));
        SystemConfig.updateConfig("update_url", base + "/version.json");
    }

    /**
     * Keeps the last reply from a channel, with error and notImplemented stored as marker strings
     * so that every outcome is checked through one field.
     */
    private static class Answer implements MethodChannel.Result {
        Object value;

        public void success(Object o) {
            value = o;
        }

        public void error(String code, String msg, Object details) {
            value = "error";
        }

        public void notImplemented() {
            value = "notImplemented";
        }
    }

    @Test
    public void channelsAnswerFlutter() {
        BinaryMessenger messenger = start().getFlutterEngine().getDartExecutor().getBinaryMessenger();
        Answer answer = new Answer();
        messenger.deliver("com.brirevo.app/home_changeChannel", new MethodCall("getHomePage", null), answer);
        assertEquals("relax", answer.value);
        // The first call showed that this channel has a handler, so this notImplemented comes from
        // the activity rejecting an unknown method.
        messenger.deliver("com.brirevo.app/home_changeChannel", new MethodCall("other", null), answer);
        assertEquals("notImplemented", answer.value);
        messenger.deliver("com.pigccc.androidBridge", new MethodCall("getAppInfo", null), answer);
        // the standard codec carries a string, not an AppInfo
        AppInfo info = JsonUtil.parse((String) answer.value, AppInfo.class);
        assertEquals("数创知心", info.getAppName());
        // 10011 is the installed version the update tests compare against: serving 10012 offers an
        // update, and serving 10011 does not.
        assertEquals(10011, info.getVersionCode());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        serveVersion(10012);
        byte[] apk = new byte[100000];
        // A non-zero last byte makes a truncated or zero-filled file fail the byte comparison
        // below.
        apk[99999] = 7;
        files.put("/app.apk", apk);
        MainFlutterActivity activity = start();
        settle();
        List<String> texts = dialogTexts();
        assertTrue(texts.toString(), texts.contains("发现新版本"));
        assertTrue(texts.toString(), texts.stream().anyMatch(s -> s.contains("V1.0.12\n修复问题")));

        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新").performClick();
        // The click starts the download on another UpdateAppUtil thread, hence the second settle.
        settle();
        assertTrue(dialogTexts().contains("下载中 100%"));
        // getNextStartedActivity returns the next intent the application started and consumes it.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zenvavik.relax.fileprovider", install.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags());
        // The download is saved in the cache dir's apk folder under the last segment of the
        // content URI, and it must equal the served bytes exactly.
        File file = new File(activity.getCacheDir(), "apk/" + install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        serveVersion(10011);
        start();
        settle();
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void missingApkShowsTheFailure() throws Exception {
        // files gets no /app.apk entry, so the download receives a 404.
        serveVersion(10012);
        start();
        settle();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新").performClick();
        settle();
        assertTrue(dialogTexts().toString(), dialogTexts().stream().anyMatch(s -> s.contains("下载失败")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void trialCountsDown() throws Exception {
        AppConfig.getInstance().setTryApp(true);
        // large enough never to reach System.exit in this JVM
        SystemConfig.updateConfig("try_sec", "100000");
        MainFlutterActivity activity = start();
        try {
            // Polls for at most 100 × 50 ms = 5 s until two toasts have shown; the sleep lets the
            // countdown's thread post, and idle runs those posts.
            for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ShadowToast.showedToast("正在试用，将在100000秒后退"));
            assertEquals("正在试用，将在99999秒后退", ShadowToast.getTextOfLatestToast());
        } finally {
            // the countdown's executor outlives the test: drop its later ticks
            ReflectionHelpers.setField(Activity.class, activity, "mHandler", new Handler(Looper.getMainLooper()) {
                @Override
                public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                    return false;
                }
            });
        }
    }
}
