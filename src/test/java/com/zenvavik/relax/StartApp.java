/*
 * Keeps the app running in Robolectric until a deadline, turning the main looper by real elapsed
 * time so that posted and delayed work runs on a wall-clock schedule while the web server answers
 * requests. run first settles the start-up screen, then on each turn builds the next activity the
 * application started and passes it to allow.
 */
package com.zenvavik.relax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.config.SystemConfig;
import com.zenvavik.relax.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Starts the program in its host, Robolectric (not a test; left out of the default run):
 * mvn test -Dtest=StartApp -Dmedia=DIR [-Dtry=true] [-Dminutes=10]
 * Robolectric creates CenterApplication from the manifest; this launches MainActivity, answers the
 * folder picker with -Dmedia, presses the code dialog's 试用 button when -Dtry=true, starts the
 * activities the app starts, allows the permissions they ask for and turns the main looper until
 * -Dminutes have passed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // The deadline is in wall-clock milliseconds; minutes defaults to 10 and must parse as a
        // whole number.
        long end = System.currentTimeMillis() + Duration.ofMinutes(Long.parseLong(System.getProperty("minutes", "10"))).toMillis();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The first request for a result. Only a document-tree pick is answered, and only when a
        // media folder was given; otherwise the picker stays unanswered.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        String media = System.getProperty("media", "");
        if (picker != null && Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.intent.getAction()) && !media.isEmpty()) {
            // The reply carries a file URI of the folder's absolute path.
            shadow.receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(media).getAbsoluteFile())));
        }
        // Runs the work the launch queued, so the latest dialog exists before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (Boolean.parseBoolean(System.getProperty("try", "false")) && dialog != null && dialog.isShowing()) {
            find(dialog.getWindow().getDecorView(), "试用").performClick();
        }
        // The port comes from the server_port setting, or 8080 when it is unset.
        System.out.println("web: http://localhost:" + SystemConfig.getInt("server_port", 8080));
        long last = System.currentTimeMillis();
        while (last < end) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // The paused main looper moves only when told, so advancing it by the time since the
            // last turn makes delayed messages fire about when they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            // At most one started activity is taken per turn; any others wait for later turns.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                allow(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            }
        }
    }

    /** The user allows the runtime permissions that a screen asks for. */
    private static void allow(Activity activity) {
        // Only the screen's last permission request is answered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Granting on the application first keeps later permission checks in line with the
            // result delivered below.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length]; // PERMISSION_GRANTED is 0
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    private static View find(View view, String text) {
        // Buttons are TextViews, so this also finds a button by its exact label; contentEquals
        // compares any CharSequence text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
