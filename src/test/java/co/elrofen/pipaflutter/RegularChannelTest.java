/*
 * Tests the regular channel's notification and settings methods against Robolectric's notification
 * manager and activity shadows. Before each test two notifications, ids 1 and 2, are posted, so a
 * test can tell removing all of them from removing one.
 */
package co.elrofen.pipaflutter;

import static co.elrofen.pipaflutter.MainActivityTest.REGULAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.provider.Settings;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class RegularChannelTest {
    private MainActivity activity;
    private DartSide dart;
    private ShadowNotificationManager notifications;

    @Before
    public void launchAndPostTwoNotifications() {
        activity = Robolectric.setupActivity(MainActivity.class);
        dart = new DartSide(activity);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        manager.notify(1, new Notification());
        manager.notify(2, new Notification());
        // The shadow reads the state of the manager the activity returns, which is where the
        // channel's removals show.
        notifications = shadowOf(manager);
    }

    @Test
    public void closeAllNotificationsRemovesEveryOne() {
        DartSide.Answer answer = dart.call(REGULAR, "closeAllNotifications", null);

        assertEquals("success", answer.kind);
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void closeNotificationRemovesOnlyThatOneAndNeedsAnId() {
        // An empty map has no id, so the call answers invalid_args and both notifications stay.
        DartSide.Answer missing = dart.call(REGULAR, "closeNotification", Map.of());
        assertEquals("invalid_args", missing.code);
        assertEquals(2, notifications.size());

        // The id goes as an Integer; only notification 1 is removed and 2 stays.
        DartSide.Answer answer = dart.call(REGULAR, "closeNotification", Map.of("id", 1));
        assertEquals("success", answer.kind);
        assertNull(notifications.getNotification(1));
        assertEquals(1, notifications.size());
    }

    @Test
    public void pushSettingsPageStartsTheSecuritySettings() {
        DartSide.Answer answer = dart.call(REGULAR, "pushSettingsPage", null);

        assertEquals("success", answer.kind);
        // The started intent is read from the activity's shadow, and its action must be the
        // security settings page.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
