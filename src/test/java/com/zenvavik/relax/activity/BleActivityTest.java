/*
 * Checks BleActivity under Robolectric: its model buttons write ble_mode through SystemConfig and
 * set the title, its navigation buttons start MainFlutterActivity or finish the activity, and
 * setup starts MainFlutterActivity when both Bluetooth permissions are already held.
 */
package com.zenvavik.relax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.common.config.SystemConfig;
import com.zenvavik.relax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleActivityTest {

    /**
     * Class name of the next activity this one started, or null when none is queued; each call
     * takes one entry off the queue.
     */
    private static String started(BleActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void modelButtonsStoreTheModelAndSetTheTitle() {
        BleActivity activity = Robolectric.buildActivity(BleActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        CharSequence before = title.getText();
        // 长虹手表 is the default model: pressing it changes nothing
        activity.findViewById(R.id.btn_vp).performClick();
        // ble_mode stays unset, so clicking the model already selected writes nothing.
        assertNull(SystemConfig.getStr("ble_mode", null));
        assertEquals(before, title.getText());

        activity.findViewById(R.id.btn_t10).performClick();
        assertEquals("Txx", SystemConfig.getStr("ble_mode", null));
        assertEquals("T10手表", title.getText().toString());

        activity.findViewById(R.id.btn_vp).performClick();
        assertEquals("ch1963", SystemConfig.getStr("ble_mode", null));
        assertEquals("长虹手表", title.getText().toString());

        // The stored value is changed behind the activity's back; clicking its current model still
        // writes nothing, so the check uses the model the activity holds, not the stored one.
        SystemConfig.updateConfig("ble_mode", "other");
        activity.findViewById(R.id.btn_vp).performClick();
        assertEquals("other", SystemConfig.getStr("ble_mode", null));
    }

    @Test
    public void storedModelIsTheSelectedOne() {
        // Stored before creation, so the activity starts with Txx selected; the t10 click then
        // counts as a repeat and leaves "other" in place.
        SystemConfig.updateConfig("ble_mode", "Txx");
        BleActivity activity = Robolectric.buildActivity(BleActivity.class).setup().get();
        SystemConfig.updateConfig("ble_mode", "other");
        activity.findViewById(R.id.btn_t10).performClick();
        assertEquals("other", SystemConfig.getStr("ble_mode", null));
    }

    @Test
    public void openAndBack() {
        BleActivity activity = Robolectric.buildActivity(BleActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities(); // the permission request
        activity.findViewById(R.id.btn_open_main).performClick();
        assertEquals(MainFlutterActivity.class.getName(), started(activity));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsOpenFlutter() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before setup, so no request is made and setup goes straight
        // on to MainFlutterActivity.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BleActivity activity = Robolectric.buildActivity(BleActivity.class).setup().get();
        assertEquals(MainFlutterActivity.class.getName(), started(activity));
    }
}
