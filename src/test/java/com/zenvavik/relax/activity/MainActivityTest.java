/*
 * Checks MainActivity's start-up path under Robolectric: the media folder picker when no
 * resource_uri is stored, then either the code dialog or, with a stored non-trial tenant, a direct
 * start of BleActivity. The dialog's three buttons are pressed through click on the latest
 * AlertDialog. Results are read from toasts, SystemConfig, AppConfig and the started-activity
 * queue. AppConfig's singleton state is saved before each test and put back after, since the tests
 * change its tenant and trial flag.
 */
package com.zenvavik.relax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.component.ServiceUtil;
import com.common.config.AppConfig;
import com.common.config.SystemConfig;
import com.common.exceptions.ServerRuntimeException;
import com.db.modules.relax.service.IModuleService;
import com.zenvavik.relax.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The tenant AppConfig held before the test, which tearDown puts back.
     */
    private String tenantId;

    @Before
    public void setUp() {
        tenantId = AppConfig.getInstance().getTenantId();
        // A stored resource_uri skips the folder picker, so the activity goes straight to the code
        // check.
        SystemConfig.updateConfig("resource_uri", "content://media/tree/music");
    }

    @After
    public void tearDown() {
        AppConfig.getInstance().setTryApp(false);
        AppConfig.getInstance().setTenantId(tenantId);
    }

    /**
     * Depth-first search for the first EditText, or null; for views that are not ViewGroups the
     * loop ends at once.
     */
    private static EditText input(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = input(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The latest AlertDialog shown, or null if none was shown.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * which is one of the DialogInterface button constants; throws a NullPointerException when no
     * dialog was shown.
     */
    private static void click(int which) {
        dialog().getButton(which).performClick();
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void codeIsRefused() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("V1.0.11", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(dialog().isShowing());
        // An arbitrary code is refused: a toast appears, the dialog stays up, no tenant is stored
        // and nothing is started.
        input(dialog().getWindow().getDecorView()).setText("ABCD-1234-EFGH");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("授权码无效", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertNull(SystemConfig.getSystemTenantId());
        assertNull(started(activity));
    }

    @Test
    public void trialStoresTryTenantAndOpensBle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The neutral button starts the trial: it sets AppConfig's try flag, stores a tenant
        // beginning with "try" and opens BleActivity.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("开始试用，将在3分钟后退", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.getInstance().isTryApp());
        assertTrue(SystemConfig.getSystemTenantId().toString().startsWith("try"));
        assertEquals(BleActivity.class.getName(), started(activity));
        assertFalse(dialog().isShowing());

        // a trial tenant still asks for a code on the next start
        AlertDialog first = dialog();
        // The second activity shows a new dialog of its own and starts nothing, so the stored try
        // tenant does not count as a code.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());
        assertNull(started(next));
    }

    @Test
    public void blankCodeRerunsTheCheck() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With an empty field there is no toast and the dialog stays; the check simply runs again.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog().isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(started(activity));

        // a tenant that arrives meanwhile is found by the rerun
        SystemConfig.updateConfig("tenant_id", "T200");
        // The same button now finds the stored tenant, copies it into AppConfig and opens
        // BleActivity.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(BleActivity.class.getName(), started(activity));
        assertEquals("T200", AppConfig.getInstance().getTenantId());
    }

    @Test
    public void storedTenantOpensBle() {
        SystemConfig.updateConfig("tenant_id", "T100");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(BleActivity.class.getName(), started(activity));
        assertEquals("T100", AppConfig.getInstance().getTenantId());
        // With a stored tenant no dialog is ever shown, so the latest dialog is null.
        assertNull(dialog());
    }

    @Test
    public void cancelCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(started(activity));
    }

    @Test
    public void mediaFolderIsPickedBeforeTheCheck() {
        // An empty resource_uri sends the activity to the document-tree picker before any dialog.
        SystemConfig.updateConfig("resource_uri", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        assertNull(dialog());

        // a cancelled pick opens the picker again
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        assertNull(dialog());

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic");
        // Only an OK result stores the chosen tree URI as text and moves on to the code dialog.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), SystemConfig.getStr("resource_uri", null));
        assertTrue(dialog().isShowing());
    }

    @Test
    public void serviceUtilKeepsOneInstanceAndRefusesUnknownTypes() {
        // Two lookups of the same interface return one instance; a type with no service behind it
        // throws.
        assertSame(ServiceUtil.getService(IModuleService.class), ServiceUtil.getService(IModuleService.class));
        assertThrows(ServerRuntimeException.class, () -> ServiceUtil.getService(Runnable.class));
    }
}
