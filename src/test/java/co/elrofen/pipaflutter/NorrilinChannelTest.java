/*
 * Checks the norrilin channel: init and deinit flip the handler's initialized state, and other
 * methods are not implemented. It also checks that an activity result reaches the handler's result
 * callback, seen through the line that callback logs.
 */
package co.elrofen.pipaflutter;

import static co.elrofen.pipaflutter.MainActivityTest.NORRILIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import co.elrofen.pipaflutter.acuantv2.NorrilinV2Handler;

@RunWith(RobolectricTestRunner.class)
public class NorrilinChannelTest {
    @Test
    public void initAndDeinitSetTheStateAndOtherMethodsAreNotImplemented() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DartSide dart = new DartSide(activity);
        // Read from the activity's norrilinHandler field by reflection, to see the state the
        // channel calls change.
        NorrilinV2Handler handler = ReflectionHelpers.getField(activity, "norrilinHandler");

        DartSide.Answer init = dart.call(NORRILIN, "init", null);
        assertEquals("success", init.kind);
        assertNull(init.value);
        assertTrue(handler.isInitialized());

        DartSide.Answer deinit = dart.call(NORRILIN, "deinit", null);
        assertEquals("success", deinit.kind);
        assertFalse(handler.isInitialized());

        assertEquals("notImplemented", dart.call(NORRILIN, "scanDocument", null).kind);
    }

    @Test
    public void activityResultsReachTheHandler() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent request = new Intent(Intent.ACTION_VIEW);
        // Request code 7 is arbitrary; the logged message carries it back, and the check below
        // expects it.
        activity.startActivityForResult(request, 7);

        // Delivers RESULT_OK, which is -1, to the activity, which must hand it on to the norrilin
        // result handler.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());

        // The first log under the handler's tag starts with "Activity result 7 / -1", so request
        // and result codes got through unchanged.
        assertTrue(ShadowLog.getLogsForTag("c.pipa..NorrilinV2").get(0).msg
                .startsWith("Activity result 7 / -1"));
    }
}
